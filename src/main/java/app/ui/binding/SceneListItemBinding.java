/*
 * Declares the binding for the scene list item layout. It exposes one bindable GameSceneItem named
 * item and no view fields. Static factories inflate s_scene_list_item or wrap an existing view
 * through the data binding library, and setItem is abstract.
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

import app.config.AppResource;
import app.game.ui.model.GameSceneItem;

public abstract class SceneListItemBinding extends ViewDataBinding {

  @Bindable
  public GameSceneItem mItem;

  /**
   * No views are passed in, so any view references have to come from a subclass.
   */
  public SceneListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable GameSceneItem item);

  @Nullable
  public GameSceneItem getItem() {
    return mItem;
  }

  @NonNull
  public static SceneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SceneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates s_scene_list_item into root, attaching it only if attachToRoot is true.
    return ViewDataBinding.<SceneListItemBinding>inflateInternal(inflater, AppResource.LayoutIds.s_scene_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SceneListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SceneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false leaves the returned root view detached.
    return ViewDataBinding.<SceneListItemBinding>inflateInternal(inflater, AppResource.LayoutIds.s_scene_list_item, null, false, component);
  }

  public static SceneListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SceneListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID selects the binding built for an existing view; the result is cast to this
    // type.
    return (SceneListItemBinding)bind(component, view, AppResource.LayoutIds.s_scene_list_item);
  }
}
