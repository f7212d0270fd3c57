/*
 * Gives typed access to the twenty-two views of the layout_side_menu_operation_setting_view layout
 * and holds the SideMenuViewModel they are bound to. The views arrive through the constructor and
 * are kept as final fields. setViewModel is left abstract for a concrete subclass, and
 * getViewModel returns the mViewModel field. Instances come from the static inflate and bind
 * overloads, which pass this layout id to ViewDataBinding: the deprecated ones with an explicit
 * binding component, the others with DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.start.common.view.SideMenuSeekBar;
import com.tencent.start.common.view.SideMenuSelectTextView;

import app.config.AppResource;
import app.viewmodel.SideMenuViewModel;

public abstract class SideMenuOperationSettingBinding extends ViewDataBinding {
    /**
     * ConstraintLayout Group widgets act on the views they reference, so changing a group's
     * visibility shows or hides all of those views together.
     */
    @NonNull
    public final Group groupTop;
    @NonNull
    public final Group groupBottom;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Two RecyclerViews are exposed. Each needs a layout manager and an adapter from its owner
     * before it shows any items.
     */
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final RecyclerView optionList;
    @NonNull
    public final SideMenuSeekBar seekBarLeft;
    @NonNull
    public final SideMenuSeekBar seekBarRight;
    @NonNull
    public final TextView labelFirst;
    @NonNull
    public final SideMenuSelectTextView selectFirst;
    @NonNull
    public final SideMenuSelectTextView selectSecond;
    @NonNull
    public final SideMenuSelectTextView selectThird;
    @NonNull
    public final SideMenuSelectTextView selectFourth;
    @NonNull
    public final SideMenuSelectTextView selectFifth;
    @NonNull
    public final TextView valueFirst;
    @NonNull
    public final TextView valueSecond;
    @NonNull
    public final TextView valueThird;
    @NonNull
    public final TextView valueFourth;
    @NonNull
    public final TextView tvSideMenuMouseSetting;
    @NonNull
    public final TextView valueSixth;
    @NonNull
    public final TextView valueSeventh;
    @NonNull
    public final TextView valueEighth;
    @NonNull
    public final TextView valueNinth;

    /**
     * Null until assigned, and nothing in this class assigns it, so getViewModel may return null.
     */
    @Bindable
    public SideMenuViewModel mViewModel;

    /**
     * Keeps the twenty-two views in a fixed parameter order. Many share a type (ten TextViews,
     * five select views, two seek bars, two RecyclerViews and two Groups), so a reordered argument
     * list would silently put the wrong view in a field.
     */
    public SideMenuOperationSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group groupTop, Group groupBottom, ConstraintLayout rootLayout, RecyclerView listView,
      RecyclerView optionList, SideMenuSeekBar seekBarLeft, SideMenuSeekBar seekBarRight,
      TextView labelFirst, SideMenuSelectTextView selectFirst, SideMenuSelectTextView selectSecond,
      SideMenuSelectTextView selectThird, SideMenuSelectTextView selectFourth,
      SideMenuSelectTextView selectFifth, TextView valueFirst, TextView valueSecond,
      TextView valueThird, TextView valueFourth, TextView tvSideMenuMouseSetting, TextView valueSixth,
      TextView valueSeventh, TextView valueEighth, TextView valueNinth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupTop = groupTop;
        this.groupBottom = groupBottom;
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.optionList = optionList;
        this.seekBarLeft = seekBarLeft;
        this.seekBarRight = seekBarRight;
        this.labelFirst = labelFirst;
        this.selectFirst = selectFirst;
        this.selectSecond = selectSecond;
        this.selectThird = selectThird;
        this.selectFourth = selectFourth;
        this.selectFifth = selectFifth;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.valueThird = valueThird;
        this.valueFourth = valueFourth;
        this.tvSideMenuMouseSetting = tvSideMenuMouseSetting;
        this.valueSixth = valueSixth;
        this.valueSeventh = valueSeventh;
        this.valueEighth = valueEighth;
        this.valueNinth = valueNinth;
    }

    /**
     * Abstract; the implementation decides how the value reaches mViewModel and when rebinding
     * happens.
     */
    public abstract void setViewModel(@Nullable SideMenuViewModel viewModel);

    @Nullable
    public SideMenuViewModel getViewModel() {
        return mViewModel;
    }

    @Deprecated
    @NonNull
    public static SideMenuOperationSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (SideMenuOperationSettingBinding) ViewDataBinding.inflateInternal(inflater, AppResource.LayoutIds.layout_side_menu_operation_setting_view, root, attachToRoot, component);
    }

    @NonNull
    public static SideMenuOperationSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SideMenuOperationSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SideMenuOperationSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Null parent and attachToRoot false: the returned root is detached, and the caller adds
        // it to a container.
        return (SideMenuOperationSettingBinding) ViewDataBinding.inflateInternal(inflater, AppResource.LayoutIds.layout_side_menu_operation_setting_view, null, false, component);
    }

    public static SideMenuOperationSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SideMenuOperationSettingBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (SideMenuOperationSettingBinding)bind(component, view, AppResource.LayoutIds.layout_side_menu_operation_setting_view);
    }
}
