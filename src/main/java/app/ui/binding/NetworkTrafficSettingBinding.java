/*
 * Holds the views of the network traffic setting dialog layout (header and content layouts, title
 * text, settings ListView) and the SettingTrafficMenu model shown in them. Every static factory
 * passes the dialog layout id to ViewDataBinding and casts the result. The layout must therefore
 * resolve to a concrete subclass, which implements setViewModel and fills the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.game.ui.model.SettingTrafficMenu;

public abstract class NetworkTrafficSettingBinding extends ViewDataBinding {
    /**
     * Null until the subclass's setViewModel runs; getViewModel reads it back.
     */
    @Bindable
    public SettingTrafficMenu mViewModel;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ListView settingList;
    @NonNull
    public final TextView titleText;

    public abstract void setViewModel(@Nullable SettingTrafficMenu settingTrafficMenu);

    @Nullable
    public SettingTrafficMenu getViewModel() {
        return this.mViewModel;
    }

    /**
     * contentLayout and headerLayout are both ConstraintLayouts. Swapping those two arguments
     * still compiles but exposes the wrong view under each name.
     */
    public NetworkTrafficSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout contentLayout, ConstraintLayout headerLayout, ListView settingList, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.settingList = settingList;
        this.titleText = titleText;
    }

    @NonNull
    public static NetworkTrafficSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NetworkTrafficSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the dialog's root view is added to root. With false, root is used
        // only for layout parameters.
        return (NetworkTrafficSettingBinding) ViewDataBinding.inflateInternal(inflater, AppResource.Layout.dialog_network_traffic_setting, root, attachToRoot, component);
    }

    @NonNull
    public static NetworkTrafficSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NetworkTrafficSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned root view gets no parent layout parameters until it
        // is added to a container.
        return (NetworkTrafficSettingBinding) ViewDataBinding.inflateInternal(inflater, AppResource.Layout.dialog_network_traffic_setting, null, false, component);
    }

    /**
     * Wraps an existing view from this layout; a view from another layout makes the cast fail.
     */
    public static NetworkTrafficSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NetworkTrafficSettingBinding bind(@NonNull View view, @Nullable Object component) {
        return (NetworkTrafficSettingBinding) ViewDataBinding.bind(component, view, AppResource.Layout.dialog_network_traffic_setting);
    }
}
