/*
 * Binds the shortcut auto-add dialog layout by locating its root and five child views through
 * mapBindings and handing them to the parent binding, then marking the binding dirty. No
 * observable fields are registered. executeBindings only clears the dirty flag, so the view model
 * stored by setViewModel reaches no view here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import com.tencent.start.viewmodel.HomeViewModelV2;
import com.tencent.start.BR;

public class ShortcutAutoAddDialogBinding2 extends DialogShortcutAutoAddBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, and sViewsWithIds gives each dialog view id its slot 1–5
        // in the bindings array. Slot 0 is left for the root layout, which is why mapBindings is
        // asked for 6 slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResource.ViewIds.dialog_shortcut_auto_add_title, 1);
        sViewsWithIds.put(AppResource.ViewIds.dialog_shortcut_auto_add_desc, 2);
        sViewsWithIds.put(AppResource.ViewIds.dialog_shortcut_auto_add_img, 3);
        sViewsWithIds.put(AppResource.ViewIds.dialog_shortcut_auto_add_close, 4);
        sViewsWithIds.put(AppResource.ViewIds.dialog_shortcut_auto_add_btn, 5);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with the single 0x2
     * bit before any binding pass.
     */
    public long mDirtyFlags = -1L;
    public ShortcutAutoAddDialogBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ShortcutAutoAddDialogBinding2(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The 0 is the count of watched observable fields; with none registered, onFieldChange has
        // nothing to track and returns false.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (FrameLayout) bindings[4]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapping relies on; setRootTag then attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only BR.viewModel is accepted; any other id returns false, telling the caller the
        // variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModelV2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HomeViewModelV2 ViewModel) {
        // Stores the model without setting a dirty bit or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // A pass only resets the flag, so hasPendingBindings returns false after the first
        // executeBindings until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
