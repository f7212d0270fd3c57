/*
 * Binds a confirm-style dialog layout that observes no data. mapBindings collects nine views: the
 * root at slot 0 and eight id-mapped views at slots 1 to 8, covering a background, title, scroll
 * container, content text, close view, button row and two buttons. It passes them to the parent
 * constructor in that constructor's order, then marks the binding dirty. executeBindings only
 * clears the flag, so a rebind changes no view.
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

public class ConfirmDialogBinding extends GamePopupTxtBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(AppResource.ViewIds.view_background, 1);
    sViewsWithIds.put(AppResource.ViewIds.tv_title, 2);
    sViewsWithIds.put(AppResource.ViewIds.sv_content, 3);
    sViewsWithIds.put(AppResource.ViewIds.tv_content, 4);
    sViewsWithIds.put(AppResource.ViewIds.btn_close, 5);
    sViewsWithIds.put(AppResource.ViewIds.ll_btns, 6);
    sViewsWithIds.put(AppResource.ViewIds.btn_first, 7);
    sViewsWithIds.put(AppResource.ViewIds.btn_second, 8);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Starts as -1, then invalidateAll in the constructor narrows it to 0x1.
   */
  public long dirtyFlags = -1;

  public ConfirmDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  public ConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Arguments follow the parent's parameter order, not slot order: 5 close, 7 and 8 the two
      // buttons, 6 the button row, 3 scroll view, 4 content, 2 title, 1 background.
      super(bindingComponent, root, 0, (android.view.View) bindings[5]
      , (android.widget.Button) bindings[7]
      , (android.widget.Button) bindings[8]
      , (android.widget.LinearLayout) bindings[6]
      , (androidx.core.widget.NestedScrollView) bindings[3]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[2]
      , (android.view.View) bindings[1]
      );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag mapBindings used to locate the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // requestRebind schedules executeBindings for a later pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero bit means a rebind is still owed.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id without storing anything, since nothing here is bound to a variable.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable is registered (local field count 0), so a change can never make this binding
    // dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only clears the dirty flag; there are no view values to update.
      this.dirtyFlags = 0;
    }
  }
}
