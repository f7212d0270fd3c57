/*
 * Concrete binding for an admin solution list layout that wires an AdminSolutionViewModel into
 * three buttons and a RecyclerView. The view model exposes observable command fields, a visibility
 * flag and an observable list. executeBindings reads them, registers each in its own local slot
 * 0–4 through updateRegistration, and hands the values to ViewBindingAdapter and
 * BindingRecyclerViewAdapters. Changes reach onFieldChange by slot number, each handler sets one
 * dirty bit, and executeBindings reruns only the blocks whose mask shares a bit with the pending
 * flags. setViewModel and invalidateAll set bits that every mask includes, so they refresh
 * everything.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.BR;

public class SideMenuBindingImpl extends ActivityAdminSolutionBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 5–9 come from this id table. Slots 0–4 (the root, solutionList and the three
        // buttons) are not listed and are found by their binding tags, which the constructor then
        // clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.config.AppResource.ViewIds.cl_main, 5);
        sViewsWithIds.put(app.config.AppResource.ViewIds.tv_1, 6);
        sViewsWithIds.put(app.config.AppResource.ViewIds.cl_close, 7);
        sViewsWithIds.put(app.config.AppResource.ViewIds.tv_close, 8);
        sViewsWithIds.put(app.config.AppResource.ViewIds.cl_menu, 9);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView solutionList;

    public SideMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public SideMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots executeBindings registers (0–4); slot 7 becomes
        // the close layout argument and slot 5 the main one, so index order differs from argument
        // order.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the binding tags that mapBindings used to find these views, so the views no
        // longer carry the layout's binding tag.
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.deleteButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.solutionList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.solutionList.setTag(null);
        setRootTag(root);
        // Requests the first rebind; if mViewModel is still null then, every value passed to the
        // adapters is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns, not ORs: 0x40 is in every mask below, so the next executeBindings
                // reruns every block regardless of other pending bits.
                mDirtyFlags = 0x40L;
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
        // Only BR.viewModel is accepted; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.AdminSolutionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.AdminSolutionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every mask, so replacing the view model re-reads all five properties and
            // re-registers their observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings, so case
        // 3 is the field from getDeleteSolutionCommand and case 4 the item list.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCurrent((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 1 :
                return onChangeVmSelected((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 2 :
                return onChangeVmVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmMenu((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 4 :
                return onChangeVmList((androidx.databinding.ObservableArrayList<app.game.ui.model.EditMyControlTemplateItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCurrent(androidx.databinding.ObservableField<ui.binding.DelegateCommand> VmCurrent, int fieldId) {
        // Only BR._all, the id a whole-value change reports, marks the slot dirty; a true result
        // makes the base class request a rebind, and false leaves it alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSelected(androidx.databinding.ObservableField<ui.binding.DelegateCommand> VmSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmVisible(androidx.databinding.ObservableField<java.lang.Boolean> VmVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMenu(androidx.databinding.ObservableField<ui.binding.DelegateCommand> VmMenu, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmList(androidx.databinding.ObservableArrayList<app.game.ui.model.EditMyControlTemplateItem> VmList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change arriving while bindings run
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every block in this pass uses the same view model.
        app.viewmodel.AdminSolutionViewModel vm = mViewModel;
        androidx.databinding.ObservableField<ui.binding.DelegateCommand> vmCurrent = null;
        ui.binding.DelegateCommand vmCurrentGet = null;
        androidx.databinding.ObservableField<ui.binding.DelegateCommand> vmSelected = null;
        ui.binding.DelegateCommand vmSelectedGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmVisible = null;
        java.lang.Boolean vmVisibleGet = null;
        androidx.databinding.ObservableField<ui.binding.DelegateCommand> vmMenu = null;
        ui.binding.DelegateCommand vmMenuGet = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding vmItemBinder = null;
        androidx.databinding.ObservableArrayList<app.game.ui.model.EditMyControlTemplateItem> vmList = null;
        // 0x7f covers all seven bits, so any pending flag enters the read phase.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Worked mask: 0x61 is 0x40 | 0x20 | 0x1, so this block reads the edit command again
            // on invalidateAll, on a new view model, or on a change to that field alone. A change
            // only to the visibility field (0x4) skips it.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (vm != null) {
                        // read vm.getEditSolutionNameCommand()
                        vmCurrent = vm.getEditSolutionNameCommand();
                    }
                    // Called even when vmCurrent is null, so a previously watched field is
                    // unregistered when the view model goes away or returns a different field.
                    updateRegistration(0, vmCurrent);


                    if (vmCurrent != null) {
                        // read vm.getEditSolutionNameCommand().get()
                        vmCurrentGet = vmCurrent.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (vm != null) {
                        // read vm.getReturnBackSolutionCommand()
                        vmSelected = vm.getReturnBackSolutionCommand();
                    }
                    updateRegistration(1, vmSelected);


                    if (vmSelected != null) {
                        // read vm.getReturnBackSolutionCommand().get()
                        vmSelectedGet = vmSelected.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (vm != null) {
                        // read vm.getShowDeleteBtn()
                        vmVisible = vm.getShowDeleteBtn();
                    }
                    updateRegistration(2, vmVisible);


                    if (vmVisible != null) {
                        // read vm.getShowDeleteBtn().get()
                        vmVisibleGet = vmVisible.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (vm != null) {
                        // read vm.getDeleteSolutionCommand()
                        vmMenu = vm.getDeleteSolutionCommand();
                    }
                    updateRegistration(3, vmMenu);


                    if (vmMenu != null) {
                        // read vm.getDeleteSolutionCommand().get()
                        vmMenuGet = vmMenu.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (vm != null) {
                        // read vm.getMySolutionItemBinding()
                        vmItemBinder = vm.getMySolutionItemBinding();
                        // read vm.getMySolutionItems()
                        vmList = vm.getMySolutionItems();
                    }
                    // Only the list is registered; the item binding is read as a plain value, so a
                    // change to it alone is picked up only when bit 0x20 or 0x40 is set.
                    updateRegistration(4, vmList);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            ui.binding.ViewBindingAdapter.setClickCommand(this.cancelButton, vmCurrentGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            ui.binding.ViewBindingAdapter.setClickCommand(this.confirmButton, vmSelectedGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // deleteButton gets its visibility and its click command from separate bits, so a
            // visibility change (0x4) leaves its click command untouched.
            ui.binding.ViewBindingAdapter.setIsVisible(this.deleteButton, vmVisibleGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            ui.binding.ViewBindingAdapter.setClickCommand(this.deleteButton, vmMenuGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // When vmList is null, as happens with no view model, the adapter receives a null list
            // and a null item binding.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.solutionList, vmItemBinder, vmList, null, null, null, null);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.getEditSolutionNameCommand()
        flag 1 (0x2L): vm.getReturnBackSolutionCommand()
        flag 2 (0x4L): vm.getShowDeleteBtn()
        flag 3 (0x8L): vm.getDeleteSolutionCommand()
        flag 4 (0x10L): vm.getMySolutionItems()
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
