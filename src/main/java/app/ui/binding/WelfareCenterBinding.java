/*
 * Keeps the welfare page's two buttons, background, progress bar, status text and web view as
 * final fields, assigned once in the constructor from views that a generated subclass finds. The
 * single StatusViewModel variable starts null and changes only through the abstract setViewModel;
 * getViewModel returns whatever is stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.StatusViewModel;
import com.tencent.start.common.view.StartWebView;

/**
 * Binding of the welfare center page: its web view, progress and buttons, driven by a
 * StatusViewModel.
 */
public abstract class WelfareCenterBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final View background;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final StartWebView webView;

  @Nullable
  public StatusViewModel viewModel;

  /**
   * The six view arguments are stored in parameter order, so a subclass must supply them in
   * exactly this sequence.
   */
  public WelfareCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, Button secondaryButton, View background, ProgressBar progressBar, TextView statusText, StartWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.secondaryButton = secondaryButton;
    this.background = background;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable StatusViewModel viewModel);

  @Nullable
  public StatusViewModel getViewModel() {
    return viewModel;
  }

}
