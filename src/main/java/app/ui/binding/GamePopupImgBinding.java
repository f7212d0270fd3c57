/*
 * Gives callers typed fields for the seven views of the game image popup layout: a background, the
 * image, a close control, a button row with two buttons, and the root ConstraintLayout. It has no
 * bindable variable, and the constructor only stores the views passed in by a subclass. The static
 * inflate and bind methods create or attach a binding for game_popup_img. The forms without a
 * component argument supply the default component.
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

public abstract class GamePopupImgBinding extends ViewDataBinding {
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

  /**
   * Unlike the other bindings here, the root layout is held by this base class, so a subclass
   * reads it rather than declaring its own.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View viewBackground;

  public GamePopupImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnClose, Button btnFirst, Button btnSecond, ImageView imageContent,
      LinearLayout llBtns, ConstraintLayout rootLayout, View viewBackground) {
    // The observed-field count is passed through from the subclass.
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
  public static GamePopupImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GamePopupImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates game_popup_img into root, optionally attaching it, and casts the
    // result to this type.
    return ViewDataBinding.<GamePopupImgBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.game_popup_img, root, attachToRoot, component);
  }

  @NonNull
  public static GamePopupImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GamePopupImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the popup view is returned unattached and the caller must add
    // it.
    return ViewDataBinding.<GamePopupImgBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.game_popup_img, null, false, component);
  }

  public static GamePopupImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GamePopupImgBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view that already exists. The cast assumes that view was inflated from
    // game_popup_img.
    return (GamePopupImgBinding)bind(component, view, app.config.AppResource.LayoutIds.game_popup_img);
  }
}
