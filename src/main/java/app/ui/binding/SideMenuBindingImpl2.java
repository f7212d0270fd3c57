/*
 * Concrete binding for a side-menu settings panel. It hosts five included sub-bindings inside the
 * ConstraintLayout at slot 1 and hands one SideMenuViewModel to all of them. Dirty bits 0x1 to
 * 0x10 record a change reported by an include, 0x20 a new view model and 0x40 a full refresh.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also act on the
 * five includes. executeBindings passes the view model down only when bit 0x20 or 0x40 is set, and
 * then always runs the includes' own pending bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.config.AppResource;
import app.viewmodel.SideMenuViewModel;

import com.tencent.start.BR;

public class SideMenuBindingImpl2 extends SideMenuNormalSettingBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sized to 15, the same slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The three arrays are parallel: the include at position i has layout name i, bindings
        // slot i (2 to 6) and layout id i, so a new include must be added at the same position in
        // all three, all under the view in slot 1.
        sIncludes.setIncludes(1, 
            new String[] {"view_side_menu_scale_type", "view_side_menu_quality", "view_side_menu_fps", "view_side_menu_network_delay", "view_side_menu_shorcut_auto_add"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {AppResource.LayoutIds.view_side_menu_scale_type, AppResource.LayoutIds.view_side_menu_quality,
                            AppResource.LayoutIds.view_side_menu_fps, AppResource.LayoutIds.view_side_menu_network_delay,
                            AppResource.LayoutIds.view_side_menu_shorcut_auto_add});
        // Plain id'd views take slots 7 to 14, after the root (0), the container (1) and the five
        // includes (2 to 6).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResource.ViewIds.text_graphic_settings, 7);
        sViewsWithIds.put(AppResource.ViewIds.layout_seek_help, 8);
        sViewsWithIds.put(AppResource.ViewIds.tv_seek_help, 9);
        sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_scale, 10);
        sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_frame_fps, 11);
        sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_delay_display, 12);
        sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_shortcut_auto_add, 13);
        sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_shortcut_auto_add_desc, 14);
    }
    // views
    @NonNull
    public final ScrollView mboundView0;

    public SideMenuBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: root, container, five includes and eight id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public SideMenuBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local fields, one per include; the arguments follow the
        // superclass constructor order, e.g. slot 4 (view_side_menu_fps) is cast to
        // SideMenuFpsBinding and passed first.
        super(bindingComponent, root, 5
            , (SideMenuFpsBinding) bindings[4]
            , (SideMenuScaleTypeBinding) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[8]
            , (ViewSideMenuNetworkDelayBinding) bindings[5]
            , (SideMenuShortcutBinding) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (SideMenuQualityBinding) bindings[3]
            );
        this.hangGroup.setTag(null);
        // Slot 0 is the root ScrollView; its tag and hangGroup's are cleared before setRootTag
        // records this binding on the root.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks only the full-refresh bit here; each include is invalidated separately so
                // its own views also rebind.
                mDirtyFlags = 0x40L;
        }
        includeSeek.invalidateAll();
        layoutQuality.invalidateAll();
        includeTop.invalidateAll();
        includeStart.invalidateAll();
        includeHangTime.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The panel counts as pending while any include still has pending bindings, even if its
        // own flags are clear.
        if (includeSeek.hasPendingBindings()) {
            return true;
        }
        if (layoutQuality.hasPendingBindings()) {
            return true;
        }
        if (includeTop.hasPendingBindings()) {
            return true;
        }
        if (includeStart.hasPendingBindings()) {
            return true;
        }
        if (includeHangTime.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; other ids return false without effect.
        if (BR.viewModel == variableId) {
            setViewModel((SideMenuViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SideMenuViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 makes the next executeBindings push this view model into all five includes.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The same owner is forwarded to every include so their LiveData-backed bindings follow
        // the panel's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        includeSeek.setLifecycleOwner(lifecycleOwner);
        layoutQuality.setLifecycleOwner(lifecycleOwner);
        includeTop.setLifecycleOwner(lifecycleOwner);
        includeStart.setLifecycleOwner(lifecycleOwner);
        includeHangTime.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 to 4 each lead to a handler that sets one bit: 0 to 0x1, 1 to 0x2, 2 to
        // 0x4, 3 to 0x8, 4 to 0x10; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onGraphicSettingsChanged((SideMenuFpsBinding) object, fieldId);
            case 1 :
                return onScaleTypeChanged((ViewSideMenuNetworkDelayBinding) object, fieldId);
            case 2 :
                return onFpsChanged((SideMenuShortcutBinding) object, fieldId);
            case 3 :
                return onNetworkDelayChanged((SideMenuQualityBinding) object, fieldId);
            case 4 :
                return onShortcutAutoAddChanged((SideMenuScaleTypeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onGraphicSettingsChanged(SideMenuFpsBinding object, int fieldId) {
        switch (fieldId) {
            // Only a BR._all change sets the bit and returns true, which asks for a rebind; a
            // specific field id returns false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onScaleTypeChanged(ViewSideMenuNetworkDelayBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onFpsChanged(SideMenuShortcutBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onNetworkDelayChanged(SideMenuQualityBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onShortcutAutoAddChanged(SideMenuScaleTypeBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Bits 0x1 to 0x10 are not tested below; they only keep hasPendingBindings true until this
        // pass clears them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SideMenuViewModel viewModel = mViewModel;
        // 0x60L is the view-model bit plus the full-refresh bit; flags of only 0x4, for example,
        // skip this block but still run the includes below. includeStart takes the model through
        // setSideMenuViewModel.
        if ((dirtyFlags & 0x60L) != 0) {
            this.includeTop.setViewModel(viewModel);
            this.includeSeek.setViewModel(viewModel);
            this.includeStart.setSideMenuViewModel(viewModel);
            this.includeHangTime.setViewModel(viewModel);
            this.layoutQuality.setViewModel(viewModel);
        }
        // Each include runs its own pending bindings on every pass, whatever bits this binding had
        // set.
        executeBindingsOn(includeSeek);
        executeBindingsOn(layoutQuality);
        executeBindingsOn(includeTop);
        executeBindingsOn(includeStart);
        executeBindingsOn(includeHangTime);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeTop
        flag 1 (0x2L): includeStart
        flag 2 (0x4L): includeHangTime
        flag 3 (0x8L): layoutQuality
        flag 4 (0x10L): includeSeek
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
