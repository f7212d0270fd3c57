/*
 * Connects the scene-list dialog's RecyclerView to a LayoutEditViewModel. setViewModel, a change
 * to the observed item list and invalidateAll each set a bit in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reads the items and item binder from the
 * model, re-registers the list for observation and installs an adapter on the RecyclerView. The
 * list is tracked as local observable field 0, so its change callbacks arrive through
 * onFieldChange and then onListChanged.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.start.BR;

import app.game.ui.model.GameSceneItem;
import com.tencent.start.viewmodel.LayoutEditViewModel;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class DialogSceneListBindingImpl extends DialogSceneListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIds;
    // views
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RecyclerView recyclerView;

    // dirty flag: bit 0 items changed, bit 1 view model changed, bit 2 invalidate all
    public  long dirtyFlags = -1;
    static {
        includedLayouts = null;
        viewIds = null;
    }
    public DialogSceneListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the two tagged views into a two-slot array; no ids are mapped by hand because
        // viewIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }
    public DialogSceneListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the observable items list registered in
        // executeBindings.
        super(bindingComponent, root, 1
            );
        this.container = (FrameLayout) bindings[0];
        // The tag was needed only to locate this view, so it is cleared once the view is captured.
        this.container.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        // Attaches this binding to the root, so bind and DataBindingUtil lookups on that view
        // return it.
        setRootTag(root);
        // Overwrites the field's initial -1 with 0x4 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.tencent.start.viewmodel.LayoutEditViewModel viewModel = mViewModel;
        ItemBinding viewModelItemBinder = null;
        androidx.databinding.ObservableArrayList viewModelItems = null;

        // Any of the three bits triggers a full read. For example, setViewModel leaves 0x2, and
        // 0x2 & 0x7 is 2, so the items and binder are read again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                    // read viewModel.itemBinder
                    viewModelItemBinder = viewModel.getItemBinder();
                }
                // Swaps the observed list for the current one; with a null model the null list
                // drops the previous registration.
                updateRegistration(0, viewModelItems);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null model, null items and a null binder are passed on; the remaining adapter
            // arguments always stay null.
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelItemBinder, viewModelItems, null, null, null, null);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, since bit 2 alone already makes executeBindings redo
                // everything.
                dirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.tencent.start.viewmodel.LayoutEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tencent.start.viewmodel.LayoutEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that the viewModel property changed, separately from the
        // rebind that updates the views.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the items list registered in executeBindings; no other field id
                // is registered.
                return onListChanged((androidx.databinding.ObservableArrayList) object, fieldId);
        }
        return false;
    }

    private boolean onListChanged(ObservableArrayList<GameSceneItem> viewModelItems, int fieldId) {

        switch (fieldId) {
            // Only the whole-object change id sets bit 0 and returns true, which lets the base
            // class request a rebind; any other id returns false.
            case BR._all: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
