/*
 * Abstract binding for the side menu's scale-type layout. It holds four selectable option views
 * and a bindable SideMenuViewModel. The static inflate and bindView methods create or attach an
 * instance for the view_side_menu_scale_type layout; the overloads without a component argument
 * use DataBindingUtil's default component. A concrete subclass has to implement setViewModel,
 * which is where the stored viewModel gets applied to the views.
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

import app.config.AppResource;
import app.viewmodel.SideMenuViewModel;
import com.tencent.start.common.view.SideMenuSelectTextView;

public abstract class SideMenuScaleTypeBinding extends ViewDataBinding {
  @NonNull
  public final SideMenuSelectTextView scaleFit;

  @NonNull
  public final SideMenuSelectTextView scaleCrop;

  @NonNull
  public final SideMenuSelectTextView scaleFill;

  @NonNull
  public final SideMenuSelectTextView scaleOriginal;

  /**
   * Read by getViewModel. It is expected to be assigned by the subclass's setViewModel.
   */
  @Bindable
  public SideMenuViewModel viewModel;

  /**
   * The four option views arrive already located by the caller, and _localFieldCount is passed to
   * ViewDataBinding to size the observable slots.
   */
  public SideMenuScaleTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SideMenuSelectTextView scaleFit, SideMenuSelectTextView scaleCrop,
      SideMenuSelectTextView scaleFill, SideMenuSelectTextView scaleOriginal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scaleFit = scaleFit;
    this.scaleCrop = scaleCrop;
    this.scaleFill = scaleFill;
    this.scaleOriginal = scaleOriginal;
  }

  public abstract void setViewModel(@Nullable SideMenuViewModel viewModel);

  @Nullable
  public SideMenuViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static SideMenuScaleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and otherwise behaves like the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SideMenuScaleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SideMenuScaleTypeBinding>inflateInternal(inflater, AppResource.LayoutIds.view_side_menu_scale_type, root, attachToRoot, component);
  }

  @NonNull
  public static SideMenuScaleTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SideMenuScaleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller has to add the root view itself.
    return ViewDataBinding.<SideMenuScaleTypeBinding>inflateInternal(inflater, AppResource.LayoutIds.view_side_menu_scale_type, null, false, component);
  }

  public static SideMenuScaleTypeBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SideMenuScaleTypeBinding bindView(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes the view was inflated from the
    // scale-type layout.
    return (SideMenuScaleTypeBinding) ViewDataBinding.bind(component, view, AppResource.LayoutIds.view_side_menu_scale_type);
  }
}
