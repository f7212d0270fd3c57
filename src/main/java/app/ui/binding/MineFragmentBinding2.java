/*
 * Binds the "mine" screen layout to four nullable models: an auth manager (avatar, login state,
 * nickname), a main view model (ad banner visibility and content), a notification view model
 * (icon, count text, click command) and a mine view model (six menu items, version text, avatar
 * click command). Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings then snapshots and clears those bits, re-reads only the values whose
 * masks match, re-registers listeners on the observables it read and writes the affected views.
 * The included ad-banner binding is invalidated, given the lifecycle owner and executed together
 * with this one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.start.BR;
import com.tencent.start.common.view.RoundImageView;
import com.tencent.start.manager.UserAuthManager;
import com.tencent.start.view.MineMenuItemLayout;

import app.banner.model.IAdBannerItem;
import app.binding.MineMenuItemBindingAdapter;
import app.config.AppResource;
import app.game.ui.model.MenuItem;
import app.viewmodel.MainViewModel;
import app.viewmodel.MineViewModel;
import app.viewmodel.NotificationViewModel;
import ui.binding.DelegateCommand;
import ui.binding.ImageViewBindingAdapter;
import ui.binding.ViewBindingAdapter;

/**
 * One long of dirty bits drives all updates: bits 0x1 to 0x10000 follow the seventeen observable
 * slots, 0x20000 to 0x100000 the four variables, 0x200000 a full invalidation, and 0x400000 to
 * 0x2000000 branch choices made inside executeBindings.
 */
public class MineFragmentBinding2 extends FragmentMineBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen is the size of the bindings array; the view at index 6 (the banner container)
        // includes the view_ad_banner layout, whose binding is stored at index 13.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(6, 
            new String[] {"view_ad_banner"},
            new int[] {13},
            new int[] {AppResource.LayoutIds.view_ad_banner});
        // These views have ids but no binding expressions, so mapBindings places them at indices
        // 14 to 16, after all bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResource.ViewIds.notch_container_mine, 14);
        sViewsWithIds.put(AppResource.ViewIds.v_notification_center, 15);
        sViewsWithIds.put(AppResource.ViewIds.ll_version_info, 16);
    }
    /**
     * The three views this class keeps itself come from bindings indices 0, 4 and 6; every other
     * view is handed to the superclass constructor.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView notificationCountView;
    @NonNull
    public final ConstraintLayout bannerContainer;

    /**
     * Maps the inflated view tree into a 17-entry array using sIncludes and sViewsWithIds, then
     * delegates to the array constructor.
     */
    public MineFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Casts are positional: each index is where mapBindings put that view, so the order must match
     * the superclass parameters, and a view of another type fails here with ClassCastException;
     * the 17 passed on is the number of observable slots, matching cases 0 to 16 in onFieldChange.
     */
    public MineFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 17
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[16]
            , (MineMenuItemLayout) bindings[11]
            , (MineMenuItemLayout) bindings[10]
            , (MineMenuItemLayout) bindings[7]
            , (MineMenuItemLayout) bindings[12]
            , (MineMenuItemLayout) bindings[9]
            , (MineMenuItemLayout) bindings[8]
            , (AdBannerBinding) bindings[13]
            , (RoundImageView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[14]
            , (TextView) bindings[5]
            , (View) bindings[15]
            );
        // Clears the tag that mapBindings used to find each bound view.
        this.notificationIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notificationCountView = (TextView) bindings[4];
        this.notificationCountView.setTag(null);
        this.bannerContainer = (ConstraintLayout) bindings[6];
        this.bannerContainer.setTag(null);
        this.menuItem1.setTag(null);
        this.menuItem2.setTag(null);
        this.menuItem3.setTag(null);
        this.menuItem4.setTag(null);
        this.menuItem5.setTag(null);
        this.menuItem6.setTag(null);
        this.avatarImage.setTag(null);
        this.nicknameText.setTag(null);
        this.versionText.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll marks everything dirty
        // so the first executeBindings pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the initial all-ones value with only the full-invalidation bit 0x200000; every
        // mask tested in executeBindings, apart from the derived branch bits, includes it, so one
        // pass re-reads every model value.
        synchronized(this) {
                mDirtyFlags = 0x200000L;
        }
        // The included banner binding keeps its own dirty bits, so it must be invalidated
        // separately.
        adBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are read under the lock; a pending update in the banner binding alone also
        // makes this return true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (adBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id changes nothing and returns false so the caller can tell it was not
        // handled; a known id with an object of the wrong type throws ClassCastException at the
        // cast, while null is accepted.
        boolean variableSet = true;
        if (BR.authInfoObservable == variableId) {
            setAuthManager((UserAuthManager) variable);
        }
        else if (BR.mainViewModel == variableId) {
            setMainViewModel((MainViewModel) variable);
        }
        else if (BR.notificationViewModel == variableId) {
            setNotificationViewModel((NotificationViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setMineViewModel((MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainViewModel(@Nullable MainViewModel MenuModel) {
        // Each setter stores the reference outside the lock, then sets only its own bit (0x40000
        // here) so only expressions that depend on this model re-run; a null model makes every
        // value read from it fall back to null or false.
        this.mMainViewModel = MenuModel;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(BR.mainViewModel);
        super.requestRebind();
    }
    @Override
    public void setNotificationViewModel(@Nullable NotificationViewModel HeaderModel) {
        // Bit 0x80000 selects the notification block of executeBindings.
        this.mNotificationViewModel = HeaderModel;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(BR.notificationViewModel);
        super.requestRebind();
    }
    @Override
    public void setMineViewModel(@Nullable MineViewModel UserInfo) {
        // Bit 0x100000 selects the menu-item, version-text and avatar-command block.
        this.mMineViewModel = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setAuthManager(@Nullable UserAuthManager AuthManager) {
        // Bit 0x20000 selects the avatar, login and nickname block.
        this.mAuthManager = AuthManager;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(BR.authInfoObservable);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passed on so the included banner binding uses the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        adBanner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings; each
        // case casts to the type registered in that slot. Returning true makes the base class
        // request a rebind, while an unknown slot returns false and nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onTimeItemChanged((ObservableField<MenuItem>) object, fieldId);
            case 1 :
                return onAvatarUrlChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onAdBannerVisibleChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onFeedbackItemChanged((ObservableField<MenuItem>) object, fieldId);
            case 5 :
                return onNotificationEnabledChanged((ObservableBoolean) object, fieldId);
            case 6 :
                return onStorageItemChanged((ObservableField<MenuItem>) object, fieldId);
            case 7 :
                return onSettingItemChanged((ObservableField<MenuItem>) object, fieldId);
            case 8 :
                return onLoggedInChanged((ObservableBoolean) object, fieldId);
            case 9 :
                return onNotificationCountChanged((ObservableField<Integer>) object, fieldId);
            case 10 :
                return onAdBannerChanged((AdBannerBinding) object, fieldId);
            case 11 :
                return onNickNameChanged((ObservableField<String>) object, fieldId);
            case 12 :
                return onUseHistoryItemChanged((ObservableField<MenuItem>) object, fieldId);
            case 13 :
                return onVipItemChanged((ObservableField<MenuItem>) object, fieldId);
            case 14 :
                return onNotificationCommandChanged((ObservableField<DelegateCommand>) object, fieldId);
            case 15 :
                return onNotificationTextChanged((ObservableField<String>) object, fieldId);
            case 16 :
                return onAdBannerModelChanged((ObservableField<IAdBannerItem>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId BR._all sets the bit; any other id returns false. Every handler below follows
     * this pattern, slot n setting bit 1<<n, e.g. slot 9 (notification count) sets 0x200.
     */
    private boolean onTimeItemChanged(ObservableField<MenuItem> TimeItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onAvatarUrlChanged(ObservableField<String> AvatarUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onAdBannerVisibleChanged(ObservableBoolean AdBannerVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<String> Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onFeedbackItemChanged(ObservableField<MenuItem> FeedbackItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onNotificationEnabledChanged(ObservableBoolean NotificationEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onStorageItemChanged(ObservableField<MenuItem> StorageItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onSettingItemChanged(ObservableField<MenuItem> SettingItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoggedInChanged(ObservableBoolean LoggedIn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onNotificationCountChanged(ObservableField<Integer> NotificationCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * No mask in executeBindings tests bit 0x400, so this parent writes nothing for it; the
     * banner's own content is applied by executeBindingsOn(adBanner) at the end of each pass.
     */
    private boolean onAdBannerChanged(AdBannerBinding AdBanner, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onNickNameChanged(ObservableField<String> NickName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onUseHistoryItemChanged(ObservableField<MenuItem> UseHistoryItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onVipItemChanged(ObservableField<MenuItem> VipItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onNotificationCommandChanged(ObservableField<DelegateCommand> NotificationCommand, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onNotificationTextChanged(ObservableField<String> NotificationText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onAdBannerModelChanged(ObservableField<IAdBannerItem> AdBannerModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags inside one lock means a setter or callback firing while
        // views are being written sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Models are copied to locals once, so the whole pass reads from one set even if a setter
        // replaces a field meanwhile.
        UserAuthManager authInfoObservable = mAuthManager;
        MainViewModel menuModel = mMainViewModel;
        NotificationViewModel headerModel = mNotificationViewModel;
        MineViewModel userInfo = mMineViewModel;
        boolean loggedIn;
        String avatarUrl;
        // Mask 0x220902 is full invalidation, a new auth manager, nickname, logged-in and avatar;
        // when none is set, avatarUrl and loggedIn default to null and false, and the views using
        // them are not written.
        if ((dirtyFlags & 0x220902L) != 0) {
            // The avatar is re-read only for full invalidation, a new auth manager or an avatar
            // change (0x220002).
            if ((dirtyFlags & 0x220002L) != 0) {
                ObservableField<String> avatarUrlField;
                if (authInfoObservable != null) {
                    avatarUrlField = authInfoObservable.getAvatarUrlObservable();
                } else {
                    avatarUrlField = null;
                }
                // Registering slot 1 moves the listener to the current field, or drops it when the
                // field is null, so later avatar changes reach onAvatarUrlChanged.
                updateRegistration(1, avatarUrlField);
                if (avatarUrlField != null) {
                    avatarUrl = avatarUrlField.get();
                } else {
                    avatarUrl = null;
                }
            } else {
                avatarUrl = null;
            }
            // Login state is also re-read when only the nickname bit 0x800 is set, because which
            // nickname text is shown depends on it.
            if ((dirtyFlags & 0x220900L) != 0) {
                ObservableBoolean loggedInField;
                if (authInfoObservable != null) {
                    loggedInField = authInfoObservable.getLoggedInObservable();
                } else {
                    loggedInField = null;
                }
                updateRegistration(8, loggedInField);
                if (loggedInField != null) {
                    loggedIn = loggedInField.get();
                } else {
                    loggedIn = false;
                }
                if ((dirtyFlags & 0x220900L) != 0) {
                    // the logged-in branch reads the nickname, the other shows a placeholder
                    if (loggedIn) {
                        // These derived bits exist only in the local copy and never reach
                        // mDirtyFlags; 0x2000000 later triggers the nickname read, while 0x1000000
                        // is not tested again and the placeholder comes from the !loggedIn check
                        // further down.
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
            } else {
                loggedIn = false;
            }
        } else {
            avatarUrl = null;
            loggedIn = false;
        }
        int defaultUserIcon;
        // The default icon is only used when the avatar is rewritten under the same mask;
        // otherwise it stays 0 and is ignored.
        if ((dirtyFlags & 0x220002L) != 0) {
            defaultUserIcon = AppResource.DrawableIds.default_user_icon;
        } else {
            defaultUserIcon = 0;
        }
        IAdBannerItem adBannerModel;
        boolean adBannerVisible;
        // Mask 0x250004 covers full invalidation, a new main view model, the banner model and its
        // visibility; a null main view model leaves the banner hidden and its model null.
        if ((dirtyFlags & 0x250004L) != 0) {
            if ((dirtyFlags & 0x240004L) != 0) {
                ObservableBoolean adBannerVisibleField;
                if (menuModel != null) {
                    adBannerVisibleField = menuModel.getMineAdBannerVisible();
                } else {
                    adBannerVisibleField = null;
                }
                // Slot 2 follows the visibility observable; the banner model below is registered
                // in slot 16.
                updateRegistration(2, adBannerVisibleField);
                if (adBannerVisibleField != null) {
                    adBannerVisible = adBannerVisibleField.get();
                } else {
                    adBannerVisible = false;
                }
            } else {
                adBannerVisible = false;
            }
            if ((dirtyFlags & 0x250000L) != 0) {
                ObservableField<IAdBannerItem> adBannerField;
                if (menuModel != null) {
                    adBannerField = menuModel.getMineAdBannerObservable();
                } else {
                    adBannerField = null;
                }
                updateRegistration(16, adBannerField);
                if (adBannerField != null) {
                    adBannerModel = adBannerField.get();
                } else {
                    adBannerModel = null;
                }
            } else {
                adBannerModel = null;
            }
        } else {
            adBannerModel = null;
            adBannerVisible = false;
        }
        boolean notificationCountPositive;
        DelegateCommand notificationCommand;
        String notificationCountText;
        ObservableBoolean notificationEnabledField;
        boolean notificationEnabled;
        // Mask 0x28c220 covers full invalidation, a new notification model, and the enabled,
        // count, command and text bits.
        if ((dirtyFlags & 0x28c220L) != 0) {
            // The enabled flag is read here only when it or the model changed; a count-only change
            // skips it and relies on the re-read under 0x800000 below.
            if ((dirtyFlags & 0x280020L) != 0) {
                if (headerModel != null) {
                    notificationEnabledField = headerModel.isLoginStatus();
                } else {
                    notificationEnabledField = null;
                }
                updateRegistration(5, notificationEnabledField);
                if (notificationEnabledField != null) {
                    notificationEnabled = notificationEnabledField.get();
                } else {
                    notificationEnabled = false;
                }
            } else {
                notificationEnabledField = null;
                notificationEnabled = false;
            }
            // The count block also runs on the enabled bit 0x20, because the count view's
            // visibility combines both values.
            if ((dirtyFlags & 0x280220L) != 0) {
                ObservableField<Integer> notificationCountField;
                if (headerModel != null) {
                    notificationCountField = headerModel.getNotificationCount();
                } else {
                    notificationCountField = null;
                }
                updateRegistration(9, notificationCountField);
                // safeUnbox turns a null count or a missing field into 0, so only a count above
                // zero is positive, e.g. 3 gives true while 0 or null gives false.
                notificationCountPositive = safeUnbox(notificationCountField != null ? notificationCountField.get() : null) > 0;
                if ((dirtyFlags & 0x280220L) != 0) {
                    // a positive count also needs the enabled flag
                    if (notificationCountPositive) {
                        // 0x800000 stays in the local copy and triggers the enabled re-read
                        // further down; its counterpart 0x400000 is never tested again.
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            } else {
                notificationCountPositive = false;
            }
            // Command and text each re-run only on their own bit, a new notification model or full
            // invalidation.
            if ((dirtyFlags & 0x284000L) != 0) {
                ObservableField<DelegateCommand> notificationCommandField;
                if (headerModel != null) {
                    notificationCommandField = headerModel.getClickMineNotificationCommand();
                } else {
                    notificationCommandField = null;
                }
                updateRegistration(14, notificationCommandField);
                if (notificationCommandField != null) {
                    notificationCommand = notificationCommandField.get();
                } else {
                    notificationCommand = null;
                }
            } else {
                notificationCommand = null;
            }
            if ((dirtyFlags & 0x288000L) != 0) {
                ObservableField<String> notificationCountTextField;
                if (headerModel != null) {
                    notificationCountTextField = headerModel.getNotificationCountText();
                } else {
                    notificationCountTextField = null;
                }
                updateRegistration(15, notificationCountTextField);
                if (notificationCountTextField != null) {
                    notificationCountText = notificationCountTextField.get();
                } else {
                    notificationCountText = null;
                }
            } else {
                notificationCountText = null;
            }
        } else {
            notificationCommand = null;
            notificationCountText = null;
            notificationEnabledField = null;
            notificationEnabled = false;
            notificationCountPositive = false;
        }
        MenuItem vipItem;
        String versionTextValue;
        MenuItem useHistoryItem;
        MenuItem feedbackItem;
        MenuItem timeItem;
        MenuItem settingItem;
        MenuItem storageItem;
        DelegateCommand extraCommand;
        // Mask 0x3030d9 covers full invalidation, a new mine view model and the time, version,
        // feedback, storage, setting, use-history and vip bits; each value below is read and
        // registered in its own slot: 0, 3, 4, 6, 7, 12 or 13.
        if ((dirtyFlags & 0x3030d9L) != 0) {
            if ((dirtyFlags & 0x300001L) != 0) {
                ObservableField<MenuItem> timeItemField;
                if (userInfo != null) {
                    timeItemField = userInfo.getTimeItem();
                } else {
                    timeItemField = null;
                }
                updateRegistration(0, timeItemField);
                if (timeItemField != null) {
                    timeItem = timeItemField.get();
                } else {
                    timeItem = null;
                }
            } else {
                timeItem = null;
            }
            // Slot 3 holds the version text; its change handler is onTitleChanged, which sets bit
            // 0x8.
            if ((dirtyFlags & 0x300008L) != 0) {
                ObservableField<String> versionTextField;
                if (userInfo != null) {
                    versionTextField = userInfo.getVersionText();
                } else {
                    versionTextField = null;
                }
                updateRegistration(3, versionTextField);
                if (versionTextField != null) {
                    versionTextValue = versionTextField.get();
                } else {
                    versionTextValue = null;
                }
            } else {
                versionTextValue = null;
            }
            if ((dirtyFlags & 0x300010L) != 0) {
                ObservableField<MenuItem> feedbackItemField;
                if (userInfo != null) {
                    feedbackItemField = userInfo.getFeedbackItem();
                } else {
                    feedbackItemField = null;
                }
                updateRegistration(4, feedbackItemField);
                if (feedbackItemField != null) {
                    feedbackItem = feedbackItemField.get();
                } else {
                    feedbackItem = null;
                }
            } else {
                feedbackItem = null;
            }
            if ((dirtyFlags & 0x300040L) != 0) {
                ObservableField<MenuItem> storageItemField;
                if (userInfo != null) {
                    storageItemField = userInfo.getStorageItem();
                } else {
                    storageItemField = null;
                }
                updateRegistration(6, storageItemField);
                if (storageItemField != null) {
                    storageItem = storageItemField.get();
                } else {
                    storageItem = null;
                }
            } else {
                storageItem = null;
            }
            if ((dirtyFlags & 0x300080L) != 0) {
                ObservableField<MenuItem> settingItemField;
                if (userInfo != null) {
                    settingItemField = userInfo.getSettingItem();
                } else {
                    settingItemField = null;
                }
                updateRegistration(7, settingItemField);
                if (settingItemField != null) {
                    settingItem = settingItemField.get();
                } else {
                    settingItem = null;
                }
            } else {
                settingItem = null;
            }
            if ((dirtyFlags & 0x301000L) != 0) {
                ObservableField<MenuItem> useHistoryItemField;
                if (userInfo != null) {
                    useHistoryItemField = userInfo.getUseHistoryItem();
                } else {
                    useHistoryItemField = null;
                }
                updateRegistration(12, useHistoryItemField);
                if (useHistoryItemField != null) {
                    useHistoryItem = useHistoryItemField.get();
                } else {
                    useHistoryItem = null;
                }
            } else {
                useHistoryItem = null;
            }
            // Slot 13 is filled from getMoneyItem and ends up on menuItem1.
            if ((dirtyFlags & 0x302000L) != 0) {
                ObservableField<MenuItem> vipItemField;
                if (userInfo != null) {
                    vipItemField = userInfo.getMoneyItem();
                } else {
                    vipItemField = null;
                }
                updateRegistration(13, vipItemField);
                if (vipItemField != null) {
                    vipItem = vipItemField.get();
                } else {
                    vipItem = null;
                }
            } else {
                vipItem = null;
            }
            // The click command comes from a plain getter, not an observable, so no slot is
            // registered for it; it is re-read only on full invalidation or when a new mine view
            // model is set (0x300000).
            if ((dirtyFlags & 0x300000L) != 0 && userInfo != null) {
                extraCommand = userInfo.getExtraCommand();
            } else {
                extraCommand = null;
            }
        } else {
            storageItem = null;
            feedbackItem = null;
            timeItem = null;
            vipItem = null;
            useHistoryItem = null;
            settingItem = null;
            extraCommand = null;
            versionTextValue = null;
        }
        // Reached only when the count was positive. After a count-only change the enabled field is
        // still null, so it is fetched and registered again here; e.g. the count goes from 0 to 2
        // while enabled is true: bit 0x200 skips the first read, the count sets 0x800000, this
        // block reads true and the count view becomes visible. With a null headerModel the field
        // stays null and enabled stays false.
        if ((dirtyFlags & 0x800000L) != 0) {
            if (headerModel != null) {
                notificationEnabledField = headerModel.isLoginStatus();
            }
            updateRegistration(5, notificationEnabledField);
            if (notificationEnabledField != null) {
                notificationEnabled = notificationEnabledField.get();
            }
        }
        String nickName;
        // The nickname observable is read and registered in slot 11 only when the login block
        // found the user logged in.
        if ((dirtyFlags & 0x2000000L) != 0) {
            ObservableField<String> nickNameField;
            if (authInfoObservable != null) {
                nickNameField = authInfoObservable.getNickNameObservable();
            } else {
                nickNameField = null;
            }
            updateRegistration(11, nickNameField);
            if (nickNameField != null) {
                nickName = nickNameField.get();
            } else {
                nickName = null;
            }
        } else {
            nickName = null;
        }
        // The count view is visible only when the count is positive and notifications are enabled,
        // e.g. count 2 with enabled false gives false; outside mask 0x280220 the value is unused.
        boolean notificationCountVisible = (dirtyFlags & 0x280220L) != 0 ? (notificationCountPositive ? notificationEnabled : false) : false;
        // When the login block ran and the user is not logged in, the nickname, which is null on
        // that path, is replaced by a string resource.
        if ((dirtyFlags & 0x220900L) != 0) {
            if (!loggedIn) {
                nickName = nicknameText.getResources().getString(AppResource.StringIds.mine_nick_not_login);
            }
        } else {
            nickName = null;
        }
        // From here each view is written only when a bit its value depends on is set, so views
        // whose inputs did not change are not touched.
        if ((dirtyFlags & 0x284000L) != 0) {
            // The icon and the count text share one click command.
            ImageViewBindingAdapter.setClickCommand(this.notificationIcon, notificationCommand);
            ViewBindingAdapter.setClickCommand(this.notificationCountView, notificationCommand);
        }
        if ((dirtyFlags & 0x280020L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.notificationIcon, notificationEnabled);
        }
        if ((dirtyFlags & 0x288000L) != 0) {
            TextViewBindingAdapter.setText(this.notificationCountView, notificationCountText);
        }
        if ((dirtyFlags & 0x280220L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.notificationCountView, notificationCountVisible);
        }
        // Items map to views as vip 1, use history 2, setting 3, feedback 4, time 5, storage 6.
        if ((dirtyFlags & 0x302000L) != 0) {
            MineMenuItemBindingAdapter.setMenuItem(this.menuItem1, vipItem);
        }
        // Menu items 2, 3, 5 and 6 are shown only while logged in, and only login, a new auth
        // manager or full invalidation changes this; visibility of items 1 and 4 is not set here.
        if ((dirtyFlags & 0x220100L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.menuItem2, loggedIn);
            ViewBindingAdapter.setIsVisibleOrGone(this.menuItem3, loggedIn);
            ViewBindingAdapter.setIsVisibleOrGone(this.menuItem5, loggedIn);
            ViewBindingAdapter.setIsVisibleOrGone(this.menuItem6, loggedIn);
        }
        if ((dirtyFlags & 0x301000L) != 0) {
            MineMenuItemBindingAdapter.setMenuItem(this.menuItem2, useHistoryItem);
        }
        if ((dirtyFlags & 0x300080L) != 0) {
            MineMenuItemBindingAdapter.setMenuItem(this.menuItem3, settingItem);
        }
        if ((dirtyFlags & 0x300010L) != 0) {
            MineMenuItemBindingAdapter.setMenuItem(this.menuItem4, feedbackItem);
        }
        if ((dirtyFlags & 0x300001L) != 0) {
            MineMenuItemBindingAdapter.setMenuItem(this.menuItem5, timeItem);
        }
        if ((dirtyFlags & 0x300040L) != 0) {
            MineMenuItemBindingAdapter.setMenuItem(this.menuItem6, storageItem);
        }
        if ((dirtyFlags & 0x240004L) != 0) {
            // Visibility is set on the included layout's root view, so the whole banner is hidden
            // or shown.
            ViewBindingAdapter.setIsVisibleOrGone(this.adBanner.getRoot(), adBannerVisible);
        }
        if ((dirtyFlags & 0x250000L) != 0) {
            // Hands the model to the child binding, which applies it in its own pass.
            this.adBanner.setAdModel(adBannerModel);
        }
        if ((dirtyFlags & 0x300000L) != 0) {
            ImageViewBindingAdapter.setClickCommand(this.avatarImage, extraCommand);
            ViewBindingAdapter.setClickCommand(this.nicknameText, extraCommand);
        }
        if ((dirtyFlags & 0x220002L) != 0) {
            // A null auth manager or field gives a null URL, passed along with the default icon
            // resource.
            ImageViewBindingAdapter.setImageUrl(this.avatarImage, avatarUrl, defaultUserIcon);
        }
        if ((dirtyFlags & 0x220900L) != 0) {
            TextViewBindingAdapter.setText(this.nicknameText, nickName);
        }
        if ((dirtyFlags & 0x300008L) != 0) {
            TextViewBindingAdapter.setText(this.versionText, versionTextValue);
        }
        // Runs the banner's pending bindings after its model and visibility were set above, so
        // both layouts update in the same pass.
        executeBindingsOn(this.adBanner);
    }
    // pending-binding bits; -1 marks everything dirty
    public long mDirtyFlags = 0xffffffffffffffffL;
}
