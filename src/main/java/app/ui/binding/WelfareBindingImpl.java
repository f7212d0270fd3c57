/*
 * Binds a welfare page layout to a StatusViewModel. Four observable booleans decide which buttons,
 * texts, background and progress bar are shown, one observable text fills a subtitle, and two
 * observable commands become the click actions of the two buttons. Field callbacks and
 * setViewModel only OR bits into dirtyFlags and request a rebind. executeBindings takes and clears
 * that mask under the lock, rereads and re-registers the fields whose bits are set, and then
 * writes only the views fed by them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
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

import app.client.ui.R;
import ui.binding.DelegateCommand;
import ui.binding.ViewBindingAdapter;
import app.viewmodel.StatusViewModel;

public class WelfareBindingImpl extends WelfareCenterBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The single id-only view goes to slot 8 of the bindings array, which the constructor passes
     * to the superclass as a plain View.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.notch_container_welfare, 8);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    // variables
    public long dirtyFlags = -1L;

    public WelfareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has nine slots: 0 to 7 hold the root and the tagged views, and 8 holds the
        // id-only view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, sViewsWithIds));
    }

    public WelfareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 sets the number of observable-field slots, one for each localFieldId 0 to 6
        // handled in onFieldChange.
        super(bindingComponent, root, 7
                , (android.widget.Button) bindings[7]
                , (android.widget.Button) bindings[4]
                , (android.view.View) bindings[8]
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (com.tencent.start.common.view.StartWebView) bindings[1]
        );
        // Clears each bound view's tag, while setRootTag attaches this binding to the root.
        this.actionButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[5];
        this.subtitleView.setTag(null);
        this.background.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Queues a first pass with bit 0x100, which selects every branch of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask instead of ORing into it. Pending field bits are still covered,
            // because 0x100 refreshes everything.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any bit is set: from construction until the first
            // executeBindings, and after each change.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from the updateRegistration calls: 0 is getLoading(), 1
        // getReloadText(), 2 getBackCommand(), 3 getReloadCommand(), 4 getContent(), 5
        // getNetworkError() and 6 getProgress(). An unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onStatusChanged((ObservableField<DelegateCommand>) object, fieldId);
            case 3:
                return onPriceChanged((ObservableField<DelegateCommand>) object, fieldId);
            case 4:
                return onCheckedChanged((ObservableBoolean) object, fieldId);
            case 5:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 6:
                return onSelectedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean field, int fieldId) {
        // Sets bit 0x1 and returns true only for BR._all, while a notification for a specific
        // property id returns false. The remaining handlers repeat this for bits 0x2 to 0x40.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusChanged(ObservableField<DelegateCommand> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onPriceChanged(ObservableField<DelegateCommand> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onCheckedChanged(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChanged(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onSelectedChanged(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable StatusViewModel viewModel) {
        // The field is set before bit 0x80 so the rebind reads the new view model. Because 0x80 is
        // in every group mask, all seven fields are reread and re-registered.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Takes the pending bits and zeroes them under the lock, so bits that callbacks set during
        // the update are kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean booleanLoading = false;
        StatusViewModel viewModel = this.viewModel;
        String stringTitle = null;
        DelegateCommand statusGetStatusCommand = null;
        DelegateCommand priceGetPriceCommand = null;
        boolean booleanChecked = false;
        boolean booleanEnabled = false;
        boolean booleanSelected = false;

        // 0x1ff is all nine bits. Each group mask is 0x180 plus one field bit. For example, a
        // getNetworkError() change leaves 0x20, which matches only 0x1a0 and touches only the
        // visibility of secondaryButton and subtitleView.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // A null view model or a null field reads as false here and in the other boolean
            // groups, and the slot is still registered, with null.
            if ((dirtyFlags & 0x181L) != 0) {
                // read viewModel.getLoading()
                ObservableBoolean viewModelLoading = viewModel != null ? viewModel.getLoading() : null;
                updateRegistration(0, viewModelLoading);
                if (viewModelLoading != null) {
                    // read viewModel.getLoading().get()
                    booleanLoading = viewModelLoading.get();
                } else {
                    booleanLoading = false;
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                // read viewModel.getReloadText()
                ObservableField<String> viewModelTitle = viewModel != null ? viewModel.getReloadText() : null;
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    // read viewModel.getReloadText().get()
                    stringTitle = viewModelTitle.get();
                }
            }
            // statusGetStatusCommand holds getBackCommand()'s value and later becomes
            // secondaryButton's click command. priceGetPriceCommand below holds
            // getReloadCommand()'s value for actionButton.
            if ((dirtyFlags & 0x184L) != 0) {
                // read viewModel.getBackCommand()
                ObservableField<DelegateCommand> viewModelStatus = viewModel != null ? viewModel.getBackCommand() : null;
                updateRegistration(2, viewModelStatus);
                if (viewModelStatus != null) {
                    // read viewModel.getBackCommand().get()
                    statusGetStatusCommand = viewModelStatus.get();
                }
            }

            if ((dirtyFlags & 0x188L) != 0) {
                // read viewModel.getReloadCommand()
                ObservableField<DelegateCommand> viewModelPrice = viewModel != null ? viewModel.getReloadCommand() : null;
                updateRegistration(3, viewModelPrice);
                if (viewModelPrice != null) {
                    // read viewModel.getReloadCommand().get()
                    priceGetPriceCommand = viewModelPrice.get();
                }
            }

            if ((dirtyFlags & 0x190L) != 0) {
                // read viewModel.getContent()
                ObservableBoolean viewModelChecked = viewModel != null ? viewModel.getContent() : null;
                updateRegistration(4, viewModelChecked);
                if (viewModelChecked != null) {
                    // read viewModel.getContent().get()
                    booleanChecked = viewModelChecked.get();
                } else {
                    booleanChecked = false;
                }
            }

            if ((dirtyFlags & 0x1a0L) != 0) {
                // read viewModel.getNetworkError()
                ObservableBoolean viewModelEnabled = viewModel != null ? viewModel.getNetworkError() : null;
                updateRegistration(5, viewModelEnabled);
                if (viewModelEnabled != null) {
                    // read viewModel.getNetworkError().get()
                    booleanEnabled = viewModelEnabled.get();
                } else {
                    booleanEnabled = false;
                }
            }

            if ((dirtyFlags & 0x1c0L) != 0) {
                // read viewModel.getProgress()
                ObservableBoolean viewModelSelected = viewModel != null ? viewModel.getProgress() : null;
                updateRegistration(6, viewModelSelected);
                if (viewModelSelected != null) {
                    // read viewModel.getProgress().get()
                    booleanSelected = viewModelSelected.get();
                } else {
                    booleanSelected = false;
                }
            }
        }

        // All view writes follow the reads and reuse each read's mask, so only views fed by a
        // changed source are touched.
        if ((dirtyFlags & 0x188L) != 0) {
            ViewBindingAdapter.setClickCommand(this.actionButton, priceGetPriceCommand);
        }
        // The same getLoading() value is passed to both actionButton and progressBar, so true
        // gives true to both and false gives false to both.
        if ((dirtyFlags & 0x181L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.actionButton, booleanLoading);
            ViewBindingAdapter.setIsVisibleOrGone(this.progressBar, booleanLoading);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            ViewBindingAdapter.setClickCommand(this.secondaryButton, statusGetStatusCommand);
        }
        // getNetworkError() sets the visibility of secondaryButton and subtitleView, while
        // subtitleView's text comes separately from getReloadText() under mask 0x182.
        if ((dirtyFlags & 0x1a0L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.secondaryButton, booleanEnabled);
            ViewBindingAdapter.setIsVisibleOrGone(this.subtitleView, booleanEnabled);
        }
        // getContent() sets the visibility of titleView and background together, from one value.
        if ((dirtyFlags & 0x190L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.titleView, booleanChecked);
            ViewBindingAdapter.setIsVisibleOrGone(this.background, booleanChecked);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, stringTitle);
        }
        // statusText is fed by getProgress() through setIsVisible, not the setIsVisibleOrGone
        // adapter used for the other views.
        if ((dirtyFlags & 0x1c0L) != 0) {
            ViewBindingAdapter.setIsVisible(this.statusText, booleanSelected);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Handles only BR.viewModel. Other ids return false and leave the binding as is, and an
        // object that is not a StatusViewModel fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((StatusViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
