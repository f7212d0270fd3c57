/*
 * Holds the views of the solution menu item layout (title, subtitle, icon and a plain view)
 * together with the MenuSolutionItem shown in them. The static inflate and bind methods pass this
 * layout's id to ViewDataBinding and cast the result. The layout must therefore resolve to a
 * concrete subclass, which implements setViewModel and updates the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.game.ui.model.MenuSolutionItem;

public abstract class MenuSolutionItemBinding extends ViewDataBinding {
    /**
     * Stays null until setViewModel is called; getViewModel returns it unchanged.
     */
    @Bindable
    public MenuSolutionItem mViewModel;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View view2;

    public abstract void setViewModel(@Nullable MenuSolutionItem menuSolutionItem);

    @Nullable
    public MenuSolutionItem getViewModel() {
        return this.mViewModel;
    }

    /**
     * Stores the views handed in by the subclass. titleText and subtitleText share a type, so
     * swapping those two arguments still compiles but puts the wrong view under each name.
     */
    public MenuSolutionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, View view2, ImageView icon, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.view2 = view2;
        this.icon = icon;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static MenuSolutionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MenuSolutionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new layout is added to root. Otherwise root, which may be
        // null, only supplies layout parameters.
        return (MenuSolutionItemBinding) ViewDataBinding.inflateInternal(inflater, AppResource.Layout.item_menu_solution, root, attachToRoot, component);
    }

    @NonNull
    public static MenuSolutionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MenuSolutionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (MenuSolutionItemBinding) ViewDataBinding.inflateInternal(inflater, AppResource.Layout.item_menu_solution, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one; a view from
     * another layout makes the cast fail.
     */
    public static MenuSolutionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MenuSolutionItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (MenuSolutionItemBinding) ViewDataBinding.bind(component, view, AppResource.Layout.item_menu_solution);
    }
}
