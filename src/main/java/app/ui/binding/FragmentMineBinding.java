/*
 * Base binding for the mine fragment layout. It exposes the header, menu item, avatar, nickname,
 * version and footer views, plus an included ad banner binding. Four bindable variables are
 * declared with abstract setters and plain getters: the auth manager and the main, notification
 * and mine view models. A subclass stores them and builds the bindings. Static helpers inflate
 * fragment_mine or bind an existing view through ViewDataBinding, using the default component
 * unless one is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.viewmodel.MainViewModel;
import app.viewmodel.MineViewModel;
import app.viewmodel.NotificationViewModel;
import com.tencent.start.common.view.RoundImageView;
import com.tencent.start.manager.UserAuthManager;
import com.tencent.start.view.MineMenuItemLayout;

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final MineMenuItemLayout menuItem1;

  @NonNull
  public final MineMenuItemLayout menuItem2;

  @NonNull
  public final MineMenuItemLayout menuItem3;

  @NonNull
  public final MineMenuItemLayout menuItem4;

  @NonNull
  public final MineMenuItemLayout menuItem5;

  @NonNull
  public final MineMenuItemLayout menuItem6;

  /**
   * A nested binding for the included banner layout rather than a plain view; its own variable is
   * adModel.
   */
  @NonNull
  public final AdBannerBinding adBanner;

  @NonNull
  public final RoundImageView avatarImage;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final View notchContainerMine;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final View footerDivider;

  /**
   * Each of the four bindable fields from here on is returned by its getter as last set, possibly
   * null.
   */
  @Bindable
  public UserAuthManager mAuthManager;

  @Bindable
  public MainViewModel mMainViewModel;

  @Bindable
  public NotificationViewModel mNotificationViewModel;

  @Bindable
  public MineViewModel mMineViewModel;

  /**
   * _localFieldCount is the number of observables the subclass tracks; the views are stored
   * exactly as passed.
   */
  public FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView notificationIcon, LinearLayout menuContainer, MineMenuItemLayout menuItem1,
      MineMenuItemLayout menuItem2, MineMenuItemLayout menuItem3, MineMenuItemLayout menuItem4,
      MineMenuItemLayout menuItem5, MineMenuItemLayout menuItem6, AdBannerBinding adBanner,
      RoundImageView avatarImage, TextView nicknameText, View notchContainerMine, TextView versionText,
      View footerDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationIcon = notificationIcon;
    this.menuContainer = menuContainer;
    this.menuItem1 = menuItem1;
    this.menuItem2 = menuItem2;
    this.menuItem3 = menuItem3;
    this.menuItem4 = menuItem4;
    this.menuItem5 = menuItem5;
    this.menuItem6 = menuItem6;
    this.adBanner = adBanner;
    // Makes this binding the container of the banner binding, so rebind requests from the banner
    // are forwarded here. This call must follow the assignment because it reads this.adBanner.
    setContainedBinding(this.adBanner);
    this.avatarImage = avatarImage;
    this.nicknameText = nicknameText;
    this.notchContainerMine = notchContainerMine;
    this.versionText = versionText;
    this.footerDivider = footerDivider;
  }

  public abstract void setAuthManager(@Nullable UserAuthManager authManager);

  @Nullable
  public UserAuthManager getAuthManager() {
    return mAuthManager;
  }

  public abstract void setMainViewModel(@Nullable MainViewModel menuModel);

  @Nullable
  public MainViewModel getMainViewModel() {
    return mMainViewModel;
  }

  public abstract void setNotificationViewModel(@Nullable NotificationViewModel headerModel);

  @Nullable
  public NotificationViewModel getNotificationViewModel() {
    return mNotificationViewModel;
  }

  public abstract void setMineViewModel(@Nullable MineViewModel userInfo);

  @Nullable
  public MineViewModel getMineViewModel() {
    return mMineViewModel;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, like the other overloads without one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, AppResource.LayoutIds.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must place the root.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, AppResource.LayoutIds.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_mine.
    return ViewDataBinding.<FragmentMineBinding>bind(component, view, AppResource.LayoutIds.fragment_mine);
  }
}
