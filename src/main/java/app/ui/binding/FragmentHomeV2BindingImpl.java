package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;
import com.tencent.start.manager.UserAuthManager;
import com.tencent.start.viewmodel.HomeViewModelV2;
import com.tencent.start.viewmodel.ShortcutDeleteZoneViewModel;

import app.client.main.R;
import app.viewmodel.ErrorViewModel;
import app.viewmodel.MainViewModel;
import app.viewmodel.NotificationViewModel;
import app.viewmodel.SettingsItemViewModel;

/**
 * fragment_home_v2: views binding_1..binding_25 go to the constructor in its order; the included
 * view_ad_banner is slot 26. The layout has no binding expressions, so a rebind only reaches the
 * included banner.
 */
public class FragmentHomeV2BindingImpl extends FragmentHomeV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds = null;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(27);
        includedLayouts.setIncludes(0, new String[] {"view_ad_banner"}, new int[] {26},
                new int[] {R.layout.view_ad_banner});
    }

    private long dirtyFlags = -1;

    public FragmentHomeV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, includedLayouts, viewIds));
    }

    private FragmentHomeV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] b) {
        super(bindingComponent, root, 0, (AdBannerBinding) b[26],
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
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        if (titleBar != null) {
            titleBar.invalidateAll();
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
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
            return false;
        }
        return true;
    }

    @Override
    public void setUserAuthManager(@Nullable UserAuthManager userAuthManager) {
        this.userAuthManager = userAuthManager;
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
    }

    @Override
    public void setShortcutDeleteZoneViewModel(@Nullable ShortcutDeleteZoneViewModel shortcutDeleteZoneViewModel) {
        this.shortcutDeleteZoneViewModel = shortcutDeleteZoneViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        if (titleBar != null) {
            executeBindingsOn(titleBar);
        }
    }
}
