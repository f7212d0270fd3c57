/*
 * Adds only factory methods to ConfirmDialogBinding2, which does all the view wiring. The methods
 * inflate or bind dialog_return_back_solution with the default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.R;

/**
 * Binding of the return-back confirmation (dialog_return_back_solution): the same views, ids and
 * binding as the delete-solution confirmation, in its own layout.
 */
public class DialogReturnBackSolutionBinding extends ConfirmDialogBinding2 {
  public DialogReturnBackSolutionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // All views and dirty tracking come from the superclass constructor.
    super(bindingComponent, root);
  }

  @NonNull
  public static DialogReturnBackSolutionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogReturnBackSolutionBinding>inflateInternal(inflater,
        R.layout.dialog_return_back_solution, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogReturnBackSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  public static DialogReturnBackSolutionBinding bind(@NonNull View view) {
    // The view must be the root of dialog_return_back_solution, and the binding built for that
    // layout must be this class, or the returned value fails its cast.
    return ViewDataBinding.<DialogReturnBackSolutionBinding>bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.dialog_return_back_solution);
  }
}
