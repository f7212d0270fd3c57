/*
 * Declares the binding for the side-menu popup window layout. It exposes a single label TextView
 * and holds one bindable ViewTitleState. The constructor stores the label cast by a subclass, and
 * setViewModel is left to that subclass while getViewModel returns the stored state. The static
 * factories pass the default component to the deprecated overloads, which name the
 * view_side_menu_popupwindow_layout layout when inflating or binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.game.ui.model.ViewTitleState;

public abstract class SideMenuPopupWindowBinding extends ViewDataBinding {
    /**
     * The only view exposed. It must be supplied non-null by the subclass constructor.
     */
    @NonNull
    public final TextView label;

    /**
     * Public for assignment by the subclass. Null until a state is set.
     */
    @Bindable
    public ViewTitleState mViewModel;

    /**
     * _localFieldCount is forwarded so the base class can size its observable registrations.
     */
    public SideMenuPopupWindowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }
    /**
     * A subclass stores the state and requests a rebind so the label reflects it.
     */
    public abstract void setViewModel(@Nullable ViewTitleState viewModel);
    @Nullable
    public ViewTitleState getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static SideMenuPopupWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SideMenuPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SideMenuPopupWindowBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SideMenuPopupWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates view_side_menu_popupwindow_layout and returns its binding, cast to this type.
        return androidx.databinding.ViewDataBinding.<SideMenuPopupWindowBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.view_side_menu_popupwindow_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static SideMenuPopupWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<SideMenuPopupWindowBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.view_side_menu_popupwindow_layout, null, false, bindingComponent);
    }
    @Deprecated
    public static SideMenuPopupWindowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast succeeds only for a view inflated from view_side_menu_popupwindow_layout.
        return (SideMenuPopupWindowBinding)bind(bindingComponent, view, app.config.AppResource.LayoutIds.view_side_menu_popupwindow_layout);
    }
}
