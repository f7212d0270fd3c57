/*
 * Gives typed access to the layout_side_menu_hang_setting_view layout and a bindable
 * SideMenuViewModel. The layout has a header and a content ConstraintLayout, a title, a
 * description, two hints and a footer TextView, cancel and confirm Buttons, a FrameLayout
 * container and a divider View. inflate creates the tree from that layout and bind attaches to an
 * existing one, both through ViewDataBinding, which constructs the subclass and supplies the
 * views. The component-free overloads substitute DataBindingUtil.getDefaultComponent(). Storing
 * the view model is left to the subclass's setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.viewmodel.SideMenuViewModel;

public abstract class LayoutSideMenuHangSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView firstHintText;

  @NonNull
  public final TextView secondHintText;

  @NonNull
  public final TextView footerText;

  /**
   * Public and mutable; getViewModel returns it unchanged, so a null here reaches callers as null.
   */
  @Bindable
  public SideMenuViewModel mViewModel;

  public LayoutSideMenuHangSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, View divider, ConstraintLayout contentLayout,
      ConstraintLayout headerLayout, TextView descriptionText, Button cancelButton,
      FrameLayout frameContainer, Button confirmButton, TextView firstHintText,
      TextView secondHintText, TextView footerText) {
    // The constructor takes five TextViews and two Buttons in a fixed order, so only the caller's
    // argument order decides which view lands in which field, and a swap would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.descriptionText = descriptionText;
    this.cancelButton = cancelButton;
    this.frameContainer = frameContainer;
    this.confirmButton = confirmButton;
    this.firstHintText = firstHintText;
    this.secondHintText = secondHintText;
    this.footerText = footerText;
  }

  public abstract void setViewModel(@Nullable SideMenuViewModel viewModel);

  @Nullable
  public SideMenuViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutSideMenuHangSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSideMenuHangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The resource name ends in _view, unlike the class name; this is the id that inflation and
    // bind look up.
    return ViewDataBinding.<LayoutSideMenuHangSettingBinding>inflateInternal(inflater, AppResource.Layouts.layout_side_menu_hang_setting_view, null, false, component);
  }

  @NonNull
  public static LayoutSideMenuHangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSideMenuHangSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Passing attachToParent true adds the root to parent; false only borrows parent's layout
    // parameters.
    return ViewDataBinding.<LayoutSideMenuHangSettingBinding>inflateInternal(inflater, AppResource.Layouts.layout_side_menu_hang_setting_view, parent, attachToParent, component);
  }

  public static LayoutSideMenuHangSettingBinding bind(@NonNull View view) {
    // Delegates with the default component, and the overload it calls casts the base result to
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSideMenuHangSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutSideMenuHangSettingBinding)bind(component, view, AppResource.Layouts.layout_side_menu_hang_setting_view);
  }
}
