/*
 * Builds a table that maps route path strings to handlers, each of which turns an optional string
 * parameter map into an Android page launch. A caller looks up a path and invokes the handler with
 * a Context and the parameters. Most handlers read "start_android_source" as an integer source
 * code that defaults to -1. Most also require the Context to be an Activity or a
 * StartBaseActivity, and otherwise log an error or do nothing. URL-based routes build their
 * address with the TextFormatter query helpers, adding client_version and, where needed, supply_id
 * from StartConfig. Some routes hand their work to coroutines or the main looper, so the page may
 * open after the handler has returned.
 */
package app.route

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGStartRedirectUrlListener
import com.tencent.start.ui.LaunchActivity.Companion.openLaunchActivity
import com.tencent.start.ui.MainActivity
import com.tencent.start.ui.PermissionActivity.Companion.openPermissionActivity
import com.tencent.start.ui.SceneDialogActivity.Companion.openSceneDialogActivity
import com.tencent.start.ui.SettingsActivity
import com.tencent.start.ui.StartBaseActivity
import com.tencent.start.ui.UpgradeActivity
import com.tencent.start.web.BindPhoneActivity.Companion.openBindPhoneActivity
import com.tencent.start.web.CoinsActivity.Companion.openCoinsActivity
import com.tencent.start.web.DiskManagerActivity.Companion.openDiskManagerActivity
import com.tencent.start.web.FreeTimeActivity.Companion.openFreeTimeActivity
import com.tencent.start.web.InformationActivity.Companion.openInformationActivity
import com.tencent.start.web.InternalMessageActivity.Companion.openInternalMessageActivity
import com.tencent.start.web.PlayHistoryActivity.Companion.openPlayHistoryActivity
import com.tencent.start.web.WebViewActivity.Companion.openWebActivity
import app.util.device.isAuthError
import app.common.utils.MainThreadHelper
import app.common.utils.ProcessUtil
import app.start.config.ClientConfig
import app.codes.map.VmResetManager
import app.debug.settings.FeedbackHelper
import app.debug.settings.TextFormatter
import app.exit.LaunchOption
import app.base.config.StartConfig
import app.floatball.activity.TopActivityFinder
import com.tencent.start.base.api.game.StartAPI
import app.codes.map.VmStateManager
import app.upgrade.activity.ActivityStack
import app.util.Logger2 as Logger
import org.jetbrains.anko.browse
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * As a KoinComponent, the class resolves its dependencies at call time, through the lazy inject
 * delegate or getKoin().get, rather than taking them in a constructor.
 */
class StartRouteMap : KoinComponent {
    /**
     * Lazily injected config that supplies the base URLs for the disk log and coin log routes; it
     * is first resolved when either of those routes runs.
     */
    private val startUrl: ClientConfig by inject()

    /**
     * 路由路径与页面打开方法的映射
     */
    fun createAppRouteMap(): Map<String, (Context, Map<String, String>?) -> Unit> {
        // A fresh map is built on each call. Keys are exact path strings, so a lookup for any
        // unlisted path returns null. "/open" and "/home" share the same handler.
        return mapOf(
            "/open" to { context, paramMap ->
                openPageWithHome(context, paramMap)
            },
            "/home" to { context, paramMap ->
                openPageWithHome(context, paramMap)
            },
            "/upgrade" to { context, paramMap ->
                openPageWithUpgrade(context, paramMap)
            },
            "/setting" to { context, paramMap ->
                openPageWithSetting(context, paramMap)
            },
            "/feedback" to { context, paramMap ->
                openPageWithFeedback(context, paramMap)
            },
            "/feedback_send" to { context, paramMap ->
                openPageWithFeedbackSend(context, paramMap)
            },
            "/feedback_list" to { context, paramMap ->
                openPageWithFeedbackList(context, paramMap)
            },
            "/feedback_faq" to { context, paramMap ->
                openPageWithFeedbackFAQ(context, paramMap)
            },
            "/h5" to { context, paramMap ->
                openPageWithH5(context, paramMap)
            },
            "/internal_message" to { context, paramMap ->
                openPageWithInternalMessage(context, paramMap)
            },
            "/bind_phone" to { context, paramMap ->
                openPageWithBindPhone(context, paramMap)
            },
            "/user_center" to { context, paramMap ->
                val map = mutableMapOf<String, String>()
                // Copies the caller's params into a new mutable map, so the tab override below
                // leaves the caller's map untouched and also works when paramMap is null.
                paramMap?.let {
                    map.putAll(paramMap)
                }
                // Overrides any caller-supplied tab, so {tab=3} becomes {tab=1}. Because the map
                // is non-null, openPageWithHome takes its parameter branch, which launches only
                // when the context is an Activity.
                map["tab"] = "1"
                openPageWithHome(context, map)
            },
            "/open_in_browser" to { context, paramMap ->
                openInBrowser(context, paramMap)
            },
            "/dialog" to { context, paramMap ->
                openPageWithDialog(context, paramMap)
            },
            "/coin" to { context, paramMap ->
                openPageWithCoin(context, paramMap)
            },
            "/free_time" to { context, paramMap ->
                openPageWithFreeTime(context, paramMap)
            },
            "/disk" to { context, paramMap ->
                openPageWithDisk(context, paramMap)
            },
            "/use_history" to { context, paramMap ->
                openPageWithUseHistory(context, paramMap)
            },
            "/disk_log" to { context, paramMap ->
                openPageWithDiskLog(context, paramMap)
            },
            "/coin_log" to { context, paramMap ->
                openPageWithCoinLog(context, paramMap)
            },
            "/user_information" to { context, paramMap ->
                openPageWithUserInformation(context, paramMap)
            },
            "/permission_manager" to { context, paramMap ->
                openPageWithPermission(context, paramMap)
            },
            "/system_recover" to { context, paramMap ->
                openPageWithSystemRecover(context, paramMap)
            },
            "/launch_desktop" to { context, paramMap ->
                openPageWithLaunchDesktop(context, paramMap)
            }
        )
    }

    /**
     * Always opens UpgradeActivity with checkVersion set to true.
     */
    private fun openPageWithUpgrade(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithUpgrade")
        var errorWhenLatestVersion = false
        paramMap?.let {
            if (paramMap.containsKey("errorWhenLatestVersion")) {
                // True only when the value is exactly "true"; "TRUE", "1" or a missing key all
                // leave the flag false.
                errorWhenLatestVersion = paramMap["errorWhenLatestVersion"] == "true"
            }
        }
        // Anko builds an Intent carrying these pairs as extras and starts it from the given
        // context, which need not be an Activity.
        AnkoInternals.internalStartActivity(
            context, UpgradeActivity::class.java,
            arrayOf("checkVersion" to true, "errorWhenLatestVersion" to errorWhenLatestVersion)
        )
    }

    private fun openPageWithSetting(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithSetting")
        // paramMap is ignored, and settings opens from any Context type.
        AnkoInternals.internalStartActivity(context, SettingsActivity::class.java, arrayOf())
    }

    private fun openPageWithFeedback(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithFeedback")
        // Contexts that are not a StartBaseActivity are dropped here without an error log.
        if (context is StartBaseActivity) {
            // Passes the caller's map as custom data without a sub-path, unlike the send, list and
            // FAQ routes, which each pass their own path.
            FeedbackHelper.openFeedbackActivity(context, activityCustomData = paramMap)
        }
    }

    private fun openPageWithFeedbackSend(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithFeedbackSend")

        if (context is StartBaseActivity) {
            FeedbackHelper.openFeedbackActivity(context, "/feedback_send", paramMap)
        }
    }

    private fun openPageWithFeedbackList(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithFeedbackList")
        if (context is StartBaseActivity) {
            FeedbackHelper.openFeedbackActivity(context, "/feedback_list", paramMap)
        }
    }

    private fun openPageWithFeedbackFAQ(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithFeedbackFAQ")
        // Requires a non-null map that contains faq_id, and each failed check logs its own error.
        // A plain Activity that is not a StartBaseActivity passes the Activity check but opens
        // nothing and logs nothing.
        paramMap?.run {
            if (paramMap["faq_id"] != null) {
                if (context is Activity) {
                    if (context is StartBaseActivity) {
                        FeedbackHelper.openFeedbackActivity(context, "/feedback_faq", paramMap)
                    }
                } else {
                    Logger.error("StartRoute openPageWithFeedbackFAQ error context is not activity")
                }
            } else {
                Logger.error("StartRoute openPageWithFeedbackFAQ error paramMap have invalidate faq_id")
            }
        } ?: Logger.error("StartRoute openPageWithFeedbackFAQ error paramMap is null")
    }

    private fun openPageWithInternalMessage(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithInternalMessage")
        // A missing or non-numeric source, such as "abc", becomes -1.
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        if (context is Activity) {
            context.openInternalMessageActivity(from, paramMap)
        } else {
            Logger.error("StartRoute openPageWithInternalMessage error context is not activity")
        }
    }

    private fun openPageWithH5(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithH5")
        // A null map logs and returns before any URL work is done.
        val temMap = paramMap ?: run {
            Logger.error("StartRoute openPageWithH5 error paramMap is null")
            return
        }
        // Starts from the url param, with client_version set to the app's version name. The
        // emptiness check further down runs on this result, not on the raw param.
        var url = TextFormatter.setQueryParam(temMap["url"], "client_version", ProcessUtil.getVersionName())
        // 官网域名的链接或者显式要求时，需要拼接supply_id
        if (url.contains("cloudgame.example") || (temMap["need_supplyid"] == "1")) {
            val hangupLocalStore = getKoin().get<StartConfig>()
            url = TextFormatter.setQueryParam(url, "supply_id", hangupLocalStore.getSupplyId())
        }
        // Each optional value falls back when it is absent or unparsable: source to -1,
        // ignore_error to false, and ui_flag, dead_flag and need_token to 0. toBoolean is true
        // only for a case-insensitive "true".
        val from = temMap["start_android_source"]?.toIntOrNull() ?: -1
        val ignoreError = temMap["ignore_error"]?.toBoolean() ?: false
        val uiFlag = temMap["ui_flag"]?.toIntOrNull() ?: 0
        val deadFlag = temMap["dead_flag"]?.toIntOrNull() ?: 0
        val needToken = temMap["need_token"]?.toIntOrNull() ?: 0
        if (url.isNotEmpty()) {
            if (context is Activity) {
                // The full original paramMap is forwarded as extras alongside the parsed values.
                context.openWebActivity(url, from, ignoreError, uiFlag, deadFlag, needToken, paramMap)
            } else {
                Logger.error("StartRoute openPageWithH5 error context is not activity")
            }
        } else {
            Logger.error("StartRoute openPageWithH5 error paramMap have invalidate url")
        }
    }

    private fun openPageWithBindPhone(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithBindPhone")
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        if (context is Activity) {
            context.openBindPhoneActivity(from, paramMap)
        } else {
            Logger.error("StartRoute openPageWithBindPhone error context is not activity")
        }
    }

    private fun openPageWithHome(context: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithHome")
        // With a map, reads tab (default 0), source (default -1) and the no-pop flag (default
        // false), and launches only when the context is an Activity.
        paramMap?.run {
            val tabIndex = get("tab")?.toIntOrNull() ?: 0
            val from = get("start_android_source")?.toIntOrNull() ?: -1
            val isNoPopWelfare = get("start_android_no_pop_dialog")?.toBoolean() ?: false
            if (context is Activity) {
                MainActivity.start(context, tabIndex, from, isNoPopWelfare)
            }
        } ?: run {
            // Reached only when paramMap is null, because the run block above returns Unit
            // otherwise. MainActivity then starts with no extras, from any Context.
            AnkoInternals.internalStartActivity(context, MainActivity::class.java, arrayOf())
        }
    }

    /**
     * 打开网页 在浏览器里面
     */
    private fun openInBrowser(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openInBrowser")
        paramMap?.run {
            val url = get("url")
            // A null, missing or empty url logs an error. The return exits openInBrowser itself,
            // because run is inline.
            if (url.isNullOrEmpty()) {
                Logger.error("StartRoute openInBrowser error paramMap have invalidate url")
                return
            }
            if (g is Activity) {
                var goToUrl = url
                // supply_id is added only when need_supplyid is "1"; there is no domain check
                // here, unlike openPageWithH5.
                if (get("need_supplyid") == "1") {
                    val hangupLocalStore = getKoin().get<StartConfig>()
                    goToUrl = TextFormatter.setQueryParam(url, "supply_id", hangupLocalStore.getSupplyId())
                }
                // With need_token "1", the method asks StartAPI on the IO dispatcher for a
                // redirect URL built from the current user token. The browser opens later, and
                // only if that request succeeds.
                if (get("need_token") == "1") {
                    GlobalScope.launch(Dispatchers.IO) {
                        val userAuthManager = getKoin().get<UserAuthManager>()
                        val api = getKoin().get<StartAPI>()
                        api.getRedirectUrl(goToUrl, userAuthManager.getToken(), 120,
                            object : CGStartRedirectUrlListener {
                                // On failure the method only logs, and auth-type errors also
                                // notify UserAuthManager. No browser is opened in this case.
                                override fun onError(type: Int, code: Int, subCode: Int) {
                                    Logger.error("StartRoute openInBrowser error get redirect url error")
                                    if (isAuthError(type, code, subCode)) {
                                        userAuthManager.onAuthError()
                                    }
                                }

                                override fun onSuccess(redirectUrl: String, code: Int) {
                                    // The listener may be called back off the main thread, so the
                                    // method switches to Dispatchers.Main before starting the
                                    // browser intent.
                                    GlobalScope.launch(Dispatchers.Main) {
                                        Logger.debug("StartRoute openInBrowser url is$redirectUrl")
                                        g.browse(redirectUrl)
                                    }
                                }
                            })
                    }
                } else {
                    // Without a token request, the browser opens at once through Anko's browse.
                    g.browse(goToUrl)
                }
            } else {
                Logger.error("StartRoute openInBrowser error context is not activity")
            }
        } ?: Logger.error("StartRoute openInBrowser error paramMap is null")
    }

    /**
     * 展示弹窗
     */
    private fun openPageWithDialog(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithDialog")
        // A missing scene or game_id becomes an empty string instead of stopping the launch.
        val scene = paramMap?.get("scene") ?: ""
        val gameId = paramMap?.get("game_id") ?: ""
        if (g is Activity) {
            g.openSceneDialogActivity(scene, gameId)
        } else {
            Logger.error("StartRoute openPageWithDialog error context is not activity")
        }
    }

    /**
     * 打开C云币页面
     */
    private fun openPageWithCoin(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithCoin")
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        // Only ADTAG is forwarded, as a one-entry map that defaults to an empty value; all other
        // params are dropped.
        val adTag = paramMap?.get("ADTAG") ?: ""
        // A non-Activity context is ignored here without an error log.
        if (g is Activity) {
            g.openCoinsActivity(from, mapOf("ADTAG" to adTag))
        }
    }

    /**
     * 打开时长页面
     */
    private fun openPageWithFreeTime(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithCoin")
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        if (g is Activity) {
            // Only the source code reaches the page; all other params are dropped.
            g.openFreeTimeActivity(from)
        }
    }

    /**
     * 打开拓展磁盘页面
     */
    private fun openPageWithDisk(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithCoin")
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        if (g is Activity) {
            // Like the free-time route, this forwards only the source code and silently skips
            // non-Activity contexts.
            g.openDiskManagerActivity(from)
        }
    }

    /**
     * 打开使用记录页面
     */
    private fun openPageWithUseHistory(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithCoin")
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        if (g is Activity) {
            // Only the source code is forwarded to the play-history page.
            g.openPlayHistoryActivity(from)
        }
    }

    /**
     * 打开拓展磁盘使用记录
     */
    private fun openPageWithDiskLog(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithDiskLog")
        // The URL is built from the configured disk log base with tab=1 appended, then
        // client_version and supply_id are set. The coin log route repeats these steps with its
        // own base URL.
        var logUrl = TextFormatter.appendQueryParam(startUrl.getDiskLogUrl(), "tab=1")
        logUrl = TextFormatter.setQueryParam(logUrl, "client_version", ProcessUtil.getVersionName())
        val hangupLocalStore = getKoin().get<StartConfig>()
        logUrl = TextFormatter.setQueryParam(logUrl, "supply_id", hangupLocalStore.getSupplyId())
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        if (g is Activity) {
            // The page-opening call is dispatched from a coroutine on Dispatchers.IO, so it runs
            // after this method returns.
            GlobalScope.launch(Dispatchers.IO) {
                g.openWebActivity(logUrl, from, extra = paramMap)
            }

        } else {
            Logger.error("StartRoute openPageWithDiskLog error context is not activity")
        }
    }

    /**
     * 打开C币使用记录
     */
    private fun openPageWithCoinLog(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithCoinLog")
        // Same build order as the disk log route, but starts from the coin log base URL.
        var logUrl = TextFormatter.appendQueryParam(startUrl.getCoinLogUrl(), "tab=1")
        logUrl = TextFormatter.setQueryParam(logUrl, "client_version", ProcessUtil.getVersionName())
        val hangupLocalStore = getKoin().get<StartConfig>()
        logUrl = TextFormatter.setQueryParam(logUrl, "supply_id", hangupLocalStore.getSupplyId())
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        if (g is Activity) {
            // As in the disk log route, the web page is opened from an IO-dispatcher coroutine,
            // with the caller's params passed as extras.
            GlobalScope.launch(Dispatchers.IO) {
                g.openWebActivity(logUrl, from, extra = paramMap)
            }
        } else {
            Logger.error("StartRoute openPageWithCoinLog error context is not activity")
        }
    }

    /**
     * 打开用户信息页面
     */
    private fun openPageWithUserInformation(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithBindPhone")
        val from = paramMap?.get("start_android_source")?.toIntOrNull() ?: -1
        if (g is Activity) {
            // Forwards the source code together with the full caller map.
            g.openInformationActivity(from, paramMap)
        } else {
            Logger.error("StartRoute openPageWithBindPhone error context is not activity")
        }
    }

    /**
     * 打开权限设置页面
     */
    private fun openPageWithPermission(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithFeedback")
        // Requires a StartBaseActivity; the params are ignored.
        if (g is StartBaseActivity) {
            g.openPermissionActivity()
        }
    }

    /**
     * 打开重装页面
     */
    private fun openPageWithSystemRecover(g: Context, paramMap: Map<String, String>?) {
        // A missing need_switch counts as "0". Any other value, such as "1", takes the delayed
        // branch.
        val needSwitch = paramMap?.get("need_switch") ?: "0"
        Logger.info("StartRoute openPageWithSystemRecover needSwitch: $needSwitch")
        if (needSwitch == "0") {
            if (g is StartBaseActivity) {
                // 一键重装，不走切换
                MainThreadHelper.runOnMainThread {
                    val vmStateManager = getKoin().get<VmStateManager>()
                    VmResetManager(vmStateManager.getVmData()).startResetVm(g, 2, onFail = {
                        AnkoInternals.internalStartActivity(g, SettingsActivity::class.java, arrayOf("showTips" to it))
                    })
                }
            }
        } else {
            // 延迟1秒后在当前页面上执行重装
            Handler(Looper.getMainLooper()).postDelayed({
                // The top activity is looked up when the delayed task runs, not taken from g, so
                // the reset starts on whichever page is in front at that moment. If there is none,
                // the method logs and stops.
                val currentActivity = TopActivityFinder.findTopActivity()
                if (currentActivity == null) {
                    Logger.info("StartRoute openPageWithSystemRecover currentActivity is null($g)")
                    return@postDelayed
                }
                val vmStateManager = getKoin().get<VmStateManager>()
                // The reset runs against currentActivity, but its failure callback still opens
                // settings from the original context g.
                VmResetManager(vmStateManager.getVmData()).startResetVm(currentActivity, 2, onFail = {
                    AnkoInternals.internalStartActivity(g, SettingsActivity::class.java, arrayOf("showTips" to it))
                })
            }, 1000)
        }
    }

    /**
     * 打开一键启动安卓桌面页面
     */
    private fun openPageWithLaunchDesktop(g: Context, paramMap: Map<String, String>?) {
        Logger.info("StartRoute openPageWithLaunchDesktop")
        // Only a StartBaseActivity can launch the desktop; other contexts do nothing.
        if (g is StartBaseActivity) {
            val vmStateManager = getKoin().get<VmStateManager>()
            // The game id and zone come from the current VM data and fall back to empty strings
            // when it is null. The zone is passed as the second argument of setGameIdAndVmId.
            val gameId = vmStateManager.getVmData()?.gameId ?: ""
            val zoneId = vmStateManager.getVmData()?.zone ?: ""
            val machineParam = LaunchOption.Builder().setGameIdAndVmId(gameId, zoneId).build()
            g.openLaunchActivity(machineParam)
        }
    }
}
