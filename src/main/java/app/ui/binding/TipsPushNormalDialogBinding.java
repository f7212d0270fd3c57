/*
 * Holds final references to six views of the tips push dialog layout and gives the usual ways to
 * obtain them: inflate a new view tree or bind an existing one. Each overload without a component
 * argument forwards to its counterpart with DataBindingUtil's default component. Those
 * counterparts pass the tips_push_normal_dialog layout id to ViewDataBinding, which builds the
 * binding for that layout and thereby calls the constructor here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.config.AppResource;
import com.tencent.start.base.common.view.RoundCornerImage;

public abstract class TipsPushNormalDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnFirst;

    @NonNull
    public final Button btnSecond;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RoundCornerImage viewBackgroundContent;

    @NonNull
    public final ConstraintLayout viewParent;

    /**
     * Receives views already located in the inflated tree and passes the observable slot count on
     * to ViewDataBinding. Each reference is final, so it stays fixed for the binding's lifetime.
     */
    public TipsPushNormalDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          Button btnClose, Button btnFirst, Button btnSecond, ConstraintLayout rootLayout,
                                          RoundCornerImage viewBackgroundContent, ConstraintLayout viewParent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.rootLayout = rootLayout;
        this.viewBackgroundContent = viewBackgroundContent;
        this.viewParent = viewParent;
    }

    @NonNull
    public static TipsPushNormalDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TipsPushNormalDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated layout is added to root; with false, root only
        // supplies layout parameters and the caller adds the view later.
        return ViewDataBinding.<TipsPushNormalDialogBinding>inflateInternal(inflater, AppResource.LayoutIds.tips_push_normal_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static TipsPushNormalDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TipsPushNormalDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object component) {
        // No parent is given, so the returned root view is detached and has no parent layout
        // parameters until the caller adds it to a hierarchy.
        return ViewDataBinding.<TipsPushNormalDialogBinding>inflateInternal(inflater, AppResource.LayoutIds.tips_push_normal_dialog, null, false, component);
    }

    public static TipsPushNormalDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TipsPushNormalDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves the binding for view against the tips_push_normal_dialog layout id, so view is
        // expected to be the root of that layout.
        return (TipsPushNormalDialogBinding)ViewDataBinding.bind(component, view, AppResource.LayoutIds.tips_push_normal_dialog);
    }
}
