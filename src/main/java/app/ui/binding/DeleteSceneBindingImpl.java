/*
 * Concrete binding for the delete scene dialog, which has no variables or observed fields. The
 * constructor finds the five child views by id in slots 1 to 5, hands them to the base class and
 * marks the binding dirty once. executeBindings then only clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;

public class DeleteSceneBindingImpl extends DeleteSceneBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 1 to 5; slot 0 is the root.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(AppResource.ViewIds.cl_main, 1);
    sViewsWithIds.put(AppResource.ViewIds.tv_1, 2);
    sViewsWithIds.put(AppResource.ViewIds.tv_2, 3);
    sViewsWithIds.put(AppResource.ViewIds.btn_cancel, 4);
    sViewsWithIds.put(AppResource.ViewIds.btn_ok, 5);
  }

  @NonNull
  public final ConstraintLayout mboundView0;

  public long mDirtyFlags = -1;

  public DeleteSceneBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root plus the five listed ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public DeleteSceneBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, so nothing is registered for change callbacks, and onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[4]
        , (android.widget.Button) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough, because executeBindings has no separate expressions to select.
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
      // Reports every variable as set for any id and value, though nothing is stored.
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Layout has no bound expressions; only clear the dirty flags.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
