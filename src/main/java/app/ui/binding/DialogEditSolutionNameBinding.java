/*
 * Holds the views of the dialog_edit_solution_name layout and a bindable AdminSolutionViewModel.
 * The views are a dialog's cancel and OK buttons, a main ConstraintLayout, a StartLimitEditText
 * and two text views. Static inflate and bind calls go through ViewDataBinding, which builds the
 * concrete subclass for that layout id and hands it the views via the constructor. Overloads
 * without a component use DataBindingUtil.getDefaultComponent(). Subclasses implement
 * setViewModel, and getViewModel returns mViewModel as it stands.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.common.view.StartLimitEditText;

import app.config.AppResource;
import app.viewmodel.AdminSolutionViewModel;

public abstract class DialogEditSolutionNameBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final StartLimitEditText et1;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView hintText;

  /**
   * Holds whatever the subclass's setViewModel stored, and may be null, as the getter's annotation
   * allows.
   */
  @Bindable
  public AdminSolutionViewModel mViewModel;

  public DialogEditSolutionNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button okButton, ConstraintLayout mainLayout,
      StartLimitEditText et1, TextView titleText, TextView hintText) {
    // Every view field is final and assigned here, so each is set once per binding and never
    // replaced.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.mainLayout = mainLayout;
    this.et1 = et1;
    this.titleText = titleText;
    this.hintText = hintText;
  }

  public abstract void setViewModel(@Nullable AdminSolutionViewModel viewModel);

  @Nullable
  public AdminSolutionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogEditSolutionNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEditSolutionNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds an unattached root: with no parent and no attach, no parent's layout parameters are
    // applied.
    return ViewDataBinding.<DialogEditSolutionNameBinding>inflateInternal(inflater, AppResource.Layouts.dialog_edit_solution_name, null, false, component);
  }

  @NonNull
  public static DialogEditSolutionNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogEditSolutionNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogEditSolutionNameBinding>inflateInternal(inflater, AppResource.Layouts.dialog_edit_solution_name, parent, attachToParent, component);
  }

  public static DialogEditSolutionNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEditSolutionNameBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result; the view should be the root of a dialog_edit_solution_name tree,
    // since that layout id selects which binding class is built.
    return (DialogEditSolutionNameBinding)bind(component, view, AppResource.Layouts.dialog_edit_solution_name);
  }
}
