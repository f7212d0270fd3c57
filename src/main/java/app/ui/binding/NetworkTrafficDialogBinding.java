/*
 * Binds a network traffic dialog layout to a SettingTrafficMenu. The menu's observable title feeds
 * the title text, and its observable item list plus its item binding feed the ListView adapter.
 * Setting the menu, calling invalidateAll, or a change reported by either observable ORs a bit
 * into dirtyFlags and requests a rebind. executeBindings later takes and clears those bits under
 * the same lock, then refreshes only the views whose masks they hit: 0x1 is the title, 0x2 the
 * items, 0x4 the menu reference and 0x8 a full refresh.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.game.ui.model.SettingTrafficMenu;
import app.game.ui.model.TrafficItem;
import com.tencent.start.BR;
import ui.binding.TextViewBindingAdapter2;

public class NetworkTrafficDialogBinding extends NetworkTrafficSettingBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the background is found by id, landing at index 3 of the bindings array; indices 0
        // to 2 come from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResource.ViewIds.dialog_network_traffic_bg, 3);
    }

    public long dirtyFlags = -1L;

    public NetworkTrafficDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public NetworkTrafficDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observables this binding can listen to, matching registration ids
        // 0 (title) and 1 (items).
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[3]
            , 
            (ConstraintLayout) bindings[0]
            , 
            (ListView) bindings[2]
            , 
            (TextView) bindings[1]
            );
        
        this.headerLayout.setTag(null);
        this.settingList.setTag(null);
        
        this.titleText.setTag(null);
        
        setRootTag(root);
        // Forces a first pass, so the views are filled, with empty values until a menu is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 lies in both the title mask 0xd and the item mask
                // 0xe, so this one bit already refreshes every view.
                dirtyFlags = 0x8L;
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
        // Only the menu variable is accepted; any other id returns false so the caller knows it
        // was not handled.
        if (BR.menu == variableId) {
            setViewModel((SettingTrafficMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingTrafficMenu viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new menu rebinds both the title and the list.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.menu);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMenuItems((ObservableArrayList<TrafficItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuTitle(ObservableField<java.lang.String> MenuTitle, int fieldId) {
        // Only a whole-object change, BR._all, marks the title dirty; any other property id
        // returns false and triggers nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuItems(ObservableArrayList<TrafficItem> MenuItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while views update sets fresh
        // bits and causes another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.game.ui.model.SettingTrafficMenu viewModel = mViewModel;
        java.lang.String menuTitleGet = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding menuItemsItemBinding = null;
        androidx.databinding.ObservableField<java.lang.String> menuTitle = null;
        androidx.databinding.ObservableArrayList<TrafficItem> menuItems = null;

        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xdL) != 0) {
                        // Re-registering each pass moves the listener to the current menu's title
                        // field; with no menu null is passed and the title text gets null.
                        menuTitle = (viewModel != null) ? viewModel.getTitle() : null;
                        updateRegistration(0, menuTitle);

                        if(menuTitle != null) {
                            menuTitleGet = menuTitle.get();
                        }
                }
                // Example: after only the item list changes, dirtyFlags is 0x2; 0x2 & 0xe is
                // nonzero and 0x2 & 0xd is zero, so only the list adapter is rebuilt.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            menuItemsItemBinding = viewModel.getItemBinding();
                            menuItems = viewModel.getMenuItems();
                        }
                        updateRegistration(1, menuItems);
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters.setAdapter(this.settingList, menuItemsItemBinding, null, menuItems, null, 0, null, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter2.setSpannedText(this.titleText, menuTitleGet);
        }
    }
}
