/*
 * Holds the dialog's buttons, container and two texts along with a nullable
 * AdminSolutionViewModel, and creates instances from dialog_delete_solution through the default
 * binding component. Both inflate forms end in inflateInternal with that layout id, and bind wraps
 * a view already inflated from it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.AdminSolutionViewModel;
import com.tencent.start.R;

/**
 * Binding of the delete-solution confirmation (dialog_delete_solution): two lines of text with
 * cancel and confirm buttons.
 */
public abstract class DialogDeleteSolutionBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @Nullable
  public AdminSolutionViewModel viewModel;

  /**
   * cancelButton and confirmButton are both Buttons, and tv1 and tv2 are both TextViews, so
   * swapped arguments still compile. Keep the parameter order.
   */
  public DialogDeleteSolutionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button confirmButton, ConstraintLayout clMain, TextView tv1, TextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.clMain = clMain;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  public abstract void setViewModel(@Nullable AdminSolutionViewModel viewModel);

  @Nullable
  public AdminSolutionViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static DialogDeleteSolutionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, a non-null root only lends layout parameters. With true, the view
    // is added to it.
    return ViewDataBinding.<DialogDeleteSolutionBinding>inflateInternal(inflater, R.layout.dialog_delete_solution, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDeleteSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the returned root is detached and the caller adds it, for example as
    // a dialog's content.
    return inflate(inflater, null, false);
  }

  public static DialogDeleteSolutionBinding bind(@NonNull View view) {
    // The view must be the root of dialog_delete_solution. The type argument sets the return type.
    return ViewDataBinding.<DialogDeleteSolutionBinding>bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_delete_solution);
  }
}
