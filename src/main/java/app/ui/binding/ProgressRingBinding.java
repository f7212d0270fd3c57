/*
 * Shows a LoginViewModel's QR code bitmap in a single ImageView and passes an animated
 * progress-ring drawable along with it. The root view is itself the image view. Calling
 * setViewModel, or changing the observable bitmap field, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the bits under the lock, re-registers slot 0 on
 * the current bitmap field, and hands the bitmap and drawable to the image adapter.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import app.config.AppResource;
import app.viewmodel.LoginViewModel;
import ui.binding.ImageViewBindingAdapter;

public class ProgressRingBinding extends LoginQrBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final ImageView progressRing;

    public ProgressRingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is collected: index 0, which is both the root and the image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public ProgressRingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is registered, used for the QR code bitmap field.
        super(bindingComponent, root, 1
        );
        this.progressRing = (ImageView) bindings[0];
        this.progressRing.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit and falls within the 0x7 mask used in
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        // Only the viewModel variable id is accepted, and its value is cast to LoginViewModel.
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new model. The property is announced and then a rebind is scheduled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the bitmap field registered in executeBindings.
                return onChangeViewModelLoginQRCodeImage((ObservableField<Bitmap>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoginQRCodeImage(ObservableField<Bitmap> ViewModelLoginQRCodeImage, int fieldId) {
        // Only the whole-object change id marks the bitmap dirty with 0x1; other ids are ignored
        // and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progressRingAndroidDrawableAnimProgressRing = 0;
        LoginViewModel viewModel = mViewModel;
        Bitmap viewModelLoginQRCodeImageGet = null;
        ObservableField<Bitmap> viewModelLoginQRCodeImage = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loginQRCodeImage
                    viewModelLoginQRCodeImage = viewModel.getLoginQRCodeImage();
                }
                // Moves slot 0 to the current model's bitmap field, or to nothing when the model
                // is null. After a model is replaced, it stops triggering rebinds.
                updateRegistration(0, viewModelLoginQRCodeImage);

                if (viewModelLoginQRCodeImage != null) {
                    // read viewModel.loginQRCodeImage.get()
                    viewModelLoginQRCodeImageGet = viewModelLoginQRCodeImage.get();
                }
            // The drawable id is constant but is only assigned when a rebind is due. Otherwise it
            // stays 0, which does no harm because the view is updated only under the same
            // condition.
            progressRingAndroidDrawableAnimProgressRing = AppResource.Drawable2.anim_progress_ring;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a model whose bitmap field holds no image yet yields a null bitmap. That
            // null is passed along with the ring drawable id and a trailing 0.
            ImageViewBindingAdapter.setImageBitmap(this.progressRing, viewModelLoginQRCodeImageGet, progressRingAndroidDrawableAnimProgressRing, 0);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loginQRCodeImage
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    */
}
