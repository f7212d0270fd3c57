/*
 * Binds a network menu row to one NetworkMenuItem. From that item it sets the row's click and
 * long-click commands, its name from a string resource id, a spanned subtitle, and the visibility
 * of its icon. Seven views are collected at construction: four are assigned to this class's
 * fields, and three are found by view id through sViewsWithIds and handed to the superclass. No
 * observable slots are registered, so setViewModel is the only path that marks the binding dirty.
 * executeBindings reads the item's values once and applies them together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import app.config.AppResource;
import app.game.ui.model.NetworkMenuItem;
import ui.binding.DelegateCommand;
import ui.binding.TextViewBindingAdapter2;
import ui.binding.ViewBindingAdapter;

public class MenuItemBinding extends NetworkItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final ImageView networkIcon;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView nameText;

    static {
        // Maps three layout view ids to binding indexes 4, 5 and 6. mapBindings stores each view
        // found with one of these ids at its index, after the views at indexes 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResource.ViewIds.guideline_left, 4);
        sViewsWithIds.put(AppResource.ViewIds.guideline_right, 5);
        sViewsWithIds.put(AppResource.ViewIds.iv_network_item, 6);
    }
    public MenuItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, covering indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public MenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 4 and index 5 are cast to Guideline and index 6 to ImageView. The layout views
        // with those ids must have these types, or the casts throw.
        super(bindingComponent, root, 0
            , (Guideline) bindings[4]
            , (Guideline) bindings[5]
            , (ImageView) bindings[6]
            );
        this.networkIcon = (ImageView) bindings[3];
        this.networkIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit and falls inside the 0x3 mask used when binding.
                mDirtyFlags = 0x2L;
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
        // Only the menu variable id is accepted; any other id returns false.
        if (BR.menu == variableId) {
            setViewModel((NetworkMenuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NetworkMenuItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks a new item before the change is announced and a rebind scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.menu);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so there are no field changes to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so that an update during binding leaves new bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelGetSubText = null;
        boolean viewModelIsDividerShow = false;
        NetworkMenuItem viewModel = mViewModel;
        DelegateCommand viewModelGetClickCommand = null;
        DelegateCommand viewModelGetLongClickCommand1 = null;
        int viewModelGetTextId = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the defaults stay: null commands and subtitle, false for the
                // visibility flag and 0 for the text id.
                if (viewModel != null) {
                    // read viewModel.subTextId
                    viewModelGetSubText = viewModel.getSubTextId();
                    // read viewModel.longClickCommand
                    viewModelGetLongClickCommand1 = viewModel.getLongClickCommand();
                    // read viewModel.dividerShow
                    viewModelIsDividerShow = viewModel.getDividerShow();
                    // read viewModel.clickCommand
                    viewModelGetClickCommand = viewModel.getClickCommand();
                    // read viewModel.textId
                    viewModelGetTextId = viewModel.getTextId();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both commands attach to the whole root layout, so the row as a whole reacts to taps
            // and long presses.
            ViewBindingAdapter.setClickCommand(this.rootLayout, viewModelGetClickCommand);
            ViewBindingAdapter.setLongClickCommand(this.rootLayout, viewModelGetLongClickCommand1);
            this.nameText.setText(viewModelGetTextId);
            TextViewBindingAdapter2.setSpannedText(this.subtitleText, viewModelGetSubText);
            // The icon's visibility is driven by the item's dividerShow value rather than by any
            // icon-specific value.
            ViewBindingAdapter.setIsVisibleOrGone(this.networkIcon, viewModelIsDividerShow);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menu
        flag 1 (0x2L): invalidate all
    */
}
