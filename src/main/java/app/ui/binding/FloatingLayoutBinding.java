/*
 * Holds the floating layout's two StartAnimView views, its shadow image and two texts, with a
 * nullable FloatViewManager as the model. Instances come from view_floating_layout through the
 * default binding component, either by inflating or by binding an existing root view. The subclass
 * implements setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.codes.map.FloatViewManager;
import com.tencent.start.R;
import com.tencent.start.common.view.StartAnimView;

/**
 * Binding of the floating ball layout (view_floating_layout), driven by the FloatViewManager.
 */
public abstract class FloatingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final StartAnimView startAnimView;

  @NonNull
  public final StartAnimView stopAnimView;

  @NonNull
  public final ImageView ivBottomShadow;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  @Nullable
  public FloatViewManager viewModel;

  /**
   * startAnimView and stopAnimView share a type, as do nameText and subtitleText, so a swap would
   * still compile. Arguments must keep this order.
   */
  public FloatingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StartAnimView startAnimView, StartAnimView stopAnimView, ImageView ivBottomShadow, TextView nameText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startAnimView = startAnimView;
    this.stopAnimView = stopAnimView;
    this.ivBottomShadow = ivBottomShadow;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  public abstract void setViewModel(@Nullable FloatViewManager viewModel);

  @Nullable
  public FloatViewManager getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FloatingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root with attachToRoot false only supplies layout parameters, and nothing is
    // added to it.
    return ViewDataBinding.<FloatingLayoutBinding>inflateInternal(inflater, R.layout.view_floating_layout, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FloatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  public static FloatingLayoutBinding bind(@NonNull View view) {
    // The view must be the root of view_floating_layout, or the binding returned is not of this
    // type.
    return ViewDataBinding.<FloatingLayoutBinding>bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_floating_layout);
  }
}
