/*
 * Binds a side-menu row of two SideMenuSelectTextView items to a SideMenuViewModel's command field
 * and toggle state. With no id-only views, mapBindings returns three tagged slots: the root and
 * the two items. A new model sets 0x4, a change to the command field sets 0x1, a change to the
 * toggle sets 0x2, and a full invalidation sets 0x8. Unlike per-group masks, any pending bit makes
 * executeBindings re-read both observables and rewrite both items. The first item receives the
 * toggle value and the second its negation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.BR;
import com.tencent.start.common.view.SideMenuSelectTextView;

public class SideMenuItemBindingImpl extends ViewSideMenuNetworkDelayBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view this binding uses carries a binding tag. The root is at slot 0 and
     * the items are at slots 1 and 2.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SideMenuItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public SideMenuItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observable slots 0 and 1, which match the updateRegistration ids below.
        super(bindingComponent, root, 2
            , (SideMenuSelectTextView) bindings[1]
            , (SideMenuSelectTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstDelayItem.setTag(null);
        this.secondDelayItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside the 0xf mask tested in executeBindings, so both items are
                // refreshed.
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
            // BR.viewModel is routed to setSideMenuViewModel. Any other id returns false.
            if (BR.viewModel == variableId) {
                setSideMenuViewModel((app.viewmodel.SideMenuViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setSideMenuViewModel(@Nullable app.viewmodel.SideMenuViewModel SideMenuViewModel) {
        this.mSideMenuViewModel = SideMenuViewModel;
        synchronized(this) {
            // 0x4 marks the model as replaced. Because executeBindings tests only 0xf, this bit
            // alone triggers a full re-read.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the command field and slot 1 the toggle, matching the registrations made in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onGroupFieldChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommandWithParam<java.lang.Boolean>>) object, fieldId);
            case 1 :
                return onToggleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onGroupFieldChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommandWithParam<java.lang.Boolean>> ObservableField, int fieldId) {
        // Only a whole-value change (BR._all) sets 0x1. Any other id returns false and leaves the
        // flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onToggleChanged(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        // Sets 0x2 when the toggle's value changes, which rebinds both items because they share
        // the same value.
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
        // Copying and clearing under the lock keeps changes made during binding for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Despite its name, this local holds the model itself, read once so that the whole pass
        // uses one object.
        app.viewmodel.SideMenuViewModel viewModelGroupCommand = mSideMenuViewModel;
        androidx.databinding.ObservableField<ui.binding.DelegateCommandWithParam<java.lang.Boolean>> viewModelGroupCommandField = null;
        ui.binding.DelegateCommandWithParam<java.lang.Boolean> viewModelGroupCommandGet = null;
        androidx.databinding.ObservableBoolean viewModelToggleState = null;
        boolean viewModelToggleStateGet = false;
        boolean notViewModelToggleStateGet = false;

        // A single mask covers all four bits. For example, a toggle-only change (0x2) still
        // re-reads the command field before both items are updated.
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModelGroupCommand != null) {
                    // read viewModel.groupCommand
                    viewModelGroupCommandField = viewModelGroupCommand.getNetDelayCommand();
                    // read viewModel.toggleState
                    viewModelToggleState = viewModelGroupCommand.getNetDelayShown();
                }
                // Registering null when there is no model detaches any listener left on a previous
                // model's fields.
                updateRegistration(0, viewModelGroupCommandField);
                updateRegistration(1, viewModelToggleState);

                if (viewModelGroupCommandField != null) {
                    // read viewModel.groupCommand.get()
                    viewModelGroupCommandGet = viewModelGroupCommandField.get();
                }
                if (viewModelToggleState != null) {
                    // read viewModel.toggleState.get()
                    viewModelToggleStateGet = viewModelToggleState.get();
                }

                // read !(viewModel.toggleState.get())
                notViewModelToggleStateGet = !(viewModelToggleStateGet);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Both items share one command. The first gets the toggle value with true as the third
            // argument, the second gets the negated value with false. Example: toggle true gives
            // the first item true and the second false.
            app.binding.SideMenuSelectTextViewBindingAdapter.setTextStatus(this.firstDelayItem, viewModelGroupCommandGet, true, viewModelToggleStateGet, true);
            app.binding.SideMenuSelectTextViewBindingAdapter.setTextStatus(this.secondDelayItem, viewModelGroupCommandGet, false, notViewModelToggleStateGet, true);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
