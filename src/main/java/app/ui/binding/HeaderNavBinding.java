/*
 * Binds a WebViewModel's observable fields to the header and navigation views of a web container
 * layout, and keeps each view in step as those fields change. Each observable the view model
 * exposes is registered under a numbered slot. When one reports a change, onFieldChange sets that
 * slot's bit in mDirtyFlags and the base class asks for a rebind. executeBindings then takes and
 * clears the pending bits, re-reads only the observables whose bits are set, and pushes their
 * values into the matching views. Setting a new view model or calling invalidateAll marks every
 * read block to run on the next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.start.BR;

import app.client.main.R;
import ui.binding.DelegateCommand;
import ui.binding.ImageViewBindingAdapter;
import ui.binding.TextViewBindingAdapter2;
import ui.binding.ViewBindingAdapter;
import app.viewmodel.WebViewModel;

/**
 * Adds six views of its own to those the superclass holds and fills all of them from one array of
 * 17 views. The inherited viewModel field is the only binding variable this class accepts.
 */
public class HeaderNavBinding extends ActivityWebviewContainerBinding  {
    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    /**
     * Gives views that have only an id fixed indices in the bindings array: the three ids land at
     * 14, 15 and 16, which the second constructor passes on to the superclass.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notch_container, 14);
        sViewsWithIds.put(R.id.v_header_nav, 15);
        sViewsWithIds.put(R.id.header_divide_view, 16);
    }
    /**
     * Root of the layout, taken from bindings[0]; its tag is cleared in the constructor.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * titleView, subtitleView, actionButton, statusView and iconView come from bindings 11, 13, 4,
     * 7 and 8; executeBindings sets their visibility, text and click commands.
     */
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final ImageView iconView;
    /**
     * Pending-work bits. Bits 0x1 to 0x2000000 each stand for one observable slot (0 to 25),
     * 0x4000000 for a new view model and 0x8000000 for a full refresh. executeBindings adds
     * 0x10000000 to 0x80000000 only to its local copy, to record which branch of the
     * status-visibility logic applies. The field is guarded by synchronized(this). The -1 start
     * value is replaced when the constructor calls invalidateAll, because that method assigns
     * rather than ORs.
     */
    public long mDirtyFlags = -1L;

    /**
     * Inflation entry point: mapBindings walks root and collects 17 views into an array indexed as
     * the layout and sViewsWithIds define, then hands it to the other constructor.
     */
    public HeaderNavBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public HeaderNavBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 26 is the number of observable slots this binding tracks, matching the local field ids 0
        // to 25 that onFieldChange handles. The remaining arguments hand selected array entries to
        // the superclass in the order its constructor declares them.
        super(bindingComponent, root, 26
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[12]
            , (android.view.View) bindings[16]
            , (android.widget.FrameLayout) bindings[9]
            , (android.view.View) bindings[14]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[15]
            );
        // Clears the tags mapBindings used to locate these views.
        this.loadingOverlay.setTag(null);
        this.retryView.setTag(null);
        this.reloadButton.setTag(null);
        this.backButton.setTag(null);
        this.forwardButton.setTag(null);
        this.webContainer.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[11];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[13];
        this.subtitleView.setTag(null);
        this.actionButton = (android.widget.Button) bindings[4];
        this.actionButton.setTag(null);
        this.statusView = (android.widget.TextView) bindings[7];
        this.statusView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[8];
        this.iconView.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        // Associates this binding with root so it can be looked up from the view later.
        setRootTag(root);
        // Marks a full refresh and requests the first rebind, so the views are filled before any
        // observable reports a change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any single-slot bits. This loses nothing, because the
                // full-refresh bit already selects every block.
                mDirtyFlags = 0x8000000L;
        }
        // The flag is set before requestRebind, so the scheduled executeBindings sees it.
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
        // Accepts only BR.viewModel and returns false for any other id, so callers can tell the
        // variable was not consumed. A non-null object of another type under BR.viewModel throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((WebViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WebViewModel ViewModel) {
        // Stores the model in the inherited field and marks bit 0x4000000, which is in every read
        // block's mask. The next pass therefore re-reads and re-registers all observables of the
        // new model. Passing null makes each read yield its default (false, 0, 0.0f or null).
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000000L;
        }
        // Notifies listeners on this binding that the viewModel property changed, before the
        // rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids must match the updateRegistration calls in executeBindings; a mismatch would
        // set the wrong dirty bit and refresh the wrong views.
        switch (localFieldId) {
            case 0 :
                return onHeaderVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onProgressChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onUserChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
            case 4 :
                return onVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onIconChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
            case 7 :
                return onStatusColorChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onLiveStateChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onSelectedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onExpandedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onFollowChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onRouteStateChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 14 :
                return onPrimaryItemChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
            case 15 :
                return onTextColorChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 16 :
                return onPosterChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
            case 17 :
                return onBannerChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
            case 18 :
                return onNoticeChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 19 :
                return onBadgeCountChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 20 :
                return onAlphaChanged((androidx.databinding.ObservableField<java.lang.Float>) object, fieldId);
            case 21 :
                return onDescriptionChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onSecondaryItemChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
            case 23 :
                return onMaxWidthChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 24 :
                return onPremiumChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 25 :
                return onAvatarChanged((androidx.databinding.ObservableField<DelegateCommand>) object, fieldId);
        }
        // Unknown slots report no change, so nothing is scheduled.
        return false;
    }
    /**
     * Slot 0, bit 0x1. Only a whole-value change (BR._all) counts; any other field id returns
     * false and schedules nothing, and the same holds for each handler below. This slot re-reads
     * welfareButtonShow for iconView visibility.
     */
    private boolean onHeaderVisibleChanged(androidx.databinding.ObservableBoolean ViewModelHeaderVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2: title, written into subtitleView. The same title object is also registered
     * under slot 18, so one change sets both 0x2 and 0x40000 and updates titleText as well.
     */
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4: welfareButtonHeight, one of five values whose change re-runs the shared
     * block for the iconView position call.
     */
    private boolean onProgressChanged(androidx.databinding.ObservableInt ViewModelProgressValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8: reloadCommand, used as the click command of loadingOverlay and retryView;
     * slot 14 registers the same getter for reloadButton.
     */
    private boolean onUserChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelUser, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10: progressVisible, which drives the visibility of titleView and progressBar
     * together.
     */
    private boolean onVisibleChanged(androidx.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20: showCloseButton, applied as actionButton visibility.
     */
    private boolean onEnabledChanged(androidx.databinding.ObservableBoolean ViewModelWebError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40: closeCommand, applied as actionButton's click command.
     */
    private boolean onIconChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelRetry, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80: welfareButtonWidth, part of the iconView position group.
     */
    private boolean onStatusColorChanged(androidx.databinding.ObservableInt ViewModelForwardIconRes, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100: hasReservedButton, the first condition of statusView visibility. Its bit
     * is in the 0xc001900 mask, so a change recomputes that visibility.
     */
    private boolean onLiveStateChanged(androidx.databinding.ObservableBoolean ViewModelForwardEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200: welfareButtonImageUrl. When it reads null, the iconView position call is
     * skipped altogether.
     */
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelChromeSpec, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400: hasHistory, applied to forwardButton and subtitleView visibility.
     */
    private boolean onSelectedChanged(androidx.databinding.ObservableBoolean ViewModelWebExpanded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800: loaded. It sets webContainer to visible or gone and, because its bit is
     * in the 0xc001900 mask, also recomputes statusView visibility.
     */
    private boolean onExpandedChanged(androidx.databinding.ObservableBoolean ViewModelSidebarVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000: getLoading, registered only while hasReservedButton reads true. A
     * change recomputes statusView visibility through the 0xc001900 mask.
     */
    private boolean onFollowChanged(androidx.databinding.ObservableBoolean ViewModelCanGoForward, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000: canGoBack, applied as backButton visibility.
     */
    private boolean onRouteStateChanged(androidx.databinding.ObservableBoolean ViewModelCanRefresh, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000: reloadCommand again, here as reloadButton's click command.
     */
    private boolean onPrimaryItemChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelCloseAction, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000: welfareButtonMargin, part of the iconView position group.
     */
    private boolean onTextColorChanged(androidx.databinding.ObservableInt ViewModelChromeSpecTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16, bit 0x10000: reservedButtonCommand, applied as statusView's click command.
     */
    private boolean onPosterChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelDownloadAction, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17, bit 0x20000: forwardCommand, applied as forwardButton's click command.
     */
    private boolean onBannerChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelHomeAction, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18, bit 0x40000: title again, this time written into titleText.
     */
    private boolean onNoticeChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelLastClick, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19, bit 0x80000: reservedButtonColor, passed to statusView as its text color.
     */
    private boolean onBadgeCountChanged(androidx.databinding.ObservableInt ViewModelChromeSpecShowRefresh, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20, bit 0x100000: welfareButtonBias, the float in the iconView position group.
     */
    private boolean onAlphaChanged(androidx.databinding.ObservableField<java.lang.Float> ViewModelChromeSpecTitleMargin, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21, bit 0x200000: reservedButtonText, written into statusView.
     */
    private boolean onDescriptionChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelFooterNavLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22, bit 0x400000: backCommand, applied as backButton's click command.
     */
    private boolean onSecondaryItemChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelGamePushAction, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23, bit 0x800000: maxWidth, applied to titleText, with null read as 0.
     */
    private boolean onMaxWidthChanged(androidx.databinding.ObservableField<java.lang.Integer> ViewModelSidebarItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24, bit 0x1000000: networkError, applied as reloadButton visibility.
     */
    private boolean onPremiumChanged(androidx.databinding.ObservableBoolean ViewModelPremiumButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25, bit 0x2000000, the highest slot bit: welfareButtonCommand, applied as iconView's
     * click command.
     */
    private boolean onAvatarChanged(androidx.databinding.ObservableField<DelegateCommand> ViewModelToggleSidebar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the snapshot and clears the flags under the lock, so a change arriving while
            // views are updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WebViewModel viewModel = this.viewModel;
        boolean viewModelExpandedGet = false;
        boolean viewModelRouteStateGet = false;
        boolean viewModelPremiumGet = false;
        DelegateCommand viewModelBannerGet = null;
        boolean viewModelVisibleGet = false;
        boolean viewModelSelectedGet = false;
        java.lang.String viewModelDescriptionGet = null;
        ObservableBoolean viewModelExpanded = null;
        DelegateCommand viewModelUserGet = null;
        boolean viewModelLiveStateGet = false;
        boolean viewModelEnabledGet = false;
        java.lang.String viewModelTitleGet = null;
        java.lang.Integer viewModelBadgeCountGet = null;
        int viewModelTextColorGet = 0;
        boolean viewModelHeaderVisibleGet = false;
        DelegateCommand viewModelPosterGet = null;
        int viewModelProgressGet = 0;
        int viewModelStatusColorGet = 0;
        DelegateCommand viewModelPrimaryItemGet = null;
        DelegateCommand viewModelSecondaryItemGet = null;
        java.lang.String viewModelSubtitleGet = null;
        DelegateCommand viewModelIconGet = null;
        float viewModelAlphaGet = 0.0F;
        DelegateCommand viewModelAvatarGet = null;
        java.lang.String viewModelNoticeGet = null;
        int viewModelMaxWidthGet = 0;

        // 0xfffffff covers the slot bits 0 to 25 plus the view-model and full-refresh bits; the
        // branch bits above it are handled after this section.
        if ((dirtyFlags & 0xfffffffL) != 0) {
            // Each block ORs its slot bit with 0xc000000, so it also runs for a new view model or
            // a full refresh. With a null viewModel it registers null, which drops that slot's
            // listener, and keeps the default value.
            if ((dirtyFlags & 0xc000001L) != 0) {
                // read viewModel.welfareButtonShow
                ObservableBoolean viewModelHeaderVisible = null;
                if (viewModel != null) {
                    viewModelHeaderVisible = viewModel.getWelfareButtonShow();
                }
                updateRegistration(0, viewModelHeaderVisible);
                if (viewModelHeaderVisible != null) {
                    viewModelHeaderVisibleGet = viewModelHeaderVisible.get();
                }
            }
            if ((dirtyFlags & 0xc000002L) != 0) {
                // read viewModel.title
                ObservableField<String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                updateRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // The five iconView position inputs are read as one group whenever slot 2, 7, 9, 15 or
            // 20 changes (0x4+0x80+0x200+0x8000+0x100000 = 0x108284), because the adapter call
            // needs all of them at once.
            if ((dirtyFlags & 0xc108284L) != 0) {
                // read the values passed together to the icon loader
                ObservableInt viewModelProgress = null;
                ObservableInt viewModelStatusColor = null;
                ObservableField<String> viewModelSubtitle = null;
                ObservableInt viewModelTextColor = null;
                ObservableField<Float> viewModelAlpha = null;
                if (viewModel != null) {
                    viewModelProgress = viewModel.getWelfareButtonHeight();
                    viewModelStatusColor = viewModel.getWelfareButtonWidth();
                    viewModelSubtitle = viewModel.getWelfareButtonImageUrl();
                    viewModelTextColor = viewModel.getWelfareButtonMargin();
                    viewModelAlpha = viewModel.getWelfareButtonBias();
                }
                updateRegistration(2, viewModelProgress);
                updateRegistration(7, viewModelStatusColor);
                updateRegistration(9, viewModelSubtitle);
                updateRegistration(15, viewModelTextColor);
                updateRegistration(20, viewModelAlpha);
                // Values pass through boxed locals so a missing observable becomes null. safeUnbox
                // below turns null into 0 or 0.0f; for example, a null bias field yields alpha
                // 0.0f.
                java.lang.Integer progress = viewModelProgress != null ? viewModelProgress.get() : null;
                java.lang.Integer statusColor = viewModelStatusColor != null ? viewModelStatusColor.get() : null;
                viewModelSubtitleGet = viewModelSubtitle != null ? viewModelSubtitle.get() : null;
                java.lang.Integer textColor = viewModelTextColor != null ? viewModelTextColor.get() : null;
                java.lang.Float alpha = viewModelAlpha != null ? viewModelAlpha.get() : null;
                viewModelProgressGet = ViewDataBinding.safeUnbox(progress);
                viewModelStatusColorGet = ViewDataBinding.safeUnbox(statusColor);
                viewModelTextColorGet = ViewDataBinding.safeUnbox(textColor);
                viewModelAlphaGet = ViewDataBinding.safeUnbox(alpha);
            }
            if ((dirtyFlags & 0xc000008L) != 0) {
                // read viewModel.reloadCommand
                ObservableField<DelegateCommand> viewModelUser = null;
                if (viewModel != null) {
                    viewModelUser = viewModel.getReloadCommand();
                }
                updateRegistration(3, viewModelUser);
                if (viewModelUser != null) {
                    viewModelUserGet = viewModelUser.get();
                }
            }
            if ((dirtyFlags & 0xc000010L) != 0) {
                // read viewModel.progressVisible
                ObservableBoolean viewModelVisible = null;
                if (viewModel != null) {
                    viewModelVisible = viewModel.getProgressVisible();
                }
                updateRegistration(4, viewModelVisible);
                if (viewModelVisible != null) {
                    viewModelVisibleGet = viewModelVisible.get();
                }
            }
            if ((dirtyFlags & 0xc000020L) != 0) {
                // read viewModel.showCloseButton
                ObservableBoolean viewModelEnabled = null;
                if (viewModel != null) {
                    viewModelEnabled = viewModel.getShowCloseButton();
                }
                updateRegistration(5, viewModelEnabled);
                if (viewModelEnabled != null) {
                    viewModelEnabledGet = viewModelEnabled.get();
                }
            }
            if ((dirtyFlags & 0xc000040L) != 0) {
                // read viewModel.closeCommand
                ObservableField<DelegateCommand> viewModelIcon = null;
                if (viewModel != null) {
                    viewModelIcon = viewModel.getCloseCommand();
                }
                updateRegistration(6, viewModelIcon);
                if (viewModelIcon != null) {
                    viewModelIconGet = viewModelIcon.get();
                }
            }
            // Mask 0xc001900 joins slots 8, 11 and 12, the three inputs of statusView visibility.
            // A change to loaded or getLoading therefore also re-reads hasReservedButton.
            if ((dirtyFlags & 0xc001900L) != 0) {
                // read viewModel.hasReservedButton
                ObservableBoolean viewModelLiveState = null;
                if (viewModel != null) {
                    viewModelLiveState = viewModel.getHasReservedButton();
                }
                updateRegistration(8, viewModelLiveState);
                if (viewModelLiveState != null) {
                    viewModelLiveStateGet = viewModelLiveState.get();
                }
                if ((dirtyFlags & 0xc001900L) != 0) {
                    // Records the branch in the local flags: 0x20000000 when hasReservedButton is
                    // true, 0x10000000 when it is false. Only the true branch goes on to read
                    // getLoading.
                    if (viewModelLiveStateGet) {
                        dirtyFlags |= 0x20000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc000400L) != 0) {
                // read viewModel.hasHistory
                ObservableBoolean viewModelSelected = null;
                if (viewModel != null) {
                    viewModelSelected = viewModel.getHasHistory();
                }
                updateRegistration(10, viewModelSelected);
                if (viewModelSelected != null) {
                    viewModelSelectedGet = viewModelSelected.get();
                }
            }
            if ((dirtyFlags & 0xc000800L) != 0) {
                // read viewModel.loaded
                if (viewModel != null) {
                    // Stored in the outer variable rather than a block local, because the status
                    // step below may read this slot again.
                    viewModelExpanded = viewModel.getLoaded();
                }
                updateRegistration(11, viewModelExpanded);
                if (viewModelExpanded != null) {
                    viewModelExpandedGet = viewModelExpanded.get();
                }
            }
            if ((dirtyFlags & 0xc002000L) != 0) {
                // read viewModel.canGoBack
                ObservableBoolean viewModelRouteState = null;
                if (viewModel != null) {
                    viewModelRouteState = viewModel.getCanGoBack();
                }
                updateRegistration(13, viewModelRouteState);
                if (viewModelRouteState != null) {
                    viewModelRouteStateGet = viewModelRouteState.get();
                }
            }
            if ((dirtyFlags & 0xc004000L) != 0) {
                // read viewModel.reloadCommand
                ObservableField<DelegateCommand> viewModelPrimaryItem = null;
                if (viewModel != null) {
                    // The same getter as slot 3, registered again under slot 14 so its changes
                    // also mark bit 0x4000 for reloadButton.
                    viewModelPrimaryItem = viewModel.getReloadCommand();
                }
                updateRegistration(14, viewModelPrimaryItem);
                if (viewModelPrimaryItem != null) {
                    viewModelPrimaryItemGet = viewModelPrimaryItem.get();
                }
            }
            if ((dirtyFlags & 0xc010000L) != 0) {
                // read viewModel.reservedButtonCommand
                ObservableField<DelegateCommand> viewModelPoster = null;
                if (viewModel != null) {
                    viewModelPoster = viewModel.getReservedButtonCommand();
                }
                updateRegistration(16, viewModelPoster);
                if (viewModelPoster != null) {
                    viewModelPosterGet = viewModelPoster.get();
                }
            }
            if ((dirtyFlags & 0xc020000L) != 0) {
                // read viewModel.forwardCommand
                ObservableField<DelegateCommand> viewModelBanner = null;
                if (viewModel != null) {
                    viewModelBanner = viewModel.getForwardCommand();
                }
                updateRegistration(17, viewModelBanner);
                if (viewModelBanner != null) {
                    viewModelBannerGet = viewModelBanner.get();
                }
            }
            if ((dirtyFlags & 0xc040000L) != 0) {
                // read viewModel.title
                ObservableField<String> viewModelNotice = null;
                if (viewModel != null) {
                    // title is registered a second time, under slot 18, to drive titleText.
                    viewModelNotice = viewModel.getTitle();
                }
                updateRegistration(18, viewModelNotice);
                if (viewModelNotice != null) {
                    viewModelNoticeGet = viewModelNotice.get();
                }
            }
            if ((dirtyFlags & 0xc080000L) != 0) {
                // read viewModel.reservedButtonColor
                ObservableInt viewModelBadgeCount = null;
                if (viewModel != null) {
                    viewModelBadgeCount = viewModel.getReservedButtonColor();
                }
                updateRegistration(19, viewModelBadgeCount);
                if (viewModelBadgeCount != null) {
                    viewModelBadgeCountGet = viewModelBadgeCount.get();
                }
            }
            if ((dirtyFlags & 0xc200000L) != 0) {
                // read viewModel.reservedButtonText
                ObservableField<String> viewModelDescription = null;
                if (viewModel != null) {
                    viewModelDescription = viewModel.getReservedButtonText();
                }
                updateRegistration(21, viewModelDescription);
                if (viewModelDescription != null) {
                    viewModelDescriptionGet = viewModelDescription.get();
                }
            }
            if ((dirtyFlags & 0xc400000L) != 0) {
                // read viewModel.backCommand
                ObservableField<DelegateCommand> viewModelSecondaryItem = null;
                if (viewModel != null) {
                    viewModelSecondaryItem = viewModel.getBackCommand();
                }
                updateRegistration(22, viewModelSecondaryItem);
                if (viewModelSecondaryItem != null) {
                    viewModelSecondaryItemGet = viewModelSecondaryItem.get();
                }
            }
            if ((dirtyFlags & 0xc800000L) != 0) {
                // read viewModel.maxWidth
                ObservableField<Integer> viewModelMaxWidth = null;
                if (viewModel != null) {
                    viewModelMaxWidth = viewModel.getMaxWidth();
                }
                updateRegistration(23, viewModelMaxWidth);
                // A null field and a null value both give maxWidth 0 through safeUnbox.
                viewModelMaxWidthGet = ViewDataBinding.safeUnbox(viewModelMaxWidth != null ? viewModelMaxWidth.get() : null);
            }
            if ((dirtyFlags & 0xd000000L) != 0) {
                // read viewModel.networkError
                ObservableBoolean viewModelPremium = null;
                if (viewModel != null) {
                    viewModelPremium = viewModel.getNetworkError();
                }
                updateRegistration(24, viewModelPremium);
                if (viewModelPremium != null) {
                    viewModelPremiumGet = viewModelPremium.get();
                }
            }
            if ((dirtyFlags & 0xe000000L) != 0) {
                // read viewModel.welfareButtonCommand
                ObservableField<DelegateCommand> viewModelAvatar = null;
                if (viewModel != null) {
                    viewModelAvatar = viewModel.getWelfareButtonCommand();
                }
                updateRegistration(25, viewModelAvatar);
                if (viewModelAvatar != null) {
                    viewModelAvatarGet = viewModelAvatar.get();
                }
            }
        }
        // read !viewModel.follow, only while viewModel.liveState is true
        boolean viewModelFollowNot = false;
        // Runs only when hasReservedButton was read as true in this pass. Slot 12 is registered
        // here, so getLoading is watched only on that branch.
        if ((dirtyFlags & 0x20000000L) != 0) {
            ObservableBoolean viewModelFollow = viewModel != null ? viewModel.getLoading() : null;
            updateRegistration(12, viewModelFollow);
            // A missing observable counts as not loading, which makes viewModelFollowNot true.
            viewModelFollowNot = !(viewModelFollow != null ? viewModelFollow.get() : false);
            if ((dirtyFlags & 0x20000000L) != 0) {
                // 0x80000000 means getLoading is false, which already makes the status visible.
                // 0x40000000 means it is true, so loaded must also be read.
                if (viewModelFollowNot) {
                    dirtyFlags |= 0x80000000L;
                }
                else {
                    dirtyFlags |= 0x40000000L;
                }
            }
        }
        // viewModel.expanded is only needed when viewModel.follow is true
        if ((dirtyFlags & 0x40000000L) != 0) {
            // Reading loaded here covers passes where only slot 8 or 12 changed, in which the slot
            // 11 block above did not run.
            ObservableBoolean viewModelExpandedForStatus = viewModel != null ? viewModel.getLoaded() : viewModelExpanded;
            updateRegistration(11, viewModelExpandedForStatus);
            if (viewModelExpandedForStatus != null) {
                viewModelExpandedGet = viewModelExpandedForStatus.get();
            }
        }
        // liveState && (!follow || expanded)
        boolean viewModelStatusVisible = (dirtyFlags & 0x20000000L) != 0 ? (viewModelFollowNot ? true : viewModelExpandedGet) : false;
        // Example: hasReservedButton true, loading true and loaded false give flags 0x20000000 and
        // 0x40000000 and viewModelFollowNot false, so the status follows loaded and is false. With
        // loading false it is true whatever loaded holds.
        long liveStateFlags = dirtyFlags & 0xc001900L;
        // Forces false when this pass did not touch the status inputs or hasReservedButton is
        // false. Together with the check at the apply step, statusView visibility changes only in
        // passes that touched slot 8, 11 or 12, a new view model or a full refresh.
        if (liveStateFlags == 0 || !viewModelLiveStateGet) {
            viewModelStatusVisible = false;
        }
        // Apply phase: each step uses the same mask as the read block that produced its value, so
        // views whose inputs did not change are left untouched.
        if ((dirtyFlags & 0xc000008L) != 0) {
            // The same command object is bound to both loadingOverlay and retryView.
            ViewBindingAdapter.setClickCommand(this.loadingOverlay, viewModelUserGet);
            ViewBindingAdapter.setClickCommand(this.retryView, viewModelUserGet);
        }
        if ((dirtyFlags & 0xc004000L) != 0) {
            ViewBindingAdapter.setClickCommand(this.reloadButton, viewModelPrimaryItemGet);
        }
        if ((dirtyFlags & 0xd000000L) != 0) {
            ViewBindingAdapter.setIsVisible(this.reloadButton, viewModelPremiumGet);
        }
        if ((dirtyFlags & 0xc400000L) != 0) {
            ViewBindingAdapter.setClickCommand(this.backButton, viewModelSecondaryItemGet);
        }
        if ((dirtyFlags & 0xc002000L) != 0) {
            ViewBindingAdapter.setIsVisible(this.backButton, viewModelRouteStateGet);
        }
        if ((dirtyFlags & 0xc020000L) != 0) {
            ViewBindingAdapter.setClickCommand(this.forwardButton, viewModelBannerGet);
        }
        if ((dirtyFlags & 0xc000400L) != 0) {
            ViewBindingAdapter.setIsVisible(this.forwardButton, viewModelSelectedGet);
            // hasHistory controls forwardButton and subtitleView together.
            ViewBindingAdapter.setIsVisible(this.subtitleView, viewModelSelectedGet);
        }
        if ((dirtyFlags & 0xc000800L) != 0) {
            // Unlike the other flags, loaded uses setIsVisibleOrGone for webContainer.
            ViewBindingAdapter.setIsVisibleOrGone(this.webContainer, viewModelExpandedGet);
        }
        if ((dirtyFlags & 0xc000010L) != 0) {
            ViewBindingAdapter.setIsVisible(this.titleView, viewModelVisibleGet);
            ViewBindingAdapter.setIsVisible(this.progressBar, viewModelVisibleGet);
        }
        if ((dirtyFlags & 0xc000002L) != 0) {
            // subtitleView shows the title field; titleText gets the same field through slot 18
            // below.
            TextViewBindingAdapter.setText(this.subtitleView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xc000040L) != 0) {
            ViewBindingAdapter.setClickCommand(this.actionButton, viewModelIconGet);
        }
        if ((dirtyFlags & 0xc000020L) != 0) {
            ViewBindingAdapter.setIsVisible(this.actionButton, viewModelEnabledGet);
        }
        if ((dirtyFlags & 0xc200000L) != 0) {
            TextViewBindingAdapter.setText(this.statusView, viewModelDescriptionGet);
        }
        if ((dirtyFlags & 0xc010000L) != 0) {
            ViewBindingAdapter.setClickCommand(this.statusView, viewModelPosterGet);
        }
        // Applied only when slot 8, 11 or 12, the view-model bit or the full-refresh bit is dirty.
        if (liveStateFlags != 0) {
            ViewBindingAdapter.setIsVisible(this.statusView, viewModelStatusVisible);
        }
        if ((dirtyFlags & 0xc080000L) != 0) {
            // viewModelBadgeCountGet stays boxed and is null when viewModel or its field is
            // missing.
            TextViewBindingAdapter2.setTextColor(this.statusView, viewModelBadgeCountGet);
        }
        if ((dirtyFlags & 0xe000000L) != 0) {
            ImageViewBindingAdapter.setClickCommand(this.iconView, viewModelAvatarGet);
        }
        if ((dirtyFlags & 0xc000001L) != 0) {
            ViewBindingAdapter.setIsVisible(this.iconView, viewModelHeaderVisibleGet);
        }
        if ((dirtyFlags & 0xc108284L) != 0) {
            // Skipped entirely when the image URL reads null, so the icon view is left as the last
            // call set it. Otherwise all five values go into one call, in this argument order.
            if (viewModelSubtitleGet != null) ImageViewBindingAdapter.setNavHorizontalPosition(this.iconView, viewModelStatusColorGet, viewModelProgressGet, viewModelAlphaGet, viewModelTextColorGet, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xc800000L) != 0) {
            // The value is 0 when the field or its value is missing, per the safeUnbox above.
            this.titleText.setMaxWidth(viewModelMaxWidthGet);
        }
        if ((dirtyFlags & 0xc040000L) != 0) {
            // Writes the slot 18 copy of title, so titleText and subtitleView refresh under
            // separate bits.
            TextViewBindingAdapter.setText(this.titleText, viewModelNoticeGet);
        }
    }
}
