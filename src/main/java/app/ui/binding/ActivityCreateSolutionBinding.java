/*
 * Declares the data-binding view holder for the activity_create_solution layout: final references
 * to its cancel button, two control buttons, two template RecyclerViews and the title and hint
 * text views, plus a CreateSolutionViewModel slot. Each static inflate creates the view tree from
 * that layout, and bind wraps a tree that is already inflated. In both cases ViewDataBinding
 * builds the concrete subclass, which receives the views through the constructor. The overloads
 * without a component argument forward DataBindingUtil.getDefaultComponent(). The view model is
 * written only through the subclass's setViewModel and read back through getViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppResource;
import app.viewmodel.CreateSolutionViewModel;

public abstract class ActivityCreateSolutionBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button btnControlMy;

  @NonNull
  public final Button btnControlOffice;

  @NonNull
  public final RecyclerView rvMyTemplate;

  @NonNull
  public final RecyclerView rvOfficeTemplate;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView hintText;

  /**
   * Stays null until a subclass's setViewModel assigns it, and getViewModel returns whatever is
   * here, null included.
   */
  @Bindable
  public CreateSolutionViewModel mViewModel;

  /**
   * rvMyTemplate and rvOfficeTemplate share a type, so swapping their order would compile but bind the
   * wrong lists.
   */
  public ActivityCreateSolutionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button cancelButton, Button btnControlMy, Button btnControlOffice,
      RecyclerView rvMyTemplate, RecyclerView rvOfficeTemplate, TextView titleText, TextView hintText) {
    // _localFieldCount tells the base class how many observable slots the subclass will register
    // for change tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.btnControlMy = btnControlMy;
    this.btnControlOffice = btnControlOffice;
    this.rvMyTemplate = rvMyTemplate;
    this.rvOfficeTemplate = rvOfficeTemplate;
    this.titleText = titleText;
    this.hintText = hintText;
  }

  public abstract void setViewModel(@Nullable CreateSolutionViewModel viewModel);

  @Nullable
  public CreateSolutionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCreateSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateSolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false, the returned root has no parent and gets no layout
    // params from one, so the caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityCreateSolutionBinding>inflateInternal(inflater, AppResource.Layouts.activity_create_solution, null, false, component);
  }

  @NonNull
  public static ActivityCreateSolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCreateSolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true the inflated root is added to parent; otherwise parent only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityCreateSolutionBinding>inflateInternal(inflater, AppResource.Layouts.activity_create_solution, parent, attachToParent, component);
  }

  public static ActivityCreateSolutionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateSolutionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCreateSolutionBinding)bind(component, view, AppResource.Layouts.activity_create_solution);
  }
}
