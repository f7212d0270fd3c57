/*
 * Binds one solution item row to a MenuSolutionItem. The item's name fills the subtitle, its
 * append-entry flag switches between the title and the regular-item views, and its selected flag
 * sets the root's selected state. Three observable commands attach click and long-click handlers,
 * each of which receives the item's solution id. Five observables are registered under ids 0 to 4,
 * each owning one dirty bit from 0x1 to 0x10; setViewModel sets 0x20 and invalidateAll sets 0x40.
 * executeBindings clears the bits under the lock and recomputes only the values whose masks
 * include a set bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.game.ui.model.MenuSolutionItem;
import com.tencent.start.BR;
import ui.binding.DelegateCommandWithParam;
import ui.binding.ViewBindingAdapter;

public class SideMenuSelectItemBinding extends MenuSolutionItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is found by id alone; all five views come from their binding tags.
        sViewsWithIds = null;
    }

    public long dirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    public SideMenuSelectItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root layout, icon, view2, subtitle and title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public SideMenuSelectItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 matches the registration ids 0 to 4 used in executeBindings.
        super(bindingComponent, root, 5
            , (TextView) bindings[4]
            , 
            (View) bindings[2]
            , 
            (ImageView) bindings[1]
            , 
            (TextView) bindings[3]
            );
        
        this.titleText.setTag(null);
        this.view2.setTag(null);
        
        this.icon.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask, so this single assigned bit refreshes every view;
                // earlier pending bits are dropped because the full refresh covers them.
                dirtyFlags = 0x40L;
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
        if (BR.item == variableId) {
            setViewModel((MenuSolutionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MenuSolutionItem viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x20 is in every mask too, so a new item rebinds all views and re-registers all five
            // listeners on the new item's observables.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 4 are the choose command, selected flag, long-click command, append-entry flag
        // and edit command, in the order passed to updateRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeItemImage((ObservableField<DelegateCommandWithParam<java.lang.Integer>>) object, fieldId);
            case 1 :
                return onChangeItemSelected((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemCount((ObservableField<DelegateCommandWithParam<java.lang.Integer>>) object, fieldId);
            case 3 :
                return onChangeItemVisible((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeItemLabel((ObservableField<DelegateCommandWithParam<java.lang.Integer>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemImage(ObservableField<DelegateCommandWithParam<java.lang.Integer>> ItemImage, int fieldId) {
        // Only BR._all marks a field dirty; any other property id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSelected(ObservableBoolean ItemSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemCount(ObservableField<DelegateCommandWithParam<java.lang.Integer>> ItemCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemVisible(ObservableBoolean ItemVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemLabel(ObservableField<DelegateCommandWithParam<java.lang.Integer>> ItemLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so changes arriving during the update trigger another
        // pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ui.binding.DelegateCommandWithParam<java.lang.Integer> itemImageGetValue = null;
        app.game.ui.model.MenuSolutionItem viewModel = mViewModel;
        ui.binding.DelegateCommandWithParam<java.lang.Integer> itemCountGetValue = null;
        int viewModelSolutionId = 0;
        java.lang.String viewModelSolutionName = null;
        androidx.databinding.ObservableField<DelegateCommandWithParam<java.lang.Integer>> itemImage = null;
        ui.binding.DelegateCommandWithParam<java.lang.Integer> itemLabelGetValue = null;
        androidx.databinding.ObservableBoolean itemSelected = null;
        androidx.databinding.ObservableField<DelegateCommandWithParam<java.lang.Integer>> itemCount = null;
        boolean itemSelectedGet = false;
        androidx.databinding.ObservableBoolean itemVisible = null;
        androidx.databinding.ObservableField<DelegateCommandWithParam<java.lang.Integer>> itemLabel = null;
        boolean itemVisibleGet = false;
        boolean itemNotVisible = false;

        // 0x7f covers every bit from 0x1 to 0x40; with none set, nothing below is recomputed or
        // applied.
        if ((dirtyFlags & 0x7fL) != 0) {

                if ((dirtyFlags & 0x61L) != 0) {
                        itemImage = (viewModel != null) ? viewModel.getChooseCommand() : null;
                        updateRegistration(0, itemImage);

                        if(itemImage != null) {
                            itemImageGetValue = itemImage.get();
                        }
                }
                // Name and solution id are read through plain getters with no listener, so they
                // are reread only when the item is replaced or all is invalidated, or, for the id,
                // when a command that receives it changes.
                if ((dirtyFlags & 0x60L) != 0) {

                        if(viewModel != null) {
                            viewModelSolutionName = viewModel.getSolutionName();
                        }
                }
                if ((dirtyFlags & 0x62L) != 0) {

                        if(viewModel != null) {
                            itemSelected = viewModel.getSelected();
                        }
                        updateRegistration(1, itemSelected);

                        if(itemSelected != null) {
                            itemSelectedGet = itemSelected.get();
                        }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                        itemCount = (viewModel != null) ? viewModel.getLongClickCommand() : null;
                        updateRegistration(2, itemCount);

                        if(itemCount != null) {
                            itemCountGetValue = itemCount.get();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {

                        if(viewModel != null) {
                            itemVisible = viewModel.isAppendEntry();
                        }
                        updateRegistration(3, itemVisible);

                        if(itemVisible != null) {
                            itemVisibleGet = itemVisible.get();
                        }
                        // With no item, or no flag object, the title gets false and the other
                        // three views get true.
                        itemNotVisible = !itemVisibleGet;
                }
                // 0x75 joins the three command bits 0x1, 0x4 and 0x10 with the replace and refresh
                // bits, because every command is bound together with the id. Example: if only the
                // choose command changes, dirtyFlags is 0x1; 0x1 & 0x75 is nonzero so the id is
                // reread, 0x1 & 0x61 rebinds the root's click, and the 0x60 subtitle block is
                // skipped.
                if ((dirtyFlags & 0x75L) != 0) {

                        if(viewModel != null) {
                            viewModelSolutionId = viewModel.getSolutionId();
                        }
                }
                if ((dirtyFlags & 0x70L) != 0) {
                        itemLabel = (viewModel != null) ? viewModel.getEditClickCommand() : null;
                        updateRegistration(4, itemLabel);

                        if(itemLabel != null) {
                            itemLabelGetValue = itemLabel.get();
                        }
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // the title shows for the append entry, the other views for regular items
            ViewBindingAdapter.setIsVisible(this.titleText, Boolean.valueOf(itemVisibleGet));
            ViewBindingAdapter.setIsVisible(this.view2, Boolean.valueOf(itemNotVisible));
            ViewBindingAdapter.setIsVisible(this.icon, Boolean.valueOf(itemNotVisible));
            ViewBindingAdapter.setIsVisible(this.subtitleText, Boolean.valueOf(itemNotVisible));
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The icon gets the edit command, while the root layout below gets the choose and
            // long-click commands; all three receive the same solution id.
            ViewBindingAdapter.setClickCommandWithParam(this.icon, itemLabelGetValue, viewModelSolutionId);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSolutionName);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // A null item or a null flag leaves this false, so the row is set unselected.
            this.rootLayout.setSelected(itemSelectedGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            ViewBindingAdapter.setClickCommandWithParam(this.rootLayout, itemImageGetValue, viewModelSolutionId);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ViewBindingAdapter.setLongClickCommandWithParam(this.rootLayout, itemCountGetValue, viewModelSolutionId);
        }
    }
}
