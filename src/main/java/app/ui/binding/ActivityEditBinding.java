/*
 * Abstract data-binding class for the edit-screen layout. It holds final references to the
 * layout's buttons, images, labels, separators and containers, plus a bindable LayoutEditViewModel
 * that a concrete subclass sets through setViewModel. Every static inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with AppResource.LayoutIds.activity_edit. When the
 * caller gives no component, DataBindingUtil.getDefaultComponent() is used, so callers only pick
 * whether the view is attached to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import com.tencent.start.viewmodel.LayoutEditViewModel;

public abstract class ActivityEditBinding extends ViewDataBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final CheckBox checkExpand;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final View gameViewMask;

  @NonNull
  public final ConstraintLayout layoutEdit;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final View firstSeparator;

  @NonNull
  public final View secondSeparator;

  @NonNull
  public final View thirdSeparator;

  @NonNull
  public final FrameLayout virtualLayout;

  /**
   * Written only by the subclass's setViewModel and returned unchanged by getViewModel; it stays
   * null until a view model is set.
   */
  @Bindable
  public LayoutEditViewModel mViewModel;

  /**
   * The concrete subclass calls this after it has mapped the inflated views, passing them in a
   * fixed order; _localFieldCount goes to the superclass as the number of observable fields it
   * tracks.
   */
  public ActivityEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, ImageView firstImage, ImageView secondImage, Button secondButton,
      Button thirdButton, CheckBox checkExpand, ImageView thirdImage, View gameViewMask,
      ConstraintLayout layoutEdit, ConstraintLayout layoutRoot, TextView firstLabel,
      TextView secondLabel, View firstSeparator, View secondSeparator, View thirdSeparator,
      FrameLayout virtualLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.checkExpand = checkExpand;
    this.thirdImage = thirdImage;
    this.gameViewMask = gameViewMask;
    this.layoutEdit = layoutEdit;
    this.layoutRoot = layoutRoot;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.firstSeparator = firstSeparator;
    this.secondSeparator = secondSeparator;
    this.thirdSeparator = thirdSeparator;
    this.virtualLayout = virtualLayout;
  }

  /**
   * Left abstract so the concrete binding can decide how a new view model marks itself dirty and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable LayoutEditViewModel viewModel);

  @Nullable
  public LayoutEditViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component first so the deprecated four-argument overload holds the
    // single path that builds the binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater: with attachToRoot false, root only
    // supplies layout parameters and the caller must add the returned root view itself.
    return ViewDataBinding.<ActivityEditBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root view has no parent
    // layout parameters until the caller adds it somewhere.
    return ViewDataBinding.<ActivityEditBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_edit, null, false, component);
  }

  public static ActivityEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from activity_edit; the superclass result is cast because it
    // returns the general ViewDataBinding type.
    return (ActivityEditBinding)bind(component, view, AppResource.LayoutIds.activity_edit);
  }
}
