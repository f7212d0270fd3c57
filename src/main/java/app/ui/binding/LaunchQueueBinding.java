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

/**
 * Base binding for the layout_launch_queue layout. It holds the layout's eighteen views and a
 * LaunchQueueComponent as the bound view model.
 */
public abstract class LaunchQueueBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;
  @Bindable
  public LaunchQueueComponent mViewModel;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final ImageButton closeButton;
  @NonNull
  public final Button launchButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView countText;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final TextView tipText;
  @NonNull
  public final TextView queueText;
  @NonNull
  public final TextView infoText;
  @NonNull
  public final ImageView bgImage;
  @NonNull
  public final StartAnimView animView;
  @NonNull
  public final TextView extraText;

  /**
   * The arguments are assigned one to one. Many of them share the TextView type, so passing them
   * in another order would compile and bind the wrong views.
   */
  public LaunchQueueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, ConstraintLayout rootLayout, ImageView coverImage, ImageView iconImage,
      ImageButton closeButton, Button launchButton, TextView titleText, TextView timeText,
      TextView statusText, TextView nameText, TextView countText, TextView hintText, TextView tipText,
      TextView queueText, TextView infoText, ImageView bgImage, StartAnimView animView,
      TextView extraText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.closeButton = closeButton;
    this.launchButton = launchButton;
    this.titleText = titleText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.nameText = nameText;
    this.countText = countText;
    this.hintText = hintText;
    this.tipText = tipText;
    this.queueText = queueText;
    this.infoText = infoText;
    this.bgImage = bgImage;
    this.animView = animView;
    this.extraText = extraText;
  }

  public abstract void setViewModel(@Nullable LaunchQueueComponent viewModel);

  @Nullable
  public LaunchQueueComponent getViewModel() {
    // Returns the last value stored in mViewModel, or null until one is set.
    return mViewModel;
  }

  @NonNull
  public static LaunchQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, so the caller has to add the returned root to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LaunchQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LaunchQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable final Object component) {
    // root may be null. With attachToRoot true, the inflated layout is added to root.
    return ViewDataBinding.<LaunchQueueBinding>inflateInternal(inflater,
        AppResource.LayoutIds.layout_launch_queue, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LaunchQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding
        .<LaunchQueueBinding>inflateInternal(inflater, AppResource.LayoutIds.layout_launch_queue,
            null, false, component);
  }

  public static LaunchQueueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LaunchQueueBinding bind(@NonNull View view, @Nullable final Object component) {
    // The cast assumes the view was inflated from layout_launch_queue.
    return (LaunchQueueBinding) bind(component, view, AppResource.LayoutIds.layout_launch_queue);
  }
}
