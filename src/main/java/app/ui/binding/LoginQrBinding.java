/*
 * Declares the binding for the QR login dialog layout, which carries one LoginViewModel variable.
 * setViewModel is implemented by a subclass that records the model and triggers a rebind;
 * getViewModel returns whatever was last stored, or null. The factory overloads resolve the
 * default component and delegate to the variants that name the dialog_login_qr layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginViewModel;

public abstract class LoginQrBinding extends ViewDataBinding {
    /**
     * Public so that the implementing subclass can assign it directly. It is null until a model is
     * set.
     */
    @Bindable
    public LoginViewModel mViewModel;

    public LoginQrBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * A subclass must store the model, flag its dependent views as dirty and request a rebind.
     */
    public abstract void setViewModel(@Nullable app.viewmodel.LoginViewModel viewModel);
    @Nullable
    public app.viewmodel.LoginViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static LoginQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginQrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LoginQrBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LoginQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates dialog_login_qr and returns the binding the library creates for it, cast to
        // this type.
        return androidx.databinding.ViewDataBinding.<LoginQrBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.dialog_login_qr, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static LoginQrBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<LoginQrBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.dialog_login_qr, null, false, bindingComponent);
    }
    @Deprecated
    public static LoginQrBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Works only on a view that came from dialog_login_qr; other layouts yield a binding of
        // another type and the cast fails.
        return (LoginQrBinding)bind(bindingComponent, view, app.config.AppResource.LayoutIds.dialog_login_qr);
    }
}
