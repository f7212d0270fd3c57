/*
 * Binds a product row to a VmConfigInfo: name, price, status, icon, price text, GPU text, and a
 * start button with a layout alternative. The variable and the four observables taken from it
 * (button text, GPU text, button status, price text) each own a dirty bit. executeBindings tests a
 * bit mask per group, so only the views tied to a changed source are rewritten. A new config or
 * invalidateAll (bits 0x10 and 0x20, mask 0x30) refreshes everything. Listeners are re-registered
 * on each pass that touches a group, so the binding follows whichever observables the current
 * config returns.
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
import com.tencent.start.data.VmConfigInfo;

import app.config.AppResource;
import ui.binding.DelegateCommand;
import ui.binding.DelegateCommandWithParam;
import ui.binding.ImageViewBindingAdapter;
import ui.binding.ViewBindingAdapter;

public class VmProductItemBinding extends HomeTopItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Indices 9 to 11 come from view ids rather than binding tags; slots 0 to 8 hold the tagged
    // views.
    sViewsWithIds.put(AppResource.ViewIds.item_price_tv, 9);
    sViewsWithIds.put(AppResource.ViewIds.item_gpu_tv, 10);
    sViewsWithIds.put(AppResource.ViewIds.item_maintain_info, 11);
  }

  @NonNull
  public final Button mboundView7;

  @NonNull
  public final ConstraintLayout mboundView8;

  @NonNull
  public final TextView gpuText;

  // Bits 0x1..0x8 mark the observed fields, 0x10 the variable, 0x20 a full rebind.
  public long mDirtyFlags = -1L;

  public VmProductItemBinding(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // Twelve slots: 0 to 8 are tagged, and 9 to 11 come from the id table.
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  public VmProductItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Four local fields, one per observable slot 0 to 3. The parent receives indices 0, 4, 5, 10,
    // 3, 1, 11, 9 and 2 in its own parameter order, while slots 6, 7 and 8 become fields of this
    // class.
    super(bindingComponent, root, 4, (
            ConstraintLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[10], (TextView) bindings[3], (ImageView) bindings[1], (TextView) bindings[11], (TextView) bindings[9],
        (TextView) bindings[2]);
    this.rootLayout.setTag(null);
    this.nameText.setTag(null);
    this.priceText.setTag(null);
    this.statusText.setTag(null);
    this.iconImage.setTag(null);
    this.descriptionText.setTag(null);
    this.mboundView7 = (Button) bindings[6];
    this.mboundView7.setTag(null);
    this.mboundView8 = (ConstraintLayout) bindings[7];
    this.mboundView8.setTag(null);
    this.gpuText = (TextView) bindings[8];
    this.gpuText.setTag(null);
    // Storing the binding on the root lets the library find it from the view. invalidateAll then
    // queues the first full pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x20 falls inside every group mask (0x30, 0x31, 0x32, 0x34, 0x38), so a full invalidation
      // refreshes all views.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers match updateRegistration: 0 is the button-text int, 1 the GPU text, 2 the
    // button status and 3 the price text.
    switch (localFieldId) {
      case 0:
        return onCountChanged((ObservableInt) object, fieldId);
      case 1:
        return onTextChanged((ObservableField<CharSequence>) object, fieldId);
      case 2:
        return onFlagChanged((ObservableBoolean) object, fieldId);
      case 3:
        return onLabelChanged((ObservableField<CharSequence>) object, fieldId);
    }
    return false;
  }

  private boolean onCountChanged(ObservableInt ObservableInt, int fieldId) {
    // Only a whole-value notice (BR._all) counts. Returning true makes the library request a
    // rebind.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onTextChanged(ObservableField<CharSequence> ObservableField, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onFlagChanged(ObservableBoolean ObservableBoolean, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onLabelChanged(ObservableField<CharSequence> ObservableField, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setVmConfigInfo(@Nullable VmConfigInfo vmConfigInfo) {
    // The field is written first, then bit 0x10 is set. The property notice uses BR.vmProductInfo,
    // the same id that setVariable checks.
    this.mVmConfigInfo = vmConfigInfo;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.vmProductInfo);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id is rejected with false.
    if (BR.vmProductInfo == variableId) {
      setVmConfigInfo((VmConfigInfo) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Flags are taken and cleared under the lock, so bits set by a listener during this pass
      // start a new pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int countName = 0;
    String price = null;
    boolean visible = false;
    String logoUrl = null;
    ObservableBoolean flagName = null;
    DelegateCommand commandName = null;
    String status = null;
    int countValue = 0;
    ObservableField<CharSequence> textName = null;
    DelegateCommandWithParam commandNameWithParam = null;
    String param = null;
    boolean flagIsVisible = false;
    String name = null;
    ObservableField<CharSequence> description = null;
    int defaultImage = 0;
    CharSequence desc = null;
    ObservableInt countField = null;
    CharSequence text = null;
    boolean flag = false;
    VmConfigInfo vmProductInfo = mVmConfigInfo;

    boolean countNotNegative = false;
    if ((dirtyFlags & 0x30L) != 0) {
      // The default logo is only needed when the icon is rebound, which happens under the same
      // 0x30 mask further down.
      defaultImage = AppResource.Drawable2.ic_vm_product_default_logo;
    }

    if ((dirtyFlags & 0x30L) != 0) {
      // Plain getters are read only when the config itself changed or on a full rebind. A null
      // config leaves the name, price string, status, URL and commands null.
      if (vmProductInfo != null) {
        // Example: a price of 30 becomes the text "30" for priceText, and the same int is kept in
        // countValue for the visibility test below.
        price = String.valueOf(vmProductInfo.getPrice());
        logoUrl = vmProductInfo.getIconUrl();
        commandNameWithParam = vmProductInfo.getGraphicsCardCommand();
        param = vmProductInfo.getGpuLevelDesc();
        countValue = vmProductInfo.getPrice();
        visible = !vmProductInfo.getName().isEmpty();
        name = vmProductInfo.getName();
        commandName = vmProductInfo.getStartCommand();
        status = vmProductInfo.getVmStatus();
      }
      // With no config the value stays 0 and the price line is still shown. Only a negative price
      // (a product not on sale) hides it.
      countNotNegative = countValue >= 0;
    }

    // Example: if only the price text observable fires, mDirtyFlags becomes 0x8. Only the two 0x38
    // groups run, so descriptionText gets the new text and no other view is touched.
    if ((dirtyFlags & 0x38L) != 0) {
      if (vmProductInfo != null) {
        description = vmProductInfo.getPriceText();
      }
      // Registration is refreshed only in this group, so a changed config moves the listener to
      // its new observable, and null removes it.
      updateRegistration(3, description);

      if (description != null) {
        desc = description.get();
      }
    }
    if ((dirtyFlags & 0x32L) != 0) {
      if (vmProductInfo != null) {
        textName = vmProductInfo.getGpuText();
      }
      updateRegistration(1, textName);

      if (textName != null) {
        text = textName.get();
      }
    }
    // 0x31 is the button-text group; its int value goes to mboundView7 at the setText call further
    // down.
    if ((dirtyFlags & 0x31L) != 0) {
      if (vmProductInfo != null) {
        countField = vmProductInfo.getButtonText();
      }
      updateRegistration(0, countField);

      if (countField != null) {
        countName = countField.get();
      }
    }
    if ((dirtyFlags & 0x34L) != 0) {
      if (vmProductInfo != null) {
        flagName = vmProductInfo.getButtonStatus();
      }
      updateRegistration(2, flagName);

      if (flagName != null) {
        flag = flagName.get();
      }
      // flagIsVisible is the inverse of flag, so the button and the layout below always get
      // opposite values. With no status observable, flag is false and the button gets true.
      flagIsVisible = !flag;
    }
    if ((dirtyFlags & 0x30L) != 0) {
      // nameText and priceText share the visible flag, so an empty name hides both.
      TextViewBindingAdapter.setText(this.nameText, name);
      ViewBindingAdapter.setIsVisibleOrGone(this.nameText, visible);
      ViewBindingAdapter.setIsVisibleOrGone(this.priceText, visible);
      this.priceText.setText(price);
      this.statusText.setText(status);
      // The status text's click command is the graphics card command, with the GPU level
      // description as its parameter.
      ViewBindingAdapter.setClickCommandWithParam(this.statusText, commandNameWithParam, param);
      // The default logo drawable is passed along with the URL on each full or config rebind, even
      // when the URL is null.
      ImageViewBindingAdapter.setImageUrl(this.iconImage, logoUrl, defaultImage);
      ViewBindingAdapter.setIsVisible(this.descriptionText, countNotNegative);
      // The button and the layout share the start command; which of them is shown follows flag.
      ViewBindingAdapter.setClickCommand(this.mboundView7, commandName);
      ViewBindingAdapter.setClickCommand(this.mboundView8, commandName);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      // the value is a string resource id
      this.mboundView7.setText(countName);
    }
    if ((dirtyFlags & 0x34L) != 0) {
      ViewBindingAdapter.setIsVisibleOrGone(this.mboundView7, flagIsVisible);
      ViewBindingAdapter.setIsVisibleOrGone(this.mboundView8, flag);
    }
    if ((dirtyFlags & 0x38L) != 0) {
      this.descriptionText.setText(desc);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      // TextViewBindingAdapter.setText skips the call when the new text has the same contents as
      // the current one.
      TextViewBindingAdapter.setText(this.gpuText, text);
    }
  }

}
