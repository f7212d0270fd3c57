/*
 * Gives typed access to the side-menu shortcut layout's two SideMenuSelectTextView items and its
 * SideMenuViewModel variable. A subclass passes both views to the constructor and implements
 * setViewModel. The inflate overloads without a component argument forward DataBindingUtil's
 * default component to the overloads that take one. Those call ViewDataBinding.inflateInternal
 * with view_side_menu_shorcut_auto_add, and bind wraps a view already inflated from that layout.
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

public abstract class SideMenuShortcutBinding extends ViewDataBinding {
  // views
  @NonNull
  public final SideMenuSelectTextView firstItemView;
  @NonNull
  public final SideMenuSelectTextView secondItemView;
  // variables
  @Bindable
  public SideMenuViewModel mViewModel;

  /**
   * Both item views must be non-null and are final, so an instance keeps these two views for its
   * lifetime.
   */
  public SideMenuShortcutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull SideMenuSelectTextView firstItemView,
      @NonNull SideMenuSelectTextView secondItemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstItemView = firstItemView;
    this.secondItemView = secondItemView;
  }

  /**
   * Abstract; the concrete binding decides how the model reaches the views, so callers should use
   * this rather than assigning mViewModel.
   */
  public abstract void setViewModel(@Nullable SideMenuViewModel viewModel);

  @Nullable
  public SideMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SideMenuShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SideMenuShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated hierarchy to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<SideMenuShortcutBinding>inflateInternal(inflater, AppResource.LayoutIds.view_side_menu_shorcut_auto_add, root, attachToRoot, component);
  }

  @NonNull
  public static SideMenuShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SideMenuShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is returned detached.
    return ViewDataBinding.<SideMenuShortcutBinding>inflateInternal(inflater, AppResource.LayoutIds.view_side_menu_shorcut_auto_add, null, false, component);
  }

  public static SideMenuShortcutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SideMenuShortcutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from view_side_menu_shorcut_auto_add.
    return (SideMenuShortcutBinding)bind(component, view, AppResource.LayoutIds.view_side_menu_shorcut_auto_add);
  }
}
