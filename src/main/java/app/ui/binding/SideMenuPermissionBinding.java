/*
 * Binds a permission side-menu layout to an ActionViewModel. The view model's primary command
 * drives the permission button's click, its primary flag chooses the confirm text's string
 * resource, and its secondary command drives the confirm text's click. Each of these three
 * observables is registered under its own local id, so a change reported for it sets one dirty
 * bit: 0x1 for the secondary command, 0x2 for the flag and 0x4 for the primary command.
 * setViewModel sets 0x8 and invalidateAll sets 0x10. executeBindings clears the bits under the
 * lock and updates each view only when its mask holds a set bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.viewmodel.ActionViewModel;
import com.tencent.start.BR;
import ui.binding.DelegateCommand;
import ui.binding.ViewBindingAdapter;

public class SideMenuPermissionBinding extends ActivityPermissionBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The eleven views listed have no bound values, so they are found by id at indices 3 to
        // 13; indices 0 to 2 are the root, button and confirm text, found by tag.
        sViewsWithIds.put(AppResource.ViewIds.notch_container, 3);
        sViewsWithIds.put(AppResource.ViewIds.header_container, 4);
        sViewsWithIds.put(AppResource.ViewIds.tv_title, 5);
        sViewsWithIds.put(AppResource.ViewIds.guideline_left, 6);
        sViewsWithIds.put(AppResource.ViewIds.guideline_right, 7);
        sViewsWithIds.put(AppResource.ViewIds.item_float_layout, 8);
        sViewsWithIds.put(AppResource.ViewIds.guideline_left_2, 9);
        sViewsWithIds.put(AppResource.ViewIds.guideline_right_2, 10);
        sViewsWithIds.put(AppResource.ViewIds.title_main_2, 11);
        sViewsWithIds.put(AppResource.ViewIds.title_sub_2, 12);
        sViewsWithIds.put(AppResource.ViewIds.img_right_arrow_2, 13);
    }

    public long dirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout2;

    public SideMenuPermissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public SideMenuPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 matches the registration ids 0 to 2 used in executeBindings.
        super(bindingComponent, root, 3
            , (Button) bindings[1]
            , 
            (Guideline) bindings[6]
            , 
            (Guideline) bindings[9]
            , 
            (Guideline) bindings[7]
            , 
            (Guideline) bindings[10]
            , 
            (FrameLayout) bindings[4]
            , 
            (ImageView) bindings[13]
            , 
            (ConstraintLayout) bindings[8]
            , 
            (View) bindings[3]
            , 
            (TextView) bindings[11]
            , 
            (TextView) bindings[12]
            , 
            (TextView) bindings[2]
            , 
            (TextView) bindings[5]
            );
        
        this.permissionButton.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        
        this.confirmText.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in all three masks 0x19, 0x1a and 0x1c, so one bit refreshes every bound
                // view; assigning drops earlier bits, which that full refresh covers.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ActionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ActionViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x8 is also in every mask, so replacing the view model rebinds all three views and
            // moves all three listeners to the new model's observables.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 1 and 2 are those given to updateRegistration for the secondary command, the flag
        // and the primary command.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField<DelegateCommand>) object, fieldId);
            case 1 :
                return onChangeViewModelGranted((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelStatus((ObservableField<DelegateCommand>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<DelegateCommand> ViewModelTitle, int fieldId) {
        // Only BR._all counts; any other property id leaves the flags untouched and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGranted(ObservableBoolean ViewModelGranted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableField<DelegateCommand> ViewModelStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so that changes arriving during the update start a new
        // pass rather than being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.viewmodel.ActionViewModel viewModel = mViewModel;
        ui.binding.DelegateCommand viewModelTitleGetValue = null;
        ui.binding.DelegateCommand viewModelStatusGetValue = null;
        androidx.databinding.ObservableBoolean viewModelGranted = null;
        androidx.databinding.ObservableField<DelegateCommand> viewModelStatus = null;
        boolean viewModelGrantedGet = false;
        androidx.databinding.ObservableField<DelegateCommand> viewModelTitle = null;

        // Runs when the secondary command field changed, the model was replaced or everything was
        // invalidated.
        if ((dirtyFlags & 0x19L) != 0) {
                    viewModelTitle = (viewModel != null) ? viewModel.getSecondaryCommand() : null;

                    updateRegistration(0, viewModelTitle);

                    if(viewModelTitle != null) {
                        viewModelTitleGetValue = viewModelTitle.get();
                    }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                    // With no view model, or no flag object, viewModelGrantedGet stays false.
                    viewModelGranted = (viewModel != null) ? viewModel.getPrimaryFlag() : null;

                    updateRegistration(1, viewModelGranted);

                    if(viewModelGranted != null) {
                        viewModelGrantedGet = viewModelGranted.get();
                    }
                    // bit 0x40 selects the granted text, bit 0x20 the not-granted text
                    if(viewModelGrantedGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                    viewModelStatus = (viewModel != null) ? viewModel.getPrimaryCommand() : null;

                    updateRegistration(2, viewModelStatus);

                    if(viewModelStatus != null) {
                        viewModelStatusGetValue = viewModelStatus.get();
                    }
        }
        // 0 is never applied, since setText below runs only under the same 0x1a mask that assigns
        // a real resource.
        int confirmTextRes = 0;

        if ((dirtyFlags & 0x1aL) != 0) {
                // Example: a true flag gives permission_granted; a false flag, a null flag or a
                // null model gives permission_not_granted.
                confirmTextRes = ((viewModelGrantedGet) ? (AppResource.StringRes.permission_granted) : (AppResource.StringRes.permission_not_granted));
        }
        // Example: if only the primary command field changes, dirtyFlags is 0x4; 0x4 & 0x1c is
        // nonzero while 0x4 & 0x19 and 0x4 & 0x1a are zero, so only the button's click command is
        // rebound.
        if ((dirtyFlags & 0x1cL) != 0) {
            ViewBindingAdapter.setClickCommand(this.permissionButton, viewModelStatusGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.confirmText.setText(confirmTextRes);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The confirm text takes its text and its click command from different observables, so
            // each part refreshes on its own mask.
            ViewBindingAdapter.setClickCommand(this.confirmText, viewModelTitleGetValue);
        }
    }
}
