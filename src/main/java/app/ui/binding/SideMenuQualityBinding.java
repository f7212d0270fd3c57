/*
 * Declares the view references and the bindable SideMenuViewModel for the view_side_menu_quality
 * layout, leaving setViewModel to a concrete binding class. The static inflate and bind methods
 * are how an instance is obtained: the short overloads pass DataBindingUtil's default component to
 * the longer ones, which hand the layout id to ViewDataBinding and cast the result back to this
 * type. Each view field is set once in the constructor from the views found in the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.viewmodel.SideMenuViewModel;
import com.tencent.start.common.view.SideMenuSelectTextView;

public abstract class SideMenuQualityBinding extends ViewDataBinding {

    public SideMenuQualityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView titleView, TextView tvSideMenuQuality, TextView valueView, SideMenuSelectTextView autoQualityOption, SideMenuSelectTextView hdQualityOption, ConstraintLayout rootLayout) {
        // _localFieldCount tells the base binding how many observables a subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleView = titleView;
        this.tvSideMenuQuality = tvSideMenuQuality;
        this.valueView = valueView;
        this.autoQualityOption = autoQualityOption;
        this.hdQualityOption = hdQualityOption;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView tvSideMenuQuality;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final SideMenuSelectTextView autoQualityOption;

    @NonNull
    public final SideMenuSelectTextView hdQualityOption;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Written by the subclass's setViewModel; getViewModel only returns what was last stored here.
     */
    @Bindable
    public SideMenuViewModel viewModel;

    public abstract void setViewModel(@Nullable SideMenuViewModel viewModel);

    @Nullable
    public SideMenuViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static SideMenuQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SideMenuQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SideMenuQualityBinding) ViewDataBinding.inflateInternal(inflater, AppResource.LayoutIds.view_side_menu_quality, root, attachToRoot, component);
    }

    @NonNull
    public static SideMenuQualityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SideMenuQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is used, so the layout is inflated detached and without parent layout
        // parameters.
        return (SideMenuQualityBinding) ViewDataBinding.inflateInternal(inflater, AppResource.LayoutIds.view_side_menu_quality, null, false, component);
    }

    public static SideMenuQualityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SideMenuQualityBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of a view_side_menu_quality layout.
        return (SideMenuQualityBinding) ViewDataBinding.bind(component, view, AppResource.LayoutIds.view_side_menu_quality);
    }
}
