/*
 * Lets callers create the shortcut auto-add dialog's binding either by inflating
 * dialog_shortcut_auto_add or by attaching to a view already inflated from it. The two
 * non-deprecated inflate overloads and the one-argument bind fill in DataBindingUtil's default
 * component. They then forward to the overloads that take a component, and those call into
 * ViewDataBinding with the layout id. The view fields are fixed at construction, while the model
 * can be swapped later through a subclass's setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import com.tencent.start.viewmodel.HomeViewModelV2;

/**
 * Base binding for the dialog_shortcut_auto_add layout. It exposes the layout's five views and the
 * bound HomeViewModelV2.
 */
public abstract class DialogShortcutAutoAddBinding extends ViewDataBinding {
  @NonNull
  public final Button dialogShortcutAutoAddConfirm;
  @Bindable
  public HomeViewModelV2 mViewModel;
  @NonNull
  public final FrameLayout dialogShortcutAutoAddClose;
  @NonNull
  public final TextView dialogShortcutAutoAddDesc;
  @NonNull
  public final ImageView dialogShortcutAutoAddImg;
  @NonNull
  public final TextView dialogShortcutAutoAddTitle;

  public DialogShortcutAutoAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button dialogShortcutAutoAddConfirm, FrameLayout dialogShortcutAutoAddClose, TextView dialogShortcutAutoAddDesc, ImageView dialogShortcutAutoAddImg,
      TextView dialogShortcutAutoAddTitle) {
    // super registers the component, the root and the number of local observable fields. The five
    // views are kept exactly as passed, and the close control is typed as a FrameLayout rather
    // than a Button.
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogShortcutAutoAddConfirm = dialogShortcutAutoAddConfirm;
    this.dialogShortcutAutoAddClose = dialogShortcutAutoAddClose;
    this.dialogShortcutAutoAddDesc = dialogShortcutAutoAddDesc;
    this.dialogShortcutAutoAddImg = dialogShortcutAutoAddImg;
    this.dialogShortcutAutoAddTitle = dialogShortcutAutoAddTitle;
  }

  /**
   * Subclasses decide how assigning the model updates the views; null is permitted.
   */
  public abstract void setViewModel(@Nullable HomeViewModelV2 viewModel);

  @Nullable
  public HomeViewModelV2 getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogShortcutAutoAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates through the component overload, which inflates with no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogShortcutAutoAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShortcutAutoAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable final Object component) {
    // Inflates dialog_shortcut_auto_add under root, adding it to root only when attachToRoot is
    // true, and returns the binding the library created.
    return ViewDataBinding.<DialogShortcutAutoAddBinding>inflateInternal(inflater,
        AppResource.LayoutIds.dialog_shortcut_auto_add, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogShortcutAutoAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding
        .<DialogShortcutAutoAddBinding>inflateInternal(inflater,
            AppResource.LayoutIds.dialog_shortcut_auto_add, null, false, component);
  }

  public static DialogShortcutAutoAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShortcutAutoAddBinding bind(@NonNull View view,
      @Nullable final Object component) {
    // The cast relies on the view having been inflated from dialog_shortcut_auto_add, since the
    // layout id picks which binding is returned.
    return (DialogShortcutAutoAddBinding) bind(component, view,
        AppResource.LayoutIds.dialog_shortcut_auto_add);
  }
}
