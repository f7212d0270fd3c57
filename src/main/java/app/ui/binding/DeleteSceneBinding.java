/*
 * Base binding for the delete scene dialog, exposing its two buttons, main layout and two text
 * views as final references, with no bindable variables. Static helpers inflate
 * dialog_delete_scene or bind an existing view through ViewDataBinding, falling back to the
 * default component when none is supplied.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;

public abstract class DeleteSceneBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * The views arrive already resolved by the subclass and are stored unchanged.
   * DeleteSceneBindingImpl relies on this parameter order when passing its array slots.
   */
  public DeleteSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button confirmButton, ConstraintLayout mainLayout, TextView tv1,
      TextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.mainLayout = mainLayout;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @NonNull
  public static DeleteSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeleteSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeleteSceneBinding>inflateInternal(inflater, AppResource.LayoutIds.dialog_delete_scene, root, attachToRoot, component);
  }

  @NonNull
  public static DeleteSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeleteSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached, so the caller must add the root to a hierarchy.
    return ViewDataBinding.<DeleteSceneBinding>inflateInternal(inflater, AppResource.LayoutIds.dialog_delete_scene, null, false, component);
  }

  public static DeleteSceneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeleteSceneBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses a cast rather than a type argument; the result is the same binding type.
    return (DeleteSceneBinding) ViewDataBinding.bind(component, view, AppResource.LayoutIds.dialog_delete_scene);
  }
}
