/*
 * Exposes the views of the game_popup_big_img popup: a close control typed as a plain View, two
 * buttons inside a LinearLayout, an ImageView for the content, a root ConstraintLayout and a
 * background View. Unlike the other bindings, it declares no bindable variable, so callers drive
 * these views directly. The static inflate overloads create the tree from the layout, optionally
 * under a parent, and bind wraps an existing tree. The component-free forms use
 * DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;

public abstract class GamePopupBigImgBinding extends ViewDataBinding {
  /**
   * Declared as View rather than Button, so only View methods such as click listeners are
   * available without a cast.
   */
  @NonNull
  public final View btnClose;

  @NonNull
  public final Button btnFirst;

  @NonNull
  public final Button btnSecond;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View viewBackground;

  public GamePopupBigImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnClose, Button btnFirst, Button btnSecond, ImageView imageContent,
      LinearLayout llBtns, ConstraintLayout rootLayout, View viewBackground) {
    // No setter follows, so after this constructor the binding's state is just these seven view
    // references.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnFirst = btnFirst;
    this.btnSecond = btnSecond;
    this.imageContent = imageContent;
    this.llBtns = llBtns;
    this.rootLayout = rootLayout;
    this.viewBackground = viewBackground;
  }

  @NonNull
  public static GamePopupBigImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GamePopupBigImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created detached: add it to a container, or use the parent overload to get that
    // parent's layout parameters.
    return ViewDataBinding.<GamePopupBigImgBinding>inflateInternal(inflater, AppResource.Layouts.game_popup_big_img, null, false, component);
  }

  @NonNull
  public static GamePopupBigImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GamePopupBigImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<GamePopupBigImgBinding>inflateInternal(inflater, AppResource.Layouts.game_popup_big_img, parent, attachToParent, component);
  }

  public static GamePopupBigImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GamePopupBigImgBinding bind(@NonNull View view, @Nullable Object component) {
    return (GamePopupBigImgBinding)bind(component, view, AppResource.Layouts.game_popup_big_img);
  }
}
