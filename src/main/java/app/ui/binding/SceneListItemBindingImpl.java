/*
 * Keeps one scene row in step with a GameSceneItem through bit flags. Setting the variable or
 * changing one of its four observables (click command, selected, isHead, sceneName) sets a bit in
 * mDirtyFlags and schedules a rebind. executeBindings then snapshots and clears the bits, re-reads
 * only the observables whose bits are set, re-registers their listeners, and writes visibility,
 * click handlers, text and text colour to the five views. Bits: 0x1 click command, 0x2 selected,
 * 0x4 isHead, 0x8 sceneName, 0x10 variable set, 0x20 full invalidation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import com.tencent.start.BR;
import ui.binding.DelegateCommandWithParam;
import ui.binding.TextViewBindingAdapter2;
import ui.binding.ViewBindingAdapter;

/**
 * The variable is stored in mViewModel but published under the BR.item ID.
 */
public class SceneListItemBindingImpl extends SceneItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts as -1, so every bit is set and the first executeBindings writes every view; all
     * access to it happens under this object's lock.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView subtitle;

    public SceneListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds five views (indices 0 to 4) by their binding tags; with no included
        // layouts and no ID table, tags are the only way they are found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public SceneListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 4 matches the four observable slots (0 to 3) that updateRegistration
        // and onFieldChange use.
        super(bindingComponent, root, 4);
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag once its view is captured stops the binding tags from being read as
        // real view tags later.
        this.container.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        this.actionButton = (android.widget.Button) bindings[2];
        this.actionButton.setTag(null);
        this.divider = (android.view.View) bindings[3];
        this.divider.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[4];
        this.subtitle.setTag(null);
        // Tags the root with this binding, so bind(view) on the same root returns this instance.
        setRootTag(root);
        // Replaces the initial -1 with 0x20 and schedules the first pass; every mask in
        // executeBindings includes 0x20, so all views are still written.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, so a rebind is owed.
     */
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
        // Only BR.item is accepted; any other ID returns false so the caller knows the variable
        // does not belong to this layout.
        if (BR.item == variableId) {
            setViewModel((app.game.ui.model.GameSceneItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.game.ui.model.GameSceneItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number matches the first argument given to updateRegistration in
        // executeBindings, for example slot 2 is the isHead observable.
        switch (localFieldId) {
            case 0 :
                return onStateChanged((androidx.databinding.ObservableField<DelegateCommandWithParam<app.game.ui.model.GameSceneItem>>) object, fieldId);
            case 1 :
                return onCheckedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onStateChanged(androidx.databinding.ObservableField<DelegateCommandWithParam<app.game.ui.model.GameSceneItem>> ViewModelClickCommand, int fieldId) {
        // Only a whole-object change (BR._all, as ObservableField.set sends) marks the bit; any
        // other fieldId returns false and leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCheckedChanged(androidx.databinding.ObservableBoolean ViewModelSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibleChanged(androidx.databinding.ObservableBoolean ViewModelIsHead, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelSceneName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a bit set during this pass
        // survives for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean ViewModelIsHeadGet = false;
        app.game.ui.model.GameSceneItem viewModel = this.mViewModel;
        androidx.databinding.ObservableField<java.lang.String> ViewModelSceneName = null;
        java.lang.String viewModelSceneNameGet = null;
        DelegateCommandWithParam viewModelClickCommandGet = null;
        int ViewModelSelectedGetViewColorConfigColorWhiteViewColorConfigColorInGameBtnText = 0;
        androidx.databinding.ObservableField<DelegateCommandWithParam<app.game.ui.model.GameSceneItem>> ViewModelClickCommand = null;
        androidx.databinding.ObservableBoolean ViewModelSelected = null;
        androidx.databinding.ObservableBoolean ViewModelIsHead = null;
        boolean ViewModelSelectedGet = false;
        boolean ViewModelIsHeadGetBoolean0 = false;

        // Click command block, mask 0x31 (command, variable, invalidate). If the item is null the
        // command stays null and updateRegistration(0, null) removes the old listener.
        if ((dirtyFlags & 0x31L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.clickCommand
                    ViewModelClickCommand = viewModel.getClickCommand();
                }
                updateRegistration(0, ViewModelClickCommand);


                if (ViewModelClickCommand != null) {
                    // read ViewModel.clickCommand.get()
                    viewModelClickCommandGet = ViewModelClickCommand.get();
                }
        }
        // Selected block, mask 0x32. Selected true gives the in_game_btn_text colour for the
        // subtitle and false gives white; with no item both reads fall back to false, so white is
        // used.
        if ((dirtyFlags & 0x32L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.selected
                    ViewModelSelected = viewModel.getSelected();
                }
                updateRegistration(1, ViewModelSelected);


                if (ViewModelSelected != null) {
                    // read ViewModel.selected.get()
                    ViewModelSelectedGet = ViewModelSelected.get();
                }
            if((dirtyFlags & 0x32L) != 0) {
                if(ViewModelSelectedGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read ViewModel.selected.get() ? @color/in_game_btn_text : @color/white
            ViewModelSelectedGetViewColorConfigColorWhiteViewColorConfigColorInGameBtnText = ((dirtyFlags & 0x32L) != 0) ? (ViewModelSelectedGet? AppResource.ColorRes.in_game_btn_text : AppResource.ColorRes.white) : 0;
        }
        // isHead block, mask 0x34; the negated value is computed so the two view pairs can be
        // toggled in opposite directions.
        if ((dirtyFlags & 0x34L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.isHead
                    ViewModelIsHead = viewModel.isHead();
                }
                updateRegistration(2, ViewModelIsHead);


                if (ViewModelIsHead != null) {
                    // read ViewModel.isHead.get()
                    ViewModelIsHeadGet = ViewModelIsHead.get();
                }
                // read !ViewModel.isHead.get()
                ViewModelIsHeadGetBoolean0 = !ViewModelIsHeadGet;
        }
        // sceneName block, mask 0x38; a null item or an empty observable leaves the text null.
        if ((dirtyFlags & 0x38L) != 0) {



                if (viewModel != null) {
                    // read ViewModel.sceneName
                    ViewModelSceneName = viewModel.getSceneName();
                }
                updateRegistration(3, ViewModelSceneName);


                if (ViewModelSceneName != null) {
                    // read ViewModel.sceneName.get()
                    viewModelSceneNameGet = ViewModelSceneName.get();
                }
        }
        // Head rows pass true for the title and action button and false for the divider and
        // subtitle; a non-head row flips both pairs.
        if ((dirtyFlags & 0x34L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.title, ViewModelIsHeadGet);
            ViewBindingAdapter.setIsVisibleOrGone(this.actionButton, ViewModelIsHeadGet);
            ViewBindingAdapter.setIsVisibleOrGone(this.divider, ViewModelIsHeadGetBoolean0);
            ViewBindingAdapter.setIsVisibleOrGone(this.subtitle, ViewModelIsHeadGetBoolean0);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Both clickable views receive the same command, with the item itself as its
            // parameter.
            ViewBindingAdapter.setClickCommandWithParam(this.actionButton, viewModelClickCommandGet, viewModel);
            ViewBindingAdapter.setClickCommandWithParam(this.subtitle, viewModelClickCommandGet, viewModel);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Title and subtitle show the same scene name, and only one pair is visible at a time.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelSceneNameGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSceneNameGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Example: setting selected to true raises only bit 0x2, so this pass touches just the
            // subtitle colour and leaves visibility, text and clicks alone.
            TextViewBindingAdapter2.setTextColorId(this.subtitle, ViewModelSelectedGetViewColorConfigColorWhiteViewColorConfigColorInGameBtnText);
        }
    }

}
