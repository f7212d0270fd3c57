/*
 * Binds one row of the item_admin_solution layout, holding its two buttons and an
 * EditMyControlTemplateItem as the bindable model. Subclasses supply setViewModel, which stores
 * the model in mViewModel for getViewModel to return. The inflate and bindView overloads without a
 * component pass DataBindingUtil's default component to their component-taking counterparts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.LayoutIds;
import app.game.ui.model.EditMyControlTemplateItem;

public abstract class ItemAdminSolutionBinding extends ViewDataBinding {
    @NonNull
    public final Button positiveButton;
    @NonNull
    public final Button negativeButton;
    @Bindable
    public EditMyControlTemplateItem mViewModel;

    public ItemAdminSolutionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button positiveButton, Button negativeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public abstract void setViewModel(@Nullable EditMyControlTemplateItem viewModel);

    @Nullable
    public EditMyControlTemplateItem getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ItemAdminSolutionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAdminSolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAdminSolutionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup,
            boolean attachToRoot, @Nullable Object component) {
        // viewGroup supplies layout parameters, and with attachToRoot true the row is also added
        // to it, as usual for LayoutInflater.
        return ViewDataBinding.<ItemAdminSolutionBinding>inflateInternal(inflater,
                LayoutIds.item_admin_solution, viewGroup, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemAdminSolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent, so the row's root layout parameters are not resolved against
        // any container until it is attached.
        return ViewDataBinding.<ItemAdminSolutionBinding>inflateInternal(inflater,
                LayoutIds.item_admin_solution, null, false, component);
    }

    public static ItemAdminSolutionBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAdminSolutionBinding bindView(@NonNull View view,
            @Nullable Object component) {
        // The cast expects view to be the root of an item_admin_solution layout, the id handed to
        // bind.
        return (ItemAdminSolutionBinding) bind(component, view, LayoutIds.item_admin_solution);
    }
}
