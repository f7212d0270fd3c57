/*
 * Abstract data-binding holder for the activity_launch layout. It keeps final references to two
 * buttons, a constraint layout, an image, an animation view, two text views and a progress bar,
 * plus a bindable LaunchViewModel. Callers get an instance either by inflating the layout through
 * one of the static inflate overloads or by attaching to an already inflated view with bind. Each
 * overload without a component argument forwards to its deprecated twin, passing DataBindingUtil's
 * default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.common.view.StartAnimView;

import app.config.AppResource;
import app.viewmodel.LaunchViewModel;

public abstract class ActivityLaunchBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLeft;
  @NonNull
  public final Button btnRight;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ImageView imageLogo;
  @NonNull
  public final StartAnimView animView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView contentText;
  @NonNull
  public final ProgressBar progressBar;
  /**
   * Only getViewModel reads this field here; storing into it is left to the concrete subclass
   * through the abstract setViewModel.
   */
  @Bindable
  public LaunchViewModel viewModel;

  /**
   * The local field count goes to ViewDataBinding, which uses it to size the slots for observed
   * values; the view arguments are only stored and are final afterwards.
   */
  public ActivityLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLeft, Button btnRight, ConstraintLayout rootLayout, ImageView imageLogo,
      StartAnimView animView, TextView titleText, TextView contentText, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.rootLayout = rootLayout;
    this.imageLogo = imageLogo;
    this.animView = animView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable LaunchViewModel viewModel);

  @Nullable
  public LaunchViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_launch into the given parent, adding it as a child only
    // when attachToRoot is true, and returns the binding attached to the new view tree.
    return ViewDataBinding.<ActivityLaunchBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_launch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached tree, so no parent layout parameters
    // are applied to the root view.
    return ViewDataBinding.<ActivityLaunchBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_launch, null, false, component);
  }

  public static ActivityLaunchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLaunchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_launch, because that layout id is
    // what selects the binding class.
    return (ActivityLaunchBinding)bind(component, view, AppResource.LayoutIds.activity_launch);
  }
}
