/*
 * Holds the views of the play screen for a data binding subclass: the game view, guide views,
 * notify views, status views, side menu and overlays. It also holds two bindable variables, a
 * SideMenuViewModel and a CouponManager, which nothing in this class writes. The included side
 * menu arrives as its own LayoutSideMenuViewBinding and is registered as a contained binding in
 * the constructor. Every inflate and bind entry point ends in ViewDataBinding with
 * AppResource.LayoutIds.activity_play; the plain overloads supply DataBindingUtil's default
 * component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.coupon.CouponManager;
import app.config.AppResource;
import app.viewmodel.SideMenuViewModel;
import com.tencent.start.business.view.FpsTipsView;
import com.tencent.start.common.view.FloatFollowerLayout;
import com.tencent.start.common.view.GuideView;
import com.tencent.start.common.view.LayoutSceneSwitchView;
import com.tencent.start.common.view.MovableFloatingLayout;
import com.tencent.start.common.view.NetStatusView;
import com.tencent.start.common.view.NotifyTipsContainer;
import com.tencent.start.common.view.NotifyView;
import com.tencent.start.common.view.ReconStatusView;
import com.tencent.start.common.view.StartAnimView;
import com.tencent.start.common.view.VoiceButton;
import com.tencent.start.sdk.StartGameView;

/**
 * Abstract base binding for the activity_play layout, with one field per view. A subclass supplies
 * the views and implements both setters.
 */
public abstract class ActivityPlayBinding extends ViewDataBinding {

  /**
   * Holds the last value given to setViewModel, null until one is set.
   */
  @Bindable
  public SideMenuViewModel mViewModel;

  /**
   * Second bindable variable, returned by getPlayInfo. Like mViewModel it is public and is
   * assigned nowhere in this class, so it reads null until something sets it.
   */
  @Bindable
  public CouponManager mPlayInfo;

  @NonNull
  public final StartAnimView animView;

  @NonNull
  public final View overlay;

  @NonNull
  public final MovableFloatingLayout floatingLayout;

  @NonNull
  public final VoiceButton voiceButton;

  @NonNull
  public final NotifyView notifyPrimary;

  @NonNull
  public final FloatFollowerLayout floatFollower;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final StartGameView gameView;

  @NonNull
  public final GuideView guideTop;

  @NonNull
  public final GuideView guideBottom;

  @NonNull
  public final GuideView guideSide;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final FpsTipsView fpsTips;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NotifyView longTimeNoInputTip;

  @NonNull
  public final NetStatusView netStatus;

  @NonNull
  public final View shade;

  @NonNull
  public final NotifyView notifyBanner;

  @NonNull
  public final NotifyView notifyToast;

  @NonNull
  public final NotifyTipsContainer tipsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ReconStatusView reconStatus;

  @NonNull
  public final ConstraintLayout topBar;

  /**
   * This is a binding, not a view. The included layout's views are reached through this object's
   * own fields rather than through fields of this class.
   */
  @NonNull
  public final LayoutSideMenuViewBinding sideMenu;

  @NonNull
  public final LayoutSceneSwitchView sceneSwitch;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final FrameLayout overlayFrame;

  /**
   * Several parameters share a type (four NotifyView, three GuideView, several TextView), so the
   * compiler cannot catch swapped arguments. The caller's order must match this list exactly.
   */
  public ActivityPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StartAnimView animView, View overlay, MovableFloatingLayout floatingLayout,
      VoiceButton voiceButton, NotifyView notifyPrimary, FloatFollowerLayout floatFollower,
      TextView titleText, TextView subtitleText, StartGameView gameView, GuideView guideTop,
      GuideView guideBottom, GuideView guideSide, TextView hintText, FpsTipsView fpsTips,
      ConstraintLayout rootLayout, FrameLayout contentFrame, RecyclerView recyclerView,
      NotifyView longTimeNoInputTip, NetStatusView netStatus, View shade, NotifyView notifyBanner,
      NotifyView notifyToast, NotifyTipsContainer tipsContainer, ProgressBar progressBar,
      ReconStatusView reconStatus, ConstraintLayout topBar,
      LayoutSideMenuViewBinding sideMenu, LayoutSceneSwitchView sceneSwitch,
      TextView counterText, FrameLayout overlayFrame) {
    // super runs first and records the component, the root view and the count of observable fields
    // the binding will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.animView = animView;
    this.overlay = overlay;
    this.floatingLayout = floatingLayout;
    this.voiceButton = voiceButton;
    this.notifyPrimary = notifyPrimary;
    this.floatFollower = floatFollower;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.gameView = gameView;
    this.guideTop = guideTop;
    this.guideBottom = guideBottom;
    this.guideSide = guideSide;
    this.hintText = hintText;
    this.fpsTips = fpsTips;
    this.rootLayout = rootLayout;
    this.contentFrame = contentFrame;
    this.recyclerView = recyclerView;
    this.longTimeNoInputTip = longTimeNoInputTip;
    this.netStatus = netStatus;
    this.shade = shade;
    this.notifyBanner = notifyBanner;
    this.notifyToast = notifyToast;
    this.tipsContainer = tipsContainer;
    this.progressBar = progressBar;
    this.reconStatus = reconStatus;
    this.topBar = topBar;
    // Assigned before setContainedBinding below, which reads this field; in the reverse order it
    // would be passed null.
    this.sideMenu = sideMenu;
    // Registers the included panel as a child binding so it is bound together with this one.
    setContainedBinding(this.sideMenu);
    this.sceneSwitch = sceneSwitch;
    this.counterText = counterText;
    this.overlayFrame = overlayFrame;
  }

  /**
   * Left to the subclass. Nothing here writes mViewModel, so getViewModel reflects only what that
   * implementation stores.
   */
  public abstract void setViewModel(@Nullable SideMenuViewModel viewModel);

  @Nullable
  public SideMenuViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same arrangement as setViewModel, for mPlayInfo and getPlayInfo.
   */
  public abstract void setPlayInfo(@Nullable CouponManager playInfo);

  @Nullable
  public CouponManager getPlayInfo() {
    return mPlayInfo;
  }

  /**
   * The usual entry point; the inflated top view is afterwards available from getRoot().
   */
  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated, and component may be null. The layout id is always activity_play, whatever
   * component is passed.
   */
  @Deprecated
  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the top view. It is attached to root only when attachToRoot
    // is true.
    return ViewDataBinding.<ActivityPlayBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_play, root, attachToRoot, component);
  }

  /**
   * Shorthand for inflating with no parent; it delegates to the component overload below with the
   * default component.
   */
  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The same parent-less path, but with a component chosen by the caller.
   */
  @Deprecated
  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the top view gets no container layout params and is not attached.
    return ViewDataBinding.<ActivityPlayBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_play, null, false, component);
  }

  /**
   * Wraps a view inflated elsewhere, forwarding with the default component.
   */
  public static ActivityPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The three-argument call matches no bind overload of this class, so it resolves to
   * ViewDataBinding's static bind. Its result is then cast, unlike the typed inflateInternal calls
   * above.
   */
  @Deprecated
  public static ActivityPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_play layout for the cast to hold.
    return (ActivityPlayBinding)bind(component, view, AppResource.LayoutIds.activity_play);
  }
}
