/*
 * Holds the error page's message text, refresh image and tips text along with a nullable
 * ErrorViewModel. The subclass implements setViewModel, and getViewModel reads the field back,
 * which is null until one is stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.ErrorViewModel;

/**
 * Binding of the error page with its refresh action, driven by an ErrorViewModel.
 */
public abstract class ErrorRefreshBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView errorRefreshImg;

  @NonNull
  public final TextView errorRefreshTips;

  @Nullable
  public ErrorViewModel viewModel;

  /**
   * messageText and errorRefreshTips are both TextViews, so swapping those two arguments still
   * compiles. Keep the parameter order.
   */
  public ErrorRefreshBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText, ImageView errorRefreshImg, TextView errorRefreshTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.errorRefreshImg = errorRefreshImg;
    this.errorRefreshTips = errorRefreshTips;
  }

  public abstract void setViewModel(@Nullable ErrorViewModel viewModel);

  @Nullable
  public ErrorViewModel getViewModel() {
    return viewModel;
  }

}
