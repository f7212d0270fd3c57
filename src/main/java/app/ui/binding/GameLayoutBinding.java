/*
 * Binds the play-screen layout to a SideMenuViewModel by keeping a bitmask of stale inputs and
 * redrawing only the views whose inputs are marked. The constructor gets its views from
 * mapBindings, hands most of them to ActivityPlayBinding, and then calls invalidateAll so the
 * first pass redraws everything. The view model setter and the onField handlers set bits and
 * request a rebind. executeBindings then takes the mask, re-reads and re-registers each marked
 * observable, pushes the values into the views, and finally runs the included side menu binding.
 * mDirtyFlags is shared across threads and is only read or written under the instance lock.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppResource;
import com.tencent.start.BR;

public class GameLayoutBinding extends ActivityPlayBinding  {

  /**
   * Describes one included layout: slot 10 of the 33-slot binding array holds the side menu
   * binding, and its view sits under the view at index 0.
   */
  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids to array indices 11 to 32 so mapBindings can place views that have no binding
   * expressions.
   */
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The 33 passed here must equal the count given to mapBindings, or the array indices below
    // would not line up.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
    sIncludes.setIncludes(0, 
            new String[] {"layout_side_menu_view"},
            new int[] {10},
            new int[] {AppResource.LayoutIds.layout_side_menu_view});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(AppResource.ViewIds.game_view, 11);
    sViewsWithIds.put(AppResource.ViewIds.text_internal, 12);
    sViewsWithIds.put(AppResource.ViewIds.layout_game_launching, 13);
    sViewsWithIds.put(AppResource.ViewIds.progress_loading_ring, 14);
    sViewsWithIds.put(AppResource.ViewIds.reconnect_tip, 15);
    sViewsWithIds.put(AppResource.ViewIds.virtual_layout, 16);
    sViewsWithIds.put(AppResource.ViewIds.side_container, 17);
    sViewsWithIds.put(AppResource.ViewIds.notch_container, 18);
    sViewsWithIds.put(AppResource.ViewIds.black_container, 19);
    sViewsWithIds.put(AppResource.ViewIds.net_status, 20);
    sViewsWithIds.put(AppResource.ViewIds.btn_voice, 21);
    sViewsWithIds.put(AppResource.ViewIds.btn_menu, 22);
    sViewsWithIds.put(AppResource.ViewIds.floating_btn_tail_layout_text, 23);
    sViewsWithIds.put(AppResource.ViewIds.notify_tips_container, 24);
    sViewsWithIds.put(AppResource.ViewIds.guide_view, 25);
    sViewsWithIds.put(AppResource.ViewIds.guide_mouse_touch_pad, 26);
    sViewsWithIds.put(AppResource.ViewIds.guide_mouse_touch_click, 27);
    sViewsWithIds.put(AppResource.ViewIds.hang_back, 28);
    sViewsWithIds.put(AppResource.ViewIds.notify_tip, 29);
    sViewsWithIds.put(AppResource.ViewIds.long_time_no_input_tip, 30);
    sViewsWithIds.put(AppResource.ViewIds.error_tip, 31);
    sViewsWithIds.put(AppResource.ViewIds.notify_tip_bottom, 32);
  }

  /**
   * The three TextViews at indices 6 to 8, shown or hidden together by showBottomTip in
   * executeBindings.
   */
  @NonNull
  public final android.widget.TextView titleText2;

  @NonNull
  public final android.widget.TextView subtitleText2;

  @NonNull
  public final android.widget.TextView text2;

  public GameLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns an array of 33 views, with entries ordered
    // by the indices set up in the static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }
  public GameLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 15 is the number of observable slots, matching local field ids 0 to 14 in onFieldChange
    // and updateRegistration. Each cast has to match the view type at that index in the layout.
    super(bindingComponent, root, 15
        , (com.tencent.start.common.view.StartAnimView) bindings[1]
        , (android.view.View) bindings[19]
        , (com.tencent.start.common.view.MovableFloatingLayout) bindings[22]
        , (com.tencent.start.common.view.VoiceButton) bindings[21]
        , (com.tencent.start.common.view.NotifyView) bindings[31]
        , (com.tencent.start.common.view.FloatFollowerLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[23]
        , (com.tencent.start.sdk.StartGameView) bindings[11]
        , (com.tencent.start.common.view.GuideView) bindings[27]
        , (com.tencent.start.common.view.GuideView) bindings[26]
        , (com.tencent.start.common.view.GuideView) bindings[25]
        , (android.widget.TextView) bindings[28]
        , (com.tencent.start.business.view.FpsTipsView) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (android.widget.FrameLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (com.tencent.start.common.view.NotifyView) bindings[30]
        , (com.tencent.start.common.view.NetStatusView) bindings[20]
        , (android.view.View) bindings[18]
        , (com.tencent.start.common.view.NotifyView) bindings[29]
        , (com.tencent.start.common.view.NotifyView) bindings[32]
        , (com.tencent.start.common.view.NotifyTipsContainer) bindings[24]
        , (android.widget.ProgressBar) bindings[14]
        , (com.tencent.start.common.view.ReconStatusView) bindings[15]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (app.ui.binding.LayoutSideMenuViewBinding) bindings[10]
        , (com.tencent.start.common.view.LayoutSceneSwitchView) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.FrameLayout) bindings[16]
        );
    // Clearing each tag removes the marker that mapBindings used to find the view, so the tag is
    // free for other uses.
    this.animView.setTag(null);
    this.floatFollower.setTag(null);
    this.titleText.setTag(null);
    this.fpsTips.setTag(null);
    this.contentFrame.setTag(null);
    this.recyclerView.setTag(null);
    // Indices 6 to 8 are held by fields of this class rather than passed to ActivityPlayBinding.
    this.titleText2 = (android.widget.TextView) bindings[6];
    this.titleText2.setTag(null);
    this.subtitleText2 = (android.widget.TextView) bindings[7];
    this.subtitleText2.setTag(null);
    this.text2 = (android.widget.TextView) bindings[8];
    this.text2.setTag(null);
    this.sceneSwitch.setTag(null);
    // Ties the root view to this binding, then invalidateAll marks everything stale for the first
    // pass.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets only bit 17, not every bit. Every group mask in executeBindings includes bit 17, so every
   * group is still re-read. The included side menu is invalidated as well so it also redraws in
   * full.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20000L;
    }
    sideMenu.invalidateAll();
    requestRebind();
  }

  /**
   * Reports pending work if this binding has any dirty bit set or if the included side menu has
   * pending bindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (sideMenu.hasPendingBindings()) {
        return true;
    }
    return false;
  }


  /**
   * The lifecycle owner is passed on to the side menu so its bindings follow the same lifecycle.
   */
  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    sideMenu.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Returns true only for the two known variable ids. A couponManager value is routed to
   * setPlayInfo, and any other id returns false and changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.couponManager == variableId) {
      setPlayInfo((app.coupon.CouponManager) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((app.viewmodel.SideMenuViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the value. No dirty bit is set and no rebind is requested.
   */
  @Override
  public void setPlayInfo(@Nullable app.coupon.CouponManager couponManager) {
    this.mPlayInfo = couponManager;
  }

  /**
   * Bit 16 is part of every group mask, so a new view model makes the next pass re-read every
   * observable and re-register a listener on each one.
   */
  @Override
  public void setViewModel(@Nullable app.viewmodel.SideMenuViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x10000L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  /**
   * Called when an observable registered under localFieldId changes. The id selects the handler,
   * and each handler sets that field's bit in mDirtyFlags. Returning true schedules a rebind. An
   * unknown id returns false.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onNetStatusChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 1 :
        return onMenuVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onLaunchingChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 3 :
        return onVoiceEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 4 :
        return onMessageChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 5 :
        return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 6 :
        return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 7 :
        return onItemsChanged((androidx.databinding.ObservableArrayList<app.game.ui.model.GameSceneItem>) object, fieldId);
      case 8 :
        return onSceneChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 9 :
        return onLaunchStateChanged((androidx.databinding.ObservableField<ui.binding.DelegateCommand>) object, fieldId);
      case 10 :
        return onGuideVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 11 :
        return onSideMenuChanged((app.ui.binding.LayoutSideMenuViewBinding) object, fieldId);
      case 12 :
        return onInternalTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 13 :
        return onHintChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 14 :
        return onBottomTipChanged((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Handlers react only to BR._all, meaning the whole observable changed. Any other fieldId
   * returns false, so no bit is set and no rebind follows.
   */
  private boolean onNetStatusChanged(androidx.databinding.ObservableBoolean viewModelNetStatus, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onMenuVisibleChanged(androidx.databinding.ObservableBoolean viewModelMenuVisible, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onLaunchingChanged(androidx.databinding.ObservableBoolean viewModelGameLaunching, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onVoiceEnabledChanged(androidx.databinding.ObservableBoolean viewModelAnimEnabled, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onMessageChanged(androidx.databinding.ObservableField<java.lang.String> viewModelMessage, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> viewModelInternalGameTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onItemsChanged(androidx.databinding.ObservableArrayList<app.game.ui.model.GameSceneItem> viewModelSceneItems, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onSceneChanged(androidx.databinding.ObservableBoolean viewModelSceneVisible, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onLaunchStateChanged(androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelLaunchState, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  private boolean onGuideVisibleChanged(androidx.databinding.ObservableBoolean viewModelGuideVisible, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  /**
   * Sets bit 11. Because executeBindings leaves bit 11 out of its masks, this bit causes no view
   * update here; the menu's own pass in executeBindingsOn handles it.
   */
  private boolean onSideMenuChanged(app.ui.binding.LayoutSideMenuViewBinding sideMenu, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }
  private boolean onInternalTextChanged(androidx.databinding.ObservableField<java.lang.String> viewModelInternalText, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }
  private boolean onHintChanged(androidx.databinding.ObservableField<java.lang.String> viewModelGameHint, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }
  private boolean onBottomTipChanged(androidx.databinding.ObservableBoolean viewModelShowBottomTip, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }

  /**
   * Copies and clears the mask under the lock. A change that arrives during this pass then sets a
   * fresh bit and causes another pass instead of being lost. For example, if only message changed,
   * the mask is 0x10: the 0x30010 group re-reads message, only subtitleText2 gets new text, and
   * every other group is skipped.
   */
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelNetStatusGet = false;
    androidx.databinding.ObservableBoolean viewModelNetStatus = null;
    java.lang.String viewModelInternalGameTitleGet = null;
    androidx.databinding.ObservableBoolean viewModelGuideVisible = null;
    app.viewmodel.SideMenuViewModel viewModel = mViewModel;
    boolean viewModelMenuVisibleGet = false;
    java.lang.String viewModelGameHintGet = null;
    boolean viewModelGameLaunchingGet = false;
    androidx.databinding.ObservableBoolean viewModelShowBottomTip = null;
    java.lang.String viewModelInternalTextGet = null;
    boolean viewModelAnimEnabledGet = false;
    androidx.databinding.ObservableField<java.lang.String> viewModelGameHint = null;
    java.lang.String viewModelSubtitleGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelInternalText = null;
    boolean viewModelSceneVisibleGet = false;
    androidx.databinding.ObservableBoolean viewModelAnimEnabled = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
    ui.binding.DelegateCommand viewModelLaunchStateGet = null;
    java.lang.String viewModelMessageGet = null;
    androidx.databinding.ObservableField<ui.binding.DelegateCommand> viewModelLaunchState = null;
    boolean viewModelShowBottomTipGet = false;
    androidx.databinding.ObservableBoolean viewModelGameLaunching = null;
    boolean viewModelGuideVisibleGet = false;
    androidx.databinding.ObservableBoolean viewModelMenuVisible = null;
    androidx.databinding.ObservableArrayList<app.game.ui.model.GameSceneItem> viewModelSceneItems = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
    me.tatarka.bindingcollectionadapter2.ItemBinding viewModelSceneItemBinding = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelInternalGameTitle = null;
    androidx.databinding.ObservableBoolean viewModelSceneVisible = null;

    // 0x377ff is every flag except bit 11 (sideMenu) and the unused bit 15. A change in the
    // included menu alone reads nothing here; executeBindingsOn below handles it.
    if ((dirtyFlags & 0x377ffL) != 0) {
        // Each group mask is that field's own bit plus bits 16 and 17. A group is re-read when its
        // observable changed, when the view model was replaced, or after invalidateAll.
        if ((dirtyFlags & 0x30001L) != 0) {
            if (viewModel != null) {
                // read viewModel.netStatus
                viewModelNetStatus = viewModel.getNetStatus();
            }
            // Swaps this slot's listener onto the current observable. If the view model is null,
            // null is passed and the slot stops listening.
            updateRegistration(0, viewModelNetStatus);


            if (viewModelNetStatus != null) {
                // read viewModel.netStatus.get()
                viewModelNetStatusGet = viewModelNetStatus.get();
            }
        }
        if ((dirtyFlags & 0x30002L) != 0) {
            if (viewModel != null) {
                // read viewModel.menuVisible
                viewModelMenuVisible = viewModel.getMenuVisible();
            }
            updateRegistration(1, viewModelMenuVisible);


            if (viewModelMenuVisible != null) {
                // read viewModel.menuVisible.get()
                viewModelMenuVisibleGet = viewModelMenuVisible.get();
            }
        }
        // gameLaunching, sceneVisible and gameHint (bits 2, 8 and 13) are read together because
        // all three feed the single fpsTips call below. A change to any one of them re-reads all
        // three.
        if ((dirtyFlags & 0x32104L) != 0) {
            if (viewModel != null) {
                // read viewModel.gameLaunching
                viewModelGameLaunching = viewModel.getGameLaunching();
                // read viewModel.sceneVisible
                viewModelSceneVisible = viewModel.getSceneVisible();
                // read viewModel.gameHint
                viewModelGameHint = viewModel.getGameHint();
            }
            updateRegistration(2, viewModelGameLaunching);
            updateRegistration(8, viewModelSceneVisible);
            updateRegistration(13, viewModelGameHint);


            if (viewModelGameLaunching != null) {
                // read viewModel.gameLaunching.get()
                viewModelGameLaunchingGet = viewModelGameLaunching.get();
            }
            if (viewModelSceneVisible != null) {
                // read viewModel.sceneVisible.get()
                viewModelSceneVisibleGet = viewModelSceneVisible.get();
            }
            if (viewModelGameHint != null) {
                // read viewModel.gameHint.get()
                viewModelGameHintGet = viewModelGameHint.get();
            }
        }
        // animEnabled (bit 3) and internalGameTitle (bit 6) share one group because setAnimFile
        // takes both values.
        if ((dirtyFlags & 0x30048L) != 0) {
            if (viewModel != null) {
                // read viewModel.animEnabled
                viewModelAnimEnabled = viewModel.getAnimEnabled();
                // read viewModel.internalGameTitle
                viewModelInternalGameTitle = viewModel.getInternalGameTitle();
            }
            updateRegistration(3, viewModelAnimEnabled);
            updateRegistration(6, viewModelInternalGameTitle);


            if (viewModelAnimEnabled != null) {
                // read viewModel.animEnabled.get()
                viewModelAnimEnabledGet = viewModelAnimEnabled.get();
            }
            if (viewModelInternalGameTitle != null) {
                // read viewModel.internalGameTitle.get()
                viewModelInternalGameTitleGet = viewModelInternalGameTitle.get();
            }
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            if (viewModel != null) {
                // read viewModel.message
                viewModelMessage = viewModel.getMessage();
            }
            updateRegistration(4, viewModelMessage);


            if (viewModelMessage != null) {
                // read viewModel.message.get()
                viewModelMessageGet = viewModelMessage.get();
            }
        }
        if ((dirtyFlags & 0x30020L) != 0) {
            if (viewModel != null) {
                // read viewModel.subtitle
                viewModelSubtitle = viewModel.getSubtitle();
            }
            updateRegistration(5, viewModelSubtitle);


            if (viewModelSubtitle != null) {
                // read viewModel.subtitle.get()
                viewModelSubtitleGet = viewModelSubtitle.get();
            }
        }
        if ((dirtyFlags & 0x30080L) != 0) {
            if (viewModel != null) {
                // read viewModel.sceneItems
                viewModelSceneItems = viewModel.getSceneItems();
                // read viewModel.sceneItemBinding
                viewModelSceneItemBinding = viewModel.getSceneItemBinding();
            }
            // The list is registered under slot 7 but never copied, so the same list object goes
            // to the adapter. The item binding is not registered, so it is re-read only when this
            // group runs.
            updateRegistration(7, viewModelSceneItems);
        }
        if ((dirtyFlags & 0x30200L) != 0) {
            if (viewModel != null) {
                // read viewModel.launchState
                viewModelLaunchState = viewModel.getLaunchState();
            }
            updateRegistration(9, viewModelLaunchState);


            if (viewModelLaunchState != null) {
                // read viewModel.launchState.get()
                viewModelLaunchStateGet = viewModelLaunchState.get();
            }
        }
        if ((dirtyFlags & 0x30400L) != 0) {
            if (viewModel != null) {
                // read viewModel.guideVisible
                viewModelGuideVisible = viewModel.getGuideVisible();
            }
            updateRegistration(10, viewModelGuideVisible);


            if (viewModelGuideVisible != null) {
                // read viewModel.guideVisible.get()
                viewModelGuideVisibleGet = viewModelGuideVisible.get();
            }
        }
        if ((dirtyFlags & 0x31000L) != 0) {
            if (viewModel != null) {
                // read viewModel.internalText
                viewModelInternalText = viewModel.getInternalText();
            }
            updateRegistration(12, viewModelInternalText);


            if (viewModelInternalText != null) {
                // read viewModel.internalText.get()
                viewModelInternalTextGet = viewModelInternalText.get();
            }
        }
        if ((dirtyFlags & 0x34000L) != 0) {
            if (viewModel != null) {
                // read viewModel.showBottomTip
                viewModelShowBottomTip = viewModel.getShowBottomTip();
            }
            updateRegistration(14, viewModelShowBottomTip);


            if (viewModelShowBottomTip != null) {
                // read viewModel.showBottomTip.get()
                viewModelShowBottomTipGet = viewModelShowBottomTip.get();
            }
        }
    }
    // The update masks match the read masks above. Each view therefore receives only values that
    // were freshly read in this pass, never the false or null defaults of a skipped group.
    if ((dirtyFlags & 0x30048L) != 0) {
        app.binding.StartAnimBindingAdapter.setAnimFile(this.animView, viewModelInternalGameTitleGet, viewModelAnimEnabledGet);
    }
    if ((dirtyFlags & 0x30001L) != 0) {
        ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.floatFollower, viewModelNetStatusGet);
    }
    if ((dirtyFlags & 0x30200L) != 0) {
        // titleText takes its click command from launchState (bit 9) and its visibility from
        // guideVisible (bit 10), so each part can change without touching the other.
        ui.binding.ViewBindingAdapter.setClickCommand(this.titleText, viewModelLaunchStateGet);
    }
    if ((dirtyFlags & 0x30400L) != 0) {
        ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.titleText, viewModelGuideVisibleGet);
    }
    if ((dirtyFlags & 0x32104L) != 0) {
        app.binding.FpsTipsViewBindingAdapter.bindFpsTipsView(this.fpsTips, viewModelGameLaunchingGet, viewModelSceneVisibleGet, viewModelGameHintGet);
    }
    if ((dirtyFlags & 0x30080L) != 0) {
        // Gives the list and its item binding to the collection adapter helper. The four trailing
        // arguments are passed as null.
        me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerView, viewModelSceneItemBinding, viewModelSceneItems, null, null, null, null);
    }
    if ((dirtyFlags & 0x30020L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText2, viewModelSubtitleGet);
    }
    // One showBottomTip value shows or hides all three bottom TextViews together.
    if ((dirtyFlags & 0x34000L) != 0) {
        ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.titleText2, viewModelShowBottomTipGet);
        ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.subtitleText2, viewModelShowBottomTipGet);
        ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.text2, viewModelShowBottomTipGet);
    }
    if ((dirtyFlags & 0x30010L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText2, viewModelMessageGet);
    }
    if ((dirtyFlags & 0x31000L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text2, viewModelInternalTextGet);
    }
    // The included menu is given a new view model only when bit 16 or bit 17 is set, not when a
    // single observable changes.
    if ((dirtyFlags & 0x30000L) != 0) {
        this.sideMenu.setSideMenuViewModel(viewModel);
    }
    if ((dirtyFlags & 0x30002L) != 0) {
        // sceneSwitch visibility follows menuVisible.
        ui.binding.ViewBindingAdapter.setIsVisibleOrGone(this.sceneSwitch, viewModelMenuVisibleGet);
    }
    // Runs after this layout's updates on every pass, even when no bit was set for the menu, so
    // the menu's own pending changes are applied.
    executeBindingsOn(sideMenu);
  }
  /**
   * Bit positions are listed below; bit 15 is unused. The all-ones initial value is replaced by
   * the constructor's call to invalidateAll.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.netStatus
      flag 1 (0x2L): viewModel.menuVisible
      flag 2 (0x4L): viewModel.gameLaunching
      flag 3 (0x8L): viewModel.animEnabled
      flag 4 (0x10L): viewModel.message
      flag 5 (0x20L): viewModel.subtitle
      flag 6 (0x40L): viewModel.internalGameTitle
      flag 7 (0x80L): viewModel.sceneItems
      flag 8 (0x100L): viewModel.sceneVisible
      flag 9 (0x200L): viewModel.launchState
      flag 10 (0x400L): viewModel.guideVisible
      flag 11 (0x800L): sideMenu
      flag 12 (0x1000L): viewModel.internalText
      flag 13 (0x2000L): viewModel.gameHint
      flag 14 (0x4000L): viewModel.showBottomTip
      flag 16 (0x10000L): viewModel
      flag 17 (0x20000L): null
    flag mapping end*/
}
