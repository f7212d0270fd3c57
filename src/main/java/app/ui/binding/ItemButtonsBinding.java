/*
 * Binds one list item to an EditMyControlTemplateItem: the name text, a positive button that runs
 * the edit command and a negative button that runs the more command, both with the item's solution
 * id. setViewModel, invalidateAll and changes to the two observed command fields each set a dirty
 * bit, and executeBindings reads the flags once and rebinds only views whose mask overlaps them.
 * Bits: 1 more command changed, 2 edit command changed, 4 view model replaced, 8 full
 * invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ui.binding.ViewBindingAdapter;
import ui.binding.DelegateCommandWith2Params;
import ui.binding.DelegateCommandWithParam;
import app.game.ui.model.EditMyControlTemplateItem;

import com.tencent.start.BR;

public class ItemButtonsBinding extends ItemAdminSolutionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * All bits set at construction; the constructor's invalidateAll then replaces this with 8.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout mboundView0;

    @NonNull
    public final TextView mboundView1;

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditMyControlTemplateItem viewModel = this.mViewModel;
        DelegateCommandWithParam editCommandValue = null;
        String nameValue = null;
        int solutionIdValue = 0;
        DelegateCommandWith2Params moreCommandValue = null;
        // 15 covers all four bits. Example: only the edit command field changed, so flags are 2;
        // masks 13 and 12 miss it, the solution id is reread, and the mask 14 block rebinds only
        // the positive button.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                ObservableField<DelegateCommandWith2Params<View, Integer>> moreCommand = null;
                if (viewModel != null) {
                    moreCommand = viewModel.getMoreCommand();
                }
                // Ties local field 0 to the current moreCommand field so its later changes arrive
                // in onFieldChange as id 0; a null view model passes null here.
                updateRegistration(0, moreCommand);
                if (moreCommand != null) {
                    moreCommandValue = moreCommand.get();
                }
            }
            if ((dirtyFlags & 12) != 0) {
                if (viewModel != null) {
                    nameValue = viewModel.getName();
                }
            }
            // Read under any dirty bit because both button bindings need it, even when only one
            // command changed.
            if (viewModel != null) {
                solutionIdValue = viewModel.getSolutionId();
            }
            if ((dirtyFlags & 14) != 0) {
                ObservableField<DelegateCommandWithParam<Integer>> editCommand = null;
                if (viewModel != null) {
                    editCommand = viewModel.getEditCommand();
                }
                updateRegistration(1, editCommand);
                if (editCommand != null) {
                    editCommandValue = editCommand.get();
                }
            }
        }
        if ((dirtyFlags & 14) != 0) {
            // With a null view model this passes a null command and solution id 0.
            ViewBindingAdapter.setClickCommandWithParam(this.positiveButton, editCommandValue, solutionIdValue);
        }
        if ((dirtyFlags & 13) != 0) {
            // 13 is 1, 4 and 8, so an edit command change alone leaves this button untouched.
            ViewBindingAdapter.setClickCommandWithViewParam(this.negativeButton, moreCommandValue, solutionIdValue);
        }
        if ((dirtyFlags & 12) != 0) {
            // 12 is 4 and 8: the name is not observed, so it refreshes only on a new view model or
            // full invalidation.
            TextViewBindingAdapter.setText(this.mboundView1, nameValue);
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.item is accepted; any other id returns false without touching the binding.
        if (BR.item == variableId) {
            setViewModel((EditMyControlTemplateItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable EditMyControlTemplateItem viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 4 is in every mask, so a new view model rereads the name, both commands and the
            // id.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: pending bits are dropped, but 8 is in every mask so nothing is
            // missed.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    public ItemButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the name view and the two buttons at 2 and 3, all found through
        // tags since sViewsWithIds is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ItemButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count, one slot for each registration id 0 and 1 used in
        // executeBindings.
        super(bindingComponent, root, 2
                , (Button) bindings[2]
                , (Button) bindings[3]
        );
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Dispatches by the id given to updateRegistration; unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onPairFieldChanged((ObservableField<DelegateCommandWith2Params<View, Integer>>) object, fieldId);
            case 1:
                return onCountFieldChanged((ObservableField<DelegateCommandWithParam<Integer>>) object, fieldId);
        }

        return false;
    }

    private boolean onPairFieldChanged(ObservableField<DelegateCommandWith2Params<View, Integer>> pairField, int fieldId) {
        switch (fieldId) {
            // Only a whole-field change, BR._all, marks bit 1; any other field id is ignored.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onCountFieldChanged(ObservableField<DelegateCommandWithParam<Integer>> countField, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // Bit 2 falls inside masks 15 and 14 only, so just the edit command is
                    // refetched.
                    mDirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }
}
