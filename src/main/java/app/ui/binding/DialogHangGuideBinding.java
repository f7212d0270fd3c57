/*
 * Holds typed references to the views of the dialog_hang_guide layout and offers static factories
 * that either inflate that layout or attach to a view that is already inflated. Each factory
 * without a component argument fetches DataBindingUtil's default component and forwards to the
 * overload that takes one. Both paths end in inflateInternal or bind with the same layout id. The
 * class declares no bindable variables, so its fields are only view handles set once in the
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.LayoutIds;

/**
 * 挂机引导弹窗 Binding
 */
public abstract class DialogHangGuideBinding extends ViewDataBinding {
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ConstraintLayout dialogContainer;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;

    /**
     * Takes the views already located by the data binding runtime; the fields are final, so a
     * binding keeps the same view objects for its whole life. localFieldCount is passed through to
     * size the base class's table of observable registrations.
     */
    public DialogHangGuideBinding(Object bindingComponent, View root, int localFieldCount,
            Button cancelButton, TextView titleText, ImageView iconImage, TextView messageText,
            ImageButton closeButton, ConstraintLayout dialogContainer, 
            LinearLayout buttonContainer, View dividerTop, View dividerBottom) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.closeButton = closeButton;
        this.dialogContainer = dialogContainer;
        this.buttonContainer = buttonContainer;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    @NonNull
    public static DialogHangGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When root is non-null and attachToRoot is false, root only supplies layout parameters
        // for the inflated view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogHangGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogHangGuideBinding>inflateInternal(
                inflater, LayoutIds.dialog_hang_guide, root, attachToRoot, component);
    }

    @NonNull
    public static DialogHangGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogHangGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null root with attachToRoot false leaves the inflated tree detached, for the caller to
        // add to a container.
        return ViewDataBinding.<DialogHangGuideBinding>inflateInternal(
                inflater, LayoutIds.dialog_hang_guide, null, false, component);
    }

    public static DialogHangGuideBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogHangGuideBinding bindView(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of a dialog_hang_guide layout, the id handed to
        // bind.
        return (DialogHangGuideBinding) bind(component, view, LayoutIds.dialog_hang_guide);
    }
}
