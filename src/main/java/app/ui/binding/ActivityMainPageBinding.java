/*
 * Provides typed access to the main page layout's views: the root constraint layout, the frame
 * that hosts fragments and the tab bar, each stored once by the constructor. The static inflate
 * and bind overloads without a component fetch the data binding library's default component and
 * pass it to the deprecated overloads. Those overloads hand the main page layout id to
 * ViewDataBinding, which builds the concrete binding object. Use inflate to create a new view
 * tree, or bind to attach to a tree that already exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainPageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    @NonNull
    public final com.tencent.start.view.HomeTabLayout navTabs;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * The parameter order (root, container, tabs) must match the order in which a subclass casts
     * views out of its bindings array. _localFieldCount tells the base class how many observable
     * slots to track.
     */
    public ActivityMainPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.FrameLayout fragmentContainer, com.tencent.start.view.HomeTabLayout navTabs) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.navTabs = navTabs;
    }
    @NonNull
    public static ActivityMainPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When root is non-null and attachToRoot is false, the root's layout params are applied
        // but the new view is not added to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainPageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the main page layout through DataBindingUtil and returns the
        // binding it creates, cast to this type.
        return androidx.databinding.ViewDataBinding.<ActivityMainPageBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.activity_main_page, root, attachToRoot, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static ActivityMainPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<ActivityMainPageBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.activity_main_page, null, false, bindingComponent);
    }
    @Deprecated
    public static ActivityMainPageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the view was inflated from the main page layout. bind looks up
        // the binding by that layout id.
        return (ActivityMainPageBinding)bind(bindingComponent, view, app.config.AppResource.LayoutIds.activity_main_page);
    }
}
