/*
 * Declares the base binding for the activity_login layout: final references to fifteen of its
 * views, a bindable LoginViewModel and static factories. inflate and bind go through
 * ViewDataBinding with LayoutIds.activity_login and cast the result to this type, so callers get
 * an instance whose subclass implements setViewModel. The overloads without a component fill in
 * DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.LayoutIds;
import app.viewmodel.LoginViewModel;

public abstract class LoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionText;
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final Guideline endGuide;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CheckBox rememberCheckBox;

    @NonNull
    public final ImageButton settingsButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Guideline startGuide;

    @NonNull
    public final TextView titleText;

    /**
     * Nothing in this class assigns it; getViewModel returns whatever was last stored, null before
     * that.
     */
    @Bindable
    public LoginViewModel mViewModel;

    /**
     * Parameters come in layout order, not field order, so a subclass must pass views in exactly
     * this sequence; swapping two of the same type would compile but bind the wrong view.
     */
    public LoginBinding(Object _bindingComponent, View _root,
                        int _localFieldCount, ImageView logoImage, TextView titleText,
                        ImageButton closeButton, ImageButton settingsButton,
                        CheckBox rememberCheckBox, LinearLayout contentLayout,
                        Guideline startGuide, Guideline endGuide,
                        ImageView bannerImage, TextView subtitleText,
                        ProgressBar progressBar, TextView footerText,
                        TextView hintText, TextView linkText, TextView actionText) {
        // The base class uses _localFieldCount to size its table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.settingsButton = settingsButton;
        this.rememberCheckBox = rememberCheckBox;
        this.contentLayout = contentLayout;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.bannerImage = bannerImage;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.footerText = footerText;
        this.hintText = hintText;
        this.linkText = linkText;
        this.actionText = actionText;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                       boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                       boolean attachToRoot,
                                       @Nullable Object component) {
        // Inflates activity_login for root; with attachToRoot false, root only supplies layout
        // parameters. The cast fails if the produced binding is not a LoginBinding.
        return (LoginBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_login,
                root, attachToRoot, component);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LoginBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable Object component) {
        // No parent is given, so the inflated view stays detached and gets no layout parameters
        // from a container.
        return (LoginBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_login,
                null, false, component);
    }

    public static LoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; it must come from activity_login, since that layout id
        // selects the binding class.
        return (LoginBinding) ViewDataBinding.bind(component, view, LayoutIds.activity_login);
    }
}
