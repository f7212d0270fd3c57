/*
 * Concrete binding for a popup image layout that has no data variables. A static table assigns six
 * view ids to slots 1–6 of a seven-slot array, and slot 0 holds the root ConstraintLayout. The
 * constructor hands those slots to GamePopupImgBinding in the order its constructor expects. Dirty
 * flags only record a full invalidation, and executeBindings just clears them because nothing is
 * copied into the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;

public class ImageDialogBindingImpl extends GamePopupImgBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the slot in the bindings array where mapBindings stores the view with that
        // id; slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResource.ViewIds.view_background, 1);
        sViewsWithIds.put(AppResource.ViewIds.image_content, 2);
        sViewsWithIds.put(AppResource.ViewIds.btn_close, 3);
        sViewsWithIds.put(AppResource.ViewIds.ll_btns, 4);
        sViewsWithIds.put(AppResource.ViewIds.btn_first, 5);
        sViewsWithIds.put(AppResource.ViewIds.btn_second, 6);
    }

    public ImageDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count: the root plus the six id'd views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ImageDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order; for example slot 3
        // (btn_close) is passed first, and slot 0 is cast to ConstraintLayout as the root.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (Button) bindings[5]
            , (Button) bindings[6]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[1]
            );
        // Clears the tag on the root layout once the views are mapped, before setRootTag records
        // this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag; invalidateAll sets it and then asks for a rebind pass.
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
        // Returns true for every variable id without storing the value.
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
            // Clearing the flags under the lock makes hasPendingBindings return false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
