/*
 * Binds the network delay panel of the side menu: two selectable text items, plus the
 * SideMenuViewModel that subclasses store in mSideMenuViewModel. The factories inflate
 * view_side_menu_network_delay or attach to an existing view, and those without a component
 * delegate with DataBindingUtil's default component.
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

import app.config.LayoutIds;
import app.viewmodel.SideMenuViewModel;

public abstract class ViewSideMenuNetworkDelayBinding extends ViewDataBinding {
    @NonNull
    public final SideMenuSelectTextView firstDelayItem;
    @NonNull
    public final SideMenuSelectTextView secondDelayItem;
    /**
     * Set only by a subclass's setSideMenuViewModel; it is null before that, and
     * getSideMenuViewModel returns it unchanged.
     */
    @Bindable
    public SideMenuViewModel mSideMenuViewModel;

    /**
     * Both items are final, so the two entries are fixed for the binding's life; swapping which
     * view comes first means changing the caller's argument order.
     */
    public ViewSideMenuNetworkDelayBinding(Object _bindingComponent, View _root,
            int _localFieldCount, SideMenuSelectTextView firstDelayItem,
            SideMenuSelectTextView secondDelayItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstDelayItem = firstDelayItem;
        this.secondDelayItem = secondDelayItem;
    }

    public abstract void setSideMenuViewModel(@Nullable SideMenuViewModel sideMenuViewModel);

    @Nullable
    public SideMenuViewModel getSideMenuViewModel() {
        return mSideMenuViewModel;
    }

    @NonNull
    public static ViewSideMenuNetworkDelayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSideMenuNetworkDelayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // viewGroup gives layout parameters, and the panel is added to it only when attachToRoot
        // is true.
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewSideMenuNetworkDelayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewSideMenuNetworkDelayBinding>inflateInternal(inflater,
                LayoutIds.view_side_menu_network_delay, viewGroup, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ViewSideMenuNetworkDelayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and no attachment; the caller adds the panel to a container later.
        return ViewDataBinding.<ViewSideMenuNetworkDelayBinding>inflateInternal(inflater,
                LayoutIds.view_side_menu_network_delay, null, false, component);
    }

    public static ViewSideMenuNetworkDelayBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewSideMenuNetworkDelayBinding bindView(@NonNull View view,
            @Nullable Object component) {
        // The cast expects view to be the root of a view_side_menu_network_delay layout, the id
        // handed to bind.
        return (ViewSideMenuNetworkDelayBinding) bind(component, view, LayoutIds.view_side_menu_network_delay);
    }
}
