/*
 * Binds two option views to SideMenuViewModel's fps index (an ObservableInt) and fps command (an
 * ObservableField). setViewModel and changes to either observable each set a dirty bit and lead to
 * a rebind. executeBindings takes the bits under the lock, re-registers both observables from the
 * current view model and reads them. It then sets the first option as selected when the index is 1
 * and the second when it is 2, handing both the same command. Every flag shares the mask 0xf, so
 * any change refreshes both views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import ui.binding.DelegateCommandWithParam;
import app.binding.SideMenuSelectTextViewBindingAdapter;
import app.viewmodel.SideMenuViewModel;

public class SideMenuKeyMethodBinding extends SideMenuFpsBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * With no id map, mapBindings finds all three views through their layout tags: root at slot 0,
   * the options at slots 1 and 2.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final ConstraintLayout rootLayout;

  // flags: 0x1 keyMethodIndex, 0x2 keyMethodMode, 0x4 viewModel, 0x8 full rebind
  public long dirtyFlags = -1;

  public SideMenuKeyMethodBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public SideMenuKeyMethodBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The local field count of 2 gives the slots used by updateRegistration: 0 for the index, 1
      // for the command.
      super(bindingComponent, root, 2, (com.tencent.start.common.view.SideMenuSelectTextView) bindings[1]
      , (com.tencent.start.common.view.SideMenuSelectTextView) bindings[2]
      );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears the layout tags so these views are not mistaken for unbound tagged views later.
    this.firstOption.setTag(null);
    this.secondOption.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    // Only BR.viewModel is accepted; any other id returns false so the caller knows nothing was
    // set.
    if (BR.viewModel == variableId) {
      setViewModel((SideMenuViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SideMenuViewModel ViewModel) {
    // Stores the model before raising 0x4, so the rebind that follows reads the new model.
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration in executeBindings: 0 the index, 1 the
    // command.
    switch (localFieldId) {
      case 0 :
        return onIndexChangedKey((ObservableInt) object, fieldId);
      case 1 :
        return onModeChangedKey((ObservableField<DelegateCommandWithParam<Integer>>) object, fieldId);
    }
    return false;
  }

  private boolean onIndexChangedKey(ObservableInt ViewModelIndex, int fieldId) {
    // Only a whole-object change (BR._all) marks the binding dirty; for any other fieldId false is
    // returned and no rebind is requested.
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onModeChangedKey(ObservableField<DelegateCommandWithParam<Integer>> ViewModelMode, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Copies and clears the flags under the lock, so a change arriving mid-bind sets fresh bits
    // for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SideMenuViewModel viewModel = this.mViewModel;
    DelegateCommandWithParam<Integer> viewModelModeGet = null;
    boolean viewModelIndexIsOne = false;
    boolean viewModelIndexIsTwo = false;

    // 0xf covers all four flags, so any one of them rereads both observables.
    if ((dirtyFlags & 0xfL) != 0) {
        ObservableInt viewModelIndex = null;
        ObservableField<DelegateCommandWithParam<Integer>> viewModelMode = null;
        if (viewModel != null) {
            viewModelIndex = viewModel.getFpsIndex();
            viewModelMode = viewModel.getFpsCommand();
        }
        // Moves the listeners onto the current model's observables; passing null, when there is no
        // model, drops the old registration.
        updateRegistration(0, viewModelIndex);
        updateRegistration(1, viewModelMode);
        // Defaults to 0 with no model or no index, which matches neither option, so both are shown
        // unselected.
        int viewModelIndexGet = 0;
        if (viewModelIndex != null) {
            viewModelIndexGet = viewModelIndex.get();
        }
        if (viewModelMode != null) {
            viewModelModeGet = viewModelMode.get();
        }
        // For example an index of 2 gives false for the first option and true for the second.
        viewModelIndexIsOne = viewModelIndexGet == 1;
        viewModelIndexIsTwo = viewModelIndexGet == 2;
    }
    if ((dirtyFlags & 0xfL) != 0) {
        // Each option gets its own value, 1 or 2, and its selected flag; the final argument is
        // fixed at true.
        SideMenuSelectTextViewBindingAdapter.setTextStatus(this.firstOption, viewModelModeGet, 1, viewModelIndexIsOne, true);
        SideMenuSelectTextViewBindingAdapter.setTextStatus(this.secondOption, viewModelModeGet, 2, viewModelIndexIsTwo, true);
    }
  }
}
