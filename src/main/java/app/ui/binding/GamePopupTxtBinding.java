/*
 * Gives typed access to the eight views of the game_popup_txt layout: a close view, two buttons, a
 * LinearLayout, a NestedScrollView, content and title texts, and a background view. Instances come
 * only from the static inflate and bind overloads, which resolve the layout through
 * ViewDataBinding with the game_popup_txt id. The deprecated overloads accept an explicit binding
 * component, and the others fill in DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class GamePopupTxtBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View btnClose;
    @NonNull
    public final android.widget.Button btnFirst;
    @NonNull
    public final android.widget.Button btnSecond;
    @NonNull
    public final android.widget.LinearLayout llBtns;
    @NonNull
    public final androidx.core.widget.NestedScrollView svContent;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.view.View viewBackground;

    /**
     * Only forwards bindingComponent, root and localFieldCount to ViewDataBinding and keeps the
     * eight views in parameter order. Several parameters share a type, such as btnFirst and
     * btnSecond or tvContent and tvTitle, so swapping arguments would bind the wrong view without
     * any compile error.
     */
    public GamePopupTxtBinding(Object bindingComponent, View root, int localFieldCount, android.view.View btnClose, android.widget.Button btnFirst, android.widget.Button btnSecond, android.widget.LinearLayout llBtns, androidx.core.widget.NestedScrollView svContent, android.widget.TextView tvContent, android.widget.TextView tvTitle, android.view.View viewBackground) {
        super(bindingComponent, root, localFieldCount);
        this.btnClose = btnClose;
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.llBtns = llBtns;
        this.svContent = svContent;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewBackground = viewBackground;
    }

    @Deprecated
    @NonNull
    public static GamePopupTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (GamePopupTxtBinding) ViewDataBinding.inflateInternal(inflater, app.config.AppResource.LayoutIds.game_popup_txt, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GamePopupTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static GamePopupTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so no parent layout params are applied
        // and the caller must add the returned root itself.
        return (GamePopupTxtBinding) ViewDataBinding.inflateInternal(inflater, app.config.AppResource.LayoutIds.game_popup_txt, null, false, bindingComponent);
    }

    @NonNull
    public static GamePopupTxtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GamePopupTxtBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (GamePopupTxtBinding)bind(bindingComponent, view, app.config.AppResource.LayoutIds.game_popup_txt);
    }

    public static GamePopupTxtBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
