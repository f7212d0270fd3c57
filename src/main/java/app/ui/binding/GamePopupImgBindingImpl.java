/*
 * Locates the seven views of the image popup and hands them to its parent binding; it has no
 * variables and no observables. Six view ids map to bindings slots 1 to 6 through sViewsWithIds,
 * and slot 0 is the root. The only state is mDirtyFlags. invalidateAll sets one bit, and
 * executeBindings just clears it, so hasPendingBindings is false after the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;

public class GamePopupImgBindingImpl extends GamePopupBigImgBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is the bindings slot that the constructor reads. For example, btn_close maps
        // to 3, and bindings[3] is the first view argument. Changing a number here means changing
        // the matching index in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResource.ViewIds.view_background, 1);
        sViewsWithIds.put(AppResource.ViewIds.image_content, 2);
        sViewsWithIds.put(AppResource.ViewIds.btn_close, 3);
        sViewsWithIds.put(AppResource.ViewIds.ll_btns, 4);
        sViewsWithIds.put(AppResource.ViewIds.btn_first, 5);
        sViewsWithIds.put(AppResource.ViewIds.btn_second, 6);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x1.
     */
    public long mDirtyFlags = -1L;

    public GamePopupImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public GamePopupImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which matches onFieldChange returning false for every change.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            );
        // Only the root's tag is cleared, because the other six views are found by id.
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
        boolean variableSet = true;
        // Returns true for every id and stores nothing, so no variable affects this layout.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no views to update, so the pass only clears the flags, which ends the
            // pending state.
            mDirtyFlags = 0;
        }
    }
}
