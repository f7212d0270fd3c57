/*
 * Base data-binding class for the activity_upgrade layout. It holds the thirteen views of that
 * layout as final fields plus a bindable UpgradeViewModel, and it offers static factories that
 * either inflate the layout or bind a view that is already inflated. Every inflate overload ends
 * in ViewDataBinding.inflateInternal, using the default binding component unless one is passed.
 * Both bind overloads end in ViewDataBinding.bind with the same layout id. Pushing the model into
 * the views is left to subclasses through setViewModel.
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

import app.config.AppResource;
import app.viewmodel.UpgradeViewModel;

public abstract class ActivityUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView percentText;

  @Bindable
  public UpgradeViewModel mViewModel;

  public ActivityUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, Button cancelButton, ConstraintLayout rootLayout, TextView titleText,
      ImageView iconImage, ImageView bannerImage, ImageView closeImage, TextView versionText,
      TextView sizeText, TextView descText, ProgressBar progressBar,
      ProgressBar downloadProgressBar,
      TextView percentText) {
    // The super call records the binding component, the root view and how many observable fields
    // the binding may register. The view arguments are stored as given, so they must already be
    // the matching views of the layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.bannerImage = bannerImage;
    this.closeImage = closeImage;
    this.versionText = versionText;
    this.sizeText = sizeText;
    this.descText = descText;
    this.progressBar = progressBar;
    this.downloadProgressBar = downloadProgressBar;
    this.percentText = percentText;
  }

  public abstract void setViewModel(@Nullable UpgradeViewModel viewModel);

  @Nullable
  public UpgradeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent, so the returned root is
    // not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component. When attachToRoot is true,
    // the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable final Object component) {
    // inflateInternal inflates activity_upgrade and returns the binding that the data-binding
    // library creates for it, typed by the explicit type argument.
    return ViewDataBinding
        .<ActivityUpgradeBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_upgrade,
            root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable final Object component) {
    // Passes a null parent and attachToRoot false, so no parent layout parameters are applied and
    // the caller must add the root to a hierarchy itself.
    return ViewDataBinding
        .<ActivityUpgradeBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_upgrade,
            null, false, component);
  }

  public static ActivityUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpgradeBinding bind(@NonNull View view, @Nullable final Object component) {
    // Looks up the binding for an existing view by this layout id. The cast assumes the view was
    // inflated from activity_upgrade.
    return (ActivityUpgradeBinding) bind(component, view, AppResource.LayoutIds.activity_upgrade);
  }
}
