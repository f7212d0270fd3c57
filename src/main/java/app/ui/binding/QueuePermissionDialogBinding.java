/*
 * Declares the binding for the queue permission dialog layout. It holds eight views from that
 * layout (two buttons, a root ConstraintLayout, a button bar, a float view, message and title
 * text, and a checkbox) and one bindable AdTipsObservables variable, queueItem. The static
 * factories inflate the layout or wrap an existing view, and every path ends in the data binding
 * library with dialog_queue_permission as the layout ID. setQueueItem is abstract, so the code
 * that copies the item into the views belongs to a subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.banner.model.AdTipsObservables;
import app.config.AppResource;
import com.tencent.start.game.floatball.view.FloatViewImpl;

public abstract class QueuePermissionDialogBinding extends ViewDataBinding {

  @Bindable
  public AdTipsObservables mQueueItem;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final FloatViewImpl floatView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final CheckBox rememberCheck;

  @NonNull
  public final TextView titleText;

  /**
   * The views are located in the layout before this constructor runs and are only stored here;
   * _localFieldCount tells ViewDataBinding how many observable fields it will watch.
   */
  public QueuePermissionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, Button cancelButton, ConstraintLayout rootLayout,
      LinearLayout buttonBar, FloatViewImpl floatView, TextView messageText,
      CheckBox rememberCheck, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.rootLayout = rootLayout;
    this.buttonBar = buttonBar;
    this.floatView = floatView;
    this.messageText = messageText;
    this.rememberCheck = rememberCheck;
    this.titleText = titleText;
  }

  /**
   * Implementations are expected to store the item and schedule a rebind so the views pick up its
   * values.
   */
  public abstract void setQueueItem(@Nullable AdTipsObservables queueItem);

  @Nullable
  public AdTipsObservables getQueueItem() {
    return mQueueItem;
  }

  @NonNull
  public static QueuePermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component to DataBindingUtil's global one, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QueuePermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view
    // still has to be added by the caller.
    return ViewDataBinding.<QueuePermissionDialogBinding>inflateInternal(inflater, AppResource.LayoutIds.dialog_queue_permission, root, attachToRoot, component);
  }

  @NonNull
  public static QueuePermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, a common choice when the root view is handed to a
    // dialog afterwards.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QueuePermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<QueuePermissionDialogBinding>inflateInternal(inflater, AppResource.LayoutIds.dialog_queue_permission, null, false, component);
  }

  public static QueuePermissionDialogBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QueuePermissionDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID selects which binding the library builds for the view; the result is cast to
    // this type.
    return (QueuePermissionDialogBinding)bind(component, view, AppResource.LayoutIds.dialog_queue_permission);
  }
}
