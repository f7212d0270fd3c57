/*
 * Holds the binding for the solution list item layout. It has one bindable
 * CreateControlTemplateItem and no view fields. setSolution is left to a subclass, which stores
 * the item and arranges a rebind; getSolution only reads the stored field back. The static
 * factories follow the library pattern: the overloads without a component pass the default
 * component to the deprecated overloads, which name the item_create_solution layout when inflating
 * or binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.game.ui.model.CreateControlTemplateItem;

public abstract class CreateSolutionItemBinding extends ViewDataBinding {
    /**
     * The field is public, and a subclass writes it from setSolution. It stays null until an item
     * is set.
     */
    @Bindable
    public CreateControlTemplateItem mSolution;
    public CreateSolutionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * A subclass implements this to store the item and mark the bindings that depend on it.
     */
    public abstract void setSolution(@Nullable CreateControlTemplateItem solution);
    @Nullable
    public CreateControlTemplateItem getSolution() {
        // Returns the last value written to mSolution, or null if nothing has been set.
        return mSolution;
    }
    @NonNull
    public static CreateSolutionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CreateSolutionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CreateSolutionItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CreateSolutionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a null root, the view is inflated without parent layout params and attachToRoot has
        // no effect.
        return androidx.databinding.ViewDataBinding.<CreateSolutionItemBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.item_create_solution, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static CreateSolutionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<CreateSolutionItemBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.item_create_solution, null, false, bindingComponent);
    }
    @Deprecated
    public static CreateSolutionItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast succeeds only for a view inflated from item_create_solution.
        return (CreateSolutionItemBinding)bind(bindingComponent, view, app.config.AppResource.LayoutIds.item_create_solution);
    }
}
