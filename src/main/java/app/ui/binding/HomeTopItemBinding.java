/*
 * Exposes the views of the home top item layout, which are a root ConstraintLayout, an icon and
 * seven text views, together with a VmConfigInfo variable. A subclass supplies the views to the
 * constructor and implements setVmConfigInfo. The inflate overloads without a component pass
 * DataBindingUtil's default component on, and the overloads that take one hand
 * layout_home_top_item to ViewDataBinding.inflateInternal. bind wraps an already inflated view of
 * that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.data.VmConfigInfo;

import app.config.AppResource;

public abstract class HomeTopItemBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView priceText;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final ImageView iconImage;
  @NonNull
  public final TextView tagText;
  @NonNull
  public final TextView countText;
  @NonNull
  public final TextView descriptionText;
  // variables
  @Bindable
  public VmConfigInfo mVmConfigInfo;

  /**
   * The views arrive already resolved from the inflated hierarchy and are final; _localFieldCount
   * is the number of observable fields the subclass will register.
   */
  public HomeTopItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ConstraintLayout rootLayout,
      @NonNull TextView nameText,
      @NonNull TextView priceText,
      @NonNull TextView timeText,
      @NonNull TextView statusText,
      @NonNull ImageView iconImage,
      @NonNull TextView tagText,
      @NonNull TextView countText,
      @NonNull TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.priceText = priceText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.iconImage = iconImage;
    this.tagText = tagText;
    this.countText = countText;
    this.descriptionText = descriptionText;
  }

  /**
   * Abstract; the concrete binding decides how the new value reaches the views.
   */
  public abstract void setVmConfigInfo(@Nullable VmConfigInfo vmConfigInfo);

  @Nullable
  public VmConfigInfo getVmConfigInfo() {
    return mVmConfigInfo;
  }

  @NonNull
  public static HomeTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes to the four-argument overload with the default component, so every inflate path ends
    // in the same call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_home_top_item and returns its binding; root and attachToRoot follow
    // LayoutInflater's rules.
    return ViewDataBinding.<HomeTopItemBinding>inflateInternal(inflater, AppResource.LayoutIds.layout_home_top_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is not attached.
    return ViewDataBinding.<HomeTopItemBinding>inflateInternal(inflater, AppResource.LayoutIds.layout_home_top_item, null, false, component);
  }

  public static HomeTopItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTopItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from layout_home_top_item.
    return (HomeTopItemBinding)bind(component, view, AppResource.LayoutIds.layout_home_top_item);
  }
}
