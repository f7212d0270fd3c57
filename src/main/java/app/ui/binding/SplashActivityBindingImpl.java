/*
 * Builds the splash binding from an inflated view and maps its views to the typed fields, but
 * binds no data: executeBindings only clears dirtyFlags. The three child views are located through
 * their ids in viewIds and the root through its tag. Each view is passed to the base class in the
 * order that constructor expects. setViewModel and setVariable record a LoginViewModel, which no
 * binding pass reads.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import app.config.AppResource;
import app.viewmodel.LoginViewModel;

public class SplashActivityBindingImpl extends SplashActivityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIds;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    // dirty flag
    public  long dirtyFlags = -1;
    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(AppResource.ViewIds.splash_top_img, 1);
        viewIds.put(AppResource.ViewIds.brand_logo_img, 2);
        viewIds.put(AppResource.ViewIds.progress_loading, 3);
    }
    public SplashActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, then 1 the top image, 2 the logo and 3 the progress bar, as
        // set in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    public SplashActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. Slots 2, 3 and 1 are reordered to match the base constructor's logo,
        // progress bar and top image parameters.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag was needed only to find it, so it is cleared after capture.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // Nothing is bound, so a pass only resets the flags, and hasPendingBindings then
                // reports false.
                dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value works here, since executeBindings ignores the bits and
                // hasPendingBindings only checks for nonzero.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Only stores the reference for getViewModel; no dirty bit, notification or rebind
        // follows.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
