/*
 * Binding holder for the view_frame_positive_tips layout, exposing three TextViews and a bindable
 * FpsTipsView.FpsTipsItem named mTips. inflate builds the tree from that layout, with or without a
 * parent, and bind wraps an existing tree. Both go through ViewDataBinding, which creates the
 * subclass and passes the views to the constructor. Component-free overloads fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.business.view.FpsTipsView;

import app.config.AppResource;

public abstract class ViewFramePositiveTipsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView confirmText;

  /**
   * Null until the subclass's setTips stores an item; getTips returns the field as is.
   */
  @Bindable
  public FpsTipsView.FpsTipsItem mTips;

  public ViewFramePositiveTipsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvNegative, TextView tvPositive, TextView confirmText) {
    // tvNegative, tvPositive and confirmText are all TextViews, so the caller must pass them in
    // this order for each field to hold the right view.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.confirmText = confirmText;
  }

  public abstract void setTips(@Nullable FpsTipsView.FpsTipsItem tips);

  @Nullable
  public FpsTipsView.FpsTipsItem getTips() {
    return mTips;
  }

  @NonNull
  public static ViewFramePositiveTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewFramePositiveTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent is given, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<ViewFramePositiveTipsBinding>inflateInternal(inflater, AppResource.Layouts.view_frame_positive_tips, null, false, component);
  }

  @NonNull
  public static ViewFramePositiveTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewFramePositiveTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ViewFramePositiveTipsBinding>inflateInternal(inflater, AppResource.Layouts.view_frame_positive_tips, parent, attachToParent, component);
  }

  public static ViewFramePositiveTipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFramePositiveTipsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewFramePositiveTipsBinding)bind(component, view, AppResource.Layouts.view_frame_positive_tips);
  }
}
