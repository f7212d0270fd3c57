/*
 * Holds the two tip text views and the action button of a side menu's bottom bar, plus one
 * nullable view model that a generated subclass sets through setViewModel. Instances come from the
 * static factories, which inflate or bind against layout_side_menu_bottom_view with the default
 * binding component. The parentless inflate passes a null root and false, so the view comes back
 * unattached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.InfoDialogViewModel;
import com.tencent.start.R;

/**
 * Binding of the side menu's bottom bar (layout_side_menu_bottom_view): balance, free time and
 * the action button, driven by an InfoDialogViewModel.
 */
public abstract class LayoutSideMenuBottomViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomFreeTimeTipsTv;

  @NonNull
  public final TextView bottomMoneyTipsTv;

  @NonNull
  public final Button actionButton;

  @Nullable
  public InfoDialogViewModel viewModel;

  public LayoutSideMenuBottomViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomFreeTimeTipsTv, TextView bottomMoneyTipsTv, Button actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomFreeTimeTipsTv = bottomFreeTimeTipsTv;
    this.bottomMoneyTipsTv = bottomMoneyTipsTv;
    this.actionButton = actionButton;
  }

  /**
   * Abstract so that the concrete subclass can store the model and schedule a rebind; getViewModel
   * only reads the field back.
   */
  public abstract void setViewModel(@Nullable InfoDialogViewModel viewModel);

  @Nullable
  public InfoDialogViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static LayoutSideMenuBottomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutSideMenuBottomViewBinding>inflateInternal(inflater, R.layout.layout_side_menu_bottom_view, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSideMenuBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view must have been inflated from layout_side_menu_bottom_view, since bind resolves it
   * against that layout id.
   */
  public static LayoutSideMenuBottomViewBinding bind(@NonNull View view) {
    return ViewDataBinding.<LayoutSideMenuBottomViewBinding>bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_side_menu_bottom_view);
  }
}
