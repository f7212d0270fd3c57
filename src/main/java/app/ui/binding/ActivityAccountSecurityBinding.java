/*
 * Declares the typed view references and the viewModel variable for the account security layout.
 * Static helpers either inflate that layout or bind an already inflated view, both through
 * ViewDataBinding, and return this type. AccountSecurityBindingImpl fills mViewModel through
 * setViewModel and turns it into click commands.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.viewmodel.CommandViewModel;

public abstract class ActivityAccountSecurityBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  /**
   * Set by setViewModel in AccountSecurityBindingImpl; getViewModel returns it as last set,
   * possibly null.
   */
  @Bindable
  public CommandViewModel mViewModel;

  /**
   * Each view argument is stored as given. The subclass passes them cast from its bindings array,
   * and _localFieldCount is the number of observables the base class can track.
   */
  public ActivityAccountSecurityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, Guideline guidelineEnd, Guideline guidelineStart,
      FrameLayout headerContainer, ConstraintLayout contentLayout, View divider,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.headerContainer = headerContainer;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable CommandViewModel viewModel);

  @Nullable
  public CommandViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; every overload without a component delegates this
    // way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountSecurityBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_account_security, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityAccountSecurityBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_account_security, null, false, component);
  }

  public static ActivityAccountSecurityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountSecurityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_account_security rather than inflating a new
    // one.
    return ViewDataBinding.<ActivityAccountSecurityBinding>bind(component, view, AppResource.LayoutIds.activity_account_security);
  }
}
