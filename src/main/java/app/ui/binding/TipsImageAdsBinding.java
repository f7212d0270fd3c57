/*
 * Provides typed access to the image-ad tips layout: a close button, a RoundCornerImage content
 * view and the root ConstraintLayout, with no data variables. A subclass passes the three views to
 * the constructor. The inflate overloads without a component hand DataBindingUtil's default
 * component to the overloads that take one. Those call ViewDataBinding.inflateInternal with
 * tips_image_ads, and bind wraps an existing view of that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.base.common.view.RoundCornerImage;

import app.config.AppResource;

public abstract class TipsImageAdsBinding extends ViewDataBinding {
  // views
  @NonNull
  public final Button btnClose;
  @NonNull
  public final RoundCornerImage btnContent;
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The views are final and must be non-null; with no variables, _localFieldCount is whatever the
   * subclass passes for observed fields.
   */
  public TipsImageAdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Button btnClose,
      @NonNull RoundCornerImage btnContent,
      @NonNull ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnContent = btnContent;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static TipsImageAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TipsImageAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the hierarchy is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<TipsImageAdsBinding>inflateInternal(inflater, AppResource.LayoutIds.tips_image_ads, root, attachToRoot, component);
  }

  @NonNull
  public static TipsImageAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TipsImageAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached.
    return ViewDataBinding.<TipsImageAdsBinding>inflateInternal(inflater, AppResource.LayoutIds.tips_image_ads, null, false, component);
  }

  public static TipsImageAdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TipsImageAdsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from tips_image_ads.
    return (TipsImageAdsBinding)bind(component, view, AppResource.LayoutIds.tips_image_ads);
  }
}
