/*
 * Base binding for the launch queue screen (layout_launch_queue). It exposes eighteen views, among
 * them a StartAnimView, plus a bindable LaunchQueueComponent that acts as the screen's model.
 * Callers obtain an instance through the static inflate or bind factories, which supply the
 * default binding component when none is given and hand the layout id to ViewDataBinding. The
 * views are then reachable as final fields, and a subclass's setViewModel decides how the
 * component is bound to them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.common.view.StartAnimView;

import app.config.AppResource;
import app.game.queue.LaunchQueueComponent;

public abstract class LaunchQueueBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;
  @Bindable
  public LaunchQueueComponent viewModel;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final ImageView queueBaseView;
  @NonNull
  public final ImageButton closeButton;
  @NonNull
  public final Button launchButton;
  @NonNull
  public final TextView queueText;
  @NonNull
  public final TextView queueText2;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView queueButtonText;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView timeText2;
  @NonNull
  public final TextView timeText3;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView queueGameName;
  @NonNull
  public final ImageView queueNumberBg;
  @NonNull
  public final StartAnimView animView;
  @NonNull
  public final TextView titleText;

  public LaunchQueueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, ConstraintLayout rootLayout, ImageView coverImage, ImageView queueBaseView,
      ImageButton closeButton, Button launchButton, TextView queueText, TextView queueText2,
      TextView statusText, TextView queueButtonText, TextView timeText, TextView timeText2, TextView timeText3,
      TextView nameText, TextView queueGameName, ImageView queueNumberBg, StartAnimView animView,
      TextView titleText) {
    // Each argument is stored in the field of the same name. The numbered variants, such as
    // timeText, timeText2 and timeText3, are separate views of the same type, so argument order
    // matters when calling this.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.queueBaseView = queueBaseView;
    this.closeButton = closeButton;
    this.launchButton = launchButton;
    this.queueText = queueText;
    this.queueText2 = queueText2;
    this.statusText = statusText;
    this.queueButtonText = queueButtonText;
    this.timeText = timeText;
    this.timeText2 = timeText2;
    this.timeText3 = timeText3;
    this.nameText = nameText;
    this.queueGameName = queueGameName;
    this.queueNumberBg = queueNumberBg;
    this.animView = animView;
    this.titleText = titleText;
  }

  /**
   * Implemented by subclasses; null is permitted.
   */
  public abstract void setViewModel(@Nullable LaunchQueueComponent viewModel);

  @Nullable
  public LaunchQueueComponent getViewModel() {
    // Returns the last value stored in viewModel, or null until one is set.
    return viewModel;
  }

  @NonNull
  public static LaunchQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and, through the two-argument overload, no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LaunchQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component. attachToRoot decides whether the inflated queue layout is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LaunchQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable final Object component) {
    // The explicit type argument tells inflateInternal which binding type to return for
    // layout_launch_queue.
    return ViewDataBinding.<LaunchQueueBinding>inflateInternal(inflater,
        AppResource.LayoutIds.layout_launch_queue, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LaunchQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached, so the caller must
    // add it to a hierarchy itself.
    return ViewDataBinding
        .<LaunchQueueBinding>inflateInternal(inflater, AppResource.LayoutIds.layout_launch_queue,
            null, false, component);
  }

  public static LaunchQueueBinding bind(@NonNull View view) {
    // Binds to an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LaunchQueueBinding bind(@NonNull View view, @Nullable final Object component) {
    // The cast assumes the view came from layout_launch_queue, because that layout id is what the
    // lookup uses.
    return (LaunchQueueBinding) bind(component, view, AppResource.LayoutIds.layout_launch_queue);
  }
}
