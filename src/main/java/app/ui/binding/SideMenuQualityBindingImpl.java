/*
 * Binds the quality part of the side menu to a SideMenuViewModel's quality command and quality
 * index. Four views map to index values: 0 is hdQualityOption, 1 is autoQualityOption, 2 is
 * valueView and 3 is rootLayout. The view matching the current index is marked selected, and each
 * view's click sends its own value through the shared command. Bits in mDirtyFlags record what
 * changed: 0x1 command, 0x2 index, 0x4 variable set, 0x8 full invalidation. executeBindings reads
 * and clears them, then redoes only the writes whose mask overlaps.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.SideMenuSelectTextViewBindingAdapter;
import app.config.AppResource;
import com.tencent.start.BR;
import ui.binding.DelegateCommandWithParam;
import ui.binding.ViewBindingAdapter;

public class SideMenuQualityBindingImpl extends SideMenuQualityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_quality, 5);
        sViewsWithIds.put(AppResource.ViewIds.iv_side_menu_quality_super_fhd, 6);
        sViewsWithIds.put(AppResource.ViewIds.iv_side_menu_quality_super_fhd_desc, 7);
    }
    /**
     * Starts at -1, so the first pass writes everything; it is changed only under this object's
     * lock.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout3;

    public SideMenuQualityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are needed because the highest index in use is 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public SideMenuQualityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are used: slot 0 for the command observable and slot 1 for the index
        // observable.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.tencent.start.common.view.SideMenuSelectTextView) bindings[2]
            , (com.tencent.start.common.view.SideMenuSelectTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        // Clearing tags on the tag-located views keeps the binding tags from being mistaken for
        // real tags later.
        this.autoQualityOption.setTag(null);
        this.hdQualityOption.setTag(null);
        this.rootLayout.setTag(null);
        // Index 0 is kept in this class's own field rather than passed to the parent.
        this.rootLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the invalidate bit 0x8; every mask used later includes it, so all writes
            // are redone.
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
        // Only BR.viewModel is accepted; any other ID returns false.
        if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.SideMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.SideMenuViewModel ViewModel) {
        // A new view model may carry different observables, so bit 0x4 makes both registrations
        // and every write run again.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match updateRegistration in executeBindings: 0 for the command, 1 for
        // the index.
        switch (localFieldId) {
            case 0 :
                return onModeChanged((androidx.databinding.ObservableField<DelegateCommandWithParam<java.lang.Integer>>) object, fieldId);
            case 1 :
                return onIndexChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onModeChanged(androidx.databinding.ObservableField<DelegateCommandWithParam<java.lang.Integer>> ViewModelModeCommand, int fieldId) {
        // Only a whole-object notification (BR._all) marks the bit; any other fieldId is ignored
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIndexChanged(androidx.databinding.ObservableInt ViewModelModeIndex, int fieldId) {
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
        // The flags are read and reset together under the lock, so a change that arrives during
        // the pass stays pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean ViewModelModeIndexGetInt3 = false;
        app.viewmodel.SideMenuViewModel viewModel = this.viewModel;
        boolean ViewModelModeIndexGetInt1 = false;
        int ViewModelModeIndexGet = 0;
        boolean ViewModelModeIndexGetInt0 = false;
        androidx.databinding.ObservableField<DelegateCommandWithParam<java.lang.Integer>> ViewModelModeCommand = null;
        DelegateCommandWithParam viewModelModeCommandGet = null;
        androidx.databinding.ObservableInt ViewModelModeIndex = null;
        boolean ViewModelModeIndexGetInt2 = false;

        if ((dirtyFlags & 0xfL) != 0) {

                    // With a null view model both observables stay null, the index reads as 0 and
                    // the command as null, so hdQualityOption shows as selected.
                    if (viewModel != null) {
                        // read ViewModel.modeCommand
                        ViewModelModeCommand = viewModel.getQualityCommand();
                        // read ViewModel.modeIndex
                        ViewModelModeIndex = viewModel.getQualityIndex();
                    }
                    // Registering null removes the listener left from an earlier view model;
                    // otherwise the new observable is watched in its slot.
                    updateRegistration(0, ViewModelModeCommand);
                    updateRegistration(1, ViewModelModeIndex);


                    if (ViewModelModeCommand != null) {
                        // read ViewModel.modeCommand.get()
                        viewModelModeCommandGet = ViewModelModeCommand.get();
                    }
                    if (ViewModelModeIndex != null) {
                        // read ViewModel.modeIndex.get()
                        ViewModelModeIndexGet = ViewModelModeIndex.get();
                    }


                    // read ViewModel.modeIndex.get() == 0
                    ViewModelModeIndexGetInt0 = (ViewModelModeIndexGet) == (0);
                    // read ViewModel.modeIndex.get() == 1
                    ViewModelModeIndexGetInt1 = (ViewModelModeIndexGet) == (1);
            // Comparisons with 2 and 3 are needed only when the index, the variable or
            // invalidation changed (mask 0xe); a command-only change skips them.
            if ((dirtyFlags & 0xeL) != 0) {
                    // read ViewModel.modeIndex.get() == 3
                    ViewModelModeIndexGetInt3 = (ViewModelModeIndexGet) == (3);
                    // read ViewModel.modeIndex.get() == 2
                    ViewModelModeIndexGetInt2 = (ViewModelModeIndexGet) == (2);
            }
        }
        // Example: the index becomes 2, so only bit 0x2 is set. valueView is then selected and
        // rootLayout is not, this block and the 0xf block run, and the 0xd click block is skipped.
        if ((dirtyFlags & 0xeL) != 0) {
            this.valueView.setSelected(ViewModelModeIndexGetInt2);
            this.rootLayout.setSelected(ViewModelModeIndexGetInt3);
        }
        // Click handlers are set again only when the command, the variable or invalidation
        // changed; index changes alone leave them as they are.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindingAdapter.setClickCommandWithParam(this.valueView, viewModelModeCommandGet, 2);
            ViewBindingAdapter.setClickCommandWithParam(this.rootLayout, viewModelModeCommandGet, 3);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // This block needs both the command and the selection flag, so it runs on any bit;
            // auto passes 1 and hd passes 0 as the value to send.
            SideMenuSelectTextViewBindingAdapter.setTextStatus(this.autoQualityOption, viewModelModeCommandGet, 1, ViewModelModeIndexGetInt1, true);
            SideMenuSelectTextViewBindingAdapter.setTextStatus(this.hdQualityOption, viewModelModeCommandGet, 0, ViewModelModeIndexGetInt0, true);
        }
    }

}
