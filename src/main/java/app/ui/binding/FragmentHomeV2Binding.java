/*
 * Gives typed access to the views of fragment_home_v2 and to the bindable managers and view models
 * that its expressions read. The constructor registers the nested titleBar and emptyState bindings
 * with this one, so they take part in its rebinding. Callers inflate or bind through the static
 * factories and then hand over each model through its abstract setter, which the concrete subclass
 * implements. The getters return the public fields, which stay null until something assigns them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.start.manager.UserAuthManager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.client.main.R;
import app.viewmodel.ErrorViewModel;
import app.viewmodel.MainViewModel;
import app.viewmodel.NotificationViewModel;
import app.viewmodel.SettingsItemViewModel;
import com.tencent.start.viewmodel.HomeViewModelV2;
import com.tencent.start.viewmodel.ShortcutDeleteZoneViewModel;

/**
 * Holds the views of fragment_home_v2, two nested bindings (titleBar and emptyState), and five
 * bindable models read by the layout. The model names do not follow their types: bannerModel is a
 * SettingsItemViewModel, mainViewModel a MainViewModel, notificationViewModel a NotificationViewModel and
 * homeViewModel an ErrorViewModel. Wire them by type.
 */
public abstract class FragmentHomeV2Binding extends ViewDataBinding {
  @NonNull
  public final AdBannerBinding titleBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView homeAllShortcutList;

  @NonNull
  public final View topSpacer;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final View bannerOverlay;

  @NonNull
  public final MagicIndicator homeMagicIndicator;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView hotTitle;

  @NonNull
  public final RecyclerView homeRecentShortcutList;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final NestedScrollView homeScrollView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final View emptyOverlay;

  @NonNull
  public final ViewPager homeViewPager;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ErrorRefreshBindingBase emptyState;

  @NonNull
  public final View shortcutDeleteZoneRootView;

  @NonNull
  public final View topContainer;

  @Bindable
  public UserAuthManager userAuthManager;

  @Bindable
  public SettingsItemViewModel bannerModel;

  @Bindable
  public MainViewModel mainViewModel;

  @Bindable
  public NotificationViewModel notificationViewModel;

  @Bindable
  public ErrorViewModel homeViewModel;

  /**
   * Has a setter but no getter in this class, so callers read the field directly.
   */
  @Bindable
  public HomeViewModelV2 viewModelV2;

  // Named as its BR variable: under the fragment's property name it would shadow that property in
  // the fragment's binding.apply { } block, which would then hand the binding its own null.
  @Bindable
  public ShortcutDeleteZoneViewModel deleteZoneViewModel;

  /**
   * The concrete binding passes in views it has already located, including the bindings of the two
   * included layouts; _localFieldCount goes to ViewDataBinding for its observable-field tracking.
   */
  public FragmentHomeV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AdBannerBinding titleBar, ConstraintLayout rootLayout, TextView titleText,
      RecyclerView homeAllShortcutList, View topSpacer, View statusBarView, View bannerOverlay,
      MagicIndicator homeMagicIndicator, ImageView searchIcon, TextView hotTitle, RecyclerView homeRecentShortcutList,
      View dividerView, ConstraintLayout headerLayout, NestedScrollView homeScrollView,
      ImageView avatarImage, TextView nameText, ImageView vipIcon, View emptyOverlay,
      ViewPager homeViewPager, LinearLayout tipsLayout, ProgressBar loadingBar, ImageView refreshIcon,
      ConstraintLayout footerLayout, TextView footerText, ErrorRefreshBindingBase emptyState,
      View shortcutDeleteZoneRootView, View topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    // Marks titleBar as contained in this binding, so the rebinds of the included layout are
    // routed through this parent. The call reads the field, so it has to follow the assignment.
    setContainedBinding(this.titleBar);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.homeAllShortcutList = homeAllShortcutList;
    this.topSpacer = topSpacer;
    this.statusBarView = statusBarView;
    this.bannerOverlay = bannerOverlay;
    this.homeMagicIndicator = homeMagicIndicator;
    this.searchIcon = searchIcon;
    this.hotTitle = hotTitle;
    this.homeRecentShortcutList = homeRecentShortcutList;
    this.dividerView = dividerView;
    this.headerLayout = headerLayout;
    this.homeScrollView = homeScrollView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.vipIcon = vipIcon;
    this.emptyOverlay = emptyOverlay;
    this.homeViewPager = homeViewPager;
    this.tipsLayout = tipsLayout;
    this.loadingBar = loadingBar;
    this.refreshIcon = refreshIcon;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.emptyState = emptyState;
    // Does the same registration for the emptyState include, again after the field is assigned,
    // because the call reads this.emptyState.
    setContainedBinding(this.emptyState);
    this.shortcutDeleteZoneRootView = shortcutDeleteZoneRootView;
    this.topContainer = topContainer;
  }

  /**
   * Null is accepted. The concrete subclass decides how the value reaches the layout, and the
   * getter below returns only the field.
   */
  public abstract void setUserAuthManager(@Nullable UserAuthManager userAuthManager);

  @Nullable
  public UserAuthManager getUserAuthManager() {
    return userAuthManager;
  }

  public abstract void setBannerModel(@Nullable SettingsItemViewModel bannerModel);

  @Nullable
  public SettingsItemViewModel getBannerModel() {
    return bannerModel;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mainViewModel;
  }

  public abstract void setNotificationViewModel(@Nullable NotificationViewModel notificationViewModel);

  @Nullable
  public NotificationViewModel getNotificationViewModel() {
    return notificationViewModel;
  }

  public abstract void setHomeViewModel(@Nullable ErrorViewModel homeViewModel);

  @Nullable
  public ErrorViewModel getHomeViewModel() {
    return homeViewModel;
  }

  public abstract void setViewModelV2(@Nullable HomeViewModelV2 viewModelV2);

  /**
   * This is the only setter whose name differs from its field's name. The one field of this type
   * is deleteZoneViewModel, which has no getter here.
   */
  public abstract void setShortcutDeleteZoneViewModel(@Nullable ShortcutDeleteZoneViewModel shortcutDeleteZoneViewModel);

  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Falls back to the default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The parent supplies layout params for the root. The inflated root is added to the parent
    // only when attachToParent is true, and otherwise the caller attaches it.
    return ViewDataBinding.<FragmentHomeV2Binding>inflateInternal(inflater, R.layout.fragment_home_v2, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root comes back detached and without layout params derived from a
    // parent.
    return ViewDataBinding.<FragmentHomeV2Binding>inflateInternal(inflater, R.layout.fragment_home_v2, null, false, component);
  }

  public static FragmentHomeV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from fragment_home_v2, because the cast assumes
    // the mapper returns this type for that layout id.
    return (FragmentHomeV2Binding)bind(component, view, R.layout.fragment_home_v2);
  }
}
