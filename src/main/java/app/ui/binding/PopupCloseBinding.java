/*
 * Concrete binding for a layout made of a root ConstraintLayout, a RoundCornerImage and a close
 * Button. It binds no expressions: executeBindings only clears the dirty flags, and setVariable
 * stores nothing. The constructor maps the three views and hands them to TipsImageAdsBinding.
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

public class PopupCloseBinding extends TipsImageAdsBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Views found by id: btn_content lands at index 1 and btn_close at index 2 of the mapped
    // array, while the tagged root takes index 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(AppResource.ViewIds.btn_content, 1);
    sViewsWithIds.put(AppResource.ViewIds.btn_close, 2);
  }

  public long mDirtyFlags = -1L;

  public PopupCloseBinding(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // mapBindings fills a three-slot array from the root's binding tags and the id table above.
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public PopupCloseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 2 (btn_close) is passed as the Button and index 1 (btn_content) as the
    // RoundCornerImage. The count is zero local fields, since nothing is observed.
    super(bindingComponent, root, 0, (Button) bindings[2],
        (RoundCornerImage) bindings[1], (ConstraintLayout) bindings[0]);
    // Clearing the tag and storing the binding on the root lets the library find this binding from
    // the view. invalidateAll then schedules the first pass.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only bit used. hasPendingBindings reports true until executeBindings resets it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is reported as set, even though no variable is kept.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
