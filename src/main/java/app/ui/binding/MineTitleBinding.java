/*
 * Binds a small layout holding a message text and a divider to one StartViewModel: its text
 * observable fills messageText and its loading observable sets the divider's visibility. setState
 * and the two observable callbacks set bits in mDirtyFlags and request a rebind; executeBindings
 * snapshots and clears them, re-registers listeners in slots 0 and 1 and writes only the views
 * whose bits are set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.start.BR;

import app.viewmodel.StartViewModel;
import ui.binding.ViewBindingAdapter;

public class MineTitleBinding extends app.ui.binding.PermissionTipsBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only views, the three-entry bindings array holds the
        // root at 0, the message text at 1 and the divider at 2.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public MineTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public MineTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, matching the two cases in onFieldChange;
        // bindings[2] and bindings[1] become the inherited divider and messageText fields.
        super(bindingComponent, root, 2
            , (View) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 falls in both masks 0xd and 0xe, so a full invalidation rewrites both
                // views.
                mDirtyFlags = 0x8L;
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
        // Only BR.baseViewModel is handled; any other id returns false, and a value that is not a
        // StartViewModel throws ClassCastException.
        if (BR.baseViewModel == variableId) {
            setState((StartViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable StartViewModel State) {
        this.mState = State;
        synchronized(this) {
            // Bit 0x4 also falls in both masks, so a new state re-reads both the text and the
            // loading flag.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.baseViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the text and slot 1 the loading flag; fieldId BR._all sets bit 0x1 or 0x2, and
        // returning true schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleFieldChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onEnabledChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleFieldChanged(ObservableField<String> TitleField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableField<Boolean> Enabled, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean enabledGet = null;
        ObservableField<String> titleField = null;
        String titleFieldGet = null;
        ObservableField<Boolean> enabled = null;
        StartViewModel state = mState;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is full invalidation, a new state or a text change; a null state registers
            // null in slot 0 and writes null text.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (state != null) {
                        titleField = state.getText();
                    }
                    updateRegistration(0, titleField);


                if (titleField != null) {
                    titleFieldGet = titleField.get();
                }
            }
            // Mask 0xe is full invalidation, a new state or a loading change; the value stays a
            // boxed Boolean, so null reaches the adapter when the state or field is null.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (state != null) {
                        enabled = state.getLoading();
                    }
                    updateRegistration(1, enabled);


                if (enabled != null) {
                    enabledGet = enabled.get();
                }
            }
        }
        // After a loading-only change (0x2) only this branch writes, leaving the message text
        // untouched.
        if ((dirtyFlags & 0xeL) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.divider, enabledGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.messageText, titleFieldGet);
        }
    }
    // pending-binding bits; -1 marks everything dirty
    public long mDirtyFlags = 0xffffffffffffffffL;
}
