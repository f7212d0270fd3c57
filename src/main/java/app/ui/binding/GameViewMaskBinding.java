/*
 * Keeps the game view mask layout in step with a LayoutEditViewModel. Calling setViewModel, or a
 * change on one of the model's observable fields, sets bits in mDirtyFlags under the object's lock
 * and asks for a rebind. executeBindings later takes and clears those bits, re-reads only the
 * fields whose bits are set, moves its listeners onto them and hands each value to its view's
 * binding adapter. Bit 12 marks a new model and bit 13 a full invalidate, and every per-field mask
 * contains both bits, so either one refreshes every view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.BR;

/**
 * Binds the game view mask layout to a LayoutEditViewModel. It watches twelve observable fields
 * of the view model, one dirty bit each, and pushes only the changed values to the views on the
 * next executeBindings pass.
 */
public class GameViewMaskBinding extends ActivityEditBinding {
    /**
     * No included layouts, so mapBindings looks only at this layout's own views.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array that mapBindings fills. These seven ids take
     * slots 10 to 16, while slots 0 to 9 hold the views whose tags the constructor resets.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the indices the second constructor casts. For example,
        // slot 12 becomes the ConstraintLayout passed ninth, and slot 11 the FrameLayout passed
        // last.
        sViewsWithIds.put(app.config.AppResource.ViewIds.game_view_mask_cover, 10);
        sViewsWithIds.put(app.config.AppResource.ViewIds.virtual_layout, 11);
        sViewsWithIds.put(app.config.AppResource.ViewIds.layout_edit, 12);
        sViewsWithIds.put(app.config.AppResource.ViewIds.view_div_1, 13);
        sViewsWithIds.put(app.config.AppResource.ViewIds.text_tip, 14);
        sViewsWithIds.put(app.config.AppResource.ViewIds.view_div_2, 15);
        sViewsWithIds.put(app.config.AppResource.ViewIds.view_div_3, 16);
    }
    @NonNull
    public final android.widget.Button actionButton;

    public GameViewMaskBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds a 17-slot view array from root, one more than the highest index 16 used here and
        // in the other constructor, then delegates.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public GameViewMaskBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 12 as the local field count, one listener slot per observable field handled in
        // onFieldChange. It then casts the array slots into the superclass's views in that
        // constructor's parameter order; slot 8 is not among them.
        super(bindingComponent, root, 12
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.FrameLayout) bindings[11]
            );
        // Resets the tags of the mapped views once mapBindings has read them.
        this.firstButton.setTag(null);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.checkExpand.setTag(null);
        this.thirdImage.setTag("game_view_mask");
        this.layoutRoot.setTag(null);
        // actionButton is held in this class because the superclass constructor call has no
        // parameter for bindings[8]. It is assigned here, after super and before its tag is reset.
        this.actionButton = (android.widget.Button) bindings[8];
        this.actionButton.setTag(null);
        this.firstLabel.setTag(null);
        // Tags root with this binding, so ViewDataBinding can find the binding again from the
        // view.
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones and replaces it with
        // just bit 13, so the first pass reads every field and binds every view.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, dropping any pending bits. Nothing is lost, because bit 13 is in
     * every mask executeBindings tests.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        // Schedules a later executeBindings instead of binding now, so several changes in a row
        // are applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a bit set on another thread is seen. Any
        // set bit counts as pending, and there are no child bindings to ask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and returns false for any other id, so the caller can tell the
     * variable is not part of this layout. A value of another type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.tencent.start.viewmodel.LayoutEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Does not touch listeners itself. The old model's fields stay registered until the next
     * executeBindings calls updateRegistration with the new model's fields, or with null when
     * ViewModel is null.
     */
    @Override
    public void setViewModel(@Nullable com.tencent.start.viewmodel.LayoutEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 12 is part of all twelve field masks, so the next pass re-reads every field from
            // the new model.
            mDirtyFlags |= 0x1000L;
        }
        // Tells observers of this binding that viewModel changed, before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings: 0 for
     * getBackCommandField, 5 for getSceneLoaded, and so on, each matching the dirty bit with the
     * same number. An unknown id returns false and marks nothing.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopField((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 1 :
                return onChangeLabelField((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 2 :
                return onChangeToggleField((androidx.databinding.ObservableField<ui.binding.DelegateCommandWithParam<java.lang.Boolean>>) object, fieldId);
            case 3 :
                return onChangeBottomField((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 4 :
                return onChangeRightField((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 5 :
                return onChangeVisibleState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeLeftField((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 7 :
                return onChangeEnabledState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeTitleField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeCenterField((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 10 :
                return onChangeImageUrlField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeSelectedItemField((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR._all, the id sent when the whole observable value changes.
     * Any other property id returns false and leaves the flags as they are. A true return makes
     * ViewDataBinding schedule a rebind.
     */
    private boolean onChangeTopField(androidx.databinding.ObservableField<ui.binding.DelegateCommand> TopField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelField(androidx.databinding.ObservableField<ui.binding.DelegateCommand> LabelField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToggleField(androidx.databinding.ObservableField<ui.binding.DelegateCommandWithParam<java.lang.Boolean>> ToggleField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomField(androidx.databinding.ObservableField<ui.binding.DelegateCommand> BottomField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightField(androidx.databinding.ObservableField<ui.binding.DelegateCommand> RightField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for the ObservableBoolean in slot 5. Its change sets 0x20, so only the
     * visibility of firstButton is refreshed.
     */
    private boolean onChangeVisibleState(androidx.databinding.ObservableBoolean VisibleState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeftField(androidx.databinding.ObservableField<ui.binding.DelegateCommand> LeftField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabledState(androidx.databinding.ObservableBoolean EnabledState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleField(androidx.databinding.ObservableField<java.lang.String> TitleField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCenterField(androidx.databinding.ObservableField<ui.binding.DelegateCommand> CenterField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImageUrlField(androidx.databinding.ObservableField<java.lang.String> ImageUrlField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedItemField(androidx.databinding.ObservableField<ui.binding.DelegateCommand> SelectedItemField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: only getSceneLoaded fires, so the flags hold 0x20. Then 0x20 & 0x3fff passes the
     * outer test, only the 0x3020 block reads a value, and only setIsVisibleOrGone on firstButton
     * runs, leaving the other views untouched.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them in one locked step. A change arriving during the rest of
        // the pass sets new bits for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works on one model even if setViewModel runs
        // meanwhile.
        com.tencent.start.viewmodel.LayoutEditViewModel viewModel = this.mViewModel;
        // Defaults used when the model or a field is null: the adapters then receive null
        // commands, null text or false.
        ui.binding.DelegateCommand viewModelTopFieldGet = null;
        ui.binding.DelegateCommand viewModelLabelFieldGet = null;
        ui.binding.DelegateCommandWithParam<java.lang.Boolean> viewModelToggleFieldGet = null;
        ui.binding.DelegateCommand viewModelBottomFieldGet = null;
        ui.binding.DelegateCommand viewModelRightFieldGet = null;
        boolean viewModelVisibleStateGet = false;
        ui.binding.DelegateCommand viewModelLeftFieldGet = null;
        boolean viewModelEnabledStateGet = false;
        java.lang.String viewModelTitleFieldGet = null;
        ui.binding.DelegateCommand viewModelCenterFieldGet = null;
        java.lang.String viewModelImageUrlFieldGet = null;
        ui.binding.DelegateCommand viewModelSelectedItemFieldGet = null;

        // 0x3fff covers bits 0 to 13. With no bit set nothing is read, and every adapter block
        // below is skipped too.
        if ((dirtyFlags & 0x3fffL) != 0) {

                // Mask 0x3001 is bit 0 plus bits 12 and 13. This block runs when the field itself
                // changed, a new model was set, or everything was invalidated; the other blocks
                // use the same layout with their own bit.
                if ((dirtyFlags & 0x3001L) != 0) {
                    androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelTopField = null;
                    if (viewModel != null) {
                        // read viewModel.getBackCommandField()
                        viewModelTopField = viewModel.getBackCommandField();
                    }
                    // Moves slot 0's listener to the current field object, dropping any old one.
                    // With a null field the slot listens to nothing and the command stays null.
                    updateRegistration(0, viewModelTopField);
                    if (viewModelTopField != null) {
                        // read viewModel.getBackCommandField().get()
                        viewModelTopFieldGet = viewModelTopField.get();
                    }
                }
                if ((dirtyFlags & 0x3002L) != 0) {
                    androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelLabelField = null;
                    if (viewModel != null) {
                        // read viewModel.getSceneListCommand()
                        viewModelLabelField = viewModel.getSceneListCommand();
                    }
                    updateRegistration(1, viewModelLabelField);
                    if (viewModelLabelField != null) {
                        // read viewModel.getSceneListCommand().get()
                        viewModelLabelFieldGet = viewModelLabelField.get();
                    }
                }
                // Slot 2 holds a DelegateCommandWithParam<Boolean> rather than a plain
                // DelegateCommand, so its value goes to the checkbox's check command.
                if ((dirtyFlags & 0x3004L) != 0) {
                    androidx.databinding.ObservableField<ui.binding.DelegateCommandWithParam<java.lang.Boolean>> viewModelToggleField = null;
                    if (viewModel != null) {
                        // read viewModel.getSwitchCommandField()
                        viewModelToggleField = viewModel.getSwitchCommandField();
                    }
                    updateRegistration(2, viewModelToggleField);
                    if (viewModelToggleField != null) {
                        // read viewModel.getSwitchCommandField().get()
                        viewModelToggleFieldGet = viewModelToggleField.get();
                    }
                }
                if ((dirtyFlags & 0x3008L) != 0) {
                    androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelBottomField = null;
                    if (viewModel != null) {
                        // read viewModel.getDeleteCommand()
                        viewModelBottomField = viewModel.getDeleteCommand();
                    }
                    updateRegistration(3, viewModelBottomField);
                    if (viewModelBottomField != null) {
                        // read viewModel.getDeleteCommand().get()
                        viewModelBottomFieldGet = viewModelBottomField.get();
                    }
                }
                if ((dirtyFlags & 0x3010L) != 0) {
                    androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelRightField = null;
                    if (viewModel != null) {
                        // read viewModel.getRenameCommand()
                        viewModelRightField = viewModel.getRenameCommand();
                    }
                    updateRegistration(4, viewModelRightField);
                    if (viewModelRightField != null) {
                        // read viewModel.getRenameCommand().get()
                        viewModelRightFieldGet = viewModelRightField.get();
                    }
                }
                // The ObservableBoolean result defaults to false here, so with no model
                // firstButton is passed false for visibility.
                if ((dirtyFlags & 0x3020L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelVisibleState = null;
                    if (viewModel != null) {
                        // read viewModel.getSceneLoaded()
                        viewModelVisibleState = viewModel.getSceneLoaded();
                    }
                    updateRegistration(5, viewModelVisibleState);
                    if (viewModelVisibleState != null) {
                        // read viewModel.getSceneLoaded().get()
                        viewModelVisibleStateGet = viewModelVisibleState.get();
                    }
                }
                if ((dirtyFlags & 0x3040L) != 0) {
                    androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelLeftField = null;
                    if (viewModel != null) {
                        // read viewModel.getSaveCommandField()
                        viewModelLeftField = viewModel.getSaveCommandField();
                    }
                    updateRegistration(6, viewModelLeftField);
                    if (viewModelLeftField != null) {
                        // read viewModel.getSaveCommandField().get()
                        viewModelLeftFieldGet = viewModelLeftField.get();
                    }
                }
                if ((dirtyFlags & 0x3080L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelEnabledState = null;
                    if (viewModel != null) {
                        // read viewModel.getDeleteEnabled()
                        viewModelEnabledState = viewModel.getDeleteEnabled();
                    }
                    updateRegistration(7, viewModelEnabledState);
                    if (viewModelEnabledState != null) {
                        // read viewModel.getDeleteEnabled().get()
                        viewModelEnabledStateGet = viewModelEnabledState.get();
                    }
                }
                // Slot 8 and slot 10 are the only String fields; this one becomes firstLabel's
                // text.
                if ((dirtyFlags & 0x3100L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelTitleField = null;
                    if (viewModel != null) {
                        // read viewModel.getSolutionName()
                        viewModelTitleField = viewModel.getSolutionName();
                    }
                    updateRegistration(8, viewModelTitleField);
                    if (viewModelTitleField != null) {
                        // read viewModel.getSolutionName().get()
                        viewModelTitleFieldGet = viewModelTitleField.get();
                    }
                }
                if ((dirtyFlags & 0x3200L) != 0) {
                    androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelCenterField = null;
                    if (viewModel != null) {
                        // read viewModel.getResetCommandField()
                        viewModelCenterField = viewModel.getResetCommandField();
                    }
                    updateRegistration(9, viewModelCenterField);
                    if (viewModelCenterField != null) {
                        // read viewModel.getResetCommandField().get()
                        viewModelCenterFieldGet = viewModelCenterField.get();
                    }
                }
                if ((dirtyFlags & 0x3400L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelImageUrlField = null;
                    if (viewModel != null) {
                        // read viewModel.getMaskUrl()
                        viewModelImageUrlField = viewModel.getMaskUrl();
                    }
                    updateRegistration(10, viewModelImageUrlField);
                    if (viewModelImageUrlField != null) {
                        // read viewModel.getMaskUrl().get()
                        viewModelImageUrlFieldGet = viewModelImageUrlField.get();
                    }
                }
                // Slot 11 uses 0x800, the highest field bit. Bits 12 and 13 above it are reserved
                // for the model and full invalidation.
                if ((dirtyFlags & 0x3800L) != 0) {
                    androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelSelectedItemField = null;
                    if (viewModel != null) {
                        // read viewModel.getLoadCommandField()
                        viewModelSelectedItemField = viewModel.getLoadCommandField();
                    }
                    updateRegistration(11, viewModelSelectedItemField);
                    if (viewModelSelectedItemField != null) {
                        // read viewModel.getLoadCommandField().get()
                        viewModelSelectedItemFieldGet = viewModelSelectedItemField.get();
                    }
                }
        }
        // Views are updated with the same masks as the reads above, so an adapter is only called
        // when its value was read in this pass.
        if ((dirtyFlags & 0x3020L) != 0) {
            ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.firstButton, java.lang.Boolean.valueOf(viewModelVisibleStateGet));
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            // firstButton takes two values from different bits, visibility from bit 5 and its
            // click command from bit 6, so each can change without redoing the other.
            ui.binding.ViewBindingAdapter.setClickCommand(this.firstButton, viewModelLeftFieldGet);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            ui.binding.ImageViewBindingAdapter.setClickCommand(this.firstImage, viewModelBottomFieldGet);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            // firstImage likewise takes its click command from bit 3 and its enabled state from
            // bit 7.
            ui.binding.ViewBindingAdapter.setEnable(this.firstImage, viewModelEnabledStateGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            ui.binding.ImageViewBindingAdapter.setClickCommand(this.secondImage, viewModelRightFieldGet);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            ui.binding.ViewBindingAdapter.setClickCommand(this.secondButton, viewModelCenterFieldGet);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            ui.binding.ViewBindingAdapter.setClickCommand(this.thirdButton, viewModelTopFieldGet);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            ui.binding.CheckBoxBindingAdapter.setCheckCommand(this.checkExpand, viewModelToggleFieldGet);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            // thirdImage receives the string from getMaskUrl; a null model or field passes null.
            ui.binding.ImageViewBindingAdapter.setImageUrl(this.thirdImage, viewModelImageUrlFieldGet);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            ui.binding.ViewBindingAdapter.setClickCommand(this.actionButton, viewModelSelectedItemFieldGet);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            // firstLabel gets its text from bit 8 and its click command from bit 1, in separate
            // blocks.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLabel, viewModelTitleFieldGet);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            ui.binding.ViewBindingAdapter.setClickCommand(this.firstLabel, viewModelLabelFieldGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getBackCommandField()
        flag 1 (0x2L): viewModel.getSceneListCommand()
        flag 2 (0x4L): viewModel.getSwitchCommandField()
        flag 3 (0x8L): viewModel.getDeleteCommand()
        flag 4 (0x10L): viewModel.getRenameCommand()
        flag 5 (0x20L): viewModel.getSceneLoaded()
        flag 6 (0x40L): viewModel.getSaveCommandField()
        flag 7 (0x80L): viewModel.getDeleteEnabled()
        flag 8 (0x100L): viewModel.getSolutionName()
        flag 9 (0x200L): viewModel.getResetCommandField()
        flag 10 (0x400L): viewModel.getMaskUrl()
        flag 11 (0x800L): viewModel.getLoadCommandField()
        flag 12 (0x1000L): viewModel
        flag 13 (0x2000L): null
    flag mapping end*/
}
