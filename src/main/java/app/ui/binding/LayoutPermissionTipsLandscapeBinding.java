/*
 * Wraps the landscape permission-tips layout, made of a background view and a text view, plus one
 * bindable StartViewModel that the layout's expressions read. Instances come from the static
 * inflate and bind factories, all of which resolve to ViewDataBinding with the
 * layout_permission_tips_landscape id. Callers then supply the model through setPermissionModel,
 * which the concrete subclass implements.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.client.main.R;
import app.viewmodel.StartViewModel;

public abstract class LayoutPermissionTipsLandscapeBinding extends ViewDataBinding {
  @NonNull
  public final View tipsBackground;

  @NonNull
  public final TextView tipsText;

  /**
   * Stays null until assigned, and getPermissionModel returns it unchanged, so callers must handle
   * null. A direct write skips the setter.
   */
  @Bindable
  public StartViewModel permissionModel;

  /**
   * Forwards _localFieldCount so that ViewDataBinding can size its observable-field tracking.
   */
  public LayoutPermissionTipsLandscapeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View tipsBackground, TextView tipsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tipsBackground = tipsBackground;
    this.tipsText = tipsText;
  }

  public abstract void setPermissionModel(@Nullable StartViewModel permissionModel);

  @Nullable
  public StartViewModel getPermissionModel() {
    return permissionModel;
  }

  @NonNull
  public static LayoutPermissionTipsLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPermissionTipsLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutPermissionTipsLandscapeBinding>inflateInternal(inflater, R.layout.layout_permission_tips_landscape, parent, attachToParent, component);
  }

  @NonNull
  public static LayoutPermissionTipsLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPermissionTipsLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and has no layout params from a
    // container.
    return ViewDataBinding.<LayoutPermissionTipsLandscapeBinding>inflateInternal(inflater, R.layout.layout_permission_tips_landscape, null, false, component);
  }

  public static LayoutPermissionTipsLandscapeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPermissionTipsLandscapeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of layout_permission_tips_landscape, or the cast to this type does
    // not hold.
    return (LayoutPermissionTipsLandscapeBinding)bind(component, view, R.layout.layout_permission_tips_landscape);
  }
}
