package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the game_popup_txt layout. It exposes its background, two buttons, scroll
 * container, two text views and divider.
 */
public abstract class GamePopupTxtBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View backgroundView;
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.Button cancelButton;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.TextView descriptionText;
    @NonNull
    public final android.view.View dividerView;

    /**
     * The parameter order must match the order in which the views are handed over for this layout.
     * Several parameters share a type (View, Button, TextView), so a swap would still compile and
     * bind the wrong view.
     */
    public GamePopupTxtBinding(Object bindingComponent, View root, int localFieldCount, android.view.View backgroundView, android.widget.Button confirmButton, android.widget.Button cancelButton, android.widget.LinearLayout contentLayout, androidx.core.widget.NestedScrollView scrollView, android.widget.TextView messageText, android.widget.TextView descriptionText, android.view.View dividerView) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundView = backgroundView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.messageText = messageText;
        this.descriptionText = descriptionText;
        this.dividerView = dividerView;
    }

    /**
     * Inflates game_popup_txt with an explicit binding component. When root is non-null and
     * attachToRoot is false, the root only supplies layout parameters.
     */
    @Deprecated
    @NonNull
    public static GamePopupTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (GamePopupTxtBinding) ViewDataBinding.inflateInternal(inflater, app.config.AppResource.LayoutIds.game_popup_txt, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GamePopupTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the returned root view is not attached to anything and has no
     * parent layout parameters yet.
     */
    @Deprecated
    @NonNull
    public static GamePopupTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (GamePopupTxtBinding) ViewDataBinding.inflateInternal(inflater, app.config.AppResource.LayoutIds.game_popup_txt, null, false, bindingComponent);
    }

    @NonNull
    public static GamePopupTxtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of a game_popup_txt layout. The result is cast to this type.
     */
    @Deprecated
    public static GamePopupTxtBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (GamePopupTxtBinding)bind(bindingComponent, view, app.config.AppResource.LayoutIds.game_popup_txt);
    }

    public static GamePopupTxtBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
