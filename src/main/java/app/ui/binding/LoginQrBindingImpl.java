/*
 * Pushes four observable values from a LoginViewModel onto the QR login dialog's views.
 * mapBindings fills an 18-slot array. Slots 0–7 hold the root and the views whose tags the
 * constructor clears, and slots 8–17 hold the id-only views from sViewsWithIds. Setting the model,
 * or a change in one of four registered observables, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the flags under the lock and updates only the
 * views whose bits are set. The bits are 0x1 loading, 0x2 QQ, 0x4 WeChat, 0x8 protocol command,
 * 0x10 the model and 0x20 full invalidation.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.BR;

public class LoginQrBindingImpl extends LoginBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Numbering starts at 8 because slots 0–7 are used by the tagged root and the seven tagged
        // views read in the constructor.
        sViewsWithIds.put(app.config.AppResource.ViewIds.login_top_img, 8);
        sViewsWithIds.put(app.config.AppResource.ViewIds.btn_close, 9);
        sViewsWithIds.put(app.config.AppResource.ViewIds.brand_logo_img, 10);
        sViewsWithIds.put(app.config.AppResource.ViewIds.btn_wx_login, 11);
        sViewsWithIds.put(app.config.AppResource.ViewIds.btn_login, 12);
        sViewsWithIds.put(app.config.AppResource.ViewIds.not_unique_account, 13);
        sViewsWithIds.put(app.config.AppResource.ViewIds.check_protocol_layout, 14);
        sViewsWithIds.put(app.config.AppResource.ViewIds.check_protocol, 15);
        sViewsWithIds.put(app.config.AppResource.ViewIds.guideline_left, 16);
        sViewsWithIds.put(app.config.AppResource.ViewIds.guideline_right, 17);
    }
    /**
     * The root and the two icons are kept in this class. The other bound views reach the
     * superclass through the constructor.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView qqIcon;
    @NonNull
    public final android.widget.ImageView weChatIcon;

    public LoginQrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the total slot count: 8 tagged views plus the 10 id-only entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public LoginQrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves observable slots 0–3, which match the ids used by updateRegistration and
        // onFieldChange. Each index picks a view from the mapped array in the order the superclass
        // constructor expects.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags are cleared once the views are mapped, so the binding markers are no longer on
        // them.
        this.mboundView0.setTag(null);
        this.qqIcon = (android.widget.ImageView) bindings[1];
        this.qqIcon.setTag(null);
        this.weChatIcon = (android.widget.ImageView) bindings[2];
        this.weChatIcon.setTag(null);
        this.progressBar.setTag(null);
        this.footerText.setTag(null);
        this.hintText.setTag(null);
        this.linkText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // invalidateAll runs last, so the first executeBindings refreshes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 falls inside every group mask (0x31, 0x32, 0x34, 0x38), so a full
                // invalidation recomputes all four groups.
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
            // Only the viewModel id is accepted. Any other id returns false, which signals that
            // the variable does not belong to this layout.
            if (BR.viewModel == variableId) {
                setViewModel((app.viewmodel.LoginViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is also in every group mask, so a new model re-reads all four observables and
            // moves the registrations to the new model's fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings; it does not update the views immediately.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is loadingVisible, 1 is
        // lastLoginWithQQ, 2 is lastLoginWithWX and 3 is clickProtocolCommand. Each handler sets
        // the bit that its group mask tests.
        switch (localFieldId) {
            case 0 :
                return onPrimaryToggleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onQrToggleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onSecondaryToggleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onProtocolChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommandWith2Params<java.lang.String,java.lang.String>>) object, fieldId);
        }
        return false;
    }
    private boolean onPrimaryToggleChanged(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        // Observable types report a whole-value change under BR._all, which is the only id acted
        // on here. Any other id leaves the flags unchanged and returns false. The bit 0x1 reaches
        // only the 0x31 mask.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which only the WeChat mask 0x34 picks up, together with the model and full-refresh
     * bits.
     */
    private boolean onSecondaryToggleChanged(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2. Only the QQ mask 0x32 includes it, so only qqIcon is refreshed.
     */
    private boolean onQrToggleChanged(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which selects the 0x38 group: the four protocol-text click handlers.
     */
    private boolean onProtocolChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommandWith2Params<java.lang.String,java.lang.String>> ObservableField, int fieldId) {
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
        // The flags are copied and zeroed under the lock. A change that arrives while binding runs
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.viewmodel.LoginViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelLoadingVisible = null;
        boolean viewModelLoadingVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelLastLoginWithQQ = null;
        boolean viewModelLastLoginWithQQGet = false;
        androidx.databinding.ObservableBoolean viewModelLastLoginWithWX = null;
        boolean viewModelLastLoginWithWXGet = false;
        androidx.databinding.ObservableField<ui.binding.DelegateCommandWith2Params<java.lang.String,java.lang.String>> viewModelClickProtocolCommand = null;
        ui.binding.DelegateCommandWith2Params<java.lang.String,java.lang.String> viewModelClickProtocolCommandGet = null;
        android.content.res.Resources viewProtocol1Resources = null;
        android.content.res.Resources viewProtocol3Resources = null;
        android.content.res.Resources viewProtocol4Resources = null;
        android.content.res.Resources viewProtocol5Resources = null;

        // 0x3f covers all six bits, so any pending change enters the read block.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Example: if only loadingVisible changes, dirtyFlags is 0x1. 0x1 & 0x31 is nonzero,
            // while 0x1 & 0x32, 0x34 and 0x38 are zero, so only the progress bar is touched.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingVisible
                        viewModelLoadingVisible = viewModel.getLoadingVisible();
                    }
                    // The registration runs even when the observable is null. That drops the
                    // listener on a previous model's field, so the old object no longer marks this
                    // binding dirty.
                    updateRegistration(0, viewModelLoadingVisible);

                    // With a null model or a null field, the value stays false.
                    if (viewModelLoadingVisible != null) {
                        // read viewModel.loadingVisible.get()
                        viewModelLoadingVisibleGet = viewModelLoadingVisible.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastLoginWithQQ
                        viewModelLastLoginWithQQ = viewModel.getLastLoginWithQQ();
                    }
                    // Slot 1 must match the case 1 handler, which sets 0x2, the bit this group
                    // tests.
                    updateRegistration(1, viewModelLastLoginWithQQ);

                    if (viewModelLastLoginWithQQ != null) {
                        // read viewModel.lastLoginWithQQ.get()
                        viewModelLastLoginWithQQGet = viewModelLastLoginWithQQ.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lastLoginWithWX
                        viewModelLastLoginWithWX = viewModel.getLastLoginWithWX();
                    }
                    // Slot 2 pairs with the case 2 handler, which sets 0x4.
                    updateRegistration(2, viewModelLastLoginWithWX);

                    if (viewModelLastLoginWithWX != null) {
                        // read viewModel.lastLoginWithWX.get()
                        viewModelLastLoginWithWXGet = viewModelLastLoginWithWX.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.clickProtocolCommand
                        viewModelClickProtocolCommand = viewModel.getClickProtocolCommand();
                    }
                    // Slot 3 listens to the command holder itself, so replacing the command sets
                    // 0x8 and rebinds all four texts.
                    updateRegistration(3, viewModelClickProtocolCommand);

                    if (viewModelClickProtocolCommand != null) {
                        // read viewModel.clickProtocolCommand.get()
                        viewModelClickProtocolCommandGet = viewModelClickProtocolCommand.get();
                    }
            }
        }
        // Each view update uses the same mask as its read, so the value applied is always one read
        // in this pass.
        if ((dirtyFlags & 0x32L) != 0) {
            ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.qqIcon, viewModelLastLoginWithQQGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.weChatIcon, viewModelLastLoginWithWXGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ui.binding.ViewBindingAdapter.setIsVisible(this.progressBar, viewModelLoadingVisibleGet);
        }
        // All four protocol texts share the one command read under 0x38. Each text gets its own
        // pair of string resources, looked up from the view's resources on every pass.
        if ((dirtyFlags & 0x38L) != 0) {
            viewProtocol1Resources = this.footerText.getResources();
            ui.binding.ViewBindingAdapter.setClickCommandWith2Params(this.footerText, viewModelClickProtocolCommandGet, viewProtocol1Resources.getString(app.config.AppResource.StringRes.protocol_url_1), viewProtocol1Resources.getString(app.config.AppResource.StringRes.protocol_url_1_debug));
            viewProtocol3Resources = this.hintText.getResources();
            ui.binding.ViewBindingAdapter.setClickCommandWith2Params(this.hintText, viewModelClickProtocolCommandGet, viewProtocol3Resources.getString(app.config.AppResource.StringRes.protocol_url_3), viewProtocol3Resources.getString(app.config.AppResource.StringRes.protocol_url_3_debug));
            viewProtocol4Resources = this.linkText.getResources();
            ui.binding.ViewBindingAdapter.setClickCommandWith2Params(this.linkText, viewModelClickProtocolCommandGet, viewProtocol4Resources.getString(app.config.AppResource.StringRes.protocol_url_4), viewProtocol4Resources.getString(app.config.AppResource.StringRes.protocol_url_4_debug));
            viewProtocol5Resources = this.actionText.getResources();
            ui.binding.ViewBindingAdapter.setClickCommandWith2Params(this.actionText, viewModelClickProtocolCommandGet, viewProtocol5Resources.getString(app.config.AppResource.StringRes.protocol_url_5), viewProtocol5Resources.getString(app.config.AppResource.StringRes.protocol_url_5_debug));
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
