/*
 * Binds an error layout to an ErrorViewModel, turning the view model's refresh command, held in an
 * ObservableField, into the click command of messageText. setViewModel and the field listener set
 * dirty bits and request a rebind. executeBindings then snapshots the bits, re-registers the
 * observable and sets the click command again. An image and a tips text sit in slots 2 and 3,
 * found by id only.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import app.config.ViewIds;
import ui.binding.DelegateCommand;
import ui.binding.ViewBindingAdapter;
import app.viewmodel.ErrorViewModel;

public class ErrorRefreshBinding extends ErrorRefreshBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        // These ids fill slots 2 and 3; slot 1 is the tagged messageText and slot 0 the root.
        sViewsWithIds.put(ViewIds.error_refresh_img, 2);
        sViewsWithIds.put(ViewIds.error_refresh_tips, 3);
    }

    public ErrorRefreshBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots cover indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ErrorRefreshBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the single local field id, 0, used for the refresh command observable.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.messageText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; 0x2 marks a new view model and 0x1 a change in the
                // refresh command observable.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.ErrorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.ErrorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Setting bit 0x2 before requesting the rebind ensures the next pass rereads the
            // command from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMessageChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all dirties bit 0x1; any other property id returns false and causes no rebind.
     */
    private boolean onMessageChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> MessageObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed under the lock so a change arriving during the pass schedules
        // another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ErrorViewModel viewModel = this.viewModel;
        DelegateCommand viewModelRefreshCommandGetValue = null;
        // 0x7 covers all three bits, so any pending change rereads the command.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<DelegateCommand> viewModelRefreshCommandGet = null;
            if (viewModel != null) {
                // read viewModel.getRefreshCommand()
                viewModelRefreshCommandGet = viewModel.getRefreshCommand();
            }
            // Id 0 is moved to the current observable, or dropped when the view model or its field
            // is null, in which case a null command is bound.
            updateRegistration(0, viewModelRefreshCommandGet);
            if (viewModelRefreshCommandGet != null) {
                viewModelRefreshCommandGetValue = viewModelRefreshCommandGet.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Same mask as the read, so the click command is reset on every pass that has any bit
            // set.
            ViewBindingAdapter.setClickCommand(this.messageText, viewModelRefreshCommandGetValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
