/*
 * Binds a dialog layout that observes no data. The single-argument constructor has
 * ViewDataBinding.mapBindings collect five views, the root at slot 0 and four id-mapped views at
 * slots 1 to 4. It hands them to the parent constructor and then marks the binding dirty.
 * executeBindings only clears that flag, so a rebind pass changes no view.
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

public class CommonDialogBinding extends DialogGraphicsCardInfoBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(AppResource.ViewIds.view_background, 1);
    sViewsWithIds.put(AppResource.ViewIds.dlg_title, 2);
    sViewsWithIds.put(AppResource.ViewIds.dlg_content_tv, 3);
    sViewsWithIds.put(AppResource.ViewIds.dlg_close, 4);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with the single
   * bit 0x1.
   */
  public long dirtyFlags = -1;

  public CommonDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public CommonDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are passed in the parent constructor's order, not slot order: 4 close, 2 title, 3
      // content, 1 background. A local field count of 0 means nothing is observed.
      super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[4]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      );
    // mapBindings always puts the layout root at slot 0.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find this view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last so the first rebind sees every field already assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Schedules executeBindings rather than running it now.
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
    // Reports every variable id as accepted but stores nothing, since the layout declares no
    // variables to bind.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 no observable is registered, so no change ever marks this
    // binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing to push to views; clearing the flag makes hasPendingBindings report false.
      this.dirtyFlags = 0;
    }
  }
}
