/*
 * Holds direct references to the views of the permission-activity layout and to the action view
 * model bound to them. Callers get an instance through the static inflate or bind methods. Each of
 * these passes this layout's id to ViewDataBinding and casts the result, so the layout must
 * resolve to a concrete subclass of this type. That subclass implements setViewModel and fills the
 * views; the constructor here only stores the view references it is handed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.viewmodel.ActionViewModel;

public abstract class ActivityPermissionBinding extends ViewDataBinding {
    /**
     * Current view model. It is read by getViewModel and written by the subclass's setViewModel,
     * so it stays null until one is set.
     */
    @Bindable
    public ActionViewModel mViewModel;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Button permissionButton;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;

    /**
     * Implemented by the concrete subclass; the parameter may be null.
     */
    public abstract void setViewModel(@Nullable ActionViewModel actionViewModel);

    @Nullable
    public ActionViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * The views are assigned from the arguments exactly as the subclass passes them. Several
     * arguments share a type (four Guidelines, four TextViews), so swapping two of them still
     * compiles but wires the wrong view to a field. _localFieldCount goes to ViewDataBinding as
     * the number of observable slots.
     */
    public ActivityPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount, Button permissionButton, Guideline guidelineTop, Guideline guidelineStart, Guideline guidelineEnd, Guideline guidelineBottom, FrameLayout container, ImageView icon, ConstraintLayout rootLayout, View divider, TextView titleText, TextView messageText, TextView confirmText, TextView cancelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.permissionButton = permissionButton;
        this.guidelineTop = guidelineTop;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.guidelineBottom = guidelineBottom;
        this.container = container;
        this.icon = icon;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.messageText = messageText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    /**
     * Uses the default binding component. With attachToRoot true the inflated layout is added to
     * root; otherwise root only supplies layout parameters and may be null.
     */
    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityPermissionBinding) ViewDataBinding.inflateInternal(inflater, AppResource.Layout.activity_permission, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the returned root view has no parent
        // layout parameters until it is added to a container.
        return (ActivityPermissionBinding) ViewDataBinding.inflateInternal(inflater, AppResource.Layout.activity_permission, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one; a view from
     * another layout makes the cast fail.
     */
    public static ActivityPermissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPermissionBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPermissionBinding) ViewDataBinding.bind(component, view, AppResource.Layout.activity_permission);
    }
}
