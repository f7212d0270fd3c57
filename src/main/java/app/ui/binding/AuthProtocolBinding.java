/*
 * Binds a settings screen layout to a UserAuthManager and a SettingsViewModel. The constructors
 * pull views out of a mapped bindings array. Setters and field listeners set bits in mDirtyFlags
 * and request a rebind. executeBindings later reads and clears those bits and pushes only the
 * affected values into views. Thirteen observables are tracked under local field ids 0 to 12: one
 * login boolean from authInfo, which drives six containers' visibility, and twelve from the view
 * model, which supply click commands, a selected state, a text resource and protocol link
 * handlers.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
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

import com.tencent.start.BR;
import com.tencent.start.manager.UserAuthManager;

import app.config.StringRes;
import app.config.ViewIds;
import ui.binding.DelegateCommand;
import ui.binding.DelegateCommandWith2Params;
import ui.binding.ImageViewBindingAdapter;
import ui.binding.ViewBindingAdapter;
import app.viewmodel.SettingsViewModel;

public class AuthProtocolBinding extends AuthProtocolBindingBase  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding tag to their slot in the bindings array; these fill
     * slots 16 to 24, while the root and tagged views occupy slots 0 to 15.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Taken from slot 3; its text is the resource id returned by getPhoneBindText.
     */
    @NonNull
    public final TextView titleText;
    /**
     * Taken from slot 9; it receives both the ICP click command and the auto-add-shortcut selected
     * state.
     */
    @NonNull
    public final ImageView arrowImage;

    static {
        // Each slot number here must match the index the second constructor casts; for example
        // ViewIds.tv_title lands in slot 18, which is passed as the last view to the base class.
        sViewsWithIds.put(ViewIds.notch_container, 16);
        sViewsWithIds.put(ViewIds.header_container, 17);
        sViewsWithIds.put(ViewIds.tv_title, 18);
        sViewsWithIds.put(ViewIds.guideline_left, 19);
        sViewsWithIds.put(ViewIds.guideline_right, 20);
        sViewsWithIds.put(ViewIds.phone_arrow_img, 21);
        sViewsWithIds.put(ViewIds.bottom_layout, 22);
        sViewsWithIds.put(ViewIds.bottom_guideline_left, 23);
        sViewsWithIds.put(ViewIds.bottom_guideline_right, 24);
    }

    /**
     * Size 25 covers slots 0 to 24, the highest index read in the constructor below.
     */
    public AuthProtocolBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public AuthProtocolBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the count of local field ids (0 to 12) used by updateRegistration and
        // onFieldChange; each cast depends on the slot layout produced by mapBindings, so a change
        // of slot must be mirrored here.
        super(bindingComponent, root, 13
            , (android.widget.Button) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            );
        // Each setTag(null) clears the binding tag that was used to locate the view once it has
        // been placed in its slot.
        this.actionButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        this.arrowImage = (android.widget.ImageView) bindings[9];
        this.arrowImage.setTag(null);
        this.notchContainer.setTag(null);
        this.headerContainer.setTag(null);
        this.phoneContainer.setTag(null);
        this.contentLayout.setTag(null);
        this.clickLayout3.setTag(null);
        this.protocolLayout2.setTag(null);
        this.protocolLayout4.setTag(null);
        this.divider.setTag(null);
        this.protocolLink1.setTag(null);
        this.protocolLink3.setTag(null);
        this.protocolLink4.setTag(null);
        this.protocolLink5.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll then flags everything so
        // the first executeBindings pass sets every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x8000 is the full-rebind bit; every mask tested in executeBindings includes it, so this
        // single bit forces all reads and all view updates.
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        // requestRebind schedules executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that guards every write of mDirtyFlags; any set bit, including
        // the all-ones initial value, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell this layout has no such variable; a
        // value of the wrong type for a known id fails at the cast.
        boolean variableSet = true;
        if (BR.authInfoObservable == variableId) {
            setAuthInfo((com.tencent.start.manager.UserAuthManager) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAuthInfo(@Nullable com.tencent.start.manager.UserAuthManager authInfo) {
        // The field is assigned before the bit is set so the next pass reads the new object; bit
        // 0x2000 appears only in mask 0xa080, so only the login read and the visibility updates
        // rerun.
        this.authInfo = authInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.authInfoObservable);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.SettingsViewModel viewModel) {
        // Bit 0x4000 is part of every view-model mask (0xc001 through 0xc800, 0xd000 and 0xdf7f)
        // but not 0xa080, so replacing the view model rereads all twelve view-model observables
        // and leaves the authInfo block alone.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings; each case casts
        // to the type registered under that id and sets bit 1 shifted left by the id, e.g. id 10
        // gives 0x400. A true return is what makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onAgreeChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onFirstLinkChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 2 :
                return onSecondLinkChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 3 :
                return onTitleChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 4 :
                return onSubtitleChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 5 :
                return onCaptionChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 6 :
                return onLinksChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommandWith2Params<java.lang.String, java.lang.String>>) object, fieldId);
            case 7 :
                return onAuthStateChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onHintChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 9 :
                return onButtonTextChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 10 :
                return onCountChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onFooterChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
            case 12 :
                return onDescriptionChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
        }
        // Ids outside 0 to 12 are never registered here, so they cause no rebind.
        return false;
    }
    /**
     * Only a whole-object change (BR._all) dirties bit 0x1; any other property id returns false
     * and leaves the flags untouched. Each handler below follows the same pattern with its own
     * bit.
     */
    private boolean onAgreeChanged(androidx.databinding.ObservableBoolean AgreeObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFirstLinkChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> FirstLinkObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondLinkChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> SecondLinkObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> TitleObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> SubtitleObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onCaptionChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> CaptionObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 rebinds all four protocol links, which share this one command.
     */
    private boolean onLinksChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommandWith2Params<java.lang.String, java.lang.String>> LinksObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * This observable comes from authInfo rather than the view model, so its bit 0x80 is in mask
     * 0xa080 and deliberately absent from 0xdf7f.
     */
    private boolean onAuthStateChanged(androidx.databinding.ObservableBoolean AuthStateObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> HintObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onButtonTextChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> ButtonTextObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 reruns getPhoneBindText and resets titleText.
     */
    private boolean onCountChanged(androidx.databinding.ObservableInt CountObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onFooterChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> FooterObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 gates the back-command read and the click binding on clickLayout3 through mask
     * 0xd000.
     */
    private boolean onDescriptionChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> DescriptionObs, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and zeroed under the lock, so a change arriving while views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once into locals so a setter running mid-pass cannot mix two
        // objects within one update.
        UserAuthManager authInfo = this.authInfo;
        SettingsViewModel viewModel = this.viewModel;
        // These defaults apply when a variable or observable is null: false, null commands and 0
        // for the text id, and they are still pushed into the views.
        boolean authInfoAgreeGet = false;
        boolean viewModelAutoAddShortcutEnableGet = false;
        DelegateCommand viewModelClickRecoverCommandGetValue = null;
        DelegateCommand viewModelClickLogoutCommandGetValue = null;
        DelegateCommand viewModelClickAccountCommandGetValue = null;
        DelegateCommand viewModelClickPermissionCommandGetValue = null;
        DelegateCommand viewModelClickPhoneCommandGetValue = null;
        DelegateCommandWith2Params<String, String> viewModelClickProtocolCommandGetValue = null;
        DelegateCommand viewModelClickICPCommandGetValue = null;
        DelegateCommand viewModelClickUserInfoCommandGetValue = null;
        int viewModelPhoneBindText = 0;
        DelegateCommand viewModelClickAutoAddShortcutCommandGetValue = null;
        DelegateCommand viewModelClickBackCommandGetValue = null;

        // authInfo or its observable state changed
        if ((dirtyFlags & 0xa080L) != 0) {
            // Mask 0xa080 means full rebind, authInfo replaced, or field 7 changed.
            ObservableBoolean authInfoAgree = null;
            if (authInfo != null) {
                // read authInfo.getLoggedInObservable(): the account rows show only for a signed-in user
                authInfoAgree = authInfo.getLoggedInObservable();
            }
            // Registration runs even with null, moving id 7's listener from the old observable to
            // the current one or dropping it, so later login-state changes reach
            // onAuthStateChanged.
            updateRegistration(7, authInfoAgree);
            if (authInfoAgree != null) {
                // read authInfo.getLoggedInObservable().get()
                authInfoAgreeGet = authInfoAgree.get();
            }
        }
        // 0xdf7f is every bit except 0x2000 and 0x80, so a pass triggered only by authInfo skips
        // all view-model reads: 0x2000 & 0xdf7f is 0.
        if ((dirtyFlags & 0xdf7fL) != 0) {
            // Each block tests full rebind, view model replaced, and its own field bit; e.g. flags
            // 0x1 from onAgreeChanged give 0x1 & 0xc001 = 0x1, so only this read and the
            // selected-state update rerun.
            if ((dirtyFlags & 0xc001L) != 0) {
                ObservableBoolean viewModelAutoAddShortcutEnable = null;
                if (viewModel != null) {
                    // read viewModel.getAutoAddShortcutEnable()
                    viewModelAutoAddShortcutEnable = viewModel.getAutoAddShortcutEnable();
                }
                // Registering before get() ties id 0 to the observable the view model holds now;
                // with a null view model the id is unregistered and the value stays false.
                updateRegistration(0, viewModelAutoAddShortcutEnable);
                if (viewModelAutoAddShortcutEnable != null) {
                    viewModelAutoAddShortcutEnableGet = viewModelAutoAddShortcutEnable.get();
                }
            }
            if ((dirtyFlags & 0xc002L) != 0) {
                ObservableField<DelegateCommand> viewModelClickRecoverCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickRecoverCommand()
                    viewModelClickRecoverCommandGet = viewModel.getClickRecoverCommand();
                }
                updateRegistration(1, viewModelClickRecoverCommandGet);
                if (viewModelClickRecoverCommandGet != null) {
                    viewModelClickRecoverCommandGetValue = viewModelClickRecoverCommandGet.get();
                }
            }
            if ((dirtyFlags & 0xc004L) != 0) {
                ObservableField<DelegateCommand> viewModelClickLogoutCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickLogoutCommand()
                    viewModelClickLogoutCommandGet = viewModel.getClickLogoutCommand();
                }
                updateRegistration(2, viewModelClickLogoutCommandGet);
                if (viewModelClickLogoutCommandGet != null) {
                    viewModelClickLogoutCommandGetValue = viewModelClickLogoutCommandGet.get();
                }
            }
            if ((dirtyFlags & 0xc008L) != 0) {
                ObservableField<DelegateCommand> viewModelClickAccountCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickAccountCommand()
                    viewModelClickAccountCommandGet = viewModel.getClickAccountCommand();
                }
                updateRegistration(3, viewModelClickAccountCommandGet);
                if (viewModelClickAccountCommandGet != null) {
                    viewModelClickAccountCommandGetValue = viewModelClickAccountCommandGet.get();
                }
            }
            if ((dirtyFlags & 0xc010L) != 0) {
                ObservableField<DelegateCommand> viewModelClickPermissionCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickPermissionCommand()
                    viewModelClickPermissionCommandGet = viewModel.getClickPermissionCommand();
                }
                updateRegistration(4, viewModelClickPermissionCommandGet);
                if (viewModelClickPermissionCommandGet != null) {
                    viewModelClickPermissionCommandGetValue = viewModelClickPermissionCommandGet.get();
                }
            }
            if ((dirtyFlags & 0xc020L) != 0) {
                ObservableField<DelegateCommand> viewModelClickPhoneCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickPhoneCommand()
                    viewModelClickPhoneCommandGet = viewModel.getClickPhoneCommand();
                }
                updateRegistration(5, viewModelClickPhoneCommandGet);
                if (viewModelClickPhoneCommandGet != null) {
                    viewModelClickPhoneCommandGetValue = viewModelClickPhoneCommandGet.get();
                }
            }
            if ((dirtyFlags & 0xc040L) != 0) {
                ObservableField<DelegateCommandWith2Params<String, String>> viewModelClickProtocolCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickProtocolCommand()
                    viewModelClickProtocolCommandGet = viewModel.getClickProtocolCommand();
                }
                // One two-argument command, tracked as field 6, serves all four protocol links.
                updateRegistration(6, viewModelClickProtocolCommandGet);
                if (viewModelClickProtocolCommandGet != null) {
                    viewModelClickProtocolCommandGetValue = viewModelClickProtocolCommandGet.get();
                }
            }
            if ((dirtyFlags & 0xc100L) != 0) {
                ObservableField<DelegateCommand> viewModelClickICPCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickICPCommand()
                    viewModelClickICPCommandGet = viewModel.getClickICPCommand();
                }
                // The ICP command from field 8 becomes arrowImage's click handler.
                updateRegistration(8, viewModelClickICPCommandGet);
                if (viewModelClickICPCommandGet != null) {
                    viewModelClickICPCommandGetValue = viewModelClickICPCommandGet.get();
                }
            }
            if ((dirtyFlags & 0xc200L) != 0) {
                ObservableField<DelegateCommand> viewModelClickUserInfoCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickUserInfoCommand()
                    viewModelClickUserInfoCommandGet = viewModel.getClickUserInfoCommand();
                }
                updateRegistration(9, viewModelClickUserInfoCommandGet);
                if (viewModelClickUserInfoCommandGet != null) {
                    viewModelClickUserInfoCommandGetValue = viewModelClickUserInfoCommandGet.get();
                }
            }
            if ((dirtyFlags & 0xc400L) != 0) {
                ObservableInt viewModelPhoneBinding = null;
                if (viewModel != null) {
                    // read viewModel.getPhoneBinding()
                    viewModelPhoneBinding = viewModel.getPhoneBinding();
                }
                updateRegistration(10, viewModelPhoneBinding);
                // A missing ObservableInt yields 0; the current value is handed to
                // getPhoneBindText, and its int result is later used as a string resource id by
                // titleText.setText. With a null view model the id stays 0.
                int viewModelPhoneBindingGet = viewModelPhoneBinding != null ? viewModelPhoneBinding.get() : 0;
                if (viewModel != null) {
                    // read viewModel.getPhoneBindText(viewModel.getPhoneBinding().get())
                    viewModelPhoneBindText = viewModel.getPhoneBindText(viewModelPhoneBindingGet);
                }
            }
            if ((dirtyFlags & 0xc800L) != 0) {
                ObservableField<DelegateCommand> viewModelClickAutoAddShortcutCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickAutoAddShortcutCommand()
                    viewModelClickAutoAddShortcutCommandGet = viewModel.getClickAutoAddShortcutCommand();
                }
                updateRegistration(11, viewModelClickAutoAddShortcutCommandGet);
                if (viewModelClickAutoAddShortcutCommandGet != null) {
                    viewModelClickAutoAddShortcutCommandGetValue = viewModelClickAutoAddShortcutCommandGet.get();
                }
            }
            // Mask 0xd000 pairs field 12's bit 0x1000 with the full-rebind and view-model bits.
            if ((dirtyFlags & 0xd000L) != 0) {
                ObservableField<DelegateCommand> viewModelClickBackCommandGet = null;
                if (viewModel != null) {
                    // read viewModel.getClickBackCommand()
                    viewModelClickBackCommandGet = viewModel.getClickBackCommand();
                }
                updateRegistration(12, viewModelClickBackCommandGet);
                if (viewModelClickBackCommandGet != null) {
                    viewModelClickBackCommandGetValue = viewModelClickBackCommandGet.get();
                }
            }
        }
        // View updates run after all reads and reuse the same masks, so a view is touched only
        // when its source was reread in this pass.
        if ((dirtyFlags & 0xc008L) != 0) {
            ViewBindingAdapter.setClickCommand(this.actionButton, viewModelClickAccountCommandGetValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {
            // TextView.setText(int) resolves the value as a string resource id.
            this.titleText.setText(viewModelPhoneBindText);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
            ImageViewBindingAdapter.setClickCommand(this.arrowImage, viewModelClickICPCommandGetValue);
        }
        // arrowImage has two bindings under different masks: its click command via bit 0x100 and
        // its selected state via bit 0x1.
        if ((dirtyFlags & 0xc001L) != 0) {
            ImageViewBindingAdapter.setSelected(this.arrowImage, viewModelAutoAddShortcutEnableGet);
        }
        if ((dirtyFlags & 0xc020L) != 0) {
            // notchContainer gets the phone command here and its visibility from the login boolean
            // below, each under its own mask.
            ViewBindingAdapter.setClickCommand(this.notchContainer, viewModelClickPhoneCommandGetValue);
        }
        // One login boolean shows or hides six views together; when authInfo or its observable is
        // null the value passed is false.
        if ((dirtyFlags & 0xa080L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.notchContainer, Boolean.valueOf(authInfoAgreeGet));
            ViewBindingAdapter.setIsVisibleOrGone(this.headerContainer, Boolean.valueOf(authInfoAgreeGet));
            ViewBindingAdapter.setIsVisibleOrGone(this.phoneContainer, Boolean.valueOf(authInfoAgreeGet));
            ViewBindingAdapter.setIsVisibleOrGone(this.clickLayout3, Boolean.valueOf(authInfoAgreeGet));
            ViewBindingAdapter.setIsVisibleOrGone(this.protocolLayout2, Boolean.valueOf(authInfoAgreeGet));
            ViewBindingAdapter.setIsVisibleOrGone(this.protocolLayout4, Boolean.valueOf(authInfoAgreeGet));
        }
        if ((dirtyFlags & 0xc004L) != 0) {
            ViewBindingAdapter.setClickCommand(this.phoneContainer, viewModelClickLogoutCommandGetValue);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
            ViewBindingAdapter.setClickCommand(this.contentLayout, viewModelClickRecoverCommandGetValue);
        }
        if ((dirtyFlags & 0xd000L) != 0) {
            ViewBindingAdapter.setClickCommand(this.clickLayout3, viewModelClickBackCommandGetValue);
        }
        if ((dirtyFlags & 0xc010L) != 0) {
            ViewBindingAdapter.setClickCommand(this.protocolLayout2, viewModelClickPermissionCommandGetValue);
        }
        if ((dirtyFlags & 0xc200L) != 0) {
            ViewBindingAdapter.setClickCommand(this.protocolLayout4, viewModelClickUserInfoCommandGetValue);
        }
        if ((dirtyFlags & 0xc800L) != 0) {
            ViewBindingAdapter.setClickCommand(this.divider, viewModelClickAutoAddShortcutCommandGetValue);
        }
        // Each link gets the shared command plus two strings read from its own resources; both are
        // resolved again on every pass with bit 0x40 or a full rebind.
        if ((dirtyFlags & 0xc040L) != 0) {
            ViewBindingAdapter.setClickCommandWith2Params(this.protocolLink1, viewModelClickProtocolCommandGetValue, this.protocolLink1.getResources().getString(StringRes.protocol_url_1), this.protocolLink1.getResources().getString(StringRes.protocol_url_1_debug));
            ViewBindingAdapter.setClickCommandWith2Params(this.protocolLink3, viewModelClickProtocolCommandGetValue, this.protocolLink3.getResources().getString(StringRes.protocol_url_3), this.protocolLink3.getResources().getString(StringRes.protocol_url_3_debug));
            ViewBindingAdapter.setClickCommandWith2Params(this.protocolLink4, viewModelClickProtocolCommandGetValue, this.protocolLink4.getResources().getString(StringRes.protocol_url_4), this.protocolLink4.getResources().getString(StringRes.protocol_url_4_debug));
            ViewBindingAdapter.setClickCommandWith2Params(this.protocolLink5, viewModelClickProtocolCommandGetValue, this.protocolLink5.getResources().getString(StringRes.protocol_url_5), this.protocolLink5.getResources().getString(StringRes.protocol_url_5_debug));
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
