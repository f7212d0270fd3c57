/*
 * Gives typed access to two SideMenuSelectTextView options of the view_side_menu_fps layout and
 * holds the SideMenuViewModel they are bound to. Setting the model is left abstract for a concrete
 * subclass, while getViewModel reads the mViewModel field. The static inflate and bind overloads
 * create instances from that layout id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.common.view.SideMenuSelectTextView;

import app.config.AppResource;
import app.viewmodel.SideMenuViewModel;

public abstract class SideMenuFpsBinding extends ViewDataBinding {
    @NonNull
    public final SideMenuSelectTextView firstOption;
    @NonNull
    public final SideMenuSelectTextView secondOption;

    @Bindable
    public SideMenuViewModel mViewModel;

    public SideMenuFpsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SideMenuSelectTextView firstOption, SideMenuSelectTextView secondOption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    /**
     * Abstract here, and nothing in this class assigns mViewModel, so the implementation decides
     * how the value is stored and when rebinding happens.
     */
    public abstract void setViewModel(@Nullable SideMenuViewModel viewModel);

    @Nullable
    public SideMenuViewModel getViewModel() {
        return mViewModel;
    }

    @Deprecated
    @NonNull
    public static SideMenuFpsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SideMenuFpsBinding) ViewDataBinding.inflateInternal(inflater, AppResource.LayoutIds.view_side_menu_fps, root, attachToRoot, component);
    }

    @NonNull
    public static SideMenuFpsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SideMenuFpsBinding inflate(@NonNull LayoutInflater inflater) {
        // Resolves to the two-argument overload, which inflates with a null parent and
        // attachToRoot false, leaving the root detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SideMenuFpsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (SideMenuFpsBinding) ViewDataBinding.inflateInternal(inflater, AppResource.LayoutIds.view_side_menu_fps, null, false, component);
    }

    public static SideMenuFpsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SideMenuFpsBinding bind(@NonNull View view, @Nullable Object component) {
        return (SideMenuFpsBinding)bind(component, view, AppResource.LayoutIds.view_side_menu_fps);
    }
}
