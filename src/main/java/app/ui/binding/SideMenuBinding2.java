/*
 * Binds four SideMenuSelectTextView options to a SideMenuViewModel. Each pass reads three
 * observables: the int from getScaleTypeMask, the command from getScaleTypeCommand and the int
 * from getScaleType. Each option then receives the shared command, its own constant (1, 2, 4 or
 * 8), whether the scale type equals that constant, and whether that constant's bit is set in the
 * mask. Dirty bits follow the same protocol as the other bindings: 0x1–0x4 for child observables,
 * 0x8 for the view model and 0x10 for invalidateAll. Any set bit reloads all three values and
 * updates all four options.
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

import ui.binding.DelegateCommandWithParam;
import app.binding.SideMenuSelectTextViewBindingAdapter;
import app.viewmodel.SideMenuViewModel;
import com.tencent.start.BR;
import com.tencent.start.common.view.SideMenuSelectTextView;

public class SideMenuBinding2 extends SideMenuScaleTypeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * With no id map, every view comes from the layout's binding tags. There are 5 slots: 0 root,
     * then 1 to 4 for fit, crop, fill and original.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = null;

    // views
    @NonNull
    public final ConstraintLayout root;

    public SideMenuBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    public SideMenuBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots: 0 mask, 1 command, 2 scale type.
        super(bindingComponent, root, 3
            , (SideMenuSelectTextView) bindings[1]
            , (SideMenuSelectTextView) bindings[2]
            , (SideMenuSelectTextView) bindings[3]
            , (SideMenuSelectTextView) bindings[4]
            );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.scaleFit.setTag(null);
        this.scaleCrop.setTag(null);
        this.scaleFill.setTag(null);
        this.scaleOriginal.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside the single mask 0x1f, so it refreshes all four options.
                mDirtyFlags = 0x10L;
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
        // Only the viewModel id is handled. Other ids return false, and a value of another type
        // makes the cast throw.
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
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies inside 0x1f, so replacing or clearing the view model re-reads every
            // value.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot maps to one bit: 0 gives 0x1, 1 gives 0x2 and 2 gives 0x4. Unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onIndexChanged((ObservableInt) object, fieldId);
            case 1 :
                return onColorChanged((ObservableField<DelegateCommandWithParam<Integer>>) object, fieldId);
            case 2 :
                return onSelectionChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onIndexChanged(ObservableInt SideMenuViewModelSelectionMask, int fieldId) {
        // Only BR._all notifications mark the view model as dirty. Other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onColorChanged(ObservableField<DelegateCommandWithParam<Integer>> SideMenuViewModelTextStatusCommand, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectionChanged(ObservableInt SideMenuViewModelScaleType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelSelectionMaskJavaLangIntegerScaleFit = false;
        boolean viewModelSelectionMaskJavaLangIntegerScaleCrop = false;
        ObservableField<DelegateCommandWithParam<Integer>> viewModelTextStatusCommand = null;
        boolean viewModelScaleTypeJavaLangIntegerScaleFit = false;
        boolean viewModelScaleTypeJavaLangIntegerScaleCrop = false;
        boolean viewModelSelectionMaskJavaLangIntegerScaleFill = false;
        boolean viewModelScaleTypeJavaLangIntegerScaleFill = false;
        int viewModelSelectionMaskJavaLangInteger = 0;
        SideMenuViewModel viewModel = this.viewModel;
        boolean viewModelSelectionMaskJavaLangIntegerScaleOriginal = false;
        int viewModelScaleTypeJavaLangInteger = 0;
        DelegateCommandWithParam viewModelTextStatusCommandGet = null;
        ObservableInt viewModelSelectionMask = null;
        ObservableInt viewModelScaleType = null;
        boolean viewModelScaleTypeJavaLangIntegerScaleOriginal = false;

        // There are no per-field masks here. A change to the command alone still re-reads both
        // ints, because every option call needs all three values.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (viewModel != null) {
                // read ViewModel.selectionMask
                viewModelSelectionMask = viewModel.getScaleTypeMask();
                // read ViewModel.textStatusCommand
                viewModelTextStatusCommand = viewModel.getScaleTypeCommand();
                // read ViewModel.scaleType
                viewModelScaleType = viewModel.getScaleType();
            }
            // All three registrations are refreshed together. A null view model passes null, which
            // removes the listeners so a previous view model's observables no longer trigger
            // rebinds.
            updateRegistration(0, viewModelSelectionMask);
            updateRegistration(1, viewModelTextStatusCommand);
            updateRegistration(2, viewModelScaleType);


            if (viewModelSelectionMask != null) {
                // read ViewModel.selectionMask.get()
                viewModelSelectionMaskJavaLangInteger = viewModelSelectionMask.get();
            }
            if (viewModelTextStatusCommand != null) {
                // read ViewModel.textStatusCommand.get()
                viewModelTextStatusCommandGet = viewModelTextStatusCommand.get();
            }
            // Missing observables leave both ints at 0. Then every equality and every bit test is
            // false.
            if (viewModelScaleType != null) {
                // read ViewModel.scaleType.get()
                viewModelScaleTypeJavaLangInteger = viewModelScaleType.get();
            }


            // read ViewModel.scaleType.get() == 8
            viewModelScaleTypeJavaLangIntegerScaleOriginal = viewModelScaleTypeJavaLangInteger == 8;
            // read ViewModel.scaleType.get() == 4
            viewModelScaleTypeJavaLangIntegerScaleFill = viewModelScaleTypeJavaLangInteger == 4;
            // read ViewModel.scaleType.get() == 1
            viewModelScaleTypeJavaLangIntegerScaleFit = viewModelScaleTypeJavaLangInteger == 1;
            // read ViewModel.scaleType.get() == 2
            viewModelScaleTypeJavaLangIntegerScaleCrop = viewModelScaleTypeJavaLangInteger == 2;
            // read ViewModel.selectionMask.get() & 4 > 0
            viewModelSelectionMaskJavaLangIntegerScaleFill = (viewModelSelectionMaskJavaLangInteger & 4) > 0;
            // read ViewModel.selectionMask.get() & 8 > 0
            viewModelSelectionMaskJavaLangIntegerScaleOriginal = (viewModelSelectionMaskJavaLangInteger & 8) > 0;
            // read ViewModel.selectionMask.get() & 2 > 0
            viewModelSelectionMaskJavaLangIntegerScaleCrop = (viewModelSelectionMaskJavaLangInteger & 2) > 0;
            // read ViewModel.selectionMask.get() & 1 > 0
            viewModelSelectionMaskJavaLangIntegerScaleFit = (viewModelSelectionMaskJavaLangInteger & 1) > 0;
        }
        // Example: scale type 2 and mask 5 (binary 101). Fit gets equal false and bit true. Crop
        // gets equal true and bit false (5 & 2 is 0). Fill gets equal false and bit true (5 & 4).
        // Original gets false and false (5 & 8 is 0).
        if ((dirtyFlags & 0x1fL) != 0) {

            SideMenuSelectTextViewBindingAdapter.setTextStatus(this.scaleFit, viewModelTextStatusCommandGet, 1, viewModelScaleTypeJavaLangIntegerScaleFit, viewModelSelectionMaskJavaLangIntegerScaleFit);
            SideMenuSelectTextViewBindingAdapter.setTextStatus(this.scaleCrop, viewModelTextStatusCommandGet, 2, viewModelScaleTypeJavaLangIntegerScaleCrop, viewModelSelectionMaskJavaLangIntegerScaleCrop);
            SideMenuSelectTextViewBindingAdapter.setTextStatus(this.scaleFill, viewModelTextStatusCommandGet, 4, viewModelScaleTypeJavaLangIntegerScaleFill, viewModelSelectionMaskJavaLangIntegerScaleFill);
            SideMenuSelectTextViewBindingAdapter.setTextStatus(this.scaleOriginal, viewModelTextStatusCommandGet, 8, viewModelScaleTypeJavaLangIntegerScaleOriginal, viewModelSelectionMaskJavaLangIntegerScaleOriginal);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectionMask
        flag 1 (0x2L): viewModel.textStatusCommand
        flag 2 (0x4L): viewModel.scaleType
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
