/*
 * Concrete binding for the edit-solution-name dialog: it locates its views by id and passes them
 * to the parent constructor, but binds no expressions. mapBindings fills a seven-slot array, with
 * slot 0 the root and slots 1–6 the id-mapped views, and the constructor then starts a rebind via
 * invalidateAll. The dirty flags only track whether a rebind is pending: executeBindings clears
 * them and touches no view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.BR;

public class DialogEditSolutionNameBindingImpl extends DialogEditSolutionNameBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. For example, btn_cancel goes to
        // slot 5, which the constructor casts to the cancel Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.config.AppResource.ViewIds.cl_main, 1);
        sViewsWithIds.put(app.config.AppResource.ViewIds.tv_1, 2);
        sViewsWithIds.put(app.config.AppResource.ViewIds.et_1, 3);
        sViewsWithIds.put(app.config.AppResource.ViewIds.tv_3, 4);
        sViewsWithIds.put(app.config.AppResource.ViewIds.btn_cancel, 5);
        sViewsWithIds.put(app.config.AppResource.ViewIds.btn_ok, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogEditSolutionNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogEditSolutionNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because no observable is registered; the slot indices here must
        // match the table above.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.tencent.start.common.view.StartLimitEditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x2 is the single invalidate bit, enough to
                // keep hasPendingBindings true until executeBindings runs.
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
        if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.AdminSolutionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.AdminSolutionViewModel ViewModel) {
        // Only stores the view model; no flag is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
