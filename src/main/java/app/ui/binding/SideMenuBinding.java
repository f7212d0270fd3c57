/*
 * Binds the in-game side menu to a SideMenuViewModel: an observed menu state selects one of four
 * tabs and shows the matching one of three included setting panels, the tabs get click and
 * long-click commands carrying their tab numbers, and a quit tab gets a plain command. The three
 * included bindings (normal, operation, hang) share the same view model, and setLifecycleOwner,
 * invalidateAll, hasPendingBindings and executeBindings forward to them. Dirty bits: 1 hang, 2
 * operation and 8 normal included binding changed, 4 menu state, 16 long-click command, 32 menu
 * command, 64 click command, 128 view model set, 256 full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import ui.binding.ViewBindingAdapter;
import ui.binding.DelegateCommand;
import ui.binding.DelegateCommandWithParam;
import app.config.LayoutIds;
import app.config.ViewIds;
import app.viewmodel.SideMenuViewModel;

import com.tencent.start.BR;
import com.tencent.start.common.view.SideMenuBottomView;

public class SideMenuBinding extends LayoutSideMenuViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // 24 slots in all; the root, slot 0, contains the three included layouts placed at slots
        // 10, 11 and 12 in the order named.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0,
                new String[]{"layout_side_menu_normal_setting_view", "layout_side_menu_operation_setting_view", "layout_side_menu_hang_setting_view"},
                new int[]{10, 11, 12},
                new int[]{LayoutIds.layout_side_menu_normal_setting_view, LayoutIds.layout_side_menu_operation_setting_view, LayoutIds.layout_side_menu_hang_setting_view});

        // Views with ids fill slots 13 to 23; slots 1 to 9 are found through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.notch_container, 13);
        sViewsWithIds.put(ViewIds.main_menu, 14);
        sViewsWithIds.put(ViewIds.scroll_menu, 15);
        sViewsWithIds.put(ViewIds.iv_operation_setting, 16);
        sViewsWithIds.put(ViewIds.iv_normal_setting, 17);
        sViewsWithIds.put(ViewIds.iv_normal_hang, 18);
        sViewsWithIds.put(ViewIds.iv_call_keyboard, 19);
        sViewsWithIds.put(ViewIds.iv_quit_game, 20);
        sViewsWithIds.put(ViewIds.menu_divider, 21);
        sViewsWithIds.put(ViewIds.menu_bottom_view, 22);
        sViewsWithIds.put(ViewIds.menu_bottom_base_line, 23);
    }

    /**
     * All bits set at construction until the constructor's invalidateAll replaces them with 256.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout menuRoot;

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every branch below works on the same view model.
        SideMenuViewModel viewModel = this.viewModel;
        DelegateCommandWithParam secondaryCommandValue = null;
        boolean normalSelected = false;
        DelegateCommandWithParam primaryCommandValue;
        DelegateCommand menuCommandValue;
        boolean hangSelected;
        boolean operationSelected;
        boolean keyboardSelected;
        // 500 is 4, 16, 32, 64, 128 and 256, every bit that feeds a value; bits 1, 2 and 8 from
        // the included bindings are outside every mask and reach the children only through
        // executeBindingsOn at the end.
        if ((dirtyFlags & 500) != 0) {
            // 388 is 4, 128 and 256: the state is reread when it changes, the view model changes
            // or everything is invalidated.
            if ((dirtyFlags & 388) != 0) {
                ObservableInt sideMenuState = null;
                if (viewModel != null) {
                    sideMenuState = viewModel.getSideMenuState();
                }
                updateRegistration(2, sideMenuState);
                // A missing view model or state field gives 0, which selects no tab and hides all
                // three panels.
                int state = sideMenuState != null ? sideMenuState.get() : 0;
                // page shown in the menu: 1 normal, 2 operation, 3 keyboard, 4 hang
                normalSelected = state == 1;
                operationSelected = state == 2;
                keyboardSelected = state == 3;
                hangSelected = state == 4;
            } else {
                // normalSelected keeps its false initializer, so only the other three need
                // assigning here.
                hangSelected = false;
                operationSelected = false;
                keyboardSelected = false;
            }
            // 400 is 16, 128 and 256; the tab long-click command lives in local field 4.
            if ((dirtyFlags & 400) != 0) {
                ObservableField<DelegateCommandWithParam<Integer>> primaryCount = null;
                if (viewModel != null) {
                    primaryCount = viewModel.getTabLongClickCommand();
                }
                updateRegistration(4, primaryCount);
                if (primaryCount != null) {
                    primaryCommandValue = primaryCount.get();
                } else {
                    primaryCommandValue = null;
                }
            } else {
                primaryCommandValue = null;
            }
            // 416 is 32, 128 and 256, for the quit command in local field 5.
            if ((dirtyFlags & 416) != 0) {
                ObservableField<DelegateCommand> menuCommand = null;
                if (viewModel != null) {
                    menuCommand = viewModel.getMenuCommand();
                }
                updateRegistration(5, menuCommand);
                if (menuCommand != null) {
                    menuCommandValue = menuCommand.get();
                } else {
                    menuCommandValue = null;
                }
            } else {
                menuCommandValue = null;
            }
            // 448 is 64, 128 and 256, for the tab click command in local field 6.
            if ((dirtyFlags & 448) != 0) {
                ObservableField<DelegateCommandWithParam<Integer>> secondaryCount = null;
                if (viewModel != null) {
                    secondaryCount = viewModel.getTabClickCommand();
                }
                updateRegistration(6, secondaryCount);
                if (secondaryCount != null) {
                    secondaryCommandValue = secondaryCount.get();
                }
            }
        } else {
            // No value bit is set, so everything is cleared; each later mask lies inside 500, so
            // no view below is touched either.
            secondaryCommandValue = null;
            primaryCommandValue = null;
            menuCommandValue = null;
            keyboardSelected = false;
            normalSelected = false;
            hangSelected = false;
            operationSelected = false;
        }
        // Example: state 4 sets only hangSelected, so the hang tab and text are selected, the hang
        // panel shows and the normal and operation panels are gone.
        if ((dirtyFlags & 388) != 0) {
            ViewBindingAdapter.setSelected(this.normalSettingTab, normalSelected);
            ViewBindingAdapter.setSelected(this.hangSettingTab, hangSelected);
            // State 3 has no panel of its own, so it hides all three panels and marks only the
            // keyboard tab and text.
            ViewBindingAdapter.setIsVisibleOrGone(this.hangSettingItem.getRoot(), hangSelected);
            ViewBindingAdapter.setIsVisibleOrGone(this.normalSettingItem.getRoot(), normalSelected);
            ViewBindingAdapter.setSelected(this.operationSettingTab, operationSelected);
            ViewBindingAdapter.setIsVisibleOrGone(this.operationSettingItem.getRoot(), operationSelected);
            ViewBindingAdapter.setSelected(this.callKeyboardTab, keyboardSelected);
            ViewBindingAdapter.setSelected(this.callKeyboardText, keyboardSelected);
            ViewBindingAdapter.setSelected(this.hangSettingText, hangSelected);
            ViewBindingAdapter.setSelected(this.normalSettingText, normalSelected);
            ViewBindingAdapter.setSelected(this.operationSettingText, operationSelected);
        }
        if ((dirtyFlags & 448) != 0) {
            // Each tab sends the same number the state uses to select it, so a tab's number and
            // its selection state match.
            ViewBindingAdapter.setClickCommandWithParam(this.normalSettingTab, secondaryCommandValue, 1);
            ViewBindingAdapter.setClickCommandWithParam(this.hangSettingTab, secondaryCommandValue, 4);
            ViewBindingAdapter.setClickCommandWithParam(this.operationSettingTab, secondaryCommandValue, 2);
            ViewBindingAdapter.setClickCommandWithParam(this.callKeyboardTab, secondaryCommandValue, 3);
        }
        if ((dirtyFlags & 400) != 0) {
            // Long clicks send the same tab numbers through the separate long-click command.
            ViewBindingAdapter.setLongClickCommandWithParam(this.normalSettingTab, primaryCommandValue, 1);
            ViewBindingAdapter.setLongClickCommandWithParam(this.hangSettingTab, primaryCommandValue, 4);
            ViewBindingAdapter.setLongClickCommandWithParam(this.operationSettingTab, primaryCommandValue, 2);
            ViewBindingAdapter.setLongClickCommandWithParam(this.callKeyboardTab, primaryCommandValue, 3);
        }
        // 384 is 128 and 256: the included bindings receive the view model only when it is
        // replaced or on full invalidation.
        if ((dirtyFlags & 384) != 0) {
            this.hangSettingItem.setViewModel(viewModel);
            this.normalSettingItem.setViewModel(viewModel);
            this.operationSettingItem.setViewModel(viewModel);
        }
        if ((dirtyFlags & 416) != 0) {
            // The quit tab takes a command without a parameter.
            ViewBindingAdapter.setClickCommand(this.quitGameTab, menuCommandValue);
        }
        // Runs on every pass whatever the flags, so the included bindings flush their own pending
        // changes after receiving the view model.
        ViewDataBinding.executeBindingsOn(this.normalSettingItem);
        ViewDataBinding.executeBindingsOn(this.operationSettingItem);
        ViewDataBinding.executeBindingsOn(this.hangSettingItem);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending here, so flushing the parent also covers the included
        // layouts.
        if (this.normalSettingItem.hasPendingBindings()) {
            return true;
        }
        if (this.operationSettingItem.hasPendingBindings()) {
            return true;
        }
        if (this.hangSettingItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; it is routed to setSideMenuViewModel.
        if (BR.viewModel == variableId) {
            setSideMenuViewModel((SideMenuViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so lifecycle-aware observation inside the included layouts follows the same
        // owner.
        this.normalSettingItem.setLifecycleOwner(lifecycleOwner);
        this.operationSettingItem.setLifecycleOwner(lifecycleOwner);
        this.hangSettingItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setSideMenuViewModel(@Nullable SideMenuViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 128 is in every value mask, so a new view model rebinds all tabs, commands and
            // panels.
            mDirtyFlags |= 128;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags; 256 is in every mask, and the three children are
            // invalidated too.
            mDirtyFlags = 256;
        }
        this.normalSettingItem.invalidateAll();
        this.operationSettingItem.invalidateAll();
        this.hangSettingItem.invalidateAll();
        requestRebind();
    }

    public SideMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots, indices 0 to 23, matching the largest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    public SideMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 local fields cover ids 0 to 6. The included bindings come from slots 12, 10 and 11,
        // the five tab layouts from the odd slots 1 to 9 and four texts from 2 to 8.
        super(bindingComponent, root, 7
        , (ImageView) bindings[19]
        , (ImageView) bindings[18]
        , (ImageView) bindings[17]
        , (ImageView) bindings[16]
        , (ImageView) bindings[20]
        , (RelativeLayout) bindings[3]
        , (RelativeLayout) bindings[5]
        , (LayoutSideMenuHangSettingBinding) bindings[12]
        , (SideMenuNormalSettingBinding) bindings[10]
        , (RelativeLayout) bindings[1]
        , (SideMenuOperationSettingBinding) bindings[11]
        , (RelativeLayout) bindings[9]
        , (RelativeLayout) bindings[7]
        , (RelativeLayout) bindings[14]
        , (View) bindings[23]
        , (SideMenuBottomView) bindings[22]
        , (View) bindings[21]
        , (View) bindings[13]
        , (ScrollView) bindings[15]
        , (TextView) bindings[8]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        );
        // The ten views cleared here, the root plus five tabs and four texts, are those located
        // through tags.
        this.normalSettingTab.setTag(null);
        this.hangSettingTab.setTag(null);
        this.operationSettingTab.setTag(null);
        this.quitGameTab.setTag(null);
        this.callKeyboardTab.setTag(null);
        this.menuRoot = (ConstraintLayout) bindings[0];
        this.menuRoot.setTag(null);
        this.callKeyboardText.setTag(null);
        this.hangSettingText.setTag(null);
        this.normalSettingText.setTag(null);
        this.operationSettingText.setTag(null);
        setRootTag(root);
        // Sets bit 256 and invalidates the children, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Ids 2, 4, 5 and 6 match the updateRegistration calls in executeBindings; 0, 1 and 3
        // handle the included bindings.
        switch (localFieldId) {
            case 0:
                return onHangSettingItemChanged((LayoutSideMenuHangSettingBinding) object, fieldId);
            case 1:
                return onOperationSettingItemChanged((SideMenuOperationSettingBinding) object, fieldId);
            case 2:
                return onSideMenuStateChanged((ObservableInt) object, fieldId);
            case 3:
                return onNormalSettingItemChanged((SideMenuNormalSettingBinding) object, fieldId);
            case 4:
                return onPrimaryCountChanged((ObservableField<DelegateCommandWithParam<Integer>>) object, fieldId);
            case 5:
                return onMenuStateChanged((ObservableField<DelegateCommand>) object, fieldId);
            case 6:
                return onSecondaryCountChanged((ObservableField<DelegateCommandWithParam<Integer>>) object, fieldId);
        }

        return false;
    }

    private boolean onHangSettingItemChanged(LayoutSideMenuHangSettingBinding layoutSideMenuHangSettingBinding, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // Bit 1 is read by no mask in executeBindings; the hang panel is refreshed
                    // only by executeBindingsOn.
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onOperationSettingItemChanged(SideMenuOperationSettingBinding sideMenuOperationSettingBinding, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSideMenuStateChanged(ObservableInt internalSettingObservable, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // Bit 4 lies in masks 500 and 388, so tab selection and panel visibility are
                    // recomputed.
                    mDirtyFlags |= 4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onNormalSettingItemChanged(SideMenuNormalSettingBinding sideMenuNormalSettingBinding, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onMenuStateChanged(ObservableField<DelegateCommand> menuCommand, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // Bit 32 rebinds only the quit tab command.
                    mDirtyFlags |= 32;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSecondaryCountChanged(ObservableField<DelegateCommandWithParam<Integer>> secondaryCount, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // Bit 64 rebinds the four tab click commands.
                    mDirtyFlags |= 64;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onPrimaryCountChanged(ObservableField<DelegateCommandWithParam<Integer>> primaryCount, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // Bit 16 rebinds the four tab long-click commands.
                    mDirtyFlags |= 16;
                }
                return true;
            }
        }
        return false;
    }
}
