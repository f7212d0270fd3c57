/*
 * Connects an UpgradeViewModel to the upgrade dialog views: their texts, the click commands of two
 * buttons, and which progress groups and bars are shown. Each watched observable of the model has
 * a listener slot 0–10. A change in slot n sets dirty bit 1<<n, setViewModel sets 0x800 and
 * invalidateAll sets 0x1000. executeBindings takes and clears those bits, rereads only the values
 * whose bits are set, re-registers their listeners, derives visibility from uiType and
 * upgradeForce, and writes only the views whose masks matched.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.config.AppResource;
import app.viewmodel.UpgradeViewModel;
import app.viewmodel.UpgradeViewModel.UIType;
import com.tencent.start.BR;
import ui.binding.DelegateCommandWith2Params;
import ui.binding.DelegateCommandWithParam;
import ui.binding.ViewBindingAdapter;

public class UpgradeDialogBinding extends ActivityUpgradeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id take slots 11–14. Slots 0–10 are filled through the layout's binding
        // tags, giving the 15 slots requested from mapBindings.
        sViewsWithIds.put(AppResource.ViewIds.img_bkg, 11);
        sViewsWithIds.put(AppResource.ViewIds.image_upgrade_logo, 12);
        sViewsWithIds.put(AppResource.ViewIds.tv_upgrade_content_title, 13);
        sViewsWithIds.put(AppResource.ViewIds.image_upgrade_logo2, 14);
    }
    // views
    @NonNull
    public final Group groupProgress;
    @NonNull
    public final Group groupInstall;
    /**
     * Holds -1L, every bit set, until the constructor's invalidateAll replaces it with 0x1000, a
     * bit that every mask in executeBindings includes.
     */
    public long mDirtyFlags = -1L;
    public UpgradeDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public UpgradeDialogBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // 11 is the number of observable listener slots, matching localFieldId 0–10 in
        // onFieldChange.
        super(bindingComponent, root, 11
            , (Button) bindings[6]
            , (Button) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[4]
            , (ImageView) bindings[12]
            , (ImageView) bindings[14]
            , (ImageView) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[13]
            , (TextView) bindings[3]
            , (ProgressBar) bindings[9]
            , (ProgressBar) bindings[10]
            , (TextView) bindings[8]
            );
        // Clears the binding tags that mapping relies on. groupProgress and groupInstall are
        // assigned here rather than passed to the parent constructor.
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.groupProgress = (Group) bindings[1];
        this.groupProgress.setTag(null);
        this.groupInstall = (Group) bindings[7];
        this.groupInstall.setTag(null);
        this.versionText.setTag(null);
        this.descText.setTag(null);
        this.progressBar.setTag(null);
        this.downloadProgressBar.setTag(null);
        this.percentText.setTag(null);
        setRootTag(root);
        // Runs last because the rebind it requests may reach executeBindings, which reads every
        // view field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, since 0x1000 alone selects every read
                // and every view update.
                mDirtyFlags = 0x1000L;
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
        if (BR.viewModel == variableId) {
            setViewModel((UpgradeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UpgradeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x800 is also in every mask, so switching models rereads all eleven observables and
            // moves their listeners to the new model.
            mDirtyFlags |= 0x800L;
        }
        // Lets anything observing this binding learn that viewModel changed before the rebind
        // happens.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow updateRegistration in executeBindings: 0 upgradeForce, 1
        // upgradeCancelCommand, 2 upgradeTitle, 3 upgradeUrl, 4 uiType, 5 upgradeProgressTitle, 6
        // upgradeVersionInfo, 7 upgradeWhatsNew, 8 upgradeCommand, 9 upgradeMd5, 10
        // downloadProgress. Case n sets bit 1<<n; for example, slot 9 sets 0x200.
        switch (localFieldId) {
            case 0 :
                return onChangeEnableFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeResourceField((ObservableField<DelegateCommandWithParam<Boolean>>) object, fieldId);
            case 2 :
                return onChangeHintField((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeButtonField((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeUpgradeState((ObservableField<UpgradeViewModel.UIType>) object, fieldId);
            case 5 :
                return onChangeContentField((ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeSubtitleField((ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeCaptionField((ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangePairField((ObservableField<DelegateCommandWith2Params<String,String>>) object, fieldId);
            case 9 :
                return onChangeTitleField((ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeProgress((ObservableInt) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is scheduled for it.
        return false;
    }
    private boolean onChangeEnableFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        // Observable fields report a set value with BR._all. Only that id marks the slot dirty,
        // and returning true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResourceField(ObservableField<DelegateCommandWithParam<Boolean>> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHintField(ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonField(ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUpgradeState(ObservableField<UpgradeViewModel.UIType> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContentField(ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleField(ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptionField(ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(ObservableInt ObservableInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePairField(ObservableField<DelegateCommandWith2Params<String,String>> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleField(ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model every value below keeps its default: texts and commands null, progress
        // 0 and state null. Every state-dependent view is then hidden and the confirm button is
        // gone.
        UpgradeViewModel viewModel = this.mViewModel;
        java.lang.String viewModelUpgradeTitle = null;
        DelegateCommandWith2Params<String,String> viewModelGetUpgradeCommandGet = null;
        boolean viewModelUIStateDownloading = false;
        ObservableField<DelegateCommandWithParam<Boolean>> viewModelUpgradeCancelCommand = null;
        java.lang.String viewModelUpgradeUrl = null;
        boolean viewModelUIStateChecking = false;
        java.lang.String viewModelGetUpgradeMd5Get = null;
        java.lang.String viewModelUpgradeProgressTitle = null;
        java.lang.String viewModelUpgradeWhatsNew = null;
        java.lang.String viewModelUpgradeVersionInfo = null;
        UIType viewModelUIState = null;
        boolean viewModelUIStateReady = false;
        DelegateCommandWithParam<Boolean> viewModelUpgradeCancelCommandGet = null;
        int viewModelDownloadProgressGet = 0;
        ObservableBoolean viewModelUpgradeForce = null;
        boolean viewModelUpgradeForceGet = false;

        // 0x1fff covers bits 0x1 through 0x1000. When none are set, all reads are skipped, and the
        // view updates below use the same masks, so nothing is written either.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Force and the cancel command are read together because the confirm button's click
            // binding takes both.
            if ((dirtyFlags & 0x1803L) != 0) {
                    // read viewModel.upgradeForce
                    viewModelUpgradeForce = viewModel != null ? viewModel.getUpgradeForce() : null;

                    // read viewModel.upgradeCancelCommand
                    viewModelUpgradeCancelCommand = viewModel != null ? viewModel.getUpgradeCancelCommand() : null;
                    // Points slots 0 and 1 at the current observables, so a later set on either
                    // arrives as onFieldChange with that slot number.
                    updateRegistration(0, viewModelUpgradeForce);
                    updateRegistration(1, viewModelUpgradeCancelCommand);
                    viewModelUpgradeForceGet = viewModelUpgradeForce != null ? viewModelUpgradeForce.get() : false;
                    viewModelUpgradeCancelCommandGet = viewModelUpgradeCancelCommand != null ? viewModelUpgradeCancelCommand.get() : null;
                }
            if ((dirtyFlags & 0x1804L) != 0) {

                    // read viewModel.upgradeTitle
                    ObservableField<java.lang.String> viewModelUpgradeTitleField = viewModel != null ? viewModel.getUpgradeTitle() : null;
                    updateRegistration(2, viewModelUpgradeTitleField);
                    viewModelUpgradeTitle = viewModelUpgradeTitleField != null ? viewModelUpgradeTitleField.get() : null;
                }
            // 0x1b08 joins url (0x8), command (0x100) and md5 (0x200). Any one of them rebinds the
            // cancel button's two-parameter command with all three current values.
            if ((dirtyFlags & 0x1b08L) != 0) {

                    // read viewModel.upgradeCommand
                    ObservableField<DelegateCommandWith2Params<String,String>> viewModelUpgradeCommand = viewModel != null ? viewModel.getUpgradeCommand() : null;
                    // read viewModel.upgradeUrl
                    ObservableField<java.lang.String> viewModelUpgradeUrlField = viewModel != null ? viewModel.getUpgradeUrl() : null;
                    // read viewModel.upgradeMd5
                    ObservableField<java.lang.String> viewModelUpgradeMd5Field = viewModel != null ? viewModel.getUpgradeMd5() : null;
                    updateRegistration(3, viewModelUpgradeUrlField);
                    updateRegistration(8, viewModelUpgradeCommand);
                    updateRegistration(9, viewModelUpgradeMd5Field);
                    viewModelUpgradeUrl = viewModelUpgradeUrlField != null ? viewModelUpgradeUrlField.get() : null;
                    viewModelGetUpgradeCommandGet = viewModelUpgradeCommand != null ? viewModelUpgradeCommand.get() : null;
                    viewModelGetUpgradeMd5Get = viewModelUpgradeMd5Field != null ? viewModelUpgradeMd5Field.get() : null;
                }
            if ((dirtyFlags & 0x1820L) != 0) {

                    // read viewModel.upgradeProgressTitle
                    ObservableField<java.lang.String> viewModelUpgradeProgressTitleField = viewModel != null ? viewModel.getUpgradeProgressTitle() : null;
                    updateRegistration(5, viewModelUpgradeProgressTitleField);
                    viewModelUpgradeProgressTitle = viewModelUpgradeProgressTitleField != null ? viewModelUpgradeProgressTitleField.get() : null;
                }
            if ((dirtyFlags & 0x1880L) != 0) {

                    // read viewModel.upgradeWhatsNew
                    ObservableField<java.lang.String> viewModelUpgradeWhatsNewField = viewModel != null ? viewModel.getUpgradeWhatsNew() : null;
                    updateRegistration(7, viewModelUpgradeWhatsNewField);
                    viewModelUpgradeWhatsNew = viewModelUpgradeWhatsNewField != null ? viewModelUpgradeWhatsNewField.get() : null;
                }
            if ((dirtyFlags & 0x1840L) != 0) {

                    // read viewModel.upgradeVersionInfo
                    ObservableField<java.lang.String> viewModelUpgradeVersionInfoField = viewModel != null ? viewModel.getUpgradeVersionInfo() : null;
                    updateRegistration(6, viewModelUpgradeVersionInfoField);
                    viewModelUpgradeVersionInfo = viewModelUpgradeVersionInfoField != null ? viewModelUpgradeVersionInfoField.get() : null;
                }
            // Mask 0x1811 also includes force's 0x1 bit because the confirm button's visibility
            // depends on both state and force. The checking and downloading comparisons inside
            // need only 0x1810.
            if ((dirtyFlags & 0x1811L) != 0) {

                    // read viewModel.uiType
                    ObservableField<UIType> viewModelUiType = viewModel != null ? viewModel.getUiType() : null;
                    updateRegistration(4, viewModelUiType);
                    viewModelUIState = viewModelUiType != null ? viewModelUiType.get() : null;
                    if ((dirtyFlags & 0x1810L) != 0) {
                        viewModelUIStateChecking = viewModelUIState == UIType.UPGRADE_CHECKING;
                        viewModelUIStateDownloading = viewModelUIState == UIType.UPGRADE_DOWNLOADING;
                        // bits above 0x1000 record which way each ui type check went
                        if(viewModelUIStateChecking) {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x400000L;
                        } else {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x200000L;
                        }
                    }
                    // READY picks 0x100000, which triggers the force read below; any other state,
                    // including null, picks 0x80000.
                    viewModelUIStateReady = viewModelUIState == UIType.UPGRADE_READY;
                    if ((dirtyFlags & 0x1811L) != 0) {
                        if(viewModelUIStateReady) {
                                dirtyFlags |= 0x100000L;
                        } else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                }
            if ((dirtyFlags & 0x1c00L) != 0) {

                    // read viewModel.downloadProgress
                    ObservableInt viewModelDownloadProgress = viewModel != null ? viewModel.getDownloadProgressValue() : null;
                    updateRegistration(10, viewModelDownloadProgress);
                    // read viewModel.downloadProgress.get()
                    viewModelDownloadProgressGet = viewModelDownloadProgress != null ? viewModelDownloadProgress.get() : 0;
                }
        }

        // 0x2000 means the checking test failed, so this is true only for LATEST; CHECKING sets it
        // true below. For example, state LATEST sets 0x2000 and compares equal, giving true.
        boolean latestOrChecking = (dirtyFlags & 0x2000L) != 0 && viewModelUIState == UIType.UPGRADE_LATEST;

        boolean readyAndNotForce;
        // When only uiType changed (0x10), the 0x1803 block did not run and upgradeForce is still
        // unread, so it is read and re-registered here before negating. For example, READY with
        // force false gives true.
        if ((dirtyFlags & 0x100000L) != 0) {
                // read !viewModel.upgradeForce.get()
                if (viewModel != null) {
                    viewModelUpgradeForce = viewModel.getUpgradeForce();
                }
                updateRegistration(0, viewModelUpgradeForce);
                if (viewModelUpgradeForce != null) {
                    viewModelUpgradeForceGet = viewModelUpgradeForce.get();
                }
                readyAndNotForce = !viewModelUpgradeForceGet;
        } else {
                readyAndNotForce = false;
        }

        // Evaluated only when the checking test failed, since a CHECKING state cannot also be
        // INSTALL.
        boolean viewModelUIStateInstall = (dirtyFlags & 0x200000L) != 0 && viewModelUIState == UIType.UPGRADE_INSTALL;

        boolean checkingOrInstall;
        // Outside a pass touching uiType both stay false; the views they feed are written only
        // under this same mask.
        if ((dirtyFlags & 0x1810L) != 0) {
                if (viewModelUIStateChecking) {
                    latestOrChecking = true;
                }
                checkingOrInstall = viewModelUIStateChecking || viewModelUIStateInstall;
                dirtyFlags |= latestOrChecking ? 0x40000L : 0x20000L;
        } else {
                checkingOrInstall = false;
                latestOrChecking = false;
        }

        // Makes the confirm button visible only for READY with a false upgradeForce. READY with
        // force true, or any other state, leaves it gone.
        if ((dirtyFlags & 0x1811L) == 0 || !viewModelUIStateReady) {
                readyAndNotForce = false;
        }

        boolean latestCheckingOrDownloading;
        if ((dirtyFlags & 0x1810L) != 0) {
                // True for LATEST, CHECKING or DOWNLOADING; 0x8000 marks that none of these
                // matched.
                latestCheckingOrDownloading = latestOrChecking || viewModelUIStateDownloading;
                if (latestCheckingOrDownloading) {
                        dirtyFlags |= 0x10000L;
                } else {
                        dirtyFlags |= 0x8000L;
                }
        } else {
                latestCheckingOrDownloading = false;
        }

        // Only when those three failed does INSTALL matter for groupInstall, so the comparison is
        // repeated here.
        if ((dirtyFlags & 0x8000L) != 0) {
                viewModelUIStateInstall = viewModelUIState == UIType.UPGRADE_INSTALL;
        }

        long uiTypeFlags = dirtyFlags & 0x1810L;
        // groupInstall is shown for LATEST, CHECKING, DOWNLOADING and INSTALL and hidden for READY
        // or a null state. For example, DOWNLOADING makes latestCheckingOrDownloading true, so the
        // group is visible.
        boolean groupInstallVisible = uiTypeFlags != 0 && (latestCheckingOrDownloading || viewModelUIStateInstall);

        if ((dirtyFlags & 0x1811L) != 0) {
            // Gated by 0x1811 because either a state change or a force change can flip the result.
            ViewBindingAdapter.setIsVisibleOrGone(this.confirmButton, readyAndNotForce);
        }
        if ((dirtyFlags & 0x1803L) != 0) {
            // The confirm button runs upgradeCancelCommand, with upgradeForce's value as its
            // parameter.
            ViewBindingAdapter.setClickCommandWithParam(this.confirmButton, viewModelUpgradeCancelCommandGet, viewModelUpgradeForceGet);
        }
        if ((dirtyFlags & 0x1b08L) != 0) {
            // The cancel button runs upgradeCommand with upgradeUrl and upgradeMd5 as its two
            // arguments.
            ViewBindingAdapter.setClickCommandWith2Params(this.cancelButton, viewModelGetUpgradeCommandGet, viewModelUpgradeUrl, viewModelGetUpgradeMd5Get);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // titleText shows upgradeWhatsNew.
            TextViewBindingAdapter.setText(this.titleText, viewModelUpgradeWhatsNew);
        }
        if (uiTypeFlags != 0) {
            // READY shows groupProgress, DOWNLOADING shows progressBar, and CHECKING and INSTALL
            // show downloadProgressBar.
            ViewBindingAdapter.setIsVisible(this.groupProgress, viewModelUIStateReady);
            // Applied in the same block as the other three visibility bindings, so all four always
            // reflect the same state value.
            ViewBindingAdapter.setIsVisible(this.groupInstall, groupInstallVisible);
            ViewBindingAdapter.setIsVisible(this.progressBar, viewModelUIStateDownloading);
            ViewBindingAdapter.setIsVisible(this.downloadProgressBar, checkingOrInstall);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            // versionText shows upgradeTitle.
            TextViewBindingAdapter.setText(this.versionText, viewModelUpgradeTitle);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // descText shows upgradeVersionInfo.
            TextViewBindingAdapter.setText(this.descText, viewModelUpgradeVersionInfo);
        }
        // Apart from the model and invalidate bits, 0x1c00 holds only slot 10's bit, so a progress
        // tick rewrites nothing else. A missing observable writes 0.
        if ((dirtyFlags & 0x1c00L) != 0) {
            // Only progressBar gets the download value. downloadProgressBar is shown but is
            // never given a progress here.
            this.progressBar.setProgress(viewModelDownloadProgressGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            // percentText shows upgradeProgressTitle.
            TextViewBindingAdapter.setText(this.percentText, viewModelUpgradeProgressTitle);
        }
    }
}
