/*
 * Gives typed access to the four views of the dialog_graphics_card_info layout: a FrameLayout for
 * the confirm button, a title text, a content text and the card ConstraintLayout. The abstract
 * class only keeps the views it is handed. Callers get instances through the static inflate and
 * bind overloads, which all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that one layout id. The deprecated overloads take an explicit binding component, while the
 * others pass DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DialogGraphicsCardInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout dlgConfirmBtn;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView dlgContentTv;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayout;

    public DialogGraphicsCardInfoBinding(Object bindingComponent, View root, int localFieldCount, android.widget.FrameLayout dlgConfirmBtn, android.widget.TextView titleText, android.widget.TextView dlgContentTv, androidx.constraintlayout.widget.ConstraintLayout cardLayout) {
        super(bindingComponent, root, localFieldCount);
        this.dlgConfirmBtn = dlgConfirmBtn;
        this.titleText = titleText;
        this.dlgContentTv = dlgContentTv;
        this.cardLayout = cardLayout;
    }

    @Deprecated
    @NonNull
    public static DialogGraphicsCardInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DialogGraphicsCardInfoBinding) ViewDataBinding.inflateInternal(inflater, app.config.AppResource.LayoutIds.dialog_graphics_card_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogGraphicsCardInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogGraphicsCardInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (DialogGraphicsCardInfoBinding) ViewDataBinding.inflateInternal(inflater, app.config.AppResource.LayoutIds.dialog_graphics_card_info, null, false, bindingComponent);
    }

    @NonNull
    public static DialogGraphicsCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Ends in the overload that inflates with a null parent and attachToRoot false, so the
        // returned root belongs to no ViewGroup and the caller must attach it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogGraphicsCardInfoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DialogGraphicsCardInfoBinding)bind(bindingComponent, view, app.config.AppResource.LayoutIds.dialog_graphics_card_info);
    }

    public static DialogGraphicsCardInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
