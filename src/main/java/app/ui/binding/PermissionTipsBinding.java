/*
 * Base binding for the portrait permission tips layout, exposing a divider, a message text view
 * and one bindable state variable of type StartViewModel. A subclass implements setState. Static
 * helpers inflate layout_permission_tips_portrait or bind an existing view through
 * ViewDataBinding, using the default component when none is passed.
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

import app.config.AppResource;
import app.viewmodel.StartViewModel;

public abstract class PermissionTipsBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView messageText;

  /**
   * Holds the last value passed to setState, which getState returns; it may be null.
   */
  @Bindable
  public StartViewModel mState;

  /**
   * The views are stored exactly as the subclass resolved them.
   */
  public PermissionTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.messageText = messageText;
  }

  public abstract void setState(@Nullable StartViewModel state);

  @Nullable
  public StartViewModel getState() {
    return mState;
  }

  @NonNull
  public static PermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters, and the returned root is not
    // added to it.
    return ViewDataBinding.<PermissionTipsBinding>inflateInternal(inflater, AppResource.LayoutIds.layout_permission_tips_portrait, root, attachToRoot, component);
  }

  @NonNull
  public static PermissionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PermissionTipsBinding>inflateInternal(inflater, AppResource.LayoutIds.layout_permission_tips_portrait, null, false, component);
  }

  public static PermissionTipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PermissionTipsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from layout_permission_tips_portrait.
    return ViewDataBinding.<PermissionTipsBinding>bind(component, view, AppResource.LayoutIds.layout_permission_tips_portrait);
  }
}
