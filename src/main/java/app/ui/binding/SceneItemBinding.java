package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import app.game.ui.model.GameSceneItem;

/**
 * This is the abstract base for the s_scene_item layout. It exposes no view fields, only the
 * bindable GameSceneItem.
 */
public abstract class SceneItemBinding extends ViewDataBinding {
    @Bindable
    public GameSceneItem mViewModel;

    /**
     * Only the observable slot count is forwarded, because this layout has no named views to
     * store.
     */
    public SceneItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);

    }
    /**
     * Inflates the 's_scene_item' layout with the default binding component.
     */
    @NonNull
    public static SceneItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the 's_scene_item' layout with the given binding component.
     */
    @NonNull
    @Deprecated
    public static SceneItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable java.lang.Object component) {
        return (SceneItemBinding) ViewDataBinding.inflateInternal(inflater, AppResource.Layout.s_scene_item,  null, false, component);
    }
    /**
     * Inflates the 's_scene_item' layout into the given parent with the default binding component.
     */
    @NonNull
    public static SceneItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup roots, boolean attachToRoot) {
        return inflate(inflater, roots, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SceneItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup roots, boolean attachToRoot, @Nullable java.lang.Object component) {
        // The cast only holds when the binding created for s_scene_item extends this type.
        return (SceneItemBinding) ViewDataBinding.inflateInternal(inflater, AppResource.Layout.s_scene_item,
                    roots, attachToRoot, component);
    }
    /**
     * Binds the given view of the 's_scene_item' layout with the default binding component.
     */
    public static SceneItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds the given view of the 's_scene_item' layout with the given binding component.
     */
    @Deprecated
    public static SceneItemBinding bind(@NonNull View view, @Nullable java.lang.Object component) {
        return (SceneItemBinding) ViewDataBinding.bind(component, view, AppResource.Layout.s_scene_item);
    }

    /**
     * Implemented by the concrete binding. getViewModel only returns mViewModel.
     */
    public abstract void setViewModel(@Nullable GameSceneItem viewModel);
    @Nullable
    public GameSceneItem getViewModel() {
        return mViewModel;
    }
}
