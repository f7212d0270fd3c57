/*
 * Gives typed access to the side menu layout: its tab rows with their icons and labels, the scroll
 * and bottom views, and three nested bindings for the hang, normal and operation setting panels.
 * The constructor stores every reference and registers the three nested bindings as contained by
 * this one. The static factories inflate layout_side_menu_view or attach to an existing view, and
 * the overloads without a component fetch DataBindingUtil's default component and delegate. The
 * SideMenuViewModel lives in viewModel, written by subclass setters and read through
 * getSideMenuViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.common.view.SideMenuBottomView;

import app.config.LayoutIds;
import app.viewmodel.SideMenuViewModel;

public abstract class LayoutSideMenuViewBinding extends ViewDataBinding {
    @Bindable
    public SideMenuViewModel viewModel;
    @NonNull
    public final ImageView ivCallKeyboard;
    @NonNull
    public final ImageView ivNormalHang;
    @NonNull
    public final ImageView ivNormalSetting;
    @NonNull
    public final ImageView ivOperationSetting;
    @NonNull
    public final RelativeLayout normalSettingTab;
    @NonNull
    public final RelativeLayout hangSettingTab;
    /**
     * This is the binding of an included layout rather than a plain view, and its own views are
     * reached through this object.
     */
    @NonNull
    public final LayoutSideMenuHangSettingBinding hangSettingItem;
    @NonNull
    public final SideMenuNormalSettingBinding normalSettingItem;
    @NonNull
    public final RelativeLayout operationSettingTab;
    @NonNull
    public final SideMenuOperationSettingBinding operationSettingItem;
    @NonNull
    public final RelativeLayout quitGameTab;
    @NonNull
    public final RelativeLayout callKeyboardTab;
    @NonNull
    public final RelativeLayout mainMenu;
    @NonNull
    public final View menuBottomBaseLine;
    @NonNull
    public final SideMenuBottomView menuBottomView;
    @NonNull
    public final View menuDivider;
    @NonNull
    public final View notchContainer;
    @NonNull
    public final ScrollView scrollMenu;
    @NonNull
    public final TextView callKeyboardText;
    @NonNull
    public final TextView hangSettingText;
    @NonNull
    public final TextView normalSettingText;
    @NonNull
    public final ImageView ivQuitGame;
    @NonNull
    public final TextView operationSettingText;

    /**
     * Arguments are positional, and ivQuitGame is fifth here although its field is declared later.
     * Callers must follow this parameter list, not the field order.
     */
    public LayoutSideMenuViewBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView ivCallKeyboard, ImageView ivNormalHang, ImageView ivNormalSetting,
            ImageView ivOperationSetting, ImageView ivQuitGame, RelativeLayout normalSettingTab,
            RelativeLayout hangSettingTab, LayoutSideMenuHangSettingBinding hangSettingItem,
            SideMenuNormalSettingBinding normalSettingItem, RelativeLayout operationSettingTab,
            SideMenuOperationSettingBinding operationSettingItem, RelativeLayout quitGameTab,
            RelativeLayout callKeyboardTab, RelativeLayout mainMenu, View menuBottomBaseLine, SideMenuBottomView menuBottomView,
            View menuDivider, View notchContainer,ScrollView scrollMenu, TextView callKeyboardText, TextView hangSettingText,
            TextView normalSettingText, TextView operationSettingText) {
        // localFieldCount sizes the base class's table of observable registrations.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCallKeyboard = ivCallKeyboard;
        this.ivNormalHang = ivNormalHang;
        this.ivNormalSetting = ivNormalSetting;
        this.ivOperationSetting = ivOperationSetting;
        this.normalSettingTab = normalSettingTab;
        this.hangSettingTab = hangSettingTab;
        this.hangSettingItem = hangSettingItem;
        // Marks this binding as the container of the nested one, so the nested binding's rebind
        // requests are routed through this binding instead of scheduling their own pass.
        setContainedBinding(this.hangSettingItem);
        this.normalSettingItem = normalSettingItem;
        setContainedBinding(this.normalSettingItem);
        this.operationSettingTab = operationSettingTab;
        this.operationSettingItem = operationSettingItem;
        // All three nested bindings get this call, and any nested binding added later needs it too
        // in order to rebind with the menu.
        setContainedBinding(this.operationSettingItem);
        this.quitGameTab = quitGameTab;
        this.callKeyboardTab = callKeyboardTab;
        this.mainMenu = mainMenu;
        this.menuBottomBaseLine = menuBottomBaseLine;
        this.menuBottomView = menuBottomView;
        this.menuDivider = menuDivider;
        this.notchContainer = notchContainer;
        this.scrollMenu = scrollMenu;
        this.callKeyboardText = callKeyboardText;
        this.hangSettingText = hangSettingText;
        this.normalSettingText = normalSettingText;
        // Assigned out of field order but from the matching parameter, so its position here has no
        // effect.
        this.ivQuitGame = ivQuitGame;
        this.operationSettingText = operationSettingText;
    }

    /**
     * Subclasses store the model in viewModel and request a rebind.
     */
    public abstract void setSideMenuViewModel(@Nullable SideMenuViewModel sideMenuViewModel);

    @Nullable
    public SideMenuViewModel getSideMenuViewModel() {
        // Null if no model has been set.
        return viewModel;
    }

    @NonNull
    public static LayoutSideMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSideMenuViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root only lends layout parameters unless attachToRoot is true, in which case
        // the menu is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutSideMenuViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutSideMenuViewBinding>inflateInternal(inflater,
                LayoutIds.layout_side_menu_view, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LayoutSideMenuViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates the same layout with no parent and no attachment.
        return ViewDataBinding.<LayoutSideMenuViewBinding>inflateInternal(inflater,
                LayoutIds.layout_side_menu_view, null, false, component);
    }

    public static LayoutSideMenuViewBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSideMenuViewBinding bindView(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of a layout_side_menu_view layout, the id handed to
        // bind.
        return (LayoutSideMenuViewBinding) bind(component, view, LayoutIds.layout_side_menu_view);
    }
}
