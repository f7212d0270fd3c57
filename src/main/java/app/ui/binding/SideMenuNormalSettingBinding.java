/*
 * Gives callers typed fields for the normal side-menu settings layout: five nested bindings for
 * included layouts, two ConstraintLayouts, seven TextViews and a bindable SideMenuViewModel. The
 * constructor stores each field and registers each nested binding with setContainedBinding, so
 * rebind requests from a nested binding are routed through this one. The static inflate and bind
 * methods create or attach a binding for layout_side_menu_normal_setting_view. The forms without a
 * component argument supply the default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.SideMenuViewModel;

public abstract class SideMenuNormalSettingBinding extends ViewDataBinding {
  @NonNull
  public final SideMenuFpsBinding includeTop;

  @NonNull
  public final SideMenuScaleTypeBinding includeSeek;

  @NonNull
  public final ConstraintLayout hangGroup;

  @NonNull
  public final ConstraintLayout layoutSeekHelp;

  @NonNull
  public final ViewSideMenuNetworkDelayBinding includeStart;

  @NonNull
  public final SideMenuShortcutBinding includeHangTime;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvSideMenuFrameFps;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final SideMenuQualityBinding layoutQuality;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it.
   */
  @Bindable
  public SideMenuViewModel mViewModel;

  public SideMenuNormalSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SideMenuFpsBinding includeTop, SideMenuScaleTypeBinding includeSeek,
      ConstraintLayout hangGroup, ConstraintLayout layoutSeekHelp,
      ViewSideMenuNetworkDelayBinding includeStart, SideMenuShortcutBinding includeHangTime,
      TextView textView1, TextView textView2, TextView textView3, TextView tvSideMenuFrameFps,
      TextView textView5, TextView textView6, TextView textView7, SideMenuQualityBinding layoutQuality) {
    // The observed-field count is passed through from the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTop = includeTop;
    // Each nested binding is registered right after its field is assigned. The five registered are
    // includeTop, includeSeek, includeStart, includeHangTime and layoutQuality; the plain views
    // are not registered.
    setContainedBinding(this.includeTop);
    this.includeSeek = includeSeek;
    setContainedBinding(this.includeSeek);
    this.hangGroup = hangGroup;
    this.layoutSeekHelp = layoutSeekHelp;
    this.includeStart = includeStart;
    setContainedBinding(this.includeStart);
    this.includeHangTime = includeHangTime;
    setContainedBinding(this.includeHangTime);
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvSideMenuFrameFps = tvSideMenuFrameFps;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.layoutQuality = layoutQuality;
    // The last nested binding is registered here, so all five are tied to this binding before the
    // constructor returns.
    setContainedBinding(this.layoutQuality);
  }

  /**
   * A subclass implementation is expected to store into mViewModel so that getViewModel returns
   * it.
   */
  public abstract void setViewModel(@Nullable SideMenuViewModel viewModel);

  @Nullable
  public SideMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SideMenuNormalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SideMenuNormalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the settings layout into root, optionally attaching it, and casts
    // the result to this type.
    return ViewDataBinding.<SideMenuNormalSettingBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.layout_side_menu_normal_setting_view, root, attachToRoot, component);
  }

  @NonNull
  public static SideMenuNormalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SideMenuNormalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the view is returned unattached and the caller must add it.
    return ViewDataBinding.<SideMenuNormalSettingBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.layout_side_menu_normal_setting_view, null, false, component);
  }

  public static SideMenuNormalSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SideMenuNormalSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view that already exists. The cast assumes that view came from
    // layout_side_menu_normal_setting_view.
    return (SideMenuNormalSettingBinding)bind(component, view, app.config.AppResource.LayoutIds.layout_side_menu_normal_setting_view);
  }
}
