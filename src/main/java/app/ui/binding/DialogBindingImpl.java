/*
 * Holds direct references to a dialog layout's root and five views found by id, and binds no data:
 * no variables or observable fields are read, so a binding pass only clears the dirty flag. The
 * constructor maps the views, clears the root's tag and marks itself dirty, so one empty pass
 * follows.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.base.common.view.RoundCornerImage;

import app.config.AppResource;

public class DialogBindingImpl extends TipsPushNormalDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(AppResource.ViewIds.view_parent, 1);
        sViewsWithIds.put(AppResource.ViewIds.view_background_content, 2);
        sViewsWithIds.put(AppResource.ViewIds.btn_close, 3);
        sViewsWithIds.put(AppResource.ViewIds.btn_first, 4);
        sViewsWithIds.put(AppResource.ViewIds.btn_second, 5);
    }

    public long mDirtyFlags = -1L;

    public DialogBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    public DialogBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slot order must match sViewsWithIds: 3, 4 and 5 are the buttons, 2 the image, 1 the
        // inner layout and 0 the root; the 0 argument means no observed fields.
        super(component, root, 0, (Button) bindings[3], (Button) bindings[4], (Button) bindings[5], (ConstraintLayout) bindings[0], (RoundCornerImage) bindings[2], (ConstraintLayout) bindings[1]);
        // Clears the tag that mapBindings used to locate the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 stands for the whole layout; any nonzero value counts as pending
            // until executeBindings zeroes it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
