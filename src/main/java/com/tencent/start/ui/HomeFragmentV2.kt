/*
 * Hosts the home screen: it binds the shared view models to the layout, builds a horizontal row of
 * recent shortcuts and a four-column grid of all shortcuts with drag support, renders the VM
 * product pager, and formats the user's coin, free-time and disk figures. Refreshes come from
 * lifecycle callbacks, user changes, the manual refresh command and EventBus events, and all of
 * them pass through refreshPage and refreshShortcutInfo, which throttle with two timestamps. Both
 * shortcut lists share hasStartDrag, so only one drag can begin at a time, and the clearView
 * callback of either list releases it. Every game start goes through startGame, which needs a
 * login, then GameLaunchChecker, then a maintenance check before opening LaunchActivity. _binding
 * is created in onCreateView, and every other method that touches views relies on that having
 * happened first.
 */
package com.tencent.start.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.start.R
import app.user.data.DisplayMode
import app.user.data.AuthState
import app.user.data.UserPCAssets
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam
import app.common.utils.DeviceMatrix
import app.image.option.ImageLoader
import app.toast.ToastBuilder
import com.tencent.start.base.common.utils.NetworkUtils
import com.tencent.start.base.common.view.FullWidthDialog
import com.tencent.start.base.common.view.SimpleDialog
import app.qq.LoginType
import com.tencent.start.baselayout.utils.ViewUtil
import app.game.popup.ToastManager
import app.debug.settings.TextFormatter
import com.tencent.start.data.VmConfigInfo
import app.ui.binding.DialogGraphicsCardInfoBinding
import app.ui.binding.DialogShortcutAutoAddBinding
import app.ui.binding.FragmentHomeV2Binding
import app.banner.model.ViewItemQuickLaunch
import ui.popup.MessageData
import app.event.EventHomeUnInit
import app.event.EventShortcutAutoAddSwitchResult
import app.event.EventTabShow
import app.event.EventUpdateQuickLaunch
import com.tencent.start.fragment.StartBaseFragment
import app.exit.LaunchOption
import com.tencent.start.ui.LaunchActivity.Companion.openLaunchActivity
import com.tencent.start.service.GameLaunchChecker
import com.tencent.start.shortcut.AllShortcutDragCallback
import com.tencent.start.shortcut.OnShortcutItemClickListener
import com.tencent.start.shortcut.RecentShortcutDragCallback
import com.tencent.start.shortcut.ShortcutAdapter
import com.tencent.start.shortcut.ShortcutDragCallback
import com.tencent.start.shortcut.ShortcutItemDecoration
import com.tencent.start.viewmodel.HomeViewModelV2
import app.viewmodel.MainViewModel
import app.viewmodel.NotificationViewModel
import com.tencent.start.viewmodel.ShortcutDeleteZoneViewModel
import com.tencent.start.web.CoinsActivity.Companion.openCoinsActivity
import com.tencent.start.web.DiskManagerActivity.Companion.openDiskManagerActivity
import com.tencent.start.web.FreeTimeActivity.Companion.openFreeTimeActivity
import com.tencent.start.web.InternalMessageActivity.Companion.openInternalMessageActivity
import com.orhanobut.logger.Logger
import me.tatarka.bindingcollectionadapter2.BindingViewPagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent

class HomeFragmentV2 : StartBaseFragment(), KoinComponent {
    /**
     * Time of the last refreshPage run that got past the throttle. Automatic refreshes within
     * REFRESH_INTERVAL_MS of it are dropped. The value 0 means no refresh has run yet, so now
     * minus 0 is far past the interval and the first automatic refresh always proceeds.
     */
    private var lastPageRefreshTime: Long = 0
    /**
     * Time of the last shortcut refresh. While it is still 0, refreshShortcutInfo skips the
     * throttle check entirely.
     */
    private var lastShortCuteRefreshTime: Long = 0
    /**
     * Shared by the long-click handlers of both shortcut lists. It is set when one list starts a
     * drag and cleared in either list's clearView, which stops the other list from starting a
     * second drag at the same time.
     */
    private var hasStartDrag: Boolean = false
    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentHomeV2Binding
    /**
     * sharedViewModel scopes these three to the host activity, so other fragments that use
     * sharedViewModel for the same class get the same instances. The delete-zone model below is
     * scoped to this fragment only.
     */
    private val _viewModel: HomeViewModelV2 by sharedViewModel()
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val notificationViewModel: NotificationViewModel by sharedViewModel()
    private val shortcutDeleteZoneViewModel: ShortcutDeleteZoneViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment machinery adds the returned root view to the
        // container itself.
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_v2, container, false)
        _binding.apply {
            // Setting the lifecycle owner lets LiveData bound in the layout update the views while
            // this fragment is active.
            lifecycleOwner = this@HomeFragmentV2
            setViewModelV2(_viewModel)
            setShortcutDeleteZoneViewModel(shortcutDeleteZoneViewModel)
            userAuthManager = _viewModel.userAuthManager
            setMainViewModel(mainViewModel)
            setNotificationViewModel(notificationViewModel)
        }
        return _binding.root
    }

    override fun onDestroy() {
        // Pairs with the registration in doOtherThing. Because unregistering happens only here,
        // the fragment keeps receiving events while its view is hidden or recreated.
        EventBus.getDefault().unregister(this)
        _viewModel.release()
        super.onDestroy()
    }

    /**
     * Becoming visible again triggers an automatic refresh, which still obeys the 30-minute
     * throttle.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.i("$LOG_TAG onHiddenChanged hidden = $hidden")
        if (!hidden) {
            refreshPage(true)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The page refresh is requested before the view model's own onResume runs.
        refreshPage(true)
        _viewModel.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.i("$LOG_TAG onActivityResult requestCode $requestCode resultCode $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the toast and the refresh below
     * run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShortcutAutoAddSwitchResult(event: EventShortcutAutoAddSwitchResult) {
        Logger.d("$LOG_TAG onShortcutAutoAddSwitchResult $event")
        if (event.isSuccess) {
            // On success the shortcut refresh is forced, so it bypasses the 20-second throttle.
            refreshShortcutInfo(true)
        } else {
            activity?.let {
                startToast(it, R.string.shortcut_auto_add_failed)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnInit(event: EventHomeUnInit) {
        Logger.d("$LOG_TAG onUnInit $event")
        // State is torn down first and then the VM data is reloaded with refreshVm(true).
        _viewModel.unInit()
        _viewModel.refreshVm(true)
    }

    /**
     * 更新首页快速启动条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateQuickLaunch(event: EventUpdateQuickLaunch) {
        Logger.d("$LOG_TAG onUpdateQuickLaunch $event")
        // The event's forceUpdate flag decides whether this refresh bypasses the shortcut
        // throttle.
        refreshShortcutInfo(event.forceUpdate)
    }

    override fun getStatusPlaceView(): View {
        return _binding.topContainer
    }

    override fun initListener() {
        // Manual refresh: it checks the network first and only shows a toast when offline. Online,
        // it passes isAutoRefresh false, so the 30-minute throttle is skipped, but
        // lastPageRefreshTime is still reset.
        _viewModel.refreshCommand.set(DelegateCommand {
            context?.let {
                if (!NetworkUtils.isNetConnected(it)) {
                    activity?.let { activity -> startToast(activity, R.string.alert_network_unavailable) }
                } else {
                    Logger.i("$LOG_TAG refreshCommand")
                    refreshPage(false)
                }
            }
        })
        _viewModel.loginCommand.set(DelegateCommand {
            // Opens the login screen only when the user is not logged in; otherwise the command
            // does nothing.
            if (!_viewModel.userAuthManager.isLogin()) {
                activity?.let { LoginActivity.start(it, 10001, 21) }
            }
        })
        _viewModel.shortcutAutoAddCommand.set(DelegateCommand {
            _viewModel.reporter.report(29019, -1)
            reportHomeClick(TAG_STATE_3)
            showShortcutAutoAddDialog()
        })
        // The command's string goes in as quickLaunchFileName with an empty display name, and
        // source 1.
        _viewModel.startGameCommand.set(DelegateCommandWithParam<String> {
            startGame(1, it)
        })
        _viewModel.coinsCommand.set(DelegateCommand {
            reportHomeClick(TAG_STATE_5)
            activity?.let {
                it.openCoinsActivity(21)
            }
        })
        _viewModel.freeTimeCommand.set(DelegateCommand {
            reportHomeClick(TAG_STATE_6)
            activity?.let {
                it.openFreeTimeActivity(21)
            }
        })
        _viewModel.diskManagerCommand.set(DelegateCommand {
            reportHomeClick(TAG_STATE_7)
            activity?.let { it.openDiskManagerActivity(21) }
        })
        // This command is installed on the notification view model rather than on _viewModel. It
        // reports type 8 and then opens the message screen.
        notificationViewModel.setClickHomeNotificationCommand(DelegateCommand {
            reportHomeClick(TAG_STATE_8)
            activity?.let { it.openInternalMessageActivity(21) }
        })
    }

    override fun initView() {
        // The width is computed once and given to both adapters, so recent and grid cells are the
        // same size.
        val itemSize = initShortcutItemWidth()
        initRecentShortcutAdapter(itemSize)
        initAllShortcutAdapter(itemSize)
        // Each new VmConfigInfo rebuilds the pager, titles and indicator from scratch in
        // initVmProduct.
        _viewModel.vmStateManager.observeVmConfig(viewLifecycleOwner, Observer<VmConfigInfo> { config ->
            initVmProduct(config)
        })
        // On every user emission the view model is told first, then the page refreshes with
        // isUserChange true. That path is not throttled because isAutoRefresh stays false, and it
        // skips refreshVm. Login status counts as logged in for any loginType other than NONE.
        _viewModel.userAuthManager.observeUser(viewLifecycleOwner) { status ->
            Logger.i("$LOG_TAG initView userAuthManager observeUser")
            _viewModel.onUserChanged()
            refreshPage(isUserChange = true)
            notificationViewModel.setLoginStatus(status.loginType != LoginType.NONE)
        }
        _viewModel.userAuthManager.observeUserAssets(viewLifecycleOwner) { userAssets ->
            updateDiskInfo(userAssets)
        }
    }

    override fun doOtherThing() {
        // Registering the same subscriber twice makes EventBus throw, so repeated calls are
        // guarded by isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        _viewModel.init()
    }

    private fun initRecentShortcutAdapter(shortcutItemWidth: Int) {
        // initRecentShortcut runs before recentShortcutAdapter is read and configured.
        _viewModel.initRecentShortcut()
        val adapter = _viewModel.recentShortcutAdapter
        adapter.setItemWidth(shortcutItemWidth)
        adapter.setOnDeleteListener(object : ShortcutAdapter.OnDeleteListener {
            override fun onDelete(item: ViewItemQuickLaunch) {
                // The item is removed through the view model and then a confirmation toast is
                // shown.
                _viewModel.deleteShortcut(item.quickLaunchFileItem)
                activity?.let { startToast(it, R.string.shortcut_delete_tips) }
            }
        })
        val recyclerView = _binding.homeRecentShortcutList
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // ITEM_SPACE_DP is 10dp, so each side gets 5dp and neighbouring recent items end up 10dp
        // apart.
        val halfSpace = ViewUtil.dp2px(activity, ITEM_SPACE_DP) / 2
        val topSpace = ViewUtil.dp2px(activity, SPACE_DP)
        recyclerView.addItemDecoration(ShortcutItemDecoration(halfSpace, topSpace, halfSpace, 0))
        recyclerView.adapter = adapter
        val dragCallback: ShortcutDragCallback =
            RecentShortcutDragCallback(adapter, _binding.shortcutDeleteZoneRootView)
        dragCallback.setDragListener(object : ShortcutDragCallback.DragListener {
            override fun onDragState(isDragging: Boolean) {
                // Raising the delete zone and then the list keeps the list, and with it the
                // dragged item, drawn above the delete zone.
                _binding.shortcutDeleteZoneRootView.bringToFront()
                recyclerView.bringToFront()
                if (isDragging) {
                    // While dragging, the tab bar is hidden through EventTabShow(false) and the
                    // delete zone is shown. Both are restored when the drag ends.
                    EventBus.getDefault().post(EventTabShow(false))
                    shortcutDeleteZoneViewModel.showDeleteZone.set(true)
                    val contentHeight = _binding.homeScrollView.getChildAt(0).height
                    val scrollViewHeight = _binding.homeScrollView.height
                    val scrollY = _binding.homeScrollView.scrollY
                    // keep the delete zone at the bottom of the visible area above the tab bar
                    val bottomMargin =
                        contentHeight - scrollY - scrollViewHeight - (activity as MainActivity).tabBarHeight
                    val params = _binding.shortcutDeleteZoneRootView.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = bottomMargin
                    _binding.shortcutDeleteZoneRootView.layoutParams = params
                } else {
                    EventBus.getDefault().post(EventTabShow(true))
                    shortcutDeleteZoneViewModel.showDeleteZone.set(false)
                }
            }

            override fun onDeleteZone(isInZone: Boolean) {
                // Only the delete-zone styling changes here. The deletion itself is done by the
                // adapter's OnDeleteListener set above.
                if (isInZone) {
                    shortcutDeleteZoneViewModel.deleteZoneBackground.set(R.drawable.delete_zone_select)
                    shortcutDeleteZoneViewModel.deleteIcon.set(R.drawable.shortcut_delete_select)
                    shortcutDeleteZoneViewModel.deleteTextColor.set(R.color.white)
                } else {
                    shortcutDeleteZoneViewModel.deleteZoneBackground.set(R.drawable.delete_zone_normal)
                    shortcutDeleteZoneViewModel.deleteIcon.set(R.drawable.shortcut_delete_normal)
                    shortcutDeleteZoneViewModel.deleteTextColor.set(R.color.delete_text_color_normal)
                }
            }

            override fun clearView() {
                Logger.i("$LOG_TAG clearView")
                hasStartDrag = false
            }

            // Reordering the recent row is not saved, unlike the grid, whose onItemMove calls
            // saveShortcutOrder.
            override fun onItemMove(fromPosition: Int, toPosition: Int) {}
        })
        // Each list gets its own ItemTouchHelper. Drags are started by hand from the long-click
        // handler below.
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(object : OnShortcutItemClickListener(recyclerView) {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int) {
                Logger.i("OnShortcutItemClickListener recent item click: $position")
                // The position is resolved through the view model. A null result, such as a stale
                // position, is ignored.
                val item = _viewModel.getRecentShortcut(position)
                if (item != null) {
                    startGame(1, item.quickLaunchFileItem.lnkName, item.quickLaunchFileItem.appName)
                    // The tapped shortcut is recorded as recent after the launch request.
                    _viewModel.updateRecentShortcut(item.quickLaunchFileItem)
                }
            }

            override fun onItemLongClick(holder: RecyclerView.ViewHolder?, position: Int) {
                Logger.i("OnShortcutItemClickListener recent item long click: $position")
                if (holder != null) {
                    // If the grid already started a drag, this long press is ignored. The flag is
                    // cleared only in clearView.
                    if (hasStartDrag) {
                        Logger.i("OnShortcutItemClickListener all shortcut item had start drag, recent item can not drag.")
                        return
                    }
                    hasStartDrag = true
                    itemTouchHelper.startDrag(holder)
                }
            }
        })
    }

    private fun initAllShortcutAdapter(shortcutItemWidth: Int) {
        val adapter = _viewModel.allShortcutAdapter
        adapter.setItemWidth(shortcutItemWidth)
        val recyclerView = _binding.homeAllShortcutList
        // With nested scrolling off, the grid does not dispatch nested scroll events to its
        // parent. Its drag callback receives homeScrollView instead.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(context, COLUMN_COUNT)
        // ITEM_SIZE_DP is 16dp, giving 8dp per side and a 16dp gap between columns. That matches
        // the gap subtracted in initShortcutItemWidth.
        val halfSpace = ViewUtil.dp2px(activity, ITEM_SIZE_DP) / 2
        val topSpace = ViewUtil.dp2px(activity, SPACE_DP)
        recyclerView.addItemDecoration(ShortcutItemDecoration(halfSpace, topSpace, halfSpace, 0))
        recyclerView.adapter = adapter
        val dragCallback: ShortcutDragCallback = AllShortcutDragCallback(adapter, _binding.homeScrollView)
        dragCallback.setDragListener(object : ShortcutDragCallback.DragListener {
            override fun onDragState(isDragging: Boolean) {
                Logger.i("$LOG_TAG all shortcut onDragState: $isDragging")
                recyclerView.bringToFront()
            }

            override fun onDeleteZone(isInZone: Boolean) {
                Logger.i("$LOG_TAG all shortcut onDeleteZone: $isInZone")
            }

            override fun clearView() {
                Logger.i("$LOG_TAG all shortcut clearView")
                hasStartDrag = false
            }

            override fun onItemMove(fromPosition: Int, toPosition: Int) {
                // Every move step persists the order immediately, so a long drag saves many times.
                _viewModel.saveShortcutOrder()
            }
        })
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(object : OnShortcutItemClickListener(recyclerView) {
            override fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int) {
                Logger.i("OnShortcutItemClickListener  all shortcut item click: $position")
                val item = _viewModel.getAllShortcut(position)
                if (item != null) {
                    // Unlike the recent row, a grid tap reports click type 2 before the game
                    // starts.
                    reportHomeClick(TAG_STATE_2)
                    startGame(1, item.quickLaunchFileItem.lnkName, item.quickLaunchFileItem.appName)
                    _viewModel.updateRecentShortcut(item.quickLaunchFileItem)
                }
            }

            override fun onItemLongClick(holder: RecyclerView.ViewHolder?, position: Int) {
                Logger.i("OnShortcutItemClickListener  all shortcut item long click: $position")
                if (holder != null) {
                    // Same mutual exclusion as the recent list: a drag already running in the
                    // recent row blocks this one.
                    if (hasStartDrag) {
                        Logger.i("OnShortcutItemClickListener recent shortcut item had start drag, all item can not drag.")
                        return
                    }
                    hasStartDrag = true
                    itemTouchHelper.startDrag(holder)
                }
            }
        })
    }

    private fun initVmProduct(vmItemInfo: VmConfigInfo) {
        context?.let { context ->
            if (vmItemInfo.crossPrice > 0) {
                val priceText = getString(R.string.cloud_diamond_price, vmItemInfo.price)
                val crossPriceText = getString(R.string.cloud_diamond_price, vmItemInfo.crossPrice)
                val text = "$priceText $crossPriceText"
                val spannable = SpannableString(text)
                val start = text.indexOf(crossPriceText)
                // The true argument makes the size 9 density-independent pixels rather than raw
                // pixels.
                spannable.setSpan(AbsoluteSizeSpan(9, true), start, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_50)),
                    start, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannable.setSpan(StrikethroughSpan(), start, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                vmItemInfo.priceText.set(spannable)
            } else {
                val priceText = getString(R.string.cloud_diamond_price, vmItemInfo.price)
                vmItemInfo.priceText.set(priceText)
            }
        }
        // The graphics-card command shows a dialog whose body is the command's string parameter,
        // and its confirm button only closes the dialog.
        vmItemInfo.graphicsCardCommand = DelegateCommandWithParam<String> { param ->
            reportHomeClick(TAG_STATE_4)
            if (activity != null) {
                val dialog = SimpleDialog(
                    requireActivity(),
                    R.style.MainDialogTheme,
                    R.layout.dialog_graphics_card_info,
                    (activity as StartBaseActivity).startDialogManager
                )
                // showDialog returns the inflated binding, which is cast to the type generated for
                // dialog_graphics_card_info.
                val dialogBinding = dialog.showDialog() as DialogGraphicsCardInfoBinding
                dialogBinding.dlgContentTv.text = param
                dialogBinding.dlgConfirmBtn.setOnClickListener { dialog.dismiss() }
            }
        }
        // Starting from the product card uses source 0 and empty shortcut names, and reports click
        // type 1 first.
        vmItemInfo.startCommand = DelegateCommand {
            reportHomeClick(TAG_STATE_1)
            startGame()
        }
        // Only the current config is shown. vmList is cleared and refilled with this one item, and
        // titles is filled in the same order, so pager pages and indicator titles line up by
        // index.
        val list = arrayListOf(vmItemInfo)
        _viewModel.vmList.clear()
        val titles = ArrayList<CharSequence>()
        for (info in list) {
            titles.add(info.name)
            _viewModel.vmList.add(info)
        }
        // The view model is notified only after vmList has been refilled.
        _viewModel.onVmListUpdated()
        // A new adapter and a new navigator are created on every config emission, replacing the
        // previous ones.
        val pagerAdapter = object : BindingViewPagerAdapter<VmConfigInfo>() {}
        pagerAdapter.setItemBinding(_viewModel.vmItemBinding)
        _binding.homeViewPager.offscreenPageLimit = 1
        _binding.homeViewPager.adapter = pagerAdapter
        pagerAdapter.setItems(_viewModel.vmList)
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // The count comes from titles, which has the same size as vmList.
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                if (context != null) {
                    titleView.setNormalColor(ContextCompat.getColor(context, R.color.black_50))
                }
                // The title text is also used as the accessibility description.
                titleView.contentDescription = titles[index]
                titleView.setSelectedColor(Color.BLACK)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F)
                titleView.text = titles[index]
                titleView.setOnClickListener {
                    // Tapping a title jumps the pager to that page.
                    _binding.homeViewPager.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                if (context != null) {
                    indicator.setColors(ContextCompat.getColor(context, R.color.accent_color))
                }
                return indicator
            }
        }
        _binding.homeMagicIndicator.navigator = navigator
        // ViewPagerHelper.bind forwards the pager's scroll and selection changes to the indicator
        // so the line and title colours follow swipes.
        ViewPagerHelper.bind(_binding.homeMagicIndicator, _binding.homeViewPager)
        // The selected VM tag is stored last, after the pager is ready.
        _viewModel.currentVmTag.set(vmItemInfo.tag)
    }

    private fun updateDiskInfo(userPCAssets: UserPCAssets) {
        // When the fragment is detached there is no context, and nothing is updated.
        val context = context ?: return
        _viewModel.coinCount.set(userPCAssets.diamondLeft.toString())
        // The free time is split into hours and minutes. Examples: 135 gives 2 and 15, shown as
        // both parts; 45 gives hours 0, shown as minutes only; 120 gives minutes 0, shown as hours
        // only; 0 falls into the first branch and shows 0 with the minute tag. In every branch
        // only the unit tags are styled, at 10dp and grey.
        val hours = userPCAssets.freeTimeLeftMinute / 60
        val minutes = userPCAssets.freeTimeLeftMinute % 60
        val hourTag = getString(R.string.time_format_h_tag)
        val minuteTag = getString(R.string.time_format_m_tag)
        if (hours == 0) {
            val text = "$minutes$minuteTag"
            val spannable = SpannableString(text)
            val start = text.indexOf(minuteTag)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_50))
            val sizeSpan = AbsoluteSizeSpan(10, true)
            spannable.setSpan(colorSpan, start, minuteTag.length + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(sizeSpan, start, minuteTag.length + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            _viewModel.freeTimeText.set(spannable)
        } else if (minutes == 0) {
            val text = "$hours$hourTag"
            val spannable = SpannableString(text)
            val start = text.indexOf(hourTag)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_50))
            val sizeSpan = AbsoluteSizeSpan(10, true)
            spannable.setSpan(colorSpan, start, hourTag.length + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(sizeSpan, start, hourTag.length + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            _viewModel.freeTimeText.set(spannable)
        } else {
            val text = "$hours$hourTag$minutes$minuteTag"
            val spannable = SpannableString(text)
            // Spans are placed at the first occurrence of each unit tag in the built text.
            val hourStart = text.indexOf(hourTag)
            val hourColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_50))
            val hourSizeSpan = AbsoluteSizeSpan(10, true)
            spannable.setSpan(hourColorSpan, hourStart, hourTag.length + hourStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(hourSizeSpan, hourStart, hourTag.length + hourStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val minuteStart = text.indexOf(minuteTag)
            val minuteColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_50))
            val minuteSizeSpan = AbsoluteSizeSpan(10, true)
            spannable.setSpan(
                minuteColorSpan, minuteStart, minuteTag.length + minuteStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannable.setSpan(
                minuteSizeSpan, minuteStart, minuteTag.length + minuteStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            _viewModel.freeTimeText.set(spannable)
        }
        // diskExpiredTime is multiplied by 1000 to be compared as milliseconds with
        // System.currentTimeMillis.
        val expireTime = userPCAssets.diskExpiredTime * 1000L
        val currentTimeMillis = System.currentTimeMillis()
        // A TEMP disk past its expiry shows the temporary-use tip, all 10dp and in the accent
        // colour. Any other disk shows its used and total size.
        if (currentTimeMillis > expireTime && userPCAssets.diskStatus == AuthState.TEMP) {
            val tips = getString(R.string.disk_temp_use_tips)
            val spannable = SpannableString(tips)
            spannable.setSpan(AbsoluteSizeSpan(10, true), 0, tips.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.accent_color)),
                0, tips.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            _viewModel.diskInfoText.set(spannable)
        } else {
            // Sizes are rounded up, so 12.3 used shows as 13.
            val showDiskUserSize = Math.ceil(userPCAssets.diskUsedSize.toDouble()).toInt()
            val showDiskTotalSize = Math.ceil(userPCAssets.diskTotalSize.toDouble()).toInt()
            val detail = getString(R.string.disk_info_size_detail, showDiskUserSize, showDiskTotalSize)
            val spannable = SpannableString(detail)
            // Styling runs from the first slash to the end, so the total part appears smaller and
            // grey while the used figure keeps the default style.
            val start = detail.indexOf("/")
            spannable.setSpan(AbsoluteSizeSpan(10, true), start, detail.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_50)),
                start, detail.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            _viewModel.diskInfoText.set(spannable)
        }
        // The tag is picked in this order: ENLARGE, which also gets the expand background; then
        // FREEZE; then a non-zero expiry that has not passed yet; otherwise empty. Every case
        // except ENLARGE keeps the timeout background.
        var tagBackground = R.drawable.ic_timeout_tag_bg
        val tagText = if (userPCAssets.diskSizeStatus == DisplayMode.ENLARGE) {
            tagBackground = R.drawable.ic_expand_tag_bg
            getString(R.string.disk_enlarge)
        } else if (userPCAssets.diskStatus == AuthState.FREEZE) {
            getString(R.string.disk_freeze)
        } else if (currentTimeMillis <= expireTime && expireTime != 0L) {
            // A day difference of 0 shows "today", 1 to 14 shows the day count (for example 3
            // days), and more than 14 shows nothing.
            when (val diffDays = TextFormatter.daysBetween(currentTimeMillis, expireTime)) {
                0 -> getString(R.string.disk_date_simple_today)
                in 1..14 -> getString(R.string.disk_date_simple_days, diffDays)
                else -> ""
            }
        } else {
            ""
        }
        _viewModel.diskTagBackground.set(tagBackground)
        _viewModel.diskTagText.set(tagText)
    }

    private fun refreshPage(
        isAutoRefresh: Boolean = false,
        isUserChange: Boolean = false
    ) {
        val now = System.currentTimeMillis()
        // Only automatic refreshes are throttled: 30 × 60 × 1000 = 1,800,000 ms. Example: a resume
        // 10 minutes after the last refresh is skipped, while a manual refresh at the same moment
        // runs.
        if (isAutoRefresh && (now - lastPageRefreshTime < REFRESH_INTERVAL_MS)) {
            Logger.i("$LOG_TAG do not refreshPage cause refreshed ${now - lastPageRefreshTime}")
            return
        }
        Logger.i("$LOG_TAG refreshPage isAutoRefresh: $isAutoRefresh, isUserChange: $isUserChange")
        // The timestamp is updated before the activity check, so a refresh dropped because the
        // activity is finishing still restarts the 30-minute window.
        lastPageRefreshTime = System.currentTimeMillis()

        activity?.let {
            if (it.isFinishing || it.isDestroyed) {
                return
            }
            // A user change skips refreshVm. Shortcuts are always reloaded with a forced refresh.
            if (!isUserChange) {
                _viewModel.refreshVm()
            }
            refreshShortcutInfo(true)
        }
    }

    private fun refreshShortcutInfo(forceUpdate: Boolean = false) {
        Logger.i("$LOG_TAG refreshShortcutInfo forceUpdate: $forceUpdate")
        val now = System.currentTimeMillis()
        // With 20,000 ms as the interval, a non-forced call 15 seconds after the last refresh
        // returns early. A call 25 seconds after goes through.
        if (!forceUpdate && lastShortCuteRefreshTime > 0) {
            // non-forced refreshes are throttled
            if (now - lastShortCuteRefreshTime < SHORTCUT_INTERVAL_MS) {
                Logger.w("$LOG_TAG refreshShortcutInfo interval is too short, ignore it")
                return
            }
        }
        // Forced calls also update the timestamp, which restarts the window for later non-forced
        // calls.
        lastShortCuteRefreshTime = now
        _viewModel.refreshShortcut()
    }

    private fun reportHomeClick(type: Int) {
        // Every home click goes out with event id 29014 and the TAG_STATE value as the "type"
        // string extra.
        _viewModel.reporter.reportFailure(29014, -1, mapOf("type" to type.toString()))
    }

    private fun startGame(
        source: Int = 0,
        quickLaunchFileName: String = "",
        quickLaunchDisplayName: String = ""
    ) {
        // A user who is not logged in is sent to login and no launch is attempted. The reporting
        // below still runs in every case.
        val login: Boolean = _viewModel.userAuthManager.isLogin()
        if (!login) {
            activity?.let { LoginActivity.start(it, 10001, 0) }
        } else {
            // The launch continues only when the checker's callback receives true.
            getKoin().get<GameLaunchChecker>().check {
                if (it) {
                    val defaultVmInfo = _viewModel.defaultVm
                    if (defaultVmInfo == null) {
                        Logger.w("$LOG_TAG startGame defaultVm is null")
                    }
                    defaultVmInfo?.apply {
                        //需要提示维护并且不忽略维护
                        if (_viewModel.remoteConfig.getExtra("game", "ignore_maintain") != "1" &&
                            defaultVmInfo.isMaintain.get()
                        ) {
                            defaultVmInfo.maintainTips.get()?.let { tips ->
                                activity?.let { showToastMessage(it, tips.toString()) }
                            }
                            Logger.w("$LOG_TAG startGame is maintain")
                            return@check
                        }
                        //根据启动来源配置带入路由参数
                        activity?.let {
                            // The VM id falls back to an empty string when there is no VM data.
                            // The game id comes from the default VM.
                            val vmId = _viewModel.vmStateManager.getVmData()?.vmId ?: ""
                            it.openLaunchActivity(LaunchOption.Builder().setGameIdAndVmId(this.gameId, vmId)
                                .setQuickLaunchFileName(quickLaunchFileName)
                                .setQuickLaunchDisplayName(quickLaunchDisplayName).build())
                        }
                    }
                }
            }
        }
        // 数据埋点
        val userAssets: UserPCAssets? = _viewModel.userAuthManager.userAssets.value
        // This runs whatever the login state or check result, and it does not wait for the
        // checker's callback.
        val value = userAssets?.diamondLeft ?: 0
        val isCoinsAvailable = value > 0
        val isExpired = userAssets?.freeTimeLeftMinute ?: 0 > 0
        // Coin state is 3 when there are both coins and free minutes, 2 for coins only, 1 for free
        // minutes only, and 0 for neither. Example: diamondLeft 5 and freeTimeLeftMinute 0 gives
        // 2. isExpired is true when freeTimeLeftMinute is above 0.
        val coinsState = when {
            isCoinsAvailable && isExpired -> 3
            isCoinsAvailable -> 2
            isExpired -> 1
            else -> 0
        }
        val status: AuthState? = userAssets?.diskStatus
        // disk_state is "0" only when the user has a cloud disk and its status is FREEZE. In every
        // other case it is "1".
        val isDiskExpired = if (_viewModel.userAuthManager.hasCloudDisk() && status == AuthState.FREEZE) "0" else "1"
        val extras = hashMapOf<String, String>().apply {
            put("login_state", "")
            put("disk_state", isDiskExpired)
            put("coin_state", coinsState.toString())
        }
        // The source passed to startGame is sent as the second report argument, alongside the
        // state extras.
        _viewModel.reporter.reportFailure(29008, source, extras)
    }

    private fun startToast(context: Context, messageRes: Int) {
        try {
            // Any Throwable from resolving the string or showing the toast is logged and
            // swallowed.
            showToastMessage(context, context.getString(messageRes))
        } catch (e: Throwable) {
            Logger.e(e, "Context.startToast")
        }
    }

    private fun showToastMessage(context: Context, content: String) {
        // Inside StartBaseActivity the message goes to its toast manager for 2000 ms. Any other
        // context cancels the previous custom toast, shows a new one and stores it so the next
        // call can cancel it.
        if (context is StartBaseActivity) {
            context.startToastManager.show(
                MessageData(
                    message = content,
                    duration = 2000,
                    type = 10
                )
            )
            return
        }
        ToastManager.currentToast?.cancel()
        val builder = ToastBuilder(context, R.layout.layout_custom_toast)
        builder.setMessage(content)
        ToastManager.currentToast = builder.build().show()
    }

    private fun showShortcutAutoAddDialog() {
        // The dialog is shown only while attached to an activity, which must be a
        // StartBaseActivity because its dialog manager is used.
        if (activity != null) {
            val dialog = FullWidthDialog(
                Gravity.BOTTOM,
                requireActivity(),
                R.style.MainDialogTheme,
                R.layout.dialog_shortcut_auto_add,
                (activity as StartBaseActivity).startDialogManager
            )
            val dialogBinding = dialog.showDialog() as DialogShortcutAutoAddBinding
            dialogBinding.apply {
                viewModel = _viewModel
                dialogShortcutAutoAddClose.setOnClickListener { dialog.dismiss() }
                dialogShortcutAutoAddConfirm.setOnClickListener {
                    // Confirming asks the view model to turn auto-add on and closes the dialog
                    // right away, without waiting for the result.
                    _viewModel.switchShortcutAutoAdd(true)
                    dialog.dismiss()
                }
                // The guide image is loaded into the dialog's image view using the fragment's
                // context.
                ImageLoader.load(
                    this@HomeFragmentV2.context,
                    "https://images.example/cdn/assets/shortcut_auto_add_guide.png",
                    dialogShortcutAutoAddImg
                )
            }
        }
    }

    // width of one grid cell: screen width minus side paddings and column gaps
    private fun initShortcutItemWidth(): Int {
        // Example: on a 1080px screen at density 3, padding is 48 × 2 = 96 and gaps are 48 × 3 =
        // 144, so (1080 - 96 - 144) / 4 = 210px. Integer division drops any remainder.
        val screenPaddingHorizontal = ViewUtil.dp2px(activity, SPACE_DP) * 2
        val gridItemSpaceHorizontal = ViewUtil.dp2px(activity, ITEM_SIZE_DP) * (COLUMN_COUNT - 1)
        val screenWidth = getKoin().get<DeviceMatrix>().getScreenWidth()
        return (screenWidth - screenPaddingHorizontal - gridItemSpaceHorizontal) / COLUMN_COUNT
    }

    companion object {
        const val TAG_ACTIVE = 1
        const val TAG_NONE = 0
        const val TAG_FOREGROUND = 1
        const val TAG_BACKGROUND = 2
        const val TAG_HIDDEN = 3
        const val LOG_TAG = "HomeFragmentV2"
        /**
         * REFRESH_INTERVAL_MS is 30 minutes and SHORTCUT_INTERVAL_MS is 20 seconds, both in
         * milliseconds.
         */
        const val REFRESH_INTERVAL_MS = 30 * 60 * 1000
        const val SHORTCUT_INTERVAL_MS = 20 * 1000
        const val COLUMN_COUNT = 4
        /**
         * SPACE_DP is used for screen-side padding and top spacing, ITEM_SPACE_DP for gaps in the
         * recent row, and ITEM_SIZE_DP for grid gaps and the cell-width calculation.
         */
        const val SPACE_DP = 16F
        const val ITEM_SPACE_DP = 10F
        const val ITEM_SIZE_DP = 16F
        /**
         * These values become the "type" extra of reportHomeClick: 1 product start, 2 grid
         * shortcut, 3 auto-add, 4 graphics card, 5 coins, 6 free time, 7 disk manager, 8
         * notification.
         */
        const val TAG_STATE_1 = 1
        const val TAG_STATE_2 = 2
        const val TAG_STATE_3 = 3
        const val TAG_STATE_4 = 4
        const val TAG_STATE_5 = 5
        const val TAG_STATE_6 = 6
        const val TAG_STATE_7 = 7
        const val TAG_STATE_8 = 8
        const val TAG_STATE_0 = 0

        @JvmStatic
        fun newInstance() = HomeFragmentV2()
    }
}
