/*
 * Binds the account security layout to a CommandViewModel, turning its primaryCommand and
 * secondaryCommand into click commands on actionButton and contentLayout. mDirtyFlags records what
 * changed as bits: 0x1 for primaryCommand's value, 0x2 for secondaryCommand's value, 0x4 for a new
 * view model and 0x8 for a full invalidation. Setters and field-change callbacks only set bits and
 * request a rebind. executeBindings later takes and clears the bits under the object lock, then
 * refreshes only the commands whose bits are set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.viewmodel.CommandViewModel;
import com.tencent.start.BR;
import ui.binding.DelegateCommand;
import ui.binding.ViewBindingAdapter;

public class AccountSecurityBindingImpl extends ActivityAccountSecurityBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout view ids to slots 3 to 7 of the bindings array. Slots 0 to 2 are not listed here,
   * so mapBindings finds them by binding tag instead.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(AppResource.ViewIds.notch_container, 3);
    sViewsWithIds.put(AppResource.ViewIds.header_container, 4);
    sViewsWithIds.put(AppResource.ViewIds.tv_title, 5);
    sViewsWithIds.put(AppResource.ViewIds.guideline_left, 6);
    sViewsWithIds.put(AppResource.ViewIds.guideline_right, 7);
  }

  @NonNull
  public final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8.
   */
  public long mDirtyFlags = -1;

  public AccountSecurityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public AccountSecurityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local fields are observed: slot 0 for primaryCommand and slot 1 for secondaryCommand.
    // These match the ids used by updateRegistration and onFieldChange.
    super(bindingComponent, root, 2
        , (android.widget.Button) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (android.widget.FrameLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[5]
        );
    // Clears the tags of the views at slots 0 to 2, which were located by tag.
    this.actionButton.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.contentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone is enough, because both masks 0xd and 0xe in executeBindings include it.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable is known; any other id returns false and leaves the binding
    // unchanged.
    if (BR.viewModel == variableId) {
      setViewModel((CommandViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CommandViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 is in both masks, so a new view model refreshes both commands and moves both listener
      // registrations.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onInfoChanged((ObservableField<DelegateCommand>) object, fieldId);
      case 1 :
        return onTitleChanged((ObservableField<DelegateCommand>) object, fieldId);
    }
    return false;
  }
  private boolean onInfoChanged(ObservableField<DelegateCommand> Info, int fieldId) {
    // Only a BR._all notification marks the command dirty; any other field id is ignored and
    // reported as unhandled.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onTitleChanged(ObservableField<DelegateCommand> Title, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DelegateCommand infoGet = null;
    ObservableField<DelegateCommand> viewModelPrimaryCommand = null;
    DelegateCommand titleGet = null;
    app.viewmodel.CommandViewModel viewModel = mViewModel;
    ObservableField<DelegateCommand> viewModelSecondaryCommand = null;

    // Example: a secondaryCommand change leaves only 0x2. Since 0x2 & 0xd is 0, the primary branch
    // is skipped; since 0x2 & 0xe is nonzero, only contentLayout's command is reread and reset.
    if ((dirtyFlags & 0xfL) != 0) {
        if((dirtyFlags & 0xdL) != 0) {
              if (viewModel != null) {
                  // read viewModel.primaryCommand
                  viewModelPrimaryCommand = viewModel.getPrimaryCommand();
              }
              // Moves the slot 0 listener to the current field, or drops it when the field is
              // null. Later changes to an old field then no longer mark this binding dirty.
              updateRegistration(0, viewModelPrimaryCommand);
              if(viewModelPrimaryCommand != null) {
                  // read viewModel.primaryCommand.get()
                  infoGet = viewModelPrimaryCommand.get();
              }
        }
        if((dirtyFlags & 0xeL) != 0) {
              if (viewModel != null) {
                  // read viewModel.secondaryCommand
                  viewModelSecondaryCommand = viewModel.getSecondaryCommand();
              }
              updateRegistration(1, viewModelSecondaryCommand);
              if(viewModelSecondaryCommand != null) {
                  // read viewModel.secondaryCommand.get()
                  titleGet = viewModelSecondaryCommand.get();
              }
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // infoGet stays null when the view model or its field is null, so null is passed as the
        // button's command.
        ViewBindingAdapter.setClickCommand(this.actionButton, infoGet);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        ViewBindingAdapter.setClickCommand(this.contentLayout, titleGet);
    }
  }
}
