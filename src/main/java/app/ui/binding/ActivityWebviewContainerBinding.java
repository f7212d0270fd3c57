/*
 * Gives typed access to the views of the activity_webview_container layout and holds one bindable
 * WebViewModel that the layout's expressions read. Callers get an instance from inflate, which
 * creates fresh views, or from bind, which wraps views already inflated from that layout, and then
 * pass the model through setViewModel. Each factory ends in ViewDataBinding with the same layout
 * id and differs only in parent handling and binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.client.main.R;
import app.viewmodel.WebViewModel;

public abstract class ActivityWebviewContainerBinding extends ViewDataBinding {
  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final View retryView;

  @NonNull
  public final Button reloadButton;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button forwardButton;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View shadowView;

  /**
   * getViewModel reads this field, but assigning it directly never calls setViewModel, so the
   * write alone asks for no rebind.
   */
  @Bindable
  public WebViewModel viewModel;

  /**
   * The concrete binding calls this with views it has already located; _localFieldCount goes to
   * ViewDataBinding, which uses it to size its tracking of observable fields.
   */
  public ActivityWebviewContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingOverlay, View retryView, Button reloadButton, Button backButton,
      Button forwardButton, View toolbarDivider, FrameLayout webContainer, View emptyView,
      ProgressBar progressBar, TextView titleText, View shadowView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingOverlay = loadingOverlay;
    this.retryView = retryView;
    this.reloadButton = reloadButton;
    this.backButton = backButton;
    this.forwardButton = forwardButton;
    this.toolbarDivider = toolbarDivider;
    this.webContainer = webContainer;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.shadowView = shadowView;
  }

  public abstract void setViewModel(@Nullable WebViewModel viewModel);

  @Nullable
  public WebViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebviewContainerBinding>inflateInternal(inflater, R.layout.activity_webview_container, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityWebviewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the root view gets no layout params from a container and stays detached
    // until the caller adds it.
    return ViewDataBinding.<ActivityWebviewContainerBinding>inflateInternal(inflater, R.layout.activity_webview_container, null, false, component);
  }

  public static ActivityWebviewContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebviewContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_webview_container; the cast
    // relies on the binding mapper returning this type for that layout id.
    return (ActivityWebviewContainerBinding)bind(component, view, R.layout.activity_webview_container);
  }
}
