/*
 * Keeps a bottom tips layout in step with an InfoDialogViewModel, where six observable fields of
 * the view model feed text, visibility, text colour, a background and a click command into the
 * bound views. Field callbacks and setViewModel only set bits in the shared dirtyFlags mask and
 * request a rebind. executeBindings later copies and clears that mask under the lock, rereads only
 * the fields whose bits are set, re-registers listeners on them and then pushes the values to the
 * views. Bit 0x40 marks a new view model and 0x80 a full invalidation, and either one refreshes
 * every group.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.start.BR;

import app.client.ui.R;
import ui.binding.DelegateCommand;
import ui.binding.TextViewBindingAdapter2;
import ui.binding.ViewBindingAdapter;
import app.viewmodel.InfoDialogViewModel;

public class BottomTipsBindingImpl extends LayoutSideMenuBottomViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Puts the two views that are found by id, not by binding, into slots 5 and 6 of the bindings
     * array, where the constructor expects them.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bottom_money_tips_tv, 5);
        sViewsWithIds.put(R.id.bottom_free_time_tips_tv, 6);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final TextView actionView;
    // variables
    public long dirtyFlags = -1L;

    public BottomTipsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: the root and four tagged views in 0 to 4, and the two id-only
        // views in 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }

    public BottomTipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable-field slots, matching localFieldId 0 to 5 in
        // onFieldChange. The button in slot 4 and the two id-only text views are stored by the
        // superclass.
        super(bindingComponent, root, 6
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.Button) bindings[4]
        );
        // Clears the tag on each bound view, while the root gets this binding attached through
        // setRootTag.
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView = (android.widget.TextView) bindings[1];
        this.labelView.setTag(null);
        this.valueView = (android.widget.TextView) bindings[2];
        this.valueView.setTag(null);
        this.actionView = (android.widget.TextView) bindings[3];
        this.actionView.setTag(null);
        setRootTag(root);
        // Queues the first pass with 0x80, which is part of every mask executeBindings tests, so
        // every view is filled once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the mask instead of ORing into it, so pending field bits are replaced, and
            // 0x80 on its own selects every refresh branch.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, and again after any
            // field change or setViewModel.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings. Slot 0
        // is getHint(), 1 getColorRes(), 2 getMessage(), 3 getTitle(), 4 getConfirmCommand() and 5
        // getIconRes(). An unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onTitleTextChanged((ObservableField<CharSequence>) object, fieldId);
            case 1:
                return onTimeChanged((ObservableField<Integer>) object, fieldId);
            case 2:
                return onDescChanged((ObservableField<CharSequence>) object, fieldId);
            case 3:
                return onSubtitleChanged((ObservableField<CharSequence>) object, fieldId);
            case 4:
                return onMoneyChanged((ObservableField<DelegateCommand>) object, fieldId);
            case 5:
                return onCountChanged((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleTextChanged(ObservableField<CharSequence> field, int fieldId) {
        // Only a whole-object notification (BR._all) sets the bit and returns true. A notification
        // that carries any other property id returns false and leaves the flags unchanged. The
        // five handlers below apply the same test to their own bits.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTimeChanged(ObservableField<Integer> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onDescChanged(ObservableField<CharSequence> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableField<CharSequence> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 reruns only the branch that reads getConfirmCommand() and sets actionButton's click
     * command.
     */
    private boolean onMoneyChanged(ObservableField<DelegateCommand> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onCountChanged(ObservableField<Integer> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable InfoDialogViewModel viewModel) {
        // The view model is stored before bit 0x40 is set, so the scheduled rebind reads the new
        // object. Because 0x40 is in every group mask, all six fields are reread and registered
        // against it.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copying and resetting under the lock means a field change that arrives while the views
        // are being updated sets bits in the cleared field, so it is kept for the next pass and
        // not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CharSequence viewModelSubtitleGet = null;
        CharSequence viewModelTitleTextGet = null;
        int viewModelCountGetViewModelCountGetUnboxInt = 0;
        DelegateCommand viewModelMoneyGet = null;
        InfoDialogViewModel viewModel = this.viewModel;
        CharSequence viewModelDescGet = null;
        Integer viewModelTimeGet = null;
        boolean viewModelTitleLengthViewModelTitleTextGetViewModelTitleTextGetLengthInt0 = false;

        // 0xff is the union of all eight bits. Each group mask is 0xc0 (view model or full
        // invalidation) plus one field bit. For example, a change to the hint alone leaves 0x01,
        // which matches only 0xc1, so only actionView's text and visibility are updated.
        if ((dirtyFlags & 0xffL) != 0) {


            // With a null view model the field is null, slot 0 is registered with null and the
            // text stays null. Visibility comes from the same value: "Tip" has length 3, which
            // gives true, while null or empty gives length 0, which gives false.
            if ((dirtyFlags & 0xc1L) != 0) {
                // read viewModel.getHint()
                ObservableField<CharSequence> viewModelTitleText = viewModel != null ? viewModel.getHint() : null;
                updateRegistration(0, viewModelTitleText);
                if (viewModelTitleText != null) {
                    viewModelTitleTextGet = viewModelTitleText.get();
                }
                // read (viewModel.getHint().get()).length() > 0
                viewModelTitleLengthViewModelTitleTextGetViewModelTitleTextGetLengthInt0 = (viewModelTitleTextGet != null ? viewModelTitleTextGet.length() : 0) > 0;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                // read viewModel.getColorRes()
                ObservableField<Integer> viewModelTime = viewModel != null ? viewModel.getColorRes() : null;
                updateRegistration(1, viewModelTime);
                if (viewModelTime != null) {
                    viewModelTimeGet = viewModelTime.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                // read viewModel.getMessage()
                ObservableField<CharSequence> viewModelDesc = viewModel != null ? viewModel.getMessage() : null;
                updateRegistration(2, viewModelDesc);
                if (viewModelDesc != null) {
                    viewModelDescGet = viewModelDesc.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                // read viewModel.getTitle()
                ObservableField<CharSequence> viewModelSubtitle = viewModel != null ? viewModel.getTitle() : null;
                updateRegistration(3, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                // read viewModel.getConfirmCommand()
                ObservableField<DelegateCommand> viewModelMoney = viewModel != null ? viewModel.getConfirmCommand() : null;
                updateRegistration(4, viewModelMoney);
                if (viewModelMoney != null) {
                    viewModelMoneyGet = viewModelMoney.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                // read viewModel.getIconRes()
                ObservableField<Integer> viewModelCount = viewModel != null ? viewModel.getIconRes() : null;
                // safeUnbox turns a null field or a null value into 0, so actionView receives
                // resource id 0 in those cases.
                updateRegistration(5, viewModelCount);
                // read viewModel.getIconRes().get()
                viewModelCountGetViewModelCountGetUnboxInt = ViewDataBinding.safeUnbox(viewModelCount != null ? viewModelCount.get() : null);
            }
        }

        // The views are written in a second pass after all the reads. Each write uses the same
        // mask as its read, so a view is touched only when its source or the view model changed.
        if ((dirtyFlags & 0xd0L) != 0) {
            ViewBindingAdapter.setClickCommand(this.actionButton, viewModelMoneyGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, viewModelDescGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, viewModelSubtitleGet);
        }
        // actionView takes four values: its text and visibility from the hint, its background from
        // getIconRes() and its text colour from getColorRes().
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.actionView, viewModelTitleTextGet);
            ViewBindingAdapter.setIsVisibleOrGone(this.actionView, viewModelTitleLengthViewModelTitleTextGetViewModelTitleTextGetLengthInt0);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            ViewBindingAdapter.setBackgroundResId(this.actionView, viewModelCountGetViewModelCountGetUnboxInt);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // viewModelTimeGet is still null here when the view model or its colour field is null,
            // and it is passed on as is.
            TextViewBindingAdapter2.setTextColorId(this.actionView, viewModelTimeGet);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only BR.viewModel. Any other id returns false and changes nothing, and an object
        // of another type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((InfoDialogViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
