/*
 * Concrete binding that copies a ViewItemQuickLaunch into a shortcut card's image and text views.
 * setItem stores the item, sets flag 0x1 and requests a rebind, while invalidateAll sets the
 * full-refresh flag 0x2. executeBindings takes and clears the flags under the lock, reads the
 * item's title and subtitle when either flag is set, and passes them to the image and text
 * adapters. The item's title goes to the image adapter and its subtitle to the text view; a null
 * item passes null strings to both.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.config.AppResource;
import ui.binding.ImageViewBindingAdapter;
import app.banner.model.ViewItemQuickLaunch;

import com.tencent.start.BR;
import com.tencent.start.base.common.view.RoundCornerImage;
import com.tencent.start.component.dynamicui.view.HomeShortcutCardLayout;

public class ItemShortcutBindingImpl extends ItemShortcutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id: the three slots given to mapBindings (root at 0, image at 1,
        // title at 2) come from views the layout marks for binding.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final HomeShortcutCardLayout mboundView0;

    public ItemShortcutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemShortcutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the RoundCornerImage and slot 2 the TextView; slot 0 is kept below as the
        // HomeShortcutCardLayout root.
        super(bindingComponent, root, 0
            , (RoundCornerImage) bindings[1]
            , (TextView) bindings[2]
            );
        this.image.setTag(null);
        this.title.setTag(null);
        this.mboundView0 = (HomeShortcutCardLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-refresh bit; executeBindings checks it together with the item
                // bit.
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
        // Only BR.item is accepted; any other id leaves state unchanged and returns false.
        if (BR.item == variableId) {
            setItem((ViewItemQuickLaunch) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ViewItemQuickLaunch Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses, so a pass that starts after
            // this line is sure to see the new item.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int androidxDatabindingViewDataBindingSafeUnboxImageImage = 0;
        String androidxDatabindingViewDataBindingSafeUnboxItemTitle = null;
        String androidxDatabindingViewDataBindingSafeUnboxItemSubtitle = null;

        // Copies and clears the flags in one locked step; an item set after this point sets its
        // bit again and is handled by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ViewItemQuickLaunch item = mItem;
        // 0x3L is the item bit plus the full-refresh bit: flags 0x2 after construction or 0x1
        // after setItem both enter this branch.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item the title and subtitle stay null, while the drawable id below
                // is still assigned.
                if (item != null) {
                    // read item.title
                    androidxDatabindingViewDataBindingSafeUnboxItemTitle = item.getTitle();
                    // read item.subtitle
                    androidxDatabindingViewDataBindingSafeUnboxItemSubtitle = item.getSubtitle();
                }


                // read AppResource.DrawableIds.ic_default_middle
                androidxDatabindingViewDataBindingSafeUnboxImageImage = AppResource.DrawableIds.ic_default_middle;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The item's title is passed as the image URL argument, together with the
            // ic_default_middle drawable id.
            ImageViewBindingAdapter.setImageUrl(this.image, androidxDatabindingViewDataBindingSafeUnboxItemTitle, androidxDatabindingViewDataBindingSafeUnboxImageImage);
            // The subtitle, not the title, becomes the text of the title view.
            TextViewBindingAdapter.setText(this.title, androidxDatabindingViewDataBindingSafeUnboxItemSubtitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
