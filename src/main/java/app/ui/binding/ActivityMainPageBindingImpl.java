/*
 * Binds the main page layout, which declares no variables and no observed fields, so this class
 * only maps views and keeps a dirty flag. mapBindings walks the root view into a three-slot array.
 * Slot 0 is the tagged root, and slots 1 and 2 are the views whose ids are listed in
 * sViewsWithIds. invalidateAll sets a single bit, executeBindings clears it without touching any
 * view, and hasPendingBindings reports whether that bit is still set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityMainPageBindingImpl extends ActivityMainPageBinding {
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The numbers are array slots that the second constructor reads. Slot 1 must stay the
        // frame layout and slot 2 the tab bar, or the casts there fail.
        sViewsWithIds.put(app.config.AppResource.ViewIds.fragment_container, 1);
        sViewsWithIds.put(app.config.AppResource.ViewIds.nav_view, 2);
    }

    public ActivityMainPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityMainPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (com.tencent.start.view.HomeTabLayout) bindings[2]
            );
        // Clearing the tag removes the binding marker once mapBindings has collected the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // With no variables declared, this method returns true for every variableId, including ids
        // the layout never uses.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing needs binding, so executing only resets the flag, and hasPendingBindings
            // then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
