/*
 * Keeps the launch screen's buttons, texts and progress bar in step with a LaunchViewModel's
 * observable fields. Setting the model or having an observable fire marks bits in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits, rereads only the affected
 * fields, re-registers listeners on them and pushes the values to the views. Only the flow state
 * decides what is passed to setIsVisibleOrGone: both side buttons get true on a launch error, the
 * action button and progress bar get true while progressing, and the container gets true unless
 * the launch is suspended. Reads and writes of mDirtyFlags inside the methods all sit in
 * synchronized(this).
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.BR;

import ui.binding.DelegateCommand;
import ui.binding.ViewBindingAdapter;
import app.config.ViewIds;
import app.viewmodel.LaunchViewModel;

/**
 * Binds the launch screen layout to the LaunchViewModel. mDirtyFlags bit n (0x1 to 0x200)
 * marks observable field n as changed, with n matching the index passed to updateRegistration. Bit
 * 0x400 marks a replaced view model and bit 0x800 marks a full invalidation.
 */
public class LaunchViewBindingImpl extends ActivityLaunchBinding  {

    /**
     * There are no included layouts, so mapBindings has nothing to nest.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by id rather than by binding tag are placed after the tagged ones.
     * iv_launch_bg lands at index 8 and iv_launch_icon at index 9, and the constructor passes
     * these on as the ImageView and animation view arguments.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_launch_bg, 8);
        sViewsWithIds.put(ViewIds.iv_launch_icon, 9);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.Button actionButton;
    // status bit map

    public long mDirtyFlags = -1L;
    public LaunchViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, covering tagged views 0 to 7 and the two views
        // mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public LaunchViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 0 to 7 come from view tags in the layout. The order of these arguments must
        // match the superclass constructor, while indices 1 and 5 are kept in fields of this
        // class.
        super(bindingComponent, root, 10
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (com.tencent.start.common.view.StartAnimView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            );
        // Drops the layout tags that mapBindings used to find each view, now that the references
        // are held in fields.
        this.btnLeft.setTag(null);
        this.btnRight.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.container.setTag(null);
        this.actionButton = (android.widget.Button) bindings[5];
        this.actionButton.setTag(null);
        this.progressBar.setTag(null);
        // Tags the root with this binding so that a later lookup on the same root can find it.
        setRootTag(root);
        // Schedules the first pass, which sets every view from the model, or from the null
        // defaults if no model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR: any pending field bits are covered
                // anyway, because every group mask in executeBindings includes 0x800.
                mDirtyFlags = 0x800L;
        }
        // requestRebind defers executeBindings rather than running it here, so several
        // invalidations before the next pass collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits for fields whose value did not
            // actually change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable belongs to this layout; returning false for other ids tells
        // the caller nothing was set.
        if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.LaunchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.LaunchViewModel ViewModel) {
        // The field is written before the dirty bit, so the pass that the bit triggers reads the
        // new model.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 is part of every group mask in executeBindings, so a new model rereads all
            // ten observables and moves each listener off the old model's fields.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Uses the base implementation directly; the pass it schedules picks up the 0x400 bit set
        // above.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration, and the object is cast back to
        // the type registered under that index. Unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onLabelChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onProgressChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onHintChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onStateChanged((androidx.databinding.ObservableField<app.viewmodel.LaunchViewModel.FlowState>) object, fieldId);
            case 6 :
                return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onIconChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
            case 8 :
                return onActionIconChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
            case 9 :
                return onActionCommandChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelF, int fieldId) {
        // In this handler and the ones below, only whole-object notifications mark the field
        // dirty, which is what ObservableField.set sends. Returning true lets the base class
        // request a rebind, while other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onProgressChanged(androidx.databinding.ObservableInt ViewModelF, int fieldId) {
        // ObservableInt changes likewise arrive as BR._all; bit 0x8 later drives only
        // progressBar.setProgress.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onActionIconChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelF, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelF, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelF, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onActionCommandChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelF, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onLabelChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelF, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelF, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onStateChanged(androidx.databinding.ObservableField<app.viewmodel.LaunchViewModel.FlowState> ViewModelF, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Apart from a new model or a full invalidation, 0x20 is the only bit that
                    // reaches the visibility updates, so a state change recomputes all three flags
                    // together.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelF, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A change that arrives while the
            // views are being updated sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults below are what the views receive when the model or one of its fields is
        // null. That means null text and progress 0, false for the two equality checks, and true
        // for the suspend check.
        java.lang.String ViewModelSubtitleGet = null;
        int ViewModelProgressGet = 0;
        java.lang.String ViewModelHintGet = null;
        java.lang.String ViewModelTitleGet = null;
        DelegateCommand ViewModelActionCommandGet = null;
        androidx.databinding.ObservableInt ViewModelProgress = null;
        androidx.databinding.ObservableField<DelegateCommand> ViewModelActionCommand = null;
        java.lang.String ViewModelLabelGet = null;
        boolean viewModelStateEqualsLaunchError = false;
        androidx.databinding.ObservableField<app.viewmodel.LaunchViewModel.FlowState> ViewModelState = null;
        // Read once into a local, so every block in this pass sees the same model even if
        // setViewModel runs meanwhile.
        app.viewmodel.LaunchViewModel viewModel = this.viewModel;
        boolean viewModelStateNotLaunchSuspend = false;
        androidx.databinding.ObservableField<DelegateCommand> ViewModelIcon = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelHint = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelText = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelLabel = null;
        androidx.databinding.ObservableField<DelegateCommand> ViewModelActionIcon = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelSubtitle = null;
        app.viewmodel.LaunchViewModel.FlowState ViewModelStateGet = null;
        boolean viewModelStateEqualsProgressing = false;
        DelegateCommand ViewModelActionIconGet = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelTitle = null;
        java.lang.String ViewModelTextGet = null;
        DelegateCommand ViewModelIconGet = null;

        // 0xfff covers all twelve bits: the ten field bits plus 0x400 and 0x800.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Example: after onTextChanged the flags are 0x1, so only this block and the
            // contentText update below run. After setViewModel they are 0x400, and every block
            // runs.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text
                        ViewModelText = viewModel.getText();
                    }
                    // Called even with null, which drops the listener on whatever observable was
                    // registered at index 0 before, such as one from a replaced model.
                    updateRegistration(0, ViewModelText);


                    if (ViewModelText != null) {
                        // read viewModel.text.get()
                        ViewModelTextGet = ViewModelText.get();
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        ViewModelLabel = viewModel.getLabel();
                    }
                    updateRegistration(1, ViewModelLabel);


                    if (ViewModelLabel != null) {
                        // read viewModel.label.get()
                        ViewModelLabelGet = ViewModelLabel.get();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        ViewModelTitle = viewModel.getTitle();
                    }
                    updateRegistration(2, ViewModelTitle);


                    if (ViewModelTitle != null) {
                        // read viewModel.title.get()
                        ViewModelTitleGet = ViewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        ViewModelProgress = viewModel.getProgress();
                    }
                    updateRegistration(3, ViewModelProgress);


                    if (ViewModelProgress != null) {
                        // read viewModel.progress.get()
                        ViewModelProgressGet = ViewModelProgress.get();
                    }
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hint
                        ViewModelHint = viewModel.getHint();
                    }
                    updateRegistration(4, ViewModelHint);


                    if (ViewModelHint != null) {
                        // read viewModel.hint.get()
                        ViewModelHintGet = ViewModelHint.get();
                    }
            }
            // Example: state PROGRESSING gives notLaunchSuspend true, equalsProgressing true and
            // equalsLaunchError false. The container, action button and progress bar then get
            // true, and both side buttons get false.
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flowState()
                        ViewModelState = viewModel.flowState();
                    }
                    updateRegistration(5, ViewModelState);


                    // A null state compares unequal to all three constants, so the container is
                    // passed true and the other four views false.
                    if (ViewModelState != null) {
                        // read viewModel.state.get()
                        ViewModelStateGet = ViewModelState.get();
                    }


                    // read viewModel.state.get() != LAUNCH_SUSPEND
                    viewModelStateNotLaunchSuspend = ViewModelStateGet != LaunchViewModel.FlowState.LAUNCH_SUSPEND;
                    // read viewModel.state.get() == PROGRESSING
                    viewModelStateEqualsProgressing = ViewModelStateGet == LaunchViewModel.FlowState.PROGRESSING;
                    // read viewModel.state.get() == LAUNCH_ERROR
                    viewModelStateEqualsLaunchError = ViewModelStateGet == LaunchViewModel.FlowState.LAUNCH_ERROR;
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        ViewModelSubtitle = viewModel.getSubtitle();
                    }
                    updateRegistration(6, ViewModelSubtitle);


                    if (ViewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        ViewModelSubtitleGet = ViewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.iconCommand
                        ViewModelIcon = viewModel.getIconCommand();
                    }
                    updateRegistration(7, ViewModelIcon);


                    if (ViewModelIcon != null) {
                        // read viewModel.iconCommand.get()
                        ViewModelIconGet = ViewModelIcon.get();
                    }
            }
            // 0xd00 is 0x100 plus the two whole-refresh bits; 0xe00 below is the same for 0x200.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionIconCommand
                        ViewModelActionIcon = viewModel.getActionIconCommand();
                    }
                    updateRegistration(8, ViewModelActionIcon);


                    if (ViewModelActionIcon != null) {
                        // read viewModel.actionIconCommand.get()
                        ViewModelActionIconGet = ViewModelActionIcon.get();
                    }
            }
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionCommand
                        ViewModelActionCommand = viewModel.getActionCommand();
                    }
                    updateRegistration(9, ViewModelActionCommand);


                    if (ViewModelActionCommand != null) {
                        // read viewModel.actionCommand.get()
                        ViewModelActionCommandGet = ViewModelActionCommand.get();
                    }
            }
        }

        // Setters run only for groups whose bits were taken, using the values read above; views
        // that are not touched keep whatever they last showed.
        if ((dirtyFlags & 0xc80L) != 0) {

            // btnLeft's click command comes from iconCommand, while its text comes from title at
            // the 0xc04 step.
            ViewBindingAdapter.setClickCommand(this.btnLeft, ViewModelIconGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            ViewBindingAdapter.setIsVisibleOrGone(this.btnLeft, viewModelStateEqualsLaunchError);
            ViewBindingAdapter.setIsVisibleOrGone(this.btnRight, viewModelStateEqualsLaunchError);
            // The container's check is a negation, so it gets true for every state except
            // LAUNCH_SUSPEND, null included.
            ViewBindingAdapter.setIsVisibleOrGone(this.container, viewModelStateNotLaunchSuspend);
            // The action button and progress bar always receive the same visibility value.
            ViewBindingAdapter.setIsVisibleOrGone(this.actionButton, viewModelStateEqualsProgressing);
            ViewBindingAdapter.setIsVisibleOrGone(this.progressBar, viewModelStateEqualsProgressing);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            this.btnLeft.setText(ViewModelTitleGet);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            ViewBindingAdapter.setClickCommand(this.btnRight, ViewModelActionCommandGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            this.btnRight.setText(ViewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            // titleText is fed from hint, not from title.
            this.titleText.setText(ViewModelHintGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            this.contentText.setText(ViewModelTextGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            ViewBindingAdapter.setClickCommand(this.actionButton, ViewModelActionIconGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            // The label text and the click command for actionButton come from separate fields with
            // separate bits, 0x2 and 0x100.
            this.actionButton.setText(ViewModelLabelGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            // The local defaults to 0 when the model or field is null, so in that case the bar is
            // set to 0 rather than left unchanged.
            this.progressBar.setProgress(ViewModelProgressGet);
        }
    }
}
