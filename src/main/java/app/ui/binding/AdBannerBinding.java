/*
 * Base binding for the ad banner view, holding a single adModel variable and no view references.
 * Static helpers inflate the banner layout or bind an inflated one through ViewDataBinding, using
 * the default component unless one is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.banner.model.IAdBannerItem;
import app.config.AppResource;

public abstract class AdBannerBinding extends ViewDataBinding {
  /**
   * Set through the subclass's setAdModel; getAdModel returns whatever was set last, possibly
   * null.
   */
  @Bindable
  public IAdBannerItem mAdModel;

  /**
   * No child views are stored here; only the root and the observable count reach the base class.
   */
  public AdBannerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAdModel(@Nullable IAdBannerItem adModel);

  @Nullable
  public IAdBannerItem getAdModel() {
    return mAdModel;
  }

  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller attaches the
    // returned view.
    return ViewDataBinding.<AdBannerBinding>inflateInternal(inflater, AppResource.LayoutIds.view_ad_banner, root, attachToRoot, component);
  }

  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdBannerBinding>inflateInternal(inflater, AppResource.LayoutIds.view_ad_banner, null, false, component);
  }

  public static AdBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from view_ad_banner.
    return ViewDataBinding.<AdBannerBinding>bind(component, view, AppResource.LayoutIds.view_ad_banner);
  }
}
