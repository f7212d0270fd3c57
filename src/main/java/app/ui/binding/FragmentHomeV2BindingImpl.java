/*
 * Binds the home page's coin, free-time, disk, sign-in and delete-zone views to three variables: a
 * HomeViewModelV2, a ShortcutDeleteZoneViewModel and a UserAuthManager. Setting one of those
 * three, or a change in one of the 17 fields they expose, sets a bit in dirtyFlags and requests a
 * rebind. When any bit is set, executeBindings takes and clears the flags, re-registers all 17
 * fields against the current objects and rewrites every bound view. The child binding in titleBar
 * is invalidated, checked and executed alongside this one. After construction, dirtyFlags is read
 * and written only inside synchronized(this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.start.BR;
import com.tencent.start.manager.UserAuthManager;
import com.tencent.start.viewmodel.HomeViewModelV2;
import com.tencent.start.viewmodel.ShortcutDeleteZoneViewModel;

import app.client.main.R;
import app.viewmodel.ErrorViewModel;
import app.viewmodel.MainViewModel;
import app.viewmodel.NotificationViewModel;
import app.viewmodel.SettingsItemViewModel;
import ui.binding.DelegateCommand;
import ui.binding.ViewBindingAdapter;

/**
 * fragment_home_v2: views binding_1..binding_25 go to the constructor in its order; the included
 * view_ad_banner is slot 26; the views with ids (slots 27..38) show the home view model's assets and
 * run its commands, and the delete zone follows the delete-zone view model. Each observed field owns
 * the dirty bit of its local field id; a change to any of them rebinds these views.
 */
public class FragmentHomeV2BindingImpl extends FragmentHomeV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Must equal the count given to mapBindings in the public constructor: 39, one more than
        // the highest slot used (38).
        includedLayouts = new ViewDataBinding.IncludedLayouts(39);
        // The include is found inside the view in slot 0, which is the root. Its binding, inflated
        // from view_ad_banner, is stored in slot 26.
        includedLayouts.setIncludes(0, new String[] {"view_ad_banner"}, new int[] {26},
                new int[] {R.layout.view_ad_banner});
        viewIds = new SparseIntArray();
        // Each id maps to the slot that mapBindings fills with the view carrying that id.
        viewIds.put(R.id.home_refresh, 27);
        viewIds.put(R.id.home_login, 28);
        viewIds.put(R.id.home_coins, 29);
        viewIds.put(R.id.home_coin_count, 30);
        viewIds.put(R.id.home_free_time, 31);
        viewIds.put(R.id.home_free_time_text, 32);
        viewIds.put(R.id.home_disk, 33);
        viewIds.put(R.id.home_disk_info, 34);
        viewIds.put(R.id.home_disk_tag, 35);
        viewIds.put(R.id.home_shortcut_auto_add, 36);
        viewIds.put(R.id.shortcut_delete_icon, 37);
        viewIds.put(R.id.shortcut_delete_text, 38);
    }

    // Local field ids (and their dirty bits 1 << id): the home view model's fields and commands,
    // the delete zone's fields, the sign-in state and the nickname; the variables and a full rebind take the bits above.
    private static final int FIELD_COUNT = 17;
    /**
     * This is 1 << 17 = 131072, one bit above the highest field bit (1 << 16 = 65536), so a
     * variable change never collides with a field change.
     */
    private static final long DIRTY_VARIABLES = 1L << FIELD_COUNT;

    @NonNull
    public final View homeRefresh;
    @NonNull
    public final View homeLogin;
    @NonNull
    public final View homeCoins;
    @NonNull
    public final TextView homeCoinCount;
    @NonNull
    public final View homeFreeTime;
    @NonNull
    public final TextView homeFreeTimeText;
    @NonNull
    public final View homeDisk;
    @NonNull
    public final TextView homeDiskInfo;
    @NonNull
    public final TextView homeDiskTag;
    @NonNull
    public final View homeShortcutAutoAdd;
    @NonNull
    public final ImageView shortcutDeleteIcon;
    @NonNull
    public final TextView shortcutDeleteText;

    /**
     * The constructor's invalidateAll replaces this -1 with DIRTY_VARIABLES. Both values are
     * nonzero, so the first executeBindings always does a full pass.
     */
    private long dirtyFlags = -1;

    public FragmentHomeV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the 39-slot array. The private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, includedLayouts, viewIds));
    }

    private FragmentHomeV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] b) {
        // The superclass takes the include binding first, then slots 1 to 23, a null, then slots
        // 24 and 25, in its own parameter order. A cast that no longer matches the layout throws
        // ClassCastException here.
        super(bindingComponent, root, FIELD_COUNT, (AdBannerBinding) b[26],
                (androidx.constraintlayout.widget.ConstraintLayout) b[1], (android.widget.TextView) b[2],
                (androidx.recyclerview.widget.RecyclerView) b[3], (View) b[4], (View) b[5], (View) b[6],
                (net.lucode.hackware.magicindicator.MagicIndicator) b[7], (android.widget.ImageView) b[8],
                (android.widget.TextView) b[9], (androidx.recyclerview.widget.RecyclerView) b[10], (View) b[11],
                (androidx.constraintlayout.widget.ConstraintLayout) b[12],
                (androidx.core.widget.NestedScrollView) b[13], (android.widget.ImageView) b[14],
                (android.widget.TextView) b[15], (android.widget.ImageView) b[16], (View) b[17],
                (androidx.viewpager.widget.ViewPager) b[18], (android.widget.LinearLayout) b[19],
                (android.widget.ProgressBar) b[20], (android.widget.ImageView) b[21],
                (androidx.constraintlayout.widget.ConstraintLayout) b[22], (android.widget.TextView) b[23],
                null, (View) b[24], (View) b[25]);
        homeRefresh = (View) b[27];
        homeLogin = (View) b[28];
        homeCoins = (View) b[29];
        homeCoinCount = (TextView) b[30];
        homeFreeTime = (View) b[31];
        homeFreeTimeText = (TextView) b[32];
        homeDisk = (View) b[33];
        homeDiskInfo = (TextView) b[34];
        homeDiskTag = (TextView) b[35];
        homeShortcutAutoAdd = (View) b[36];
        shortcutDeleteIcon = (ImageView) b[37];
        shortcutDeleteText = (TextView) b[38];
        // Tags the root with this binding, so a later bind on the same root finds it instead of
        // building a second one.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because the variable bit alone already forces a full pass:
            // executeBindings rebinds on any nonzero value.
            dirtyFlags = DIRTY_VARIABLES;
        }
        // The child binding is invalidated too, so its views are also rewritten. A null child is
        // skipped.
        if (titleBar != null) {
            titleBar.invalidateAll();
        }
        // requestRebind schedules executeBindings for later, so several calls before the next
        // frame lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work when only the child binding has some.
        return titleBar != null && titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.mainViewModel == variableId) {
            setMainViewModel((MainViewModel) variable);
        } else if (BR.notificationViewModel == variableId) {
            setNotificationViewModel((NotificationViewModel) variable);
        } else if (BR.deleteZoneViewModel == variableId) {
            setShortcutDeleteZoneViewModel((ShortcutDeleteZoneViewModel) variable);
        } else {
            // Any other id returns false, so the home view model and the auth manager can only be
            // set through their typed setters.
            return false;
        }
        return true;
    }

    @Override
    public void setUserAuthManager(@Nullable UserAuthManager userAuthManager) {
        this.userAuthManager = userAuthManager;
        // executeBindings reads the sign-in and nickname observables through this field, so the
        // variable bit forces their re-registration.
        variableChanged();
    }

    @Override
    public void setBannerModel(@Nullable SettingsItemViewModel bannerModel) {
        this.bannerModel = bannerModel;
    }

    @Override
    public void setMainViewModel(@Nullable MainViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;
    }

    @Override
    public void setNotificationViewModel(@Nullable NotificationViewModel notificationViewModel) {
        this.notificationViewModel = notificationViewModel;
    }

    @Override
    public void setHomeViewModel(@Nullable ErrorViewModel homeViewModel) {
        this.homeViewModel = homeViewModel;
    }

    @Override
    public void setViewModelV2(@Nullable HomeViewModelV2 viewModelV2) {
        this.viewModelV2 = viewModelV2;
        variableChanged();
    }

    @Override
    public void setShortcutDeleteZoneViewModel(@Nullable ShortcutDeleteZoneViewModel shortcutDeleteZoneViewModel) {
        this.deleteZoneViewModel = shortcutDeleteZoneViewModel;
        variableChanged();
    }

    private void variableChanged() {
        synchronized (this) {
            // The OR keeps any field bits already waiting for the next pass.
            dirtyFlags |= DIRTY_VARIABLES;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (as ObservableField.set sends) mark the field dirty.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            // For example, a nickname change arrives with local id 16 and sets bit 65536.
            dirtyFlags |= 1L << localFieldId;
        }
        // Returning true makes the base class request a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Copying and clearing inside one lock means a change that lands during this pass sets
            // a fresh bit and schedules another pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // The two view models are read once into locals, so the pass uses the same model objects
        // even if a setter runs meanwhile.
        HomeViewModelV2 home = viewModelV2;
        ShortcutDeleteZoneViewModel zone = deleteZoneViewModel;
        ObservableBoolean loggedIn = userAuthManager != null ? userAuthManager.getLoggedInObservable() : null;
        // Zero means nothing in this binding changed, and only the child binding below still runs.
        if (flags != 0) {
            // Registering again after a variable change moves the listeners to the new objects.
            ObservableField<String> coinCount = home != null ? home.getCoinCount() : null;
            ObservableField<CharSequence> freeTimeText = home != null ? home.getFreeTimeText() : null;
            ObservableField<CharSequence> diskInfoText = home != null ? home.getDiskInfoText() : null;
            ObservableField<String> diskTagText = home != null ? home.getDiskTagText() : null;
            ObservableInt diskTagBackground = home != null ? home.getDiskTagBackground() : null;
            // updateRegistration moves listener id 0 to the new object, or drops it on null. Each
            // id must stay below FIELD_COUNT, the count given to the superclass.
            updateRegistration(0, coinCount);
            updateRegistration(1, freeTimeText);
            updateRegistration(2, diskInfoText);
            updateRegistration(3, diskTagText);
            updateRegistration(4, diskTagBackground);
            // The command holders are observed too, so replacing a command rebinds the click
            // handler. get() below reads the current one.
            updateRegistration(5, home != null ? home.getRefreshCommand() : null);
            updateRegistration(6, home != null ? home.getLoginCommand() : null);
            updateRegistration(7, home != null ? home.getShortcutAutoAddCommand() : null);
            updateRegistration(8, home != null ? home.getCoinsCommand() : null);
            updateRegistration(9, home != null ? home.getFreeTimeCommand() : null);
            updateRegistration(10, home != null ? home.getDiskManagerCommand() : null);
            updateRegistration(11, zone != null ? zone.getShowDeleteZone() : null);
            updateRegistration(12, zone != null ? zone.getDeleteZoneBackground() : null);
            updateRegistration(13, zone != null ? zone.getDeleteIcon() : null);
            updateRegistration(14, zone != null ? zone.getDeleteTextColor() : null);
            // Watching the sign-in state means signing in or out triggers a rebind, which
            // re-decides whether the nickname below is observed at all.
            updateRegistration(15, loggedIn);
            // as on Mine, the nickname is read only while signed in
            ObservableField<String> nickName = loggedIn != null && loggedIn.get() ? userAuthManager.getNickNameObservable() : null;
            // The nickname is null while signed out, which drops id 16, so nickname changes no
            // longer rebind.
            updateRegistration(16, nickName);

            TextViewBindingAdapter.setText(homeCoinCount, coinCount != null ? coinCount.get() : null);
            TextViewBindingAdapter.setText(homeFreeTimeText, freeTimeText != null ? freeTimeText.get() : null);
            TextViewBindingAdapter.setText(homeDiskInfo, diskInfoText != null ? diskInfoText.get() : null);
            String tag = diskTagText != null ? diskTagText.get() : null;
            TextViewBindingAdapter.setText(homeDiskTag, tag);
            // A null or empty tag hides the view with GONE, and any other text shows it.
            ViewBindingAdapter.setIsVisibleOrGone(homeDiskTag, tag != null && !tag.isEmpty());
            // A zero resource id is skipped, so the view keeps its earlier background.
            if (diskTagBackground != null && diskTagBackground.get() != 0) {
                homeDiskTag.setBackgroundResource(diskTagBackground.get());
            }
            // Shown when there is no auth manager or the user is signed out.
            ViewBindingAdapter.setIsVisibleOrGone(homeLogin, loggedIn == null || !loggedIn.get());
            TextViewBindingAdapter.setText(nameText, nickName != null ? nickName.get() : null);
            // With no home model, the six views keep whatever click commands they had from an
            // earlier pass.
            if (home != null) {
                ViewBindingAdapter.setClickCommand(homeRefresh, home.getRefreshCommand().get());
                ViewBindingAdapter.setClickCommand(homeLogin, home.getLoginCommand().get());
                ViewBindingAdapter.setClickCommand(homeShortcutAutoAdd, home.getShortcutAutoAddCommand().get());
                ViewBindingAdapter.setClickCommand(homeCoins, home.getCoinsCommand().get());
                ViewBindingAdapter.setClickCommand(homeFreeTime, home.getFreeTimeCommand().get());
                ViewBindingAdapter.setClickCommand(homeDisk, home.getDiskManagerCommand().get());
            }
            if (zone != null) {
                ViewBindingAdapter.setIsVisibleOrGone(shortcutDeleteZoneRootView, zone.getShowDeleteZone().get());
                shortcutDeleteZoneRootView.setBackgroundResource(zone.getDeleteZoneBackground().get());
                shortcutDeleteIcon.setImageResource(zone.getDeleteIcon().get());
                // getDeleteTextColor holds a color resource id, and ContextCompat.getColor turns
                // it into a color value using the text view's context.
                shortcutDeleteText.setTextColor(ContextCompat.getColor(shortcutDeleteText.getContext(), zone.getDeleteTextColor().get()));
            }
        }
        if (titleBar != null) {
            // Runs the child binding's pending work on every pass, including one where this
            // binding's flags were zero.
            executeBindingsOn(titleBar);
        }
    }
}
