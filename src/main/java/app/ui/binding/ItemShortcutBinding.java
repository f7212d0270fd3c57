/*
 * Abstract data-binding class for a shortcut item layout. It exposes the item's image and title
 * views and a bindable ViewItemQuickLaunch that a concrete subclass stores through setItem and
 * returns through getItem. Every static inflate and bind overload targets
 * AppResource.LayoutIds.view_item_shortcut and uses DataBindingUtil.getDefaultComponent() when no
 * component is given.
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
import app.banner.model.ViewItemQuickLaunch;

import com.tencent.start.base.common.view.RoundCornerImage;

public abstract class ItemShortcutBinding extends ViewDataBinding {
  @NonNull
  public final RoundCornerImage image;

  @NonNull
  public final TextView title;

  /**
   * Written only by the subclass's setItem; null until an item is set, and getItem returns it
   * unchanged.
   */
  @Bindable
  public ViewItemQuickLaunch mItem;

  /**
   * The subclass passes the already mapped image and title views; _localFieldCount goes to the
   * superclass as its count of observed fields.
   */
  public ItemShortcutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundCornerImage image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.title = title;
  }

  public abstract void setItem(@Nullable ViewItemQuickLaunch item);

  @Nullable
  public ViewItemQuickLaunch getItem() {
    return mItem;
  }

  @NonNull
  public static ItemShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a root with attachToRoot false lets the item pick up the parent's layout parameters
    // without being added to it.
    return ViewDataBinding.<ItemShortcutBinding>inflateInternal(inflater, AppResource.LayoutIds.view_item_shortcut, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShortcutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the returned root carries no parent layout parameters until the caller adds
    // it.
    return ViewDataBinding.<ItemShortcutBinding>inflateInternal(inflater, AppResource.LayoutIds.view_item_shortcut, null, false, component);
  }

  public static ItemShortcutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShortcutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from view_item_shortcut; the cast narrows the general
    // ViewDataBinding result.
    return (ItemShortcutBinding)bind(component, view, AppResource.LayoutIds.view_item_shortcut);
  }
}
