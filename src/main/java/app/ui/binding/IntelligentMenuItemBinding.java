/*
 * Declares the binding for the menu solution item layout: three views taken from that layout and
 * one bindable MenuSolutionItem variable. The static factories either inflate the layout or wrap a
 * view that is already inflated. Each one hands the layout ID and a binding component to the data
 * binding library, and setSolution is left abstract for a subclass to implement.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.game.ui.model.MenuSolutionItem;

public abstract class IntelligentMenuItemBinding extends ViewDataBinding {

  @Bindable
  public MenuSolutionItem mSolution;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * ViewDataBinding sizes its table of observable listeners from _localFieldCount; the three views
   * arrive already located in the inflated layout.
   */
  public IntelligentMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.icon = icon;
    this.label = label;
  }

  public abstract void setSolution(@Nullable MenuSolutionItem solution);

  @Nullable
  public MenuSolutionItem getSolution() {
    return mSolution;
  }

  @NonNull
  public static IntelligentMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the process-wide component from DataBindingUtil, which stays null unless
    // setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IntelligentMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding the library creates for that layout.
    return ViewDataBinding.<IntelligentMenuItemBinding>inflateInternal(inflater, AppResource.LayoutIds.item_menu_solution_intelligent, root, attachToRoot, component);
  }

  @NonNull
  public static IntelligentMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IntelligentMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IntelligentMenuItemBinding>inflateInternal(inflater, AppResource.LayoutIds.item_menu_solution_intelligent, null, false, component);
  }

  public static IntelligentMenuItemBinding bind(@NonNull View view) {
    // Use this for a view already inflated from this layout; the default component is looked up
    // the same way as in inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntelligentMenuItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the library which binding to build for the view; the result is cast to
    // this type.
    return (IntelligentMenuItemBinding)bind(component, view, AppResource.LayoutIds.item_menu_solution_intelligent);
  }
}
