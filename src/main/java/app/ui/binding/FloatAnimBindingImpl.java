/*
 * Binds a floating layout to a FloatViewManager, where seven observable fields drive two animation
 * views, an icon background and two text views. Field callbacks and setViewModel only OR bits into
 * dirtyFlags and request a rebind. executeBindings takes and clears the mask under the lock,
 * rereads the fields whose bits are set, re-registers listeners on them and then updates the
 * matching views. Bits 0x1 to 0x40 stand for the fields in slots 0 to 6, 0x80 for a new manager
 * and 0x100 for a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.start.BR;

import app.client.ui.R;
import ui.binding.ImageViewBindingAdapter;
import ui.binding.TextViewBindingAdapter2;
import ui.binding.ViewBindingAdapter;
import app.codes.map.FloatViewManager;
import app.binding.StartAnimBindingAdapter;

public class FloatAnimBindingImpl extends FloatingLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only one view is looked up by id. It goes to slot 6 of the bindings array and is handed to
     * the superclass, and executeBindings never writes to it.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_bottom_shadow, 6);
    }

    // views
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    // variables
    public long dirtyFlags = -1L;

    public FloatAnimBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: the root, the icon and four other views in 0 to 5, and the
        // id-only view in 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }

    public FloatAnimBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable-field slots, matching localFieldId 0 to 6 in
        // onFieldChange.
        super(bindingComponent, root, 7
                , (com.tencent.start.common.view.StartAnimView) bindings[3]
                , (com.tencent.start.common.view.StartAnimView) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
        );
        this.startAnimView.setTag(null);
        this.stopAnimView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Setting 0x100 before the first pass makes every branch of executeBindings run, since
        // 0x100 is part of every group mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any pending field bits, which is harmless because 0x100 alone
            // selects every refresh branch.
            dirtyFlags = 0x100L;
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
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls: 0 is getLoopAnimVisible(), 1
        // getCountDownAnimVisible(), 2 getAnimQueueFile(), 3 getTvTitleColor(), 4
        // getTvTitleText(), 5 getBgResId() and 6 getTvContentText(). A slot outside 0 to 6 returns
        // false.
        switch (localFieldId) {
            case 0:
                return onActiveChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onTextChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onColorChanged((ObservableField<Integer>) object, fieldId);
            case 4:
                return onNameChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onIconChanged((ObservableField<Integer>) object, fieldId);
            case 6:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onActiveChanged(ObservableBoolean field, int fieldId) {
        // Only a BR._all notification sets bit 0x1 and returns true, while other property ids
        // leave the flags alone. Every handler below applies the same test to its own bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleChanged(ObservableField<Boolean> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onTextChanged(ObservableField<String> field, int fieldId) {
        // Bit 0x4 shares a refresh group with 0x1, because startAnimView's adapter takes the file
        // and the active flag together.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onColorChanged(ObservableField<Integer> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onNameChanged(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onIconChanged(ObservableField<Integer> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FloatViewManager viewModel) {
        // The manager is stored first so the scheduled rebind reads it. Bit 0x80 is in every group
        // mask, so each field is reread and its listener moves to the new manager's field.
        // Observers of this binding are notified under BR.floatManager, the same id setVariable
        // accepts.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.floatManager);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copies and clears the mask under the lock, so changes that arrive during the view
        // updates are kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String stringAnimFile = null;
        Integer integerColor = null;
        Boolean booleanVisible = null;
        boolean booleanActive = false;
        Integer integerIcon = null;
        String stringName = null;
        String stringSubtitle = null;
        FloatViewManager viewModel = this.viewModel;

        // 0x1ff covers all nine bits. Each group is 0x180 plus field bits. For example, a change
        // to getTvTitleText() alone leaves 0x10, which matches only 0x190, so only nameText is
        // rewritten.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // The two fields are read together because mask 0x185 is 0x180 plus bits 0x1 and 0x4,
            // so a change to either one refreshes startAnimView with both values. A null manager
            // or a null field gives false and a null file name.
            if ((dirtyFlags & 0x185L) != 0) {
                // read viewModel.getLoopAnimVisible() and viewModel.getAnimQueueFile()
                ObservableBoolean viewModelActive = viewModel != null ? viewModel.getLoopAnimVisible() : null;
                ObservableField<String> viewModelAnimFile = viewModel != null ? viewModel.getAnimQueueFile() : null;
                updateRegistration(0, viewModelActive);
                updateRegistration(2, viewModelAnimFile);
                booleanActive = viewModelActive != null ? viewModelActive.get() : false;
                stringAnimFile = viewModelAnimFile != null ? viewModelAnimFile.get() : null;
            }
            // Unlike booleanActive, booleanVisible stays null, not false, when the manager or the
            // field is missing, and that null reaches the visibility adapter.
            if ((dirtyFlags & 0x182L) != 0) {
                // read viewModel.getCountDownAnimVisible()
                ObservableField<Boolean> viewModelVisible = viewModel != null ? viewModel.getCountDownAnimVisible() : null;
                updateRegistration(1, viewModelVisible);
                if (viewModelVisible != null) {
                    // read viewModel.getCountDownAnimVisible().get()
                    booleanVisible = viewModelVisible.get();
                }

            }
            if ((dirtyFlags & 0x188L) != 0) {
                // read viewModel.getTvTitleColor()
                ObservableField<Integer> viewModelColor = viewModel != null ? viewModel.getTvTitleColor() : null;
                updateRegistration(3, viewModelColor);
                if (viewModelColor != null) {
                    // read viewModel.getTvTitleColor().get()
                    integerColor = viewModelColor.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                // read viewModel.getTvTitleText()
                ObservableField<String> viewModelName = viewModel != null ? viewModel.getTvTitleText() : null;
                updateRegistration(4, viewModelName);
                if (viewModelName != null) {
                    // read viewModel.getTvTitleText().get()
                    stringName = viewModelName.get();
                }
            }
            // integerIcon can likewise stay null, and it is passed to the icon's background
            // adapter unchanged.
            if ((dirtyFlags & 0x1a0L) != 0) {
                // read viewModel.getBgResId()
                ObservableField<Integer> viewModelIcon = viewModel != null ? viewModel.getBgResId() : null;
                updateRegistration(5, viewModelIcon);
                if (viewModelIcon != null) {
                    // read viewModel.getBgResId().get()
                    integerIcon = viewModelIcon.get();
                }

            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                // read viewModel.getTvContentText()
                ObservableField<String> viewModelSubtitle = viewModel != null ? viewModel.getTvContentText() : null;
                updateRegistration(6, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    // read viewModel.getTvContentText().get()
                    stringSubtitle = viewModelSubtitle.get();
                }
            }
        }

        // Views are written only after every read, and each write uses the same mask as its read.
        if ((dirtyFlags & 0x185L) != 0) {
            StartAnimBindingAdapter.setAnimFile(this.startAnimView, stringAnimFile, booleanActive);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            ViewBindingAdapter.setIsVisibleOrGone(this.stopAnimView, booleanVisible);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            ImageViewBindingAdapter.setBackgroundResId(this.iconView, integerIcon);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, stringName);
        }
        // The text from getTvContentText() goes through the spanned-text adapter, while nameText's
        // text from getTvTitleText() uses the plain setText adapter.
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter2.setSpannedText(this.subtitleText, stringSubtitle);
        }
        // subtitleText's colour comes from getTvTitleColor(), so a colour change rewrites only
        // that view's colour and not its text.
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter2.setTextColorId(this.subtitleText, integerColor);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only BR.floatManager. Any other id returns false with no change, and an object
        // that is not a FloatViewManager throws ClassCastException.
        boolean variableSet = true;
        if (BR.floatManager == variableId) {
            setViewModel((FloatViewManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
