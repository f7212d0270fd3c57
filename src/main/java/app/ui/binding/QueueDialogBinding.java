/*
 * Binds a dialog layout to the AdTipsObservables stored in mQueueItem. Four observable fields of
 * the item supply the confirm button's command, the cancel button's command, the check box's check
 * command and the check box's visibility. setQueueItem marks bit 0x10, each child observable marks
 * one of 0x1–0x8 through onFieldChange, and invalidateAll sets 0x20. executeBindings snapshots and
 * clears mDirtyFlags under the lock, re-reads only the fields whose masks overlap, and pushes them
 * to the matching views. The remaining views are passed to the superclass and receive no values
 * here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.client.main.R;
import ui.binding.CheckBoxBindingAdapter;
import ui.binding.DelegateCommand;
import ui.binding.DelegateCommandWithParam;
import ui.binding.ViewBindingAdapter;
import app.banner.model.AdTipsObservables;
import com.tencent.start.BR;
import com.tencent.start.game.floatball.view.FloatViewImpl;

public class QueueDialogBinding extends QueuePermissionDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // These five views are located by id at slots 4 to 8. The superclass receives them, but
        // none is bound to a value in this class.
        viewsWithIds.put(R.id.dialog_queue_content, 4);
        viewsWithIds.put(R.id.tv_title, 5);
        viewsWithIds.put(R.id.tv_dialog_content, 6);
        viewsWithIds.put(R.id.ll_btns, 7);
        viewsWithIds.put(R.id.queue_float_view, 8);
    }

    // views
    @NonNull
    public final ConstraintLayout root;

    public QueueDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 9 slots: 0 root, 1 check box, 2 and 3 the two buttons, and 4 to 8 the
        // id-located views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }
    public QueueDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observable slots, matching localFieldId 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (LinearLayout) bindings[7]
            , (FloatViewImpl) bindings[8]
            , (TextView) bindings[6]
            , (CheckBox) bindings[1]
            , (TextView) bindings[5]
            );
        // The two buttons keep fixed string tags instead of null. Code that searches this layout
        // by tag can still find them, while the other bound views have their tags cleared.
        this.confirmButton.setTag("first_button");
        this.cancelButton.setTag("second_button");
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.rememberCheck.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 appears in every mask used in executeBindings (0x31, 0x32, 0x34, 0x38), so
                // it alone refreshes each binding.
                mDirtyFlags = 0x20L;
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
            // Only the item id is handled. Other ids return false. A value of another type makes
            // the cast throw.
            setQueueItem((AdTipsObservables) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQueueItem(@Nullable AdTipsObservables QueueItem) {
        this.mQueueItem = QueueItem;
        synchronized(this) {
            // 0x10 is part of all four masks, so a new item, or null, re-reads every field and
            // re-registers every listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from updateRegistration: 0 tipsClickCmd, 1 tipsCloseCmd, 2 tipsView, 3
        // tipsVisible. Each handler marks one bit, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((ObservableField<DelegateCommandWithParam<Boolean>>) object, fieldId);
            case 1 :
                return onItemsChanged((ObservableField<DelegateCommandWithParam<AdTipsObservables>>) object, fieldId);
            case 2 :
                return onContentChanged((ObservableField<DelegateCommand>) object, fieldId);
            case 3 :
                return onSelectedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableField<DelegateCommandWithParam<Boolean>> QueueItemTipsClickCmd, int fieldId) {
        // Only BR._all marks bit 0x1, which leads to the check box's check command under mask
        // 0x31.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemsChanged(ObservableField<DelegateCommandWithParam<AdTipsObservables>> QueueItemTipsCloseCmd, int fieldId) {
        // Bit 0x2 selects mask 0x32, which rebinds the cancel button.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onContentChanged(ObservableField<DelegateCommand> QueueItemTipsView, int fieldId) {
        // Bit 0x4 selects mask 0x34, which rebinds the confirm button.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedChanged(ObservableBoolean QueueItemTipsVisible, int fieldId) {
        // Bit 0x8 selects mask 0x38, which rebinds the check box's visibility.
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
        // The snapshot is taken and zeroed under the lock, so bits set by listeners during this
        // pass survive for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean queueItemTipsVisibleGet = false;
        ObservableField<DelegateCommandWithParam<Boolean>> queueItemTipsClickCmd = null;
        AdTipsObservables queueItem = this.mQueueItem;
        DelegateCommandWithParam queueItemTipsClickCmdGet = null;
        DelegateCommandWithParam queueItemTipsCloseCmdGet = null;
        DelegateCommand queueItemTipsViewGet = null;
        ObservableField<DelegateCommandWithParam<AdTipsObservables>> queueItemTipsCloseCmd = null;
        ObservableBoolean queueItemTipsVisible = null;
        ObservableField<DelegateCommand> queueItemTipsView = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Each block re-reads the field, moves its listener with updateRegistration (dropping
            // it when the field or item is null), then unwraps the current command or flag.
            // Example: a tipsCloseCmd change sets 0x2, so only the 0x32 block and the
            // cancel-button update run.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (queueItem != null) {
                        // read QueueItem.tipsClickCmd
                        queueItemTipsClickCmd = queueItem.getTipsClickCmd();
                    }
                    updateRegistration(0, queueItemTipsClickCmd);


                    if (queueItemTipsClickCmd != null) {
                        // read QueueItem.tipsClickCmd.get()
                        queueItemTipsClickCmdGet = queueItemTipsClickCmd.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    if (queueItem != null) {
                        // read QueueItem.tipsCloseCmd
                        queueItemTipsCloseCmd = queueItem.getTipsCloseCmd();
                    }
                    updateRegistration(1, queueItemTipsCloseCmd);


                    if (queueItemTipsCloseCmd != null) {
                        // read QueueItem.tipsCloseCmd.get()
                        queueItemTipsCloseCmdGet = queueItemTipsCloseCmd.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if (queueItem != null) {
                        // read QueueItem.tipsView
                        queueItemTipsView = queueItem.getTipsView();
                    }
                    updateRegistration(2, queueItemTipsView);


                    if (queueItemTipsView != null) {
                        // read QueueItem.tipsView.get()
                        queueItemTipsViewGet = queueItemTipsView.get();
                    }
            }
            // A null item or a null observable leaves the visibility flag false.
            if ((dirtyFlags & 0x38L) != 0) {
                    if (queueItem != null) {
                        // read QueueItem.tipsVisible
                        queueItemTipsVisible = queueItem.getTipsVisible();
                    }
                    updateRegistration(3, queueItemTipsVisible);


                    if (queueItemTipsVisible != null) {
                        // read QueueItem.tipsVisible.get()
                        queueItemTipsVisibleGet = queueItemTipsVisible.get();
                    }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The confirm button gets a parameterless command. A null command is passed through as
            // null.
            ViewBindingAdapter.setClickCommand(this.confirmButton, queueItemTipsViewGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The item itself is the cancel command's parameter. It is read from mQueueItem
            // unconditionally, so the parameter is always the current item, or null.
            ViewBindingAdapter.setClickCommandWithParam(this.cancelButton, queueItemTipsCloseCmdGet, queueItem);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The check box's check command is unwrapped from tipsClickCmd under mask 0x31.
            CheckBoxBindingAdapter.setCheckCommand(this.rememberCheck, queueItemTipsClickCmdGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The check box's visibility follows tipsVisible, defaulting to false when that
            // observable or the item is absent.
            ViewBindingAdapter.setIsVisible(this.rememberCheck, queueItemTipsVisibleGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.tipsClickCmd
        flag 1 (0x2L): item.tipsCloseCmd
        flag 2 (0x4L): item.tipsView
        flag 3 (0x8L): item.tipsVisible
        flag 4 (0x10L): item
        flag 5 (0x20L): null
    flag mapping end*/
}
