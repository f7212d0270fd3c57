/*
 * Declares the typed entry points for the scene-list dialog layout: the view model variable with
 * its getter and abstract setter, plus static inflate and bind factories. Each factory overload
 * without a component argument passes DataBindingUtil's default component to the overload that
 * takes one. That overload hands AppResource.LayoutIds.dialog_scene_list to ViewDataBinding, which
 * builds the binding for that layout.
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
import com.tencent.start.viewmodel.LayoutEditViewModel;

/**
 * Holds only the LayoutEditViewModel variable. The views are fields of the subclass.
 */
public abstract class DialogSceneListBinding extends ViewDataBinding {
  // variables
  @Bindable
  public LayoutEditViewModel mViewModel;

  public DialogSceneListBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the model and schedule a rebind, so callers should use this setter
   * rather than assigning mViewModel directly.
   */
  public abstract void setViewModel(@Nullable LayoutEditViewModel viewModel);

  @Nullable
  public LayoutEditViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogSceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; with attachToRoot true the inflated hierarchy is also added
    // to it.
    return ViewDataBinding.<DialogSceneListBinding>inflateInternal(inflater, AppResource.LayoutIds.dialog_scene_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSceneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.<DialogSceneListBinding>inflateInternal(inflater, AppResource.LayoutIds.dialog_scene_list, null, false, component);
  }

  public static DialogSceneListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSceneListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from dialog_scene_list.
    return (DialogSceneListBinding)bind(component, view, AppResource.LayoutIds.dialog_scene_list);
  }
}
