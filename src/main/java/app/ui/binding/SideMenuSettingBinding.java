/*
 * Binds a side-menu settings scroll view to SideMenuViewModel through nine observable slots: a
 * title visibility flag, two lists shown in RecyclerViews, a mode index with its command and a
 * lock flag, a label click command, and a switch flag with its command. A BR._all change on slot n
 * sets dirty bit 1<<n, setViewModel sets 0x200 and invalidateAll sets 0x400. executeBindings takes
 * and clears the bits, then rereads and re-registers only the observable groups whose mask
 * matches. It pushes values to views under the same masks, so one change touches only the views
 * that depend on it. Both full-rebind bits appear in every mask.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.tencent.start.BR;

import app.config.AppResource;
import ui.binding.DelegateCommand;
import ui.binding.DelegateCommandWithParam;
import ui.binding.ViewBindingAdapter;
import app.binding.SideMenuSelectTextViewBindingAdapter;
import app.game.ui.model.MenuSolutionItem;
import app.viewmodel.SideMenuViewModel;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.OnItemBind;

public class SideMenuSettingBinding extends SideMenuOperationSettingBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(AppResource.ViewIds.layout_operation_setting_frame, 10);
    sViewsWithIds.put(AppResource.ViewIds.tv_virtual_guide, 11);
    sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_key_method_intelligent, 12);
    sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_key_method, 13);
    sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_mouse_setting, 14);
    sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_mouse_mode, 15);
    sViewsWithIds.put(AppResource.ViewIds.group_layout_mouse_speed, 16);
    sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_mouse_title, 17);
    sViewsWithIds.put(AppResource.ViewIds.seek_bar_mouse_seek, 18);
    sViewsWithIds.put(AppResource.ViewIds.group_layout_alpha, 19);
    sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_action_all_setting, 20);
    sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_time_picker_title, 21);
    sViewsWithIds.put(AppResource.ViewIds.seek_bar_layout_alpha, 22);
    sViewsWithIds.put(AppResource.ViewIds.tv_side_menu_virtual_layout_display, 23);
  }

  /**
   * Slot 0, the layout root.
   */
  @NonNull
  public final ScrollView scrollRoot;
  /**
   * Slot 3; its visibility follows the title flag.
   */
  @NonNull
  public final TextView titleText;

  // flags: 0x1 firstFlag, 0x2 actionList, 0x4 mode, 0x8 index, 0x10 selectedKey, 0x20 secondFlag,
  // 0x40 showFlag, 0x80 itemList, 0x100 enabledState, 0x200 viewModel, 0x400 full rebind
  public long dirtyFlags = -1;

  public SideMenuSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 24 covers slots 0 to 23: ten tagged views plus fourteen id-mapped ones.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  public SideMenuSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The local field count of 9 matches slots 0 to 8 used by updateRegistration and
      // onFieldChange.
      super(bindingComponent, root, 9, (androidx.constraintlayout.widget.Group) bindings[19]
      , (androidx.constraintlayout.widget.Group) bindings[16]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
      , (androidx.recyclerview.widget.RecyclerView) bindings[4]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      , (com.tencent.start.common.view.SideMenuSeekBar) bindings[22]
      , (com.tencent.start.common.view.SideMenuSeekBar) bindings[18]
      , (android.widget.TextView) bindings[1]
      , (com.tencent.start.common.view.SideMenuSelectTextView) bindings[7]
      , (com.tencent.start.common.view.SideMenuSelectTextView) bindings[6]
      , (com.tencent.start.common.view.SideMenuSelectTextView) bindings[5]
      , (com.tencent.start.common.view.SideMenuSelectTextView) bindings[8]
      , (com.tencent.start.common.view.SideMenuSelectTextView) bindings[9]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[13]
      , (android.widget.TextView) bindings[12]
      , (android.widget.TextView) bindings[15]
      , (android.widget.TextView) bindings[14]
      , (android.widget.TextView) bindings[17]
      , (android.widget.TextView) bindings[21]
      , (android.widget.TextView) bindings[23]
      , (android.widget.TextView) bindings[11]
      );
    this.scrollRoot = (android.widget.ScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    this.titleText = (android.widget.TextView) bindings[3];
    this.titleText.setTag(null);
    // These fields come from the parent constructor; clearing their tags completes the untagging
    // of slots 1 to 9.
    this.listView.setTag(null);
    this.optionList.setTag(null);
    this.labelFirst.setTag(null);
    this.selectFirst.setTag(null);
    this.selectSecond.setTag(null);
    this.selectThird.setTag(null);
    this.selectFourth.setTag(null);
    this.selectFifth.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x400 alone is enough for a full rebind because every mask in executeBindings includes
        // it.
        dirtyFlags = 0x400L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    // Only BR.viewModel is accepted; any other id returns false.
    if (BR.viewModel == variableId) {
      setViewModel((SideMenuViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SideMenuViewModel ViewModel) {
    // The model is stored before bit 0x200 is raised; since 0x200 is in every mask, the next pass
    // rereads all nine observables from it.
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot n maps to dirty bit 1<<n; for example slot 6, the lock flag, sets 0x40.
    switch (localFieldId) {
      case 0 :
        return onFirstFlagChanged((ObservableBoolean) object, fieldId);
      case 1 :
        return onActionListChanged((ObservableArrayList<MenuSolutionItem>) object, fieldId);
      case 2 :
        return onModeChanged((ObservableField<DelegateCommandWithParam<Integer>>) object, fieldId);
      case 3 :
        return onIndexChanged((ObservableInt) object, fieldId);
      case 4 :
        return onSelectedKeyChanged((ObservableField<DelegateCommand>) object, fieldId);
      case 5 :
        return onSecondFlagChanged((ObservableBoolean) object, fieldId);
      case 6 :
        return onShowFlagChanged((ObservableBoolean) object, fieldId);
      case 7 :
        return onItemListChanged((ObservableArrayList<MenuSolutionItem>) object, fieldId);
      case 8 :
        return onEnabledStateChanged((ObservableField<DelegateCommandWithParam<Boolean>>) object, fieldId);
    }
    return false;
  }

  private boolean onFirstFlagChanged(ObservableBoolean ViewModelFirstFlag, int fieldId) {
    // Each handler reacts only to BR._all; other field ids return false and request no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onActionListChanged(ObservableArrayList<MenuSolutionItem> ViewModelActionList, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onModeChanged(ObservableField<DelegateCommandWithParam<Integer>> ViewModelMode, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onIndexChanged(ObservableInt ViewModelIndex, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onSelectedKeyChanged(ObservableField<DelegateCommand> ViewModelSelectedKey, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onSecondFlagChanged(ObservableBoolean ViewModelSecondFlag, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onShowFlagChanged(ObservableBoolean ViewModelShowFlag, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onItemListChanged(ObservableArrayList<MenuSolutionItem> ViewModelItemList, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onEnabledStateChanged(ObservableField<DelegateCommandWithParam<Boolean>> ViewModelEnabledState, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Snapshot and clear under the lock, so changes arriving during the bind set bits for the next
    // pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SideMenuViewModel viewModel = this.mViewModel;
    // These defaults stand when there is no model: flags false, commands and lists null.
    boolean viewModelFirstFlagGet = false;
    ObservableArrayList<MenuSolutionItem> viewModelActionList = null;
    OnItemBind<MenuSolutionItem> viewModelActionItemBind = null;
    DelegateCommandWithParam<Integer> viewModelModeGet = null;
    boolean viewModelIndexIsZero = false;
    boolean viewModelIndexIsOne = false;
    boolean viewModelIndexIsTwo = false;
    boolean viewModelShowFlagNot = false;
    DelegateCommand viewModelSelectedKeyGet = null;
    OnItemBind<MenuSolutionItem> viewModelItemBind = null;
    ObservableArrayList<MenuSolutionItem> viewModelItemList = null;
    boolean viewModelSecondFlagGet = false;
    boolean viewModelSecondFlagNot = false;
    DelegateCommandWithParam<Boolean> viewModelEnabledStateGet = null;

    // 0x7ff is all eleven bits, so this gate only skips work when nothing is dirty.
    if ((dirtyFlags & 0x7ffL) != 0) {
      // 0x601 is the title flag plus the two full-rebind bits.
      if ((dirtyFlags & 0x601L) != 0) {
        ObservableBoolean viewModelFirstFlag = null;
        if (viewModel != null) {
          viewModelFirstFlag = viewModel.getOperationTitleVisible();
        }
        updateRegistration(0, viewModelFirstFlag);
        if (viewModelFirstFlag != null) {
          viewModelFirstFlagGet = viewModelFirstFlag.get();
        }
      }
      // 0x602 is the action list; its item bind is read along with it but is not registered, so a
      // new item bind alone does not trigger a rebind.
      if ((dirtyFlags & 0x602L) != 0) {
        if (viewModel != null) {
          viewModelActionList = viewModel.getSolutionActions();
          viewModelActionItemBind = viewModel.getSolutionItemBind();
        }
        updateRegistration(1, viewModelActionList);
      }
      // 0x64c joins mode command 0x4, index 0x8 and lock flag 0x40, so a change to any one
      // re-registers and rereads all three.
      if ((dirtyFlags & 0x64cL) != 0) {
        ObservableField<DelegateCommandWithParam<Integer>> viewModelMode = null;
        ObservableInt viewModelIndex = null;
        ObservableBoolean viewModelShowFlag = null;
        if (viewModel != null) {
          viewModelMode = viewModel.getOperationModeCommand();
          viewModelIndex = viewModel.getOperationMode();
          viewModelShowFlag = viewModel.getOperationModeLocked();
        }
        updateRegistration(2, viewModelMode);
        updateRegistration(3, viewModelIndex);
        updateRegistration(6, viewModelShowFlag);
        if (viewModelMode != null) {
          viewModelModeGet = viewModelMode.get();
        }
        // With no model the index stays 0, so selectThird is marked selected.
        int viewModelIndexGet = 0;
        if (viewModelIndex != null) {
          viewModelIndexGet = viewModelIndex.get();
        }
        boolean viewModelShowFlagGet = false;
        if (viewModelShowFlag != null) {
          viewModelShowFlagGet = viewModelShowFlag.get();
        }
        // 0x60c leaves out the lock bit; a lock-only change (0x40) skips these comparisons, and
        // the views that use them are skipped too.
        if ((dirtyFlags & 0x60cL) != 0) {
          viewModelIndexIsZero = viewModelIndexGet == 0;
          viewModelIndexIsTwo = viewModelIndexGet == 2;
        }
        viewModelIndexIsOne = viewModelIndexGet == 1;
        // For example a locked value of true passes false as selectSecond's last argument.
        viewModelShowFlagNot = !viewModelShowFlagGet;
      }
      // 0x610 is the label click command.
      if ((dirtyFlags & 0x610L) != 0) {
        ObservableField<DelegateCommand> viewModelSelectedKey = null;
        if (viewModel != null) {
          viewModelSelectedKey = viewModel.getOperationLabelCommand();
        }
        updateRegistration(4, viewModelSelectedKey);
        if (viewModelSelectedKey != null) {
          viewModelSelectedKeyGet = viewModelSelectedKey.get();
        }
      }
      // Both RecyclerViews take their item binding from getSolutionItemBind; only this list is
      // observed, at slot 7.
      if ((dirtyFlags & 0x680L) != 0) {
        if (viewModel != null) {
          viewModelItemBind = viewModel.getSolutionItemBind();
          viewModelItemList = viewModel.getSolutionItems();
        }
        updateRegistration(7, viewModelItemList);
      }
      // 0x720 groups switch flag 0x20 and switch command 0x100, so either change rereads both.
      if ((dirtyFlags & 0x720L) != 0) {
        ObservableBoolean viewModelSecondFlag = null;
        ObservableField<DelegateCommandWithParam<Boolean>> viewModelEnabledState = null;
        if (viewModel != null) {
          viewModelSecondFlag = viewModel.getOperationSwitchOn();
          viewModelEnabledState = viewModel.getOperationSwitchCommand();
        }
        updateRegistration(5, viewModelSecondFlag);
        updateRegistration(8, viewModelEnabledState);
        if (viewModelSecondFlag != null) {
          viewModelSecondFlagGet = viewModelSecondFlag.get();
        }
        if (viewModelEnabledState != null) {
          viewModelEnabledStateGet = viewModelEnabledState.get();
        }
        viewModelSecondFlagNot = !viewModelSecondFlagGet;
      }
    }
    if ((dirtyFlags & 0x601L) != 0) {
        // Shows titleText when the flag is true and hides it otherwise; with no model the flag
        // stays false.
        ViewBindingAdapter.setIsVisibleOrGone(this.titleText, viewModelFirstFlagGet);
    }
    if ((dirtyFlags & 0x680L) != 0) {
        // The four trailing nulls leave the adapter and its options to the library's defaults.
        BindingRecyclerViewAdapters.setAdapter(this.listView, ItemBinding.of(viewModelItemBind), viewModelItemList, null, null, null, null);
    }
    if ((dirtyFlags & 0x602L) != 0) {
        BindingRecyclerViewAdapters.setAdapter(this.optionList, ItemBinding.of(viewModelActionItemBind), viewModelActionList, null, null, null, null);
    }
    if ((dirtyFlags & 0x610L) != 0) {
        // The label gets the current command as its click handler; null when there is no model.
        ViewBindingAdapter.setClickCommand(this.labelFirst, viewModelSelectedKeyGet);
    }
    if ((dirtyFlags & 0x60cL) != 0) {
        // Option values are 2 for selectFirst, 0 for selectThird and 1 for selectSecond below. For
        // example index 2 marks only selectFirst as selected.
        SideMenuSelectTextViewBindingAdapter.setTextStatus(this.selectFirst, viewModelModeGet, 2, viewModelIndexIsTwo, true);
        SideMenuSelectTextViewBindingAdapter.setTextStatus(this.selectThird, viewModelModeGet, 0, viewModelIndexIsZero, true);
    }
    if ((dirtyFlags & 0x64cL) != 0) {
        // Only this option gets a varying last argument, the negated lock flag.
        SideMenuSelectTextViewBindingAdapter.setTextStatus(this.selectSecond, viewModelModeGet, 1, viewModelIndexIsOne, viewModelShowFlagNot);
    }
    if ((dirtyFlags & 0x720L) != 0) {
        // The switch flag and its negation mean exactly one of the two is selected: with the
        // switch on, selectFourth (value true) is selected and selectFifth (value false) is not.
        SideMenuSelectTextViewBindingAdapter.setTextStatus(this.selectFourth, viewModelEnabledStateGet, true, viewModelSecondFlagGet, true);
        SideMenuSelectTextViewBindingAdapter.setTextStatus(this.selectFifth, viewModelEnabledStateGet, false, viewModelSecondFlagNot, true);
    }
  }
}
