/*
 * Binds a list entry to the GameSceneItem stored in mItem. The item's click command becomes the
 * frame's click handler, with the item as its parameter. Its selected flag picks the text color
 * and drives the indicator's visibility, and its scene name fills the text. setItem marks 0x8, the
 * three child observables mark 0x1, 0x2 and 0x4 through onFieldChange, and invalidateAll sets
 * 0x10. executeBindings snapshots and clears mDirtyFlags under the lock and updates only the views
 * whose masks overlap.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.client.main.R;
import ui.binding.DelegateCommandWithParam;
import ui.binding.ViewBindingAdapter;
import app.game.ui.model.GameSceneItem;
import com.tencent.start.BR;

public class TextButtonBinding extends SceneListItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = null;

    // views
    @NonNull
    public final FrameLayout frameRoot;
    @NonNull
    public final TextView textView;
    @NonNull
    public final View indicator;

    public TextButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is used, so all 3 views come from binding tags: 0 frame, 1 text, 2 indicator.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    public TextButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass gets only the count of 3 observable slots. This class casts and keeps the
        // views itself.
        super(bindingComponent, root, 3
            );
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.indicator = (View) bindings[2];
        this.indicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask used below (0x19, 0x1a, 0x1c), so it alone forces each
                // update.
                mDirtyFlags = 0x10L;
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
        if (BR.item == variableId) {
            // Only the item id is accepted. Other ids return false, and a value that is not a
            // GameSceneItem makes the cast throw.
            setItem((GameSceneItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable GameSceneItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x8 lies in all three masks, so a new item, or null, reloads the command, the
            // selected flag and the name.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots come from updateRegistration: 0 the click command, 1 the selected flag, 2 the
        // scene name. Each sets one bit, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onBindingChanged((ObservableField<DelegateCommandWithParam<GameSceneItem>>) object, fieldId);
            case 1 :
                return onCheckedChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onBindingChanged(ObservableField<DelegateCommandWithParam<GameSceneItem>> GameSceneItemClickCommandValue, int fieldId) {
        // Only BR._all marks the item as dirty. Other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCheckedChanged(ObservableBoolean GameSceneItemSelectedValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChanged(ObservableField<String> GameSceneItemSceneNameValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The word is copied and zeroed atomically, so changes made during this pass are kept for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemSelectedValueGet = false;
        DelegateCommandWithParam itemClickCommandValueGet = null;
        ObservableField<DelegateCommandWithParam<GameSceneItem>> itemClickCommandValue = null;
        GameSceneItem item = this.mItem;
        String itemSceneNameValueGet = null;
        ObservableBoolean itemSelectedValue = null;
        int textViewAndroidColor = 0;
        ObservableField<String> itemSceneNameValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is the command bit 0x1 plus the item bit 0x8 plus the invalidate bit 0x10. Only
            // this and the frame's handler depend on it.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (item != null) {
                        // read Item.clickCommandValue
                        itemClickCommandValue = item.getClickCommand();
                    }
                    updateRegistration(0, itemClickCommandValue);


                    if (itemClickCommandValue != null) {
                        // read Item.clickCommandValue.get()
                        itemClickCommandValueGet = itemClickCommandValue.get();
                    }
            }
            // 0x1a is the selected bit 0x2 with 0x8 and 0x10. A name change alone (0x4) does not
            // recompute the color.
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (item != null) {
                        // read Item.selectedValue
                        itemSelectedValue = item.getSelected();
                    }
                    updateRegistration(1, itemSelectedValue);


                    // A null item or a null observable leaves the flag false. The entry then gets
                    // the white_70 color, resolved through textView's resources, and the indicator
                    // receives false.
                    if (itemSelectedValue != null) {
                        // read Item.selectedValue.get()
                        itemSelectedValueGet = itemSelectedValue.get();
                    }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(itemSelectedValueGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read Item.selectedValue.get() ? R.color.white : R.color.white_70
                    textViewAndroidColor = itemSelectedValueGet ? getColorFromResource(textView, R.color.white) : getColorFromResource(textView, R.color.white_70);
            }
            // 0x1c is the name bit 0x4 with 0x8 and 0x10. A null observable leaves the text null.
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (item != null) {
                        // read Item.sceneNameValue
                        itemSceneNameValue = item.getSceneName();
                    }
                    updateRegistration(2, itemSceneNameValue);


                    if (itemSceneNameValue != null) {
                        // read Item.sceneNameValue.get()
                        itemSceneNameValueGet = itemSceneNameValue.get();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The item itself is the command's parameter. It is read from mItem on every pass, so
            // it always matches the current item.
            ViewBindingAdapter.setClickCommandWithParam(this.frameRoot, itemClickCommandValueGet, item);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The color and the indicator use the same flag under the same mask, so they always
            // change together.
            this.textView.setTextColor(textViewAndroidColor);
            ViewBindingAdapter.setIsVisibleOrGone(this.indicator, itemSelectedValueGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The text is set from the name's current value whenever the name, the item or
            // everything is dirty.
            TextViewBindingAdapter.setText(this.textView, itemSceneNameValueGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.clickCommandValue
        flag 1 (0x2L): item.selectedValue
        flag 2 (0x4L): item.sceneNameValue
        flag 3 (0x8L): item
        flag 4 (0x10L): null
        flag 5 (0x20L): item.selectedValue.get() ? R.color.white : R.color.white_70
        flag 6 (0x40L): item.selectedValue.get() ? R.color.white : R.color.white_70
    flag mapping end*/
}
