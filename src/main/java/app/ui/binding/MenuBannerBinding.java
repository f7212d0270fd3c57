/*
 * Binds a TrafficItem to a banner layout. The item's text and colour go to a status text view, its
 * click command to the root layout, and its level flag to the icon's visibility. setMenu stores
 * the item, sets bit 0 of dirtyFlags and requests a rebind, and executeBindings then takes the
 * flags and pushes all four values through the binding adapters in one pass. No observable fields
 * are registered, so later changes inside the same TrafficItem reach the views only after setMenu
 * or invalidateAll is called again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import app.config.AppResource;
import app.game.ui.model.TrafficItem;
import ui.binding.DelegateCommand;
import ui.binding.TextViewBindingAdapter2;
import ui.binding.ViewBindingAdapter;

public class MenuBannerBinding extends MenuBannerBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIds;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView statusText;

    // dirty flag: bit 0 menu changed, bit 1 invalidate all
    public  long dirtyFlags = -1;
    static {
        includedLayouts = null;
        // The two guidelines are located by id and stored at slots 3 and 4; slots 0 to 2 hold the
        // tagged root, status text and icon.
        viewIds = new SparseIntArray();
        viewIds.put(AppResource.ViewIds.guideline_left, 3);
        viewIds.put(AppResource.ViewIds.guideline_right, 4);
    }
    public MenuBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the status text, 2 the icon, and 3 and 4 the guidelines.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }
    public MenuBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which is why onFieldChange returns false. The base class receives
        // both guidelines and the icon from their slots.
        super(bindingComponent, root, 0
            , (Guideline) bindings[3]
            , (Guideline) bindings[4]
            , (ImageView) bindings[2]
            );
        // iconView is assigned by the superclass constructor, so its tag can be cleared only after
        // super returns.
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (TextView) bindings[1];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setMenu(@Nullable TrafficItem menu) {
        this.mMenu = menu;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.menu);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String menuText = null;
        int menuTextColor = 0;
        app.game.ui.model.TrafficItem menu = mMenu;
        boolean menuIsLevelShow = false;
        DelegateCommand menuClickCommand = null;

        // Either bit forces every value to be read again; with no per-property bits, any change
        // updates all four view properties.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null menu the defaults stand: null text, colour 0, a null command and
                // false for the level flag.
                if (menu != null) {
                    menuText = menu.getTextStr();
                    menuTextColor = menu.getTextColor();
                    menuClickCommand = menu.getClickCommand();
                    menuIsLevelShow = menu.getLevelShow();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setIsVisibleOrGone(this.iconView, (menuIsLevelShow));
            ViewBindingAdapter.setClickCommand(this.rootLayout, menuClickCommand);
            TextViewBindingAdapter2.setTextColorId(this.statusText, (menuTextColor));
            TextViewBindingAdapter2.setSpannedText(this.statusText, menuText);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone is enough because executeBindings tests the 0x3 mask, not individual
                // bits.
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
        // Only BR.menu is accepted; other ids return false, telling the caller this binding has no
        // such variable.
        if (BR.menu == variableId) {
            setMenu((app.game.ui.model.TrafficItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing was registered with updateRegistration, so no field callback leads to a rebind.
        return false;
    }
}
