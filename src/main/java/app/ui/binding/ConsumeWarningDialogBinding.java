/*
 * Binds a dialog layout in which only the warning text view changes; it receives a spanned string
 * loaded from a string resource whenever dirty bit 1 is set. The constructor maps the inflated
 * views into a ten-slot array, hands most of them to the superclass and keeps the warning view
 * itself. There is no bindable variable and no observed field.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.binding.TextViewBindingAdapter2;
import app.config.StringIds;
import app.config.ViewIds;

public class ConsumeWarningDialogBinding extends DialogHangGuideBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 and 1 are absent here because the root container and the warning view are found
        // through their binding tags; the ids below fill slots 2 to 9.
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(ViewIds.dialog_queue_content, 2);
        sViewsWithIds.put(ViewIds.close_guide, 3);
        sViewsWithIds.put(ViewIds.clare_img, 4);
        sViewsWithIds.put(ViewIds.clare_title, 5);
        sViewsWithIds.put(ViewIds.clare_content, 6);
        sViewsWithIds.put(ViewIds.btn_page_switch, 7);
        sViewsWithIds.put(ViewIds.dot_one, 8);
        sViewsWithIds.put(ViewIds.dot_two, 9);
    }

    /**
     * Starts at -1 so every bit is set until the first executeBindings; only bit 1 is read or
     * written by this class.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final TextView warning;

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so a request made while binding runs
            // stays pending for the next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            // The string is looked up from resources on every pass that sees bit 1, not cached.
            TextViewBindingAdapter2.setSpannedText(this.warning, warning.getResources().getString(StringIds.hang_dialog_consume_warning));
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public ConsumeWarningDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, matching the highest index 9 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ConsumeWarningDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[7], (TextView) bindings[6], (ImageView) bindings[4],
                (TextView) bindings[5], (ImageButton) bindings[3], (ConstraintLayout) bindings[0],
                (LinearLayout) bindings[2], (View) bindings[8], (View) bindings[9]);
        // Clears the tags that mapBindings used to locate these views.
        dialogContainer.setTag(null);
        this.warning = (TextView) bindings[1];
        this.warning.setTag(null);
        setRootTag(root);
        // Sets bit 1 and asks for a rebind, which performs the first text assignment.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable is registered, so no field change ever marks this binding dirty.
        return false;
    }
}
