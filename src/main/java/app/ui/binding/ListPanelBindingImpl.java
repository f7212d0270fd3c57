/*
 * Binds a CreateSolutionViewModel to a panel with two template lists and two buttons. Four
 * observables from the view model are watched in local slots 0 to 3: official template items, the
 * official template command, my template items and my template command. Each change, and each new
 * view model, ORs a bit into mDirtyFlags and requests a rebind. executeBindings consumes the bits,
 * re-reads and re-registers only the affected observables, and then pushes the commands into the
 * buttons' click handlers. It also sends both item lists to the two RecyclerViews with one item
 * binding shared by both.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import ui.binding.DelegateCommand;
import ui.binding.ViewBindingAdapter;
import app.config.AppResource;
import app.game.ui.model.CreateControlTemplateItem;
import app.viewmodel.CreateSolutionViewModel;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ListPanelBindingImpl extends ActivityCreateSolutionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three views have ids only and map to slots 5 to 7. Slots 1 to 4 hold tagged views
        // and slot 0 holds the root.
        sViewsWithIds.put(AppResource.ViewIds.tv_1, 5);
        sViewsWithIds.put(AppResource.ViewIds.tv_2, 6);
        sViewsWithIds.put(AppResource.ViewIds.btn_close, 7);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // 0x1: listItems, 0x2: selectedItem, 0x4: adapterList, 0x8: title, 0x10: viewModel, 0x20: full rebind
    public long mDirtyFlags = -1L;

    public ListPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, four tagged views and the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ListPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 observed fields match cases 0 to 3 in onFieldChange and the updateRegistration
        // indexes in executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Tags are cleared only on the views this binding updates; the three id-mapped views keep
        // theirs.
        this.btnControlMy.setTag(null);
        this.btnControlOffice.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvMyTemplate.setTag(null);
        this.rvOfficeTemplate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 appears in every mask tested in executeBindings (0x3f, 0x31, 0x32, 0x35,
                // 0x34 and 0x38), so a full pass touches every bound view.
                mDirtyFlags = 0x20L;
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
        // Only the viewModel id is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.CreateSolutionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.CreateSolutionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is also in every mask, so a new view model, or null, re-reads all four
            // observables and moves each registration to the new instance.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers are the ones passed to updateRegistration: 0 is the official list, 1
        // the official command, 2 my list and 3 my command.
        switch (localFieldId) {
            case 0 :
                return onChangeListItems((androidx.databinding.ObservableArrayList<app.game.ui.model.CreateControlTemplateItem>) object, fieldId);
            case 1 :
                return onChangeSelectedItem((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 2 :
                return onChangeAdapterList((androidx.databinding.ObservableArrayList<app.game.ui.model.CreateControlTemplateItem>) object, fieldId);
            case 3 :
                return onChangeTitle((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListItems(androidx.databinding.ObservableArrayList<app.game.ui.model.CreateControlTemplateItem> ListItems, int fieldId) {
            // Only a whole-object change (BR._all) counts. The list handlers therefore react to
            // list notifications that report BR._all, and other field ids schedule nothing.
            if (fieldId == BR._all) {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeSelectedItem(androidx.databinding.ObservableField<ui.binding.DelegateCommand> SelectedItem, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeAdapterList(androidx.databinding.ObservableArrayList<app.game.ui.model.CreateControlTemplateItem> AdapterList, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeTitle(androidx.databinding.ObservableField<ui.binding.DelegateCommand> Title, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed together under the lock, so changes made during this
            // pass set bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CreateSolutionViewModel viewModel = this.mViewModel;
        DelegateCommand viewModelTitleGet = null;
        ObservableArrayList<CreateControlTemplateItem> viewModelListItems;
        DelegateCommand viewModelSelectedItemGet;
        ItemBinding viewModelItemBinder;
        ObservableArrayList<CreateControlTemplateItem> viewModelAdapterList;

        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                // Loaded for 0x31 (official list, view model or full pass), and watched in slot 0
                // so that list changes set bit 0x1.
                viewModelListItems = (viewModel != null) ? viewModel.getOfficialSolutionTemplateItems() : null;
                updateRegistration(0, viewModelListItems);
            } else {
                viewModelListItems = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<DelegateCommand> viewModelSelectedItem = (viewModel != null) ? viewModel.getOfficialSolutionTemplateCommand() : null;
                updateRegistration(1, viewModelSelectedItem);
                // With a null view model or a null observable, the command is null and the button
                // below receives null.
                viewModelSelectedItemGet = (viewModelSelectedItem != null) ? viewModelSelectedItem.get() : null;
            } else {
                viewModelSelectedItemGet = null;
            }
            // 0x35 is 0x1, 0x4, 0x10 and 0x20 together, so the shared item binding is fetched
            // whenever either list needs applying. Example: flags 0x4 give 0x4 & 0x35, which is
            // non-zero, so the binder is fetched. 0x4 & 0x31 is zero, so the official list is not
            // reloaded and, below, not reapplied.
            if ((dirtyFlags & 0x35L) != 0 && viewModel != null) {
                viewModelItemBinder = viewModel.getTemplateSolutionItemBinding();
            } else {
                viewModelItemBinder = null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // 0x34 is 0x4, 0x10 and 0x20 together: my list reloads only on its own change, a
                // new view model or a full pass.
                viewModelAdapterList = (viewModel != null) ? viewModel.getMySolutionTemplateItems() : null;
                updateRegistration(2, viewModelAdapterList);
            } else {
                viewModelAdapterList = null;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                // Slot 3 follows my-template command. viewModelTitleGet keeps its initial null
                // when either the view model or the observable is missing.
                ObservableField<DelegateCommand> viewModelTitle = (viewModel != null) ? viewModel.getMyTemplateSolutionCommand() : null;
                updateRegistration(3, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
        } else {
            // The locals must be definitely assigned. When no bit is set, none of the later blocks
            // use them.
            viewModelListItems = null;
            viewModelSelectedItemGet = null;
            viewModelItemBinder = null;
            viewModelAdapterList = null;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Passes the current command, or null, to btnControlMy's click handling.
            ViewBindingAdapter.setClickCommand(this.btnControlMy, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ViewBindingAdapter.setClickCommand(this.btnControlOffice, viewModelSelectedItemGet);
        }
        // 0x34 is inside 0x35, so whenever this runs the item binding was fetched above (null only
        // without a view model) and the list is current.
        if ((dirtyFlags & 0x34L) != 0) {
            // rvMyTemplate shows adapterList and rvOfficeTemplate shows listItems. The four
            // trailing arguments are passed as null.
            BindingRecyclerViewAdapters.setAdapter(this.rvMyTemplate, viewModelItemBinder, viewModelAdapterList, null, null, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // 0x31 is also inside 0x35, so the official list gets the same freshly fetched item
            // binding as my list.
            BindingRecyclerViewAdapters.setAdapter(this.rvOfficeTemplate, viewModelItemBinder, viewModelListItems, null, null, null, null);
        }
    }
}
