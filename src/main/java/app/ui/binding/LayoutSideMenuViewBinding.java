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

/**
 * Binding for the side menu layout, holding its views and three included sub-layout bindings. It
 * exposes one SideMenuViewModel variable.
 */
public abstract class LayoutSideMenuViewBinding extends ViewDataBinding {
    @Bindable
    public SideMenuViewModel mSideMenuViewModel;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView settingsIcon;
    @NonNull
    public final ImageView helpIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final RelativeLayout menuItemContainer;
    @NonNull
    public final LayoutSideMenuHangSettingBinding userInfoItem;
    @NonNull
    public final SideMenuNormalSettingBinding settingsItem;
    @NonNull
    public final RelativeLayout logoutContainer;
    @NonNull
    public final SideMenuOperationSettingBinding aboutItem;
    @NonNull
    public final RelativeLayout feedbackContainer;
    @NonNull
    public final RelativeLayout networkContainer;
    @NonNull
    public final RelativeLayout helpContainer;
    @NonNull
    public final View divider;
    @NonNull
    public final SideMenuBottomView bottomView;
    @NonNull
    public final View dividerLeft;
    @NonNull
    public final View dividerRight;
    @NonNull
    public final ScrollView menuScrollView;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView accountText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView statusText;

    /**
     * Arguments are positional, and logoImage is fifth here although its field is declared later.
     * Callers must follow this parameter list, not the field order.
     */
    public LayoutSideMenuViewBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView avatarImage, ImageView settingsIcon, ImageView helpIcon,
            ImageView closeIcon, ImageView logoImage, RelativeLayout topBar,
            RelativeLayout menuItemContainer, LayoutSideMenuHangSettingBinding userInfoItem,
            SideMenuNormalSettingBinding settingsItem, RelativeLayout logoutContainer,
            SideMenuOperationSettingBinding aboutItem, RelativeLayout feedbackContainer,
            RelativeLayout networkContainer, RelativeLayout helpContainer, View divider, SideMenuBottomView bottomView,
            View dividerLeft, View dividerRight,ScrollView menuScrollView, TextView versionText, TextView accountText,
            TextView nameText, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.settingsIcon = settingsIcon;
        this.helpIcon = helpIcon;
        this.closeIcon = closeIcon;
        this.topBar = topBar;
        this.menuItemContainer = menuItemContainer;
        this.userInfoItem = userInfoItem;
        // Marks each included layout's binding as contained in this one, so the child rebinds as
        // part of this binding. Only these three fields are included layouts.
        setContainedBinding(this.userInfoItem);
        this.settingsItem = settingsItem;
        setContainedBinding(this.settingsItem);
        this.logoutContainer = logoutContainer;
        this.aboutItem = aboutItem;
        setContainedBinding(this.aboutItem);
        this.feedbackContainer = feedbackContainer;
        this.networkContainer = networkContainer;
        this.helpContainer = helpContainer;
        this.divider = divider;
        this.bottomView = bottomView;
        this.dividerLeft = dividerLeft;
        this.dividerRight = dividerRight;
        this.menuScrollView = menuScrollView;
        this.versionText = versionText;
        this.accountText = accountText;
        this.nameText = nameText;
        this.logoImage = logoImage;
        this.statusText = statusText;
    }

    /**
     * Subclasses store the model in mSideMenuViewModel and request a rebind.
     */
    public abstract void setSideMenuViewModel(@Nullable SideMenuViewModel sideMenuViewModel);

    @Nullable
    public SideMenuViewModel getSideMenuViewModel() {
        return mSideMenuViewModel;
    }

    @NonNull
    public static LayoutSideMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and the default component, so the root is not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSideMenuViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutSideMenuViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates layout_side_menu_view, attaching to root only when attachToRoot is true.
        return ViewDataBinding.<LayoutSideMenuViewBinding>inflateInternal(inflater,
                LayoutIds.layout_side_menu_view, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LayoutSideMenuViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutSideMenuViewBinding>inflateInternal(inflater,
                LayoutIds.layout_side_menu_view, null, false, component);
    }

    public static LayoutSideMenuViewBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSideMenuViewBinding bindView(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view by this layout's id and casts the result to this type.
        return (LayoutSideMenuViewBinding) bind(component, view, LayoutIds.layout_side_menu_view);
    }
}
