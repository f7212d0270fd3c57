/*
 * Shows a template item's name and wires the action button to the item's three-parameter command.
 * Only setSolution marks this binding dirty: the constructor registers no observable slots and
 * onFieldChange always returns false. A later change inside the item's own values therefore
 * reaches the views only when setSolution is called again. executeBindings takes and clears the
 * flags under the lock, reads the name, command, ownership flag and two ids from the item in one
 * pass, and applies them to the title and the button together.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.start.BR;

import app.game.ui.model.CreateControlTemplateItem;
import ui.binding.DelegateCommandWith3Params;
import ui.binding.ViewBindingAdapter;

public class ListItemBinding extends CreateSolutionItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout rootLayout;
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views by index: 0 is the root layout, 1 the title text and 2 the
        // action button. The constructor below depends on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are registered, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
        );
        this.actionButton = (Button) bindings[2];
        // Each view's lookup tag from mapping is cleared, leaving the tag free for other use.
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the invalidate-all bit 0x2, which the 0x3 mask in executeBindings covers.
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
        // Only the item variable id is accepted. The value is cast, so a value of another type
        // passed under that id throws ClassCastException.
        if (BR.item == variableId) {
            setSolution((CreateControlTemplateItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSolution(@Nullable CreateControlTemplateItem Solution) {
        this.mSolution = Solution;
        synchronized(this) {
            // Bit 0x1 marks a new item. The property change is announced before the rebind is
            // scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so that updates during binding set new bits and
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String solutionNameValueGet = null;
        String solutionNameValue = null;
        boolean solutionIsMyControlValueGet = false;
        CreateControlTemplateItem solution = mSolution;
        DelegateCommandWith3Params solutionCommandValue = null;
        boolean solutionIsMyControlValue = false;
        int solutionCurrentIdValueGet = 0;
        int solutionCurrentIdValue = 0;
        int solutionMyAncestorIdValueGet = 0;
        int solutionMyAncestorIdValue = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every value keeps its default: null name, null command, false
                // for the ownership flag and zero for both ids.
                if (solution != null) {
                    // read solution.nameValue
                    solutionNameValue = solution.getName();
                    // read solution.currentIdValue
                    solutionCurrentIdValue = solution.getCurrentId();
                    // read solution.commandValue
                    solutionCommandValue = solution.getCommand();
                    // read solution.myAncestorIdValue
                    solutionMyAncestorIdValue = solution.getMyAncestorId();
                    // read solution.isMyControlValue
                    solutionIsMyControlValue = solution.isMyControl();
                }

                // These copies hold the same values just read. The button call takes them, while
                // the command is passed straight from the read above.
                solutionIsMyControlValueGet = solutionIsMyControlValue;
                solutionCurrentIdValueGet = solutionCurrentIdValue;
                solutionMyAncestorIdValueGet = solutionMyAncestorIdValue;
            solutionNameValueGet = solutionNameValue;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, solutionNameValueGet);
            // Example: an item the user owns, with current id 7 and ancestor id 3, hands the
            // button its command together with true, 7 and 3.
            ViewBindingAdapter.setClickCommandWith3Params(this.actionButton, solutionCommandValue, solutionIsMyControlValueGet, solutionCurrentIdValueGet, solutionMyAncestorIdValueGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): solution
        flag 1 (0x2L): invalidate all
    */
}
