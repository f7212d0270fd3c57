/*
 * Holds the root constraint layout and two tip text views as final fields handed in by a generated
 * subclass; with no variables, nothing is set after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a two-line tips view; it has no variables.
 */
public abstract class TipsBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  /**
   * Views are stored in parameter order, so a subclass must pass them in exactly this sequence.
   */
  public TipsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView tvTips1, TextView tvTips2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
  }

}
