/*
 * Hosts the two-tab main page. MainPageProxy adds and switches fragments when a tab is clicked.
 * handleIntent picks the tab and hands any route URI in the intent data to StartRouter, both at
 * creation and on each new intent. The page also listens on EventBus for tab visibility and tab
 * switches, and on CommandManager's LiveData for commands pushed to it.
 */
package com.tencent.start.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.bootstrap.MainPageProxy
import app.codes.map.CommandManager
import app.codes.map.GamePopupWindow
import app.codes.map.PopupWindowManager
import app.constants.CloudKeys
import app.event.EventTabShow
import app.event.EventTabSwitch
import app.route.StartRouter
import app.ui.binding.ActivityMainPageBinding
import app.viewmodel.MainViewModel
import app.viewmodel.NotificationViewModel
import com.tencent.start.common.extension.startToast
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.R
import com.tencent.start.view.HomeTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 主页：底部两个Tab（首页、我的），Fragment由MainPageProxy按Tab下标添加和切换。
 * 启动参数：tab（Tab下标）、source（来源）、no_pop_dialog（不弹运营弹窗）、data（要继续跳转的路由）。
 */
class MainActivity : RecoverableActivity() {

    private lateinit var _binding: ActivityMainPageBinding
    private val pageProxy = MainPageProxy()
    private val mainViewModel: MainViewModel by viewModel()
    private val notificationViewModel: NotificationViewModel by viewModel()
    /**
     * The source extra of the latest intent, passed to every tab switch and route.
     */
    private var pageSource = -1

    // 底部Tab栏高度，首页拖动快捷方式时删除区要留出这段距离
    var tabBarHeight: Int = 0
        /**
         * Stays zero until the first layout pass posts the tab bar's measured height.
         */
        private set

    companion object {
        fun start(activity: Activity, tabIndex: Int = 0, source: Int = -1, noPopDialog: Boolean = false) {
            activity.startActivity<MainActivity>(
                "tab" to tabIndex,
                "source" to source,
                "no_pop_dialog" to noPopDialog
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blocked creation returns before the layout, the EventBus registration and the intent
        // handling are set up.
        if (isBlockOnCreate()) {
            return
        }
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_main_page)
        _binding.lifecycleOwner = this
        pageProxy.initPageData(this, savedInstanceState, _binding.navTabs)
        _binding.navTabs.setOnTabClickListener(object : HomeTabLayout.OnTabClickListener {
            override fun onTabClick(position: Int) {
                pageProxy.switchFragment(this@MainActivity, position, pageSource)
            }
        })
        // Posted so that the height is read after layout; reading it directly in onCreate would
        // give 0.
        _binding.navTabs.post { tabBarHeight = _binding.navTabs.height }
        EventBus.getDefault().register(this)
        mainViewModel.loadAdConfig()
        observeCommands()
        // handleIntent runs last, once the tab listener and all subscriptions are in place.
        handleIntent(intent)
    }

    /**
     * 长连接指令（CommandManager）交给页面：运营弹窗按首页场景弹出，私信变化刷新未读数，用户信息变化重新拉取用户信息，start token 失效时提示原因并退出登录。
     */
    private fun observeCommands() {
        val commands = get<CommandManager>()
        commands.popupWindowChangeNotify.observe(this) {
            get<GamePopupWindow>().popupWindow(this, CloudKeys.CLOUDPC_HOME_PAGE, get<PopupWindowManager>().takePopupWindows())
        }
        commands.privateMailChangeNotify.observe(this) { notificationViewModel.pullInternalMessageStaticInfo() }
        commands.userInfoChangeNotify.observe(this) { get<UserAuthManager>().loadUserInfo() }
        // 本页创建前的失效原因已处理过，LiveData 重送的旧值跳过
        var handled = commands.cancelAuthNotify.value != null
        commands.cancelAuthNotify.observe(this) { reason ->
            if (handled) {
                handled = false
            } else {
                startToast(reason)
                get<UserAuthManager>().handleSessionInvalid()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // setIntent keeps getIntent in step with the latest launch.
            setIntent(it)
            handleIntent(it)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 切到启动参数指定的Tab；带有路由时交给StartRouter继续跳转。
     */
    private fun handleIntent(intent: Intent) {
        pageSource = intent.getIntExtra("source", -1)
        // If the tab extra is missing, tab 0 is selected.
        _binding.navTabs.clickTabAt(intent.getIntExtra("tab", 0))
        // A route comes only from the intent data, and no_pop_dialog is read only in that case.
        intent.data?.let { uri ->
            val noPopDialog = intent.getBooleanExtra("no_pop_dialog", false)
            StartRouter.navigate(this, uri.toString(), pageSource, noPopDialog)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabShow(event: EventTabShow) {
        // GONE frees the bar's space, but tabBarHeight keeps the height measured at creation.
        _binding.navTabs.visibility = if (event.show) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSwitch(event: EventTabSwitch) {
        _binding.navTabs.clickTabAt(event.tabIndex)
    }
}
