/*
 * Defines the typed binding for the splash screen layout. It holds the brand logo image, the
 * loading progress bar and the top image, along with a LoginViewModel variable. A subclass
 * resolves the three views, passes them to the constructor and implements setViewModel. The
 * inflate overloads without a component use DataBindingUtil's default component, all inflate paths
 * end in ViewDataBinding.inflateInternal with activity_splash, and bind attaches to an existing
 * view of that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.viewmodel.LoginViewModel;

public abstract class SplashActivityBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView brandLogoImage;
  @NonNull
  public final ProgressBar progressLoading;
  @NonNull
  public final ImageView splashTopImage;
  // variables
  @Bindable
  public LoginViewModel mViewModel;

  /**
   * The argument order is logo, progress bar, then top image; SplashActivityBindingImpl supplies
   * these from slots 2, 3 and 1.
   */
  public SplashActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView brandLogoImage,
      @NonNull ProgressBar progressLoading,
      @NonNull ImageView splashTopImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandLogoImage = brandLogoImage;
    this.progressLoading = progressLoading;
    this.splashTopImage = splashTopImage;
  }

  /**
   * Abstract; in SplashActivityBindingImpl this only stores the model and does not request a
   * rebind.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so every path reaches the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SplashActivityBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root gets no parent layout parameters and is not attached.
    return ViewDataBinding.<SplashActivityBinding>inflateInternal(inflater, AppResource.LayoutIds.activity_splash, null, false, component);
  }

  public static SplashActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SplashActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_splash.
    return (SplashActivityBinding)bind(component, view, AppResource.LayoutIds.activity_splash);
  }
}
