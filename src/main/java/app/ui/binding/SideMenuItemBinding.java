/*
 * Binds a side-menu row of two SideMenuSelectTextView items to a SideMenuViewModel's shortcut
 * command and shortcut-enabled flag. Setting the model, or a change in either observable, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then clears the flags under the lock
 * and re-registers listeners on the model's current observables. It passes the same command to
 * both items through SideMenuSelectTextViewBindingAdapter, with opposite enabled values. Bit 0x1
 * tracks the command field, 0x2 the enabled flag, 0x4 the model and 0x8 a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;
import com.tencent.start.common.view.SideMenuSelectTextView;

import app.binding.SideMenuSelectTextViewBindingAdapter;
import app.viewmodel.SideMenuViewModel;
import ui.binding.DelegateCommandWithParam;

public class SideMenuItemBinding extends SideMenuShortcutBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final ConstraintLayout rootLayout;

  public long mDirtyFlags = -1L;

  public SideMenuItemBinding(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // sViewsWithIds is null, so all three slots come from binding tags: 0 is the root, and 1 and 2
    // are the item views.
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public SideMenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: slot 0 for the command ObservableField and slot 1 for the enabled
    // ObservableBoolean, matching the ids used in onFieldChange and updateRegistration.
    super(bindingComponent, root, 2, (SideMenuSelectTextView) bindings[1],
        (SideMenuSelectTextView) bindings[2]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.firstItemView.setTag(null);
    this.secondItemView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 alone is enough, because executeBindings acts on any bit in 0xf.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration, so a listener on the command reports 0
    // and one on the enabled flag reports 1.
    switch (localFieldId) {
      case 0:
        return onStateChanged((ObservableField<DelegateCommandWithParam<Boolean>>) object, fieldId);
      case 1:
        return onEnabledChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onStateChanged(ObservableField<DelegateCommandWithParam<Boolean>> ObservableField,
      int fieldId) {
    // Only a whole-object notice (BR._all, which ObservableField.set sends) marks the field dirty.
    // Returning true makes the library request a rebind.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onEnabledChanged(ObservableBoolean ObservableBoolean, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable SideMenuViewModel viewModel) {
    // The field is written before the flag, so the next executeBindings reads the new model.
    // notifyPropertyChanged informs observers of this binding, and requestRebind schedules the
    // pass.
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only BR.viewModel is accepted. Any other id returns false, so the caller knows it was not
    // handled.
    if (BR.viewModel == variableId) {
      setViewModel((SideMenuViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and clearing the flags under the lock means a change arriving during the pass sets
      // new bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableField<DelegateCommandWithParam<Boolean>> state = null;
    ObservableBoolean enabled = null;
    DelegateCommandWithParam<Boolean> value = null;
    boolean enabledGet = false;
    boolean notEnabled = false;
    SideMenuViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0xfL) != 0) {
      // With a null model, both observables stay null, and updateRegistration with null drops any
      // listener left from the previous model.
      if (viewModel != null) {
        state = viewModel.getShortcutCommand();
        enabled = viewModel.getShortcutEnabled();
      }
      updateRegistration(0, state);
      updateRegistration(1, enabled);

      if (state != null) {
        value = state.get();
      }
      if (enabled != null) {
        enabledGet = enabled.get();
      }
      // Example: enabled true gives the first item true and the second false. With no model or no
      // flag, enabledGet stays false, so the first item gets false and the second true.
      notEnabled = !enabledGet;
    }
    if ((dirtyFlags & 0xfL) != 0) {
      // The third argument differs: true here and false for the second item. The command value,
      // possibly null, is the same for both.
      SideMenuSelectTextViewBindingAdapter.setTextStatus(this.firstItemView, value, true, enabledGet,
          true);
      SideMenuSelectTextViewBindingAdapter.setTextStatus(this.secondItemView, value, false, notEnabled,
          true);
    }
  }

}
