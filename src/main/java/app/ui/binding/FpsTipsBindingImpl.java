/*
 * Refreshes three text views from one FpsTipsItem without rebuilding the whole layout each time.
 * Setting the item, or a change reported by either of its two observables, ORs a bit into
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes those bits
 * and clears them in one locked step. It re-reads and re-registers only the observables whose bits
 * are set, then updates only the views those bits cover. The observables of a replaced item stop
 * reaching this binding because their slot registration is swapped on the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.start.BR;
import com.tencent.start.business.view.FpsTipsView;

import ui.binding.ViewBindingAdapter;

/**
 * Binds an FpsTipsItem. Its text goes to confirmText and its visible flag to tvNegative and
 * tvPositive, each re-read when its observable or the item itself changes.
 */
public class FpsTipsBindingImpl extends ViewFramePositiveTipsBinding {

    /**
     * Both this field and sViewsWithIds are set to null below: the layout includes no other
     * layouts and no view is mapped by id alone, so every bound view comes from a tagged slot of
     * the bindings array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Taken from slot 0 of the bindings array. The other three views are stored by the parent
     * binding.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // 0x1: item text, 0x2: item visibility, 0x4: item, 0x8: full rebind
    public long mDirtyFlags = -1L;

    public FpsTipsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are requested: slot 0 is the root ConstraintLayout and slots 1 to 3 are the
        // three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FpsTipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields. Slot 0 tracks the item's text and slot 1 its
        // visibility flag, matching the two cases in onFieldChange and the updateRegistration
        // indexes in executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags used to locate these views are cleared once the views are held in fields.
        this.rootLayout.setTag(null);
        this.tvNegative.setTag(null);
        this.tvPositive.setTag(null);
        this.confirmText.setTag(null);
        setRootTag(root);
        // Schedules the first pass so every view gets a value before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone is enough for a full pass, because each mask tested in
                // executeBindings (0xf, 0xd and 0xe) contains it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unconsumed bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable is accepted; any other id returns false so the caller knows this
        // layout does not use it. A non-null value of another type fails the cast.
        if (BR.item == variableId) {
            setTips((FpsTipsView.FpsTipsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTips(@Nullable FpsTipsView.FpsTipsItem Tips) {
        this.mTips = Tips;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new item (including null) re-reads the text and
            // the visibility and re-registers both observables on the new item.
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners of this binding that the item property changed, before the rebind runs.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeItemVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemText(androidx.databinding.ObservableField<java.lang.String> ItemText, int fieldId) {
            // Only a whole-object change (BR._all) marks the text dirty; any other field id
            // returns false and schedules nothing.
            if (fieldId == BR._all) {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }
    /**
     * Same rule as onChangeItemText, but it sets bit 0x2 so only the buttons are refreshed.
     */
    private boolean onChangeItemVisible(androidx.databinding.ObservableBoolean ItemVisible, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed together under the lock, so a change that arrives
            // during this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FpsTipsView.FpsTipsItem item = mTips;
        boolean itemVisibleGet = false;
        ObservableBoolean itemVisible = null;
        String itemTextGet = null;

        // 0xf covers all four bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> itemText = (item != null) ? item.getText() : null;
                // This moves slot 0's listener to the current item's text observable. With a null
                // item, null is registered and no text observable is watched.
                updateRegistration(0, itemText);
                // Example: dirty flags 0x1. 0x1 & 0xd is non-zero, so the text is re-read. 0x1 &
                // 0xe is zero, so the visibility is left alone and the buttons are not touched
                // below.
                itemTextGet = (itemText != null) ? itemText.get() : null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (item != null) {
                    itemVisible = item.getButtonVisible();
                }
                updateRegistration(1, itemVisible);
                // With a null item or a null observable, itemVisibleGet stays false, and both
                // buttons are then passed false.
                if (itemVisible != null) {
                    itemVisibleGet = itemVisible.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Both buttons get the same flag, so they are shown or hidden together.
            ViewBindingAdapter.setIsVisibleOrGone(this.tvNegative, Boolean.valueOf(itemVisibleGet));
            ViewBindingAdapter.setIsVisibleOrGone(this.tvPositive, Boolean.valueOf(itemVisibleGet));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The mask is the same one that loaded itemTextGet above. A null item therefore passes
            // null text rather than a stale value.
            TextViewBindingAdapter.setText(this.confirmText, itemTextGet);
        }
    }
}
