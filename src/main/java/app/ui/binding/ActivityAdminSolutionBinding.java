/*
 * Abstract data binding base for activity_admin_solution. It keeps the eight view references given
 * to its constructor as final fields, plus the current AdminSolutionViewModel, and leaves
 * setViewModel to a subclass. The static inflate and bind methods all pass DataBindingUtil's
 * default component and R.layout.activity_admin_solution to ViewDataBinding. The object they
 * return is therefore the binding that data binding builds for that layout.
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
 * Binding of the solution management screen (activity_admin_solution): the solution list, its
 * menu and the confirm panel, driven by the AdminSolutionViewModel.
 */
public abstract class ActivityAdminSolutionBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ConstraintLayout clClose;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clMenu;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvClose;

  /**
   * Returned as is by getViewModel. Nothing in this class assigns it, so it stays null until
   * something sets it.
   */
  @Nullable
  public AdminSolutionViewModel mViewModel;

  /**
   * Views are matched by position. Three Buttons and three ConstraintLayouts share types, so
   * swapped arguments still compile but bind the wrong views.
   */
  public ActivityAdminSolutionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button confirmButton, Button deleteButton, ConstraintLayout clClose, ConstraintLayout clMain, ConstraintLayout clMenu, TextView tv1, TextView tvClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.deleteButton = deleteButton;
    this.clClose = clClose;
    this.clMain = clMain;
    this.clMenu = clMenu;
    this.tv1 = tv1;
    this.tvClose = tvClose;
  }

  public abstract void setViewModel(@Nullable AdminSolutionViewModel viewModel);

  @Nullable
  public AdminSolutionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAdminSolutionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root lends the new view its layout params; the view is added to root only when attachToRoot
    // is true.
    return ViewDataBinding.<ActivityAdminSolutionBinding>inflateInternal(inflater, R.layout.activity_admin_solution, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAdminSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the root view comes back detached, and the caller must attach it
    // or set it as content.
    return inflate(inflater, null, false);
  }

  public static ActivityAdminSolutionBinding bind(@NonNull View view) {
    // The layout id tells data binding which binding to build, so view must be the root of an
    // inflated activity_admin_solution layout.
    return ViewDataBinding.<ActivityAdminSolutionBinding>bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_admin_solution);
  }
}
