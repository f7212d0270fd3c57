/*
 * Gives typed access to the network menu item layout: two constraint guidelines, an icon, and one
 * bindable NetworkMenuItem. The constructor stores the three views that a subclass has already
 * cast out of its mapped array. setViewModel is left to that subclass, and getViewModel returns
 * the stored item. The factory overloads fill in the default component and delegate to the
 * variants that name the s_network_item layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.game.ui.model.NetworkMenuItem;

public abstract class NetworkItemBinding extends ViewDataBinding {
    /**
     * The guidelines are exposed so callers can adjust the layout's constraint edges in code.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineStart;
    @NonNull
    public final android.widget.ImageView icon;

    /**
     * Public so the subclass can assign it. Null until set.
     */
    @Bindable
    public app.game.ui.model.NetworkMenuItem mViewModel;

    /**
     * The argument order (end guideline, start guideline, icon) must match the order the subclass
     * passes from its bindings array.
     */
    public NetworkItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline guidelineEnd, androidx.constraintlayout.widget.Guideline guidelineStart, android.widget.ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.icon = icon;
    }
    /**
     * A subclass stores the item and marks the views that depend on it for rebinding.
     */
    public abstract void setViewModel(@Nullable NetworkMenuItem viewModel);
    @Nullable
    public app.game.ui.model.NetworkMenuItem getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static NetworkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NetworkItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NetworkItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NetworkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates s_network_item and returns the library-created binding, cast to this type.
        return androidx.databinding.ViewDataBinding.<NetworkItemBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.s_network_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static NetworkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<NetworkItemBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.s_network_item, null, false, bindingComponent);
    }
    @Deprecated
    public static NetworkItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for a view inflated from s_network_item.
        return (NetworkItemBinding)bind(bindingComponent, view, app.config.AppResource.LayoutIds.s_network_item);
    }
}
