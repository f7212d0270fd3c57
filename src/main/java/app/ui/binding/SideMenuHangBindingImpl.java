/*
 * Locates the views of the side-menu hang settings layout, whose root is a ScrollView, and passes
 * eleven of them to its parent binding. Ten view ids map to bindings slots 2 to 11, contentLayout
 * sits at slot 1 and the root at slot 0. A SideMenuViewModel is accepted, but nothing is bound
 * from it. setViewModel only stores the reference, no observable is registered, and
 * executeBindings only clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import app.config.AppResource;

public class SideMenuHangBindingImpl extends LayoutSideMenuHangSettingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is the bindings slot the constructor reads. For example, hang_btn_attach
        // maps to 7, and bindings[7] is the first view argument. A number changed here needs the
        // matching constructor index changed too.
        sViewsWithIds.put(AppResource.ViewIds.hang_time_picker, 2);
        sViewsWithIds.put(AppResource.ViewIds.tv_hang_guide, 3);
        sViewsWithIds.put(AppResource.ViewIds.layout_seek_help_operate, 4);
        sViewsWithIds.put(AppResource.ViewIds.tv_hang_help_entry, 5);
        sViewsWithIds.put(AppResource.ViewIds.start_hang_group, 6);
        sViewsWithIds.put(AppResource.ViewIds.hang_btn_attach, 7);
        sViewsWithIds.put(AppResource.ViewIds.stop_hang, 8);
        sViewsWithIds.put(AppResource.ViewIds.start_hang, 9);
        sViewsWithIds.put(AppResource.ViewIds.rest_time_text, 10);
        sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_hang_time_warning, 11);
    }
    /**
     * Read from slot 0 in the constructor; held here rather than in the parent binding.
     */
    @NonNull
    public final android.widget.ScrollView scrollRoot;

    public long mDirtyFlags = -1L;

    public SideMenuHangBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the ScrollView root, contentLayout and the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public SideMenuHangBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            );
        // Only the two views not listed in sViewsWithIds have their tags cleared.
        this.contentLayout.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, because executeBindings has nothing to refresh.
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
        // Only the viewModel id returns true; any other id returns false without storing anything.
        if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.SideMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.SideMenuViewModel ViewModel) {
        // No dirty bit, property notice or rebind request follows, so storing a new view model
        // changes no view.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, and it makes hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
}
