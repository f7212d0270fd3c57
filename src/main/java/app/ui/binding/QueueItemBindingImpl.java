/*
 * Keeps a queue screen's views in step with a LaunchQueueComponent. setViewModel stores the
 * component and sets the component bit. Each of the component's 22 observable fields is registered
 * in its own slot, and onFieldChange sets that slot's bit in mDirtyFlags when the field changes.
 * executeBindings takes and clears the flags under the object lock and re-reads only the fields
 * whose bit is set, or all of them when the component or full-rebind bit is set. It re-registers
 * listeners and pushes the values into text, colour, background, visibility, click-command and
 * animation adapters, so slot numbers, dirty bits and bindings indices must stay aligned across
 * these methods.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.start.BR;
import com.tencent.start.common.view.StartAnimView;

import app.binding.StartAnimBindingAdapter;
import app.config.AppResource;
import app.game.queue.LaunchQueueComponent;
import ui.binding.DelegateCommand;
import ui.binding.TextViewBindingAdapter2;
import ui.binding.ViewBindingAdapter;
import ui.binding.ImageViewBindingAdapter;

public class QueueItemBindingImpl extends LaunchQueueBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the views at slots 17, 18 and 19 are found by id. The other slots below 20 are found
     * through binding tags, which the constructor then clears.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(AppResource.ViewIds.queue_base_view, 17);
        sViewsWithIds.put(AppResource.ViewIds.queue_game_name, 18);
        sViewsWithIds.put(AppResource.ViewIds.queue_number_bg, 19);
    }

    // One dirty bit per observed field (bits 0-21), 0x400000 for the component, 0x800000 for a full rebind
    public long mDirtyFlags = -1L;
    /**
     * Taken from slot 0 of the bindings array and held here rather than in the parent binding.
     */
    @NonNull
    public final ConstraintLayout rootLayout4;
    /**
     * Taken from slot 11. executeBindings shows it only while the animated queue is not visible,
     * the reverse of rootLayout.
     */
    @NonNull
    public final ConstraintLayout queueInfoLayout;

    public QueueItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // 20 is the length of the bindings array, one entry for each slot 0 to 19. sIncludes is
        // null, so no included layouts are mapped.
        this(component, root, mapBindings(component, root, 20, sIncludes, sViewsWithIds));
    }

    public QueueItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // 22 is the number of observable-field slots, matching the updateRegistration indices 0 to
        // 21 in executeBindings. Each cast assumes the layout puts that view type at that index;
        // otherwise a ClassCastException is thrown here.
        super(component, root, 22, (Button) bindings[16], (ConstraintLayout) bindings[5], (ImageView) bindings[6], (ImageView) bindings[17], (ImageButton) bindings[2], (Button) bindings[1], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[10], (TextView) bindings[7], (TextView) bindings[14], (TextView) bindings[13], (TextView) bindings[15], (TextView) bindings[12], (TextView) bindings[18], (ImageView) bindings[19], (StartAnimView) bindings[4], (TextView) bindings[3]);
        // Clears the binding tags mapBindings used to find these views, so after construction they
        // carry no tag.
        this.backButton.setTag(null);
        this.rootLayout.setTag(null);
        this.coverImage.setTag(null);
        this.rootLayout4 = (ConstraintLayout) bindings[0];
        this.rootLayout4.setTag(null);
        this.queueInfoLayout = (ConstraintLayout) bindings[11];
        this.queueInfoLayout.setTag(null);
        this.closeButton.setTag(null);
        this.launchButton.setTag(null);
        this.queueText.setTag(null);
        this.queueText2.setTag(null);
        this.statusText.setTag(null);
        this.queueButtonText.setTag(null);
        this.timeText.setTag(null);
        this.timeText2.setTag(null);
        this.timeText3.setTag(null);
        this.nameText.setTag(null);
        this.animView.setTag(null);
        this.titleText.setTag(null);
        // Links the root view to this binding before the first pass is requested.
        setRootTag(root);
        // Sets the full-rebind bit so the first pass writes every view even if setViewModel is
        // never called. Without a component, the views receive the defaults declared at the top of
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: every mask in executeBindings includes 0x800000, so this
            // bit alone forces every block, and older field bits need not be kept.
            mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the -1L start value before invalidateAll runs.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.queueComponent is accepted, and its value must be a LaunchQueueComponent or null
        // or the cast throws. Every other id returns false, meaning the variable does not belong
        // to this layout.
        if (BR.queueComponent == variableId) {
            setViewModel((LaunchQueueComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LaunchQueueComponent ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x400000 is part of every mask in executeBindings. A new component therefore
            // makes the next pass re-read and re-register all 22 fields, moving each slot's
            // listener to the new component's field.
            mDirtyFlags |= 0x400000L;
        }
        // Notifies observers of this binding that the queueComponent property changed, then
        // schedules the pass.
        notifyPropertyChanged(BR.queueComponent);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration for the observable, so each case
        // casts to the type registered in that slot. A slot number changed in executeBindings must
        // be changed here and in the handler's bit as well.
        switch (localFieldId) {
            case 0: {
                return onChangeIntegerField0((ObservableField<Integer>) object, fieldId);
            }
            case 1: {
                return onChangeModelField1((ObservableField<DelegateCommand>) object, fieldId);
            }
            case 2: {
                return onChangeStringField2((ObservableField<String>) object, fieldId);
            }
            case 3: {
                return onChangeBoolean3((ObservableBoolean) object, fieldId);
            }
            case 4: {
                return onChangeIntegerField4((ObservableField<Integer>) object, fieldId);
            }
            case 5: {
                return onChangeStringField5((ObservableField<String>) object, fieldId);
            }
            case 6: {
                return onChangeStringField6((ObservableField<String>) object, fieldId);
            }
            case 7: {
                return onChangeStringField7((ObservableField<String>) object, fieldId);
            }
            case 8: {
                return onChangeStringField8((ObservableField<String>) object, fieldId);
            }
            case 9: {
                return onChangeBoolean9((ObservableBoolean) object, fieldId);
            }
            case 10: {
                return onChangeIntegerField10((ObservableField<Integer>) object, fieldId);
            }
            case 11: {
                return onChangeIntegerField11((ObservableField<Integer>) object, fieldId);
            }
            case 12: {
                return onChangeModelField12((ObservableField<DelegateCommand>) object, fieldId);
            }
            case 13: {
                return onChangeBooleanField13((ObservableField<Boolean>) object, fieldId);
            }
            case 14: {
                return onChangeIntegerField14((ObservableField<Integer>) object, fieldId);
            }
            case 15: {
                return onChangeStringField15((ObservableField<String>) object, fieldId);
            }
            case 16: {
                return onChangeStringField16((ObservableField<String>) object, fieldId);
            }
            case 17: {
                return onChangeModelField17((ObservableField<DelegateCommand>) object, fieldId);
            }
            case 18: {
                return onChangeStringField18((ObservableField<String>) object, fieldId);
            }
            case 19: {
                return onChangeStringField19((ObservableField<String>) object, fieldId);
            }
            case 20: {
                return onChangeStringField20((ObservableField<String>) object, fieldId);
            }
            case 21: {
                return onChangeBoolean21((ObservableBoolean) object, fieldId);
            }
        }
        // An unknown slot sets no bit and returns false, so no rebind is requested.
        return false;
    }

    /**
     * Every handler below follows this pattern. A whole-value change, reported with fieldId
     * BR._all as ObservableField and ObservableBoolean report from set, ORs in bit 1 << slot (here
     * 1 << 0 = 0x1). It then returns true, so the base class requests a rebind; any other fieldId
     * is ignored.
     */
    private boolean onChangeIntegerField0(ObservableField<Integer> viewModelQueueDialogBtnBorderColorRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // ORing keeps the bits of other fields that changed since the last pass.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets bit 0x2, which drives the click command of closeButton.
     */
    private boolean onChangeModelField1(ObservableField<DelegateCommand> viewModelQueueToBackgroundCommand, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 sets bit 0x4, which drives the text of titleText.
     */
    private boolean onChangeStringField2(ObservableField<String> viewModelQueueTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds an ObservableBoolean and sets bit 0x8, which drives only backButton's
     * visibility.
     */
    private boolean onChangeBoolean3(ObservableBoolean viewModelMainBtnVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 sets bit 0x10, which drives the background of queueText, queueText2 and statusText.
     */
    private boolean onChangeIntegerField4(ObservableField<Integer> viewModelQueueDialogBtnBgRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 sets bit 0x20, which drives the text of timeText.
     */
    private boolean onChangeStringField5(ObservableField<String> viewModelQueueScsTime1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 sets bit 0x40, which drives the text of queueText2.
     */
    private boolean onChangeStringField6(ObservableField<String> viewModelQueueIngIndex2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 sets bit 0x80, which drives the text of timeText3.
     */
    private boolean onChangeStringField7(ObservableField<String> viewModelQueueScsTime3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 sets bit 0x100, which drives backButton's text.
     */
    private boolean onChangeStringField8(ObservableField<String> viewModelMainDialogBtnText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 sets bit 0x200 and shares its read block with slot 15. Either bit re-reads both
     * values, since setAnimFile takes them together.
     */
    private boolean onChangeBoolean9(ObservableBoolean viewModelSpacerVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 sets bit 0x400, which drives only queueButtonText's colour.
     */
    private boolean onChangeIntegerField10(ObservableField<Integer> viewModelQueueDialogBtnTextColorRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 sets bit 0x800, which drives nameText's colour.
     */
    private boolean onChangeIntegerField11(ObservableField<Integer> viewModelQueueTitleColorRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 sets bit 0x1000, which drives launchButton's click command.
     */
    private boolean onChangeModelField12(ObservableField<DelegateCommand> viewModelCancelQueueCommand, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 holds a boxed Boolean and sets bit 0x2000; its value reaches coverImage's visibility
     * unconverted.
     */
    private boolean onChangeBooleanField13(ObservableField<Boolean> viewModelDiamondTitleIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 sets bit 0x4000, which drives backButton's background.
     */
    private boolean onChangeIntegerField14(ObservableField<Integer> viewModelMainDialogBtnBgRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15 sets bit 0x8000 and shares the slot 9 read block.
     */
    private boolean onChangeStringField15(ObservableField<String> viewModelAnimQueueFile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 16 sets bit 0x10000, which drives queueButtonText's text.
     */
    private boolean onChangeStringField16(ObservableField<String> viewModelQueueDialogBtnText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17 sets bit 0x20000, which drives backButton's click command.
     */
    private boolean onChangeModelField17(ObservableField<DelegateCommand> viewModelQueueDialogBtnCommand, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 18 sets bit 0x40000, which drives queueText's text.
     */
    private boolean onChangeStringField18(ObservableField<String> viewModelQueueIngIndex1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 19 sets bit 0x80000, which drives statusText's text.
     */
    private boolean onChangeStringField19(ObservableField<String> viewModelQueueIngIndex3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 20 sets bit 0x100000; its mask 0xd00000 is this bit plus the component and full-rebind
     * bits.
     */
    private boolean onChangeStringField20(ObservableField<String> viewModelQueueScsTime2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 21 sets bit 0x200000, the highest field bit; 0x400000 and 0x800000 above it belong to
     * setViewModel and invalidateAll.
     */
    private boolean onChangeBoolean21(ObservableBoolean viewModelIsAnimQueueVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed in one locked step. A field that changes while this pass
        // runs then sets a fresh bit for the next pass instead of being erased.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value starts at null, false or 0, and views receive these defaults for any field
        // whose component or ObservableField is null.
        Integer viewModelQueueDialogBtnBorderColorRes = null;
        ObservableField<Integer> viewModelQueueDialogBtnBorderColorRes1 = null;
        DelegateCommand viewModelQueueToBackgroundCommand = null;
        ObservableField<DelegateCommand> viewModelQueueToBackgroundCommand1 = null;
        String viewModelQueueTitleText = null;
        ObservableField<String> viewModelQueueTitleText1 = null;
        boolean viewModelMainBtnVisible = false;
        ObservableBoolean viewModelMainBtnVisible1 = null;
        int viewModelQueueDialogBtnBgRes = 0;
        ObservableField<Integer> viewModelQueueDialogBtnBgRes1 = null;
        String viewModelQueueScsTime1 = null;
        ObservableField<String> viewModelQueueScsTime11 = null;
        String viewModelQueueIngIndex2 = null;
        ObservableField<String> viewModelQueueIngIndex21 = null;
        String viewModelQueueScsTime3 = null;
        ObservableField<String> viewModelQueueScsTime31 = null;
        String viewModelMainDialogBtnText = null;
        ObservableField<String> viewModelMainDialogBtnText1 = null;
        boolean viewModelSpacerVisible = false;
        String viewModelAnimQueueFile = null;
        ObservableField<String> viewModelAnimQueueFile1 = null;
        ObservableBoolean viewModelSpacerVisible1 = null;
        Integer viewModelQueueDialogBtnTextColorRes = null;
        ObservableField<Integer> viewModelQueueDialogBtnTextColorRes1 = null;
        Integer viewModelQueueTitleColorRes = null;
        ObservableField<Integer> viewModelQueueTitleColorRes1 = null;
        DelegateCommand viewModelCancelQueueCommand = null;
        ObservableField<DelegateCommand> viewModelCancelQueueCommand1 = null;
        Boolean viewModelDiamondTitleIcon = null;
        ObservableField<Boolean> viewModelDiamondTitleIcon1 = null;
        int viewModelMainDialogBtnBgRes = 0;
        ObservableField<Integer> viewModelMainDialogBtnBgRes1 = null;
        String viewModelQueueDialogBtnText = null;
        ObservableField<String> viewModelQueueDialogBtnText1 = null;
        DelegateCommand viewModelQueueDialogBtnCommand = null;
        ObservableField<DelegateCommand> viewModelQueueDialogBtnCommand1 = null;
        String viewModelQueueIngIndex1 = null;
        ObservableField<String> viewModelQueueIngIndex11 = null;
        String viewModelQueueIngIndex3 = null;
        ObservableField<String> viewModelQueueIngIndex31 = null;
        String viewModelQueueScsTime2 = null;
        ObservableField<String> viewModelQueueScsTime21 = null;
        boolean viewModelIsAnimQueueVisible = false;
        ObservableBoolean viewModelIsAnimQueueVisible1 = null;
        boolean viewModelIsAnimQueueHidden = false;
        // Read once into a local so every block in this pass uses the same component.
        LaunchQueueComponent viewModel = this.viewModel;

        // Worked mask: 0xc00001 = slot bit 0x1 | 0x400000 (component) | 0x800000 (full rebind). A
        // change of only the title text (0x4) therefore skips this block, while setViewModel or
        // invalidateAll runs it.
        if ((dirtyFlags & 0xc00001L) != 0) {


                // With a null component the ObservableField stays null, and updateRegistration
                // with null drops any listener held in slot 0.
                if (viewModel != null) {
                    viewModelQueueDialogBtnBorderColorRes1 = viewModel.getQueueDialogBtnBorderColorRes();
                }
                // Registering here makes a later set on this ObservableField call onFieldChange
                // with slot 0, so this index must equal that case number.
                updateRegistration(0, viewModelQueueDialogBtnBorderColorRes1);


                if (viewModelQueueDialogBtnBorderColorRes1 != null) {
                    viewModelQueueDialogBtnBorderColorRes = viewModelQueueDialogBtnBorderColorRes1.get();
                }
        }
        // Same read pattern for slot 1; the command is only stored here and is applied to
        // closeButton after all reads.
        if ((dirtyFlags & 0xc00002L) != 0) {


                if (viewModel != null) {
                    viewModelQueueToBackgroundCommand1 = viewModel.getQueueToBackgroundCommand();
                }
                updateRegistration(1, viewModelQueueToBackgroundCommand1);


                if (viewModelQueueToBackgroundCommand1 != null) {
                    viewModelQueueToBackgroundCommand = viewModelQueueToBackgroundCommand1.get();
                }
        }
        if ((dirtyFlags & 0xc00004L) != 0) {


                if (viewModel != null) {
                    viewModelQueueTitleText1 = viewModel.getQueueTitleText();
                }
                updateRegistration(2, viewModelQueueTitleText1);


                if (viewModelQueueTitleText1 != null) {
                    viewModelQueueTitleText = viewModelQueueTitleText1.get();
                }
        }
        // The ObservableBoolean's get yields a primitive, so a null component leaves backButton's
        // visibility false.
        if ((dirtyFlags & 0xc00008L) != 0) {


                if (viewModel != null) {
                    viewModelMainBtnVisible1 = viewModel.getMainBtnVisible();
                }
                updateRegistration(3, viewModelMainBtnVisible1);


                if (viewModelMainBtnVisible1 != null) {
                    viewModelMainBtnVisible = viewModelMainBtnVisible1.get();
                }
        }
        if ((dirtyFlags & 0xc00010L) != 0) {


                if (viewModel != null) {
                    viewModelQueueDialogBtnBgRes1 = viewModel.getQueueDialogBtnBgRes();
                }
                updateRegistration(4, viewModelQueueDialogBtnBgRes1);


                // ViewDataBinding.safeUnbox turns a null Integer into 0, so a missing background
                // resource id reaches the adapter as 0 instead of failing on unboxing.
                viewModelQueueDialogBtnBgRes = ViewDataBinding.safeUnbox(viewModelQueueDialogBtnBgRes1 != null ? viewModelQueueDialogBtnBgRes1.get() : null);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {


                if (viewModel != null) {
                    viewModelQueueScsTime11 = viewModel.getQueueScsTime1();
                }
                updateRegistration(5, viewModelQueueScsTime11);


                if (viewModelQueueScsTime11 != null) {
                    viewModelQueueScsTime1 = viewModelQueueScsTime11.get();
                }
        }
        if ((dirtyFlags & 0xc00040L) != 0) {


                if (viewModel != null) {
                    viewModelQueueIngIndex21 = viewModel.getQueueIngIndex2();
                }
                updateRegistration(6, viewModelQueueIngIndex21);


                if (viewModelQueueIngIndex21 != null) {
                    viewModelQueueIngIndex2 = viewModelQueueIngIndex21.get();
                }
        }
        if ((dirtyFlags & 0xc00080L) != 0) {


                if (viewModel != null) {
                    viewModelQueueScsTime31 = viewModel.getQueueScsTime3();
                }
                updateRegistration(7, viewModelQueueScsTime31);


                if (viewModelQueueScsTime31 != null) {
                    viewModelQueueScsTime3 = viewModelQueueScsTime31.get();
                }
        }
        if ((dirtyFlags & 0xc00100L) != 0) {


                if (viewModel != null) {
                    viewModelMainDialogBtnText1 = viewModel.getMainDialogBtnText();
                }
                updateRegistration(8, viewModelMainDialogBtnText1);


                if (viewModelMainDialogBtnText1 != null) {
                    viewModelMainDialogBtnText = viewModelMainDialogBtnText1.get();
                }
        }
        // 0xc08200 joins slot 9 (0x200) and slot 15 (0x8000) because both values feed one
        // setAnimFile call, so a change in either re-reads both.
        if ((dirtyFlags & 0xc08200L) != 0) {


                if (viewModel != null) {
                    viewModelSpacerVisible1 = viewModel.getSpacerVisible();
                    viewModelAnimQueueFile1 = viewModel.getAnimQueueFile();
                }
                // Both slots are re-registered in this block even when only one of them changed.
                updateRegistration(9, viewModelSpacerVisible1);
                updateRegistration(15, viewModelAnimQueueFile1);


                if (viewModelSpacerVisible1 != null) {
                    viewModelSpacerVisible = viewModelSpacerVisible1.get();
                }
                if (viewModelAnimQueueFile1 != null) {
                    viewModelAnimQueueFile = viewModelAnimQueueFile1.get();
                }
        }
        if ((dirtyFlags & 0xc00400L) != 0) {


                if (viewModel != null) {
                    viewModelQueueDialogBtnTextColorRes1 = viewModel.getQueueDialogBtnTextColorRes();
                }
                updateRegistration(10, viewModelQueueDialogBtnTextColorRes1);


                if (viewModelQueueDialogBtnTextColorRes1 != null) {
                    viewModelQueueDialogBtnTextColorRes = viewModelQueueDialogBtnTextColorRes1.get();
                }
        }
        if ((dirtyFlags & 0xc00800L) != 0) {


                if (viewModel != null) {
                    viewModelQueueTitleColorRes1 = viewModel.getQueueTitleColorRes();
                }
                updateRegistration(11, viewModelQueueTitleColorRes1);


                if (viewModelQueueTitleColorRes1 != null) {
                    viewModelQueueTitleColorRes = viewModelQueueTitleColorRes1.get();
                }
        }
        if ((dirtyFlags & 0xc01000L) != 0) {


                if (viewModel != null) {
                    viewModelCancelQueueCommand1 = viewModel.getCancelQueueCommand();
                }
                updateRegistration(12, viewModelCancelQueueCommand1);


                if (viewModelCancelQueueCommand1 != null) {
                    viewModelCancelQueueCommand = viewModelCancelQueueCommand1.get();
                }
        }
        // Unlike slot 3, this value stays a boxed Boolean, so it is null when the component or
        // field is null.
        if ((dirtyFlags & 0xc02000L) != 0) {


                if (viewModel != null) {
                    viewModelDiamondTitleIcon1 = viewModel.getDiamondTitleIcon();
                }
                updateRegistration(13, viewModelDiamondTitleIcon1);


                if (viewModelDiamondTitleIcon1 != null) {
                    viewModelDiamondTitleIcon = viewModelDiamondTitleIcon1.get();
                }
        }
        if ((dirtyFlags & 0xc04000L) != 0) {


                if (viewModel != null) {
                    viewModelMainDialogBtnBgRes1 = viewModel.getMainDialogBtnBgRes();
                }
                updateRegistration(14, viewModelMainDialogBtnBgRes1);


                // Same unboxing as slot 4: a null resource id becomes 0 for backButton's
                // background.
                viewModelMainDialogBtnBgRes = ViewDataBinding.safeUnbox(viewModelMainDialogBtnBgRes1 != null ? viewModelMainDialogBtnBgRes1.get() : null);
        }
        if ((dirtyFlags & 0xc10000L) != 0) {


                if (viewModel != null) {
                    viewModelQueueDialogBtnText1 = viewModel.getQueueDialogBtnText();
                }
                updateRegistration(16, viewModelQueueDialogBtnText1);


                if (viewModelQueueDialogBtnText1 != null) {
                    viewModelQueueDialogBtnText = viewModelQueueDialogBtnText1.get();
                }
        }
        if ((dirtyFlags & 0xc20000L) != 0) {


                if (viewModel != null) {
                    viewModelQueueDialogBtnCommand1 = viewModel.getQueueDialogBtnCommand();
                }
                updateRegistration(17, viewModelQueueDialogBtnCommand1);


                if (viewModelQueueDialogBtnCommand1 != null) {
                    viewModelQueueDialogBtnCommand = viewModelQueueDialogBtnCommand1.get();
                }
        }
        if ((dirtyFlags & 0xc40000L) != 0) {


                if (viewModel != null) {
                    viewModelQueueIngIndex11 = viewModel.getQueueIngIndex1();
                }
                updateRegistration(18, viewModelQueueIngIndex11);


                if (viewModelQueueIngIndex11 != null) {
                    viewModelQueueIngIndex1 = viewModelQueueIngIndex11.get();
                }
        }
        if ((dirtyFlags & 0xc80000L) != 0) {


                if (viewModel != null) {
                    viewModelQueueIngIndex31 = viewModel.getQueueIngIndex3();
                }
                updateRegistration(19, viewModelQueueIngIndex31);


                if (viewModelQueueIngIndex31 != null) {
                    viewModelQueueIngIndex3 = viewModelQueueIngIndex31.get();
                }
        }
        // 0xd00000 = 0x100000 | 0xc00000; it follows the same pattern as the other masks even
        // though it looks different.
        if ((dirtyFlags & 0xd00000L) != 0) {


                if (viewModel != null) {
                    viewModelQueueScsTime21 = viewModel.getQueueScsTime2();
                }
                updateRegistration(20, viewModelQueueScsTime21);


                if (viewModelQueueScsTime21 != null) {
                    viewModelQueueScsTime2 = viewModelQueueScsTime21.get();
                }
        }
        // 0xe00000 = 0x200000 | 0xc00000.
        if ((dirtyFlags & 0xe00000L) != 0) {


                if (viewModel != null) {
                    viewModelIsAnimQueueVisible1 = viewModel.isAnimQueueVisible();
                }
                updateRegistration(21, viewModelIsAnimQueueVisible1);


                if (viewModelIsAnimQueueVisible1 != null) {
                    viewModelIsAnimQueueVisible = viewModelIsAnimQueueVisible1.get();
                }


            // Derived inside the block, under the same mask that guards its use below. With a null
            // component, visible is false and hidden is true.
            viewModelIsAnimQueueHidden = !viewModelIsAnimQueueVisible;
        }
        // batch finished
        if ((dirtyFlags & 0xc00100L) != 0) {

            // Each write is guarded by the same mask as the read that produced its value. A view
            // property is therefore touched only when its own slot, the component or a full rebind
            // is dirty.
            TextViewBindingAdapter.setText(this.backButton, viewModelMainDialogBtnText);
        }
        if ((dirtyFlags & 0xc20000L) != 0) {

            // backButton takes text, command, visibility and background from four separate slots
            // (8, 17, 3 and 14), each rewritten independently.
            ViewBindingAdapter.setClickCommand(this.backButton, viewModelQueueDialogBtnCommand);
        }
        if ((dirtyFlags & 0xc00008L) != 0) {

            ViewBindingAdapter.setIsVisible(this.backButton, viewModelMainBtnVisible);
        }
        if ((dirtyFlags & 0xc04000L) != 0) {

            ViewBindingAdapter.setBackgroundResId(this.backButton, viewModelMainDialogBtnBgRes);
        }
        if ((dirtyFlags & 0xe00000L) != 0) {

            // rootLayout and queueInfoLayout get opposite visibility from slot 21: while the
            // animated queue is visible the info layout is hidden, and the other way round.
            ViewBindingAdapter.setIsVisible(this.rootLayout, viewModelIsAnimQueueVisible);
            ViewBindingAdapter.setIsVisible(this.queueInfoLayout, viewModelIsAnimQueueHidden);
        }
        if ((dirtyFlags & 0xc02000L) != 0) {

            // Passes the boxed Boolean from slot 13 as it is, which may be null.
            ViewBindingAdapter.setIsVisible(this.coverImage, viewModelDiamondTitleIcon);
        }
        if ((dirtyFlags & 0xc00002L) != 0) {

            // closeButton goes through the ImageView adapter, while the other click commands go
            // through the View adapter.
            ImageViewBindingAdapter.setClickCommand(this.closeButton, viewModelQueueToBackgroundCommand);
        }
        if ((dirtyFlags & 0xc01000L) != 0) {

            // launchButton receives the command from slot 12.
            ViewBindingAdapter.setClickCommand(this.launchButton, viewModelCancelQueueCommand);
        }
        if ((dirtyFlags & 0xc40000L) != 0) {

            TextViewBindingAdapter.setText(this.queueText, viewModelQueueIngIndex1);
        }
        if ((dirtyFlags & 0xc00010L) != 0) {

            // One background resource id from slot 4 is shared by three text views.
            TextViewBindingAdapter2.setTextBackgroundResId(this.queueText, viewModelQueueDialogBtnBgRes);
            TextViewBindingAdapter2.setTextBackgroundResId(this.queueText2, viewModelQueueDialogBtnBgRes);
            TextViewBindingAdapter2.setTextBackgroundResId(this.statusText, viewModelQueueDialogBtnBgRes);
        }
        if ((dirtyFlags & 0xc00001L) != 0) {

            // Slot 0's colour resource is shared by six text views, so one change leads to six
            // adapter calls.
            TextViewBindingAdapter2.setTextColorId(this.queueText, viewModelQueueDialogBtnBorderColorRes);
            TextViewBindingAdapter2.setTextColorId(this.queueText2, viewModelQueueDialogBtnBorderColorRes);
            TextViewBindingAdapter2.setTextColorId(this.statusText, viewModelQueueDialogBtnBorderColorRes);
            TextViewBindingAdapter2.setTextColorId(this.timeText, viewModelQueueDialogBtnBorderColorRes);
            TextViewBindingAdapter2.setTextColorId(this.timeText2, viewModelQueueDialogBtnBorderColorRes);
            TextViewBindingAdapter2.setTextColorId(this.timeText3, viewModelQueueDialogBtnBorderColorRes);
        }
        if ((dirtyFlags & 0xc00040L) != 0) {

            TextViewBindingAdapter.setText(this.queueText2, viewModelQueueIngIndex2);
        }
        if ((dirtyFlags & 0xc80000L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, viewModelQueueIngIndex3);
        }
        if ((dirtyFlags & 0xc10000L) != 0) {

            TextViewBindingAdapter.setText(this.queueButtonText, viewModelQueueDialogBtnText);
        }
        if ((dirtyFlags & 0xc00400L) != 0) {

            // queueButtonText takes its colour from slot 10, not from slot 0 like the other texts.
            TextViewBindingAdapter2.setTextColorId(this.queueButtonText, viewModelQueueDialogBtnTextColorRes);
        }
        if ((dirtyFlags & 0xc00020L) != 0) {

            TextViewBindingAdapter.setText(this.timeText, viewModelQueueScsTime1);
        }
        if ((dirtyFlags & 0xd00000L) != 0) {

            TextViewBindingAdapter.setText(this.timeText2, viewModelQueueScsTime2);
        }
        if ((dirtyFlags & 0xc00080L) != 0) {

            TextViewBindingAdapter.setText(this.timeText3, viewModelQueueScsTime3);
        }
        if ((dirtyFlags & 0xc00800L) != 0) {

            // nameText gets only a colour in this class; no text is bound to it here.
            TextViewBindingAdapter2.setTextColorId(this.nameText, viewModelQueueTitleColorRes);
        }
        if ((dirtyFlags & 0xc08200L) != 0) {

            // Runs when slot 9, slot 15, the component or a full rebind is dirty, and always
            // passes both current values.
            StartAnimBindingAdapter.setAnimFile(this.animView, viewModelAnimQueueFile, viewModelSpacerVisible);
        }
        if ((dirtyFlags & 0xc00004L) != 0) {

            // titleText is driven by slot 2 (0x4) alone.
            TextViewBindingAdapter.setText(this.titleText, viewModelQueueTitleText);
        }
    }
}
