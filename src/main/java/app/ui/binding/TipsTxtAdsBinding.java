/*
 * Holds the views of the tips_txt_ads layout: a title, scrollable content text, two buttons inside
 * a row container, a close control and a background view. This class declares no bindable
 * variables, so it offers only direct access to the views. Instances come from the static
 * factories, which all pass the tips_txt_ads id to ViewDataBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.client.main.R;

public abstract class TipsTxtAdsBinding extends ViewDataBinding {
  /**
   * Typed as a plain View rather than a Button, so only View methods such as setOnClickListener
   * are available without a cast.
   */
  @NonNull
  public final View btnClose;

  @NonNull
  public final Button btnFirst;

  @NonNull
  public final Button btnSecond;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBackground;

  /**
   * The concrete binding passes in the located views; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  public TipsTxtAdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnClose, Button btnFirst, Button btnSecond, LinearLayout llBtns,
      NestedScrollView svContent, TextView tvContent, TextView tvTitle, View viewBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnFirst = btnFirst;
    this.btnSecond = btnSecond;
    this.llBtns = llBtns;
    this.svContent = svContent;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewBackground = viewBackground;
  }

  @NonNull
  public static TipsTxtAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent was
    // called.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TipsTxtAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<TipsTxtAdsBinding>inflateInternal(inflater, R.layout.tips_txt_ads, parent, attachToParent, component);
  }

  @NonNull
  public static TipsTxtAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TipsTxtAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root, which gets no
    // parent-derived layout params.
    return ViewDataBinding.<TipsTxtAdsBinding>inflateInternal(inflater, R.layout.tips_txt_ads, null, false, component);
  }

  public static TipsTxtAdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TipsTxtAdsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from tips_txt_ads, because the cast assumes the
    // mapper returns this type for that id.
    return (TipsTxtAdsBinding)bind(component, view, R.layout.tips_txt_ads);
  }
}
