/*
 * Binds one menu row to the MenuSolutionItem stored in mSolution. The item's two names fill label
 * and titleView, its selected flag sets the root's selected state, its recent-use flag drives
 * subtitleView's visibility, and two commands become click handlers on the root and the icon.
 * setSolution marks bit 0x10, each observable child marks its own bit through onFieldChange, and
 * invalidateAll sets 0x20. executeBindings then takes and clears the whole mDirtyFlags word under
 * the lock and refreshes only the views whose masks overlap the bits it took.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.client.main.R;
import ui.binding.DelegateCommandWithParam;
import ui.binding.ViewBindingAdapter;
import app.game.ui.model.MenuSolutionItem;
import com.tencent.start.BR;

public class MenuItemBinding2 extends IntelligentMenuItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the divider is located by id. mapBindings stores it at slot 5, and the second
        // constructor passes that slot to the superclass as its first view argument.
        viewsWithIds.put(R.id.iv_item_divide, 5);
    }

    // views
    @NonNull
    public final RelativeLayout menuRoot;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    public MenuItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout under root and fills a 6-slot array. The second constructor
        // depends on the slot each view lands in: 0 root, 1 icon, 2 label, 3 title, 4 subtitle, 5
        // divider. A different layout would break those casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }
    public MenuItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots this binding may register. It matches
        // localFieldId values 0 to 3 handled in onFieldChange and the slot numbers passed to
        // updateRegistration.
        super(bindingComponent, root, 4
            , (View) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Each bound view's tag is reset to null. After that, setRootTag attaches this binding to
        // the root view.
        this.icon.setTag(null);
        this.label.setTag(null);
        this.menuRoot = (RelativeLayout) bindings[0];
        this.menuRoot.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[4];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // The first pass is scheduled at once, so every view is filled even if no item is ever
        // set. With a null item, the strings are null, the booleans are false and the solution id
        // is 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x20 alone overlaps every mask in executeBindings
                // (0x30, 0x31, 0x32, 0x34, 0x38, 0x39), so that one bit forces every view update,
                // and any bits set earlier add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings zeroes the word. That includes
            // the 0x20 from invalidateAll, 0x10 from a new item and 0x1–0x8 from child
            // observables.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable id is accepted. Any other id returns false and changes nothing. A
        // value that is not a MenuSolutionItem makes the cast throw.
        if (BR.item == variableId) {
            setSolution((MenuSolutionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSolution(@Nullable MenuSolutionItem Solution) {
        this.mSolution = Solution;
        synchronized(this) {
            // Bit 0x10 lies in every mask below, so replacing the item reloads every view.
            // notifyPropertyChanged tells this binding's own listeners, and requestRebind
            // schedules executeBindings.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: 0 is the choose command, 1
        // the recent-use flag, 2 the selected flag and 3 the edit command. An unknown slot returns
        // false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onCountChanged((ObservableField<DelegateCommandWithParam<Integer>>) object, fieldId);
            case 1 :
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onIndexChanged((ObservableField<DelegateCommandWithParam<Integer>>) object, fieldId);
        }
        return false;
    }
    private boolean onCountChanged(ObservableField<DelegateCommandWithParam<Integer>> MenuSolutionItemChooseCommand, int fieldId) {
        // Only a whole-object notification (BR._all) marks bit 0x1, which is the choose-command
        // bit in masks 0x31 and 0x39. Any other field id returns false, and no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedChanged(ObservableBoolean MenuSolutionItemIsRecentUse, int fieldId) {
        // Bit 0x2 only reaches mask 0x32, which controls subtitleView's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableBoolean MenuSolutionItemSelected, int fieldId) {
        // Bit 0x4 only reaches mask 0x34, which controls the root's selected state.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onIndexChanged(ObservableField<DelegateCommandWithParam<Integer>> MenuSolutionItemEditClickCommand, int fieldId) {
        // Bit 0x8 reaches masks 0x38 and 0x39, so the icon's handler is rebuilt with a freshly
        // read solution id.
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
        // The word is copied and zeroed in one locked step. A change that arrives while views are
        // being updated sets a fresh bit and triggers another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean solutionIsRecentUseGet = false;
        ObservableField<DelegateCommandWithParam<Integer>> solutionChooseCommand = null;
        MenuSolutionItem solution = this.mSolution;
        String solutionSolutionName = null;
        String solutionExeName = null;
        ObservableBoolean solutionIsRecentUse = null;
        int solutionSolutionId = 0;
        boolean solutionSelectedGet = false;
        DelegateCommandWithParam solutionChooseCommandGet = null;
        ObservableField<DelegateCommandWithParam<Integer>> solutionEditClickCommand = null;
        ObservableBoolean solutionSelected = null;
        DelegateCommandWithParam solutionEditClickCommandGet = null;

        // 0x3f covers all six bits. If none are set, every read is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the choose-command bit 0x1 plus the item bit 0x10 plus the invalidate bit
            // 0x20. updateRegistration runs even when the field is null, so the listener moves to
            // the current item's observable or is dropped.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (solution != null) {
                        // read Solution.chooseCommand
                        solutionChooseCommand = solution.getChooseCommand();
                    }
                    updateRegistration(0, solutionChooseCommand);


                    if (solutionChooseCommand != null) {
                        // read Solution.chooseCommand.get()
                        solutionChooseCommandGet = solutionChooseCommand.get();
                    }
            }
            if ((dirtyFlags & 0x30L) != 0) {

                    if (solution != null) {
                        // read Solution.solutionName
                        solutionSolutionName = solution.getSolutionName();
                        // read Solution.exeName
                        solutionExeName = solution.getExeName();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    if (solution != null) {
                        // read Solution.isRecentUse
                        solutionIsRecentUse = solution.isRecentUse();
                    }
                    updateRegistration(1, solutionIsRecentUse);


                    if (solutionIsRecentUse != null) {
                        // read Solution.isRecentUse.get()
                        solutionIsRecentUseGet = solutionIsRecentUse.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if (solution != null) {
                        // read Solution.selected
                        solutionSelected = solution.getSelected();
                    }
                    updateRegistration(2, solutionSelected);


                    if (solutionSelected != null) {
                        // read Solution.selected.get()
                        solutionSelectedGet = solutionSelected.get();
                    }
            }
            // The id feeds both click handlers, so its mask 0x39 joins 0x1 and 0x8 with 0x30.
            // Example: an edit-command change gives dirtyFlags 0x8, and 0x8 & 0x39 is non-zero, so
            // the id is re-read before the icon handler is set. If the item is null, the id stays
            // 0.
            if ((dirtyFlags & 0x39L) != 0) {

                    if (solution != null) {
                        // read Solution.solutionId
                        solutionSolutionId = solution.getSolutionId();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    if (solution != null) {
                        // read Solution.editClickCommand
                        solutionEditClickCommand = solution.getEditClickCommand();
                    }
                    updateRegistration(3, solutionEditClickCommand);


                    if (solutionEditClickCommand != null) {
                        // read Solution.editClickCommand.get()
                        solutionEditClickCommandGet = solutionEditClickCommand.get();
                    }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The icon's click handler takes the edit command with the solution id as its
            // parameter.
            ViewBindingAdapter.setClickCommandWithParam(this.icon, solutionEditClickCommandGet, solutionSolutionId);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            TextViewBindingAdapter.setText(this.label, solutionSolutionName);
            // Both names are plain strings with no observable slot. They refresh only when the
            // item is replaced or everything is invalidated.
            TextViewBindingAdapter.setText(this.titleView, solutionExeName);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.menuRoot.setSelected(solutionSelectedGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // 0x31 is a subset of 0x39, so whenever this runs, the solution id was re-read in the
            // same pass.
            ViewBindingAdapter.setClickCommandWithParam(this.menuRoot, solutionChooseCommandGet, solutionSolutionId);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null recent-use observable leaves the flag false before it reaches the adapter.
            ViewBindingAdapter.setIsVisibleOrGone(this.subtitleView, solutionIsRecentUseGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): solution.chooseCommand
        flag 1 (0x2L): solution.isRecentUse
        flag 2 (0x4L): solution.selected
        flag 3 (0x8L): solution.editClickCommand
        flag 4 (0x10L): solution
        flag 5 (0x20L): null
    flag mapping end*/
}
