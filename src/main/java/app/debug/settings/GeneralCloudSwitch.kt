/*
 * Polls cloud switch configs in the background and caches them in PreferenceStore so they can be
 * read synchronously. startInit runs once and starts loadConfigAsync. That launches requestConfig
 * on ActivityStack.executor, then posts itself to the main handler to run again two minutes later,
 * with no stop condition. requestConfig stores each value under a gs_v1_-prefixed key.
 * isOpenWithSwitch and getGraySwitchValue read those keys back.
 */
package app.debug.settings

import android.text.TextUtils
import app.account.LoginSession
import app.bootstrap.CrashReporter
import app.bootstrap.TokenHelper
import cloudapi.CloudConfigAPI
import app.common.utils.MainThreadHelper
import app.util.Logger2
import app.prefs.PreferenceStore
import app.upgrade.activity.ActivityStack
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * 通用的灰度开关统一处理类
 *
 * 本地存储的灰度开关key格式是 gs_v1_ + key
 */
class GeneralCloudSwitch : KoinComponent {

    companion object {
        private const val TAG = "GeneralCloudSwitch"
        /**
         * 本地存储的key前缀
         */
        private const val STORAGE_KEY_PREFIX = "gs_v1_"
        /**
         * 开关开启的值
         */
        private const val SWITCH_ON_VALUE = "1"
        /**
         * 定时重新拉取配置的间隔
         */
        private const val INIT_DELAY_MS = 2 * 60 * 1000L

        // 通用灰度开关的bizType
        const val KEY_MOUSE_KEYBOARD_UNKNOWN_JUMP_URL = "android-phone-mouse-keyboard-unknown-jump-url"
        const val KEY_DOUBLE_MOUSE = "android-phone-double-mouse"
        const val KEY_MOUSE_KEYBOARD_LOG_SWITCH = "android-phone-mouse-keyboard-log_switch"
        const val KEY_APP_RISK_SWITCH = "android-phone-app-risk-switch"
        const val KEY_FOREGROUND_SERVICE_SWITCH = "android-phone-foreground-service-switch"
        const val KEY_MODIFY_DISPLAY = "android-phone-modify-display"
    }

    /**
     * Set on the first startInit call and never cleared, so any later call only logs an error.
     */
    private var hasInit = false

    fun startInit() {
        if (hasInit) {
            Logger2.e("$TAG startInit has init")
            return
        }

        hasInit = true
        loadConfigAsync()
    }

    private fun loadConfigAsync() {
        // 在协程中请求配置
        GlobalScope.launch(ActivityStack.executor) {
            // requestConfig finishes before the next round is posted. So the next poll runs 120000
            // ms after this one ends, even when the response was empty.
            requestConfig()

            // 间隔一段时间后再次拉取配置
            MainThreadHelper.getMainHandler().postDelayed({
                loadConfigAsync()
            }, INIT_DELAY_MS)
        }
    }

    private fun requestConfig() {
        val loginSession = get<LoginSession>()
        val userId = loginSession.getId().ifEmpty { null } ?: TokenHelper.token

        val bizTypeList = getRequestBizTypeList()
        val cloudAPI = get<CloudConfigAPI>()
        val response = cloudAPI.getCfgStringList(bizTypeList, userId, null)
        // An empty map leaves every stored switch as it was, so an empty poll never clears cached
        // values.
        if (response.isEmpty()) {
            Logger2.info("$TAG loadConfig response invalid. NullOrEmpty")
            return
        }

        Logger2.info("$TAG loadConfig responseLen=${response.size}")

        runCatching {
            val prefs = get<PreferenceStore>()
            for (scenario in bizTypeList) {
                // A missing name gives an empty string. A name that is present may still hold
                // null.
                val config = if (response.containsKey(scenario)) {
                    response[scenario]
                } else {
                    ""
                }

                Logger2.info("$TAG loadConfig [$scenario][$config]")

                when (scenario) {
                    KEY_APP_RISK_SWITCH -> {
                        AppRiskMgrSwitch.parseSwitch(config)
                    }
                    else -> {
                        val key = getStorageKey(scenario)
                        // A null or empty value removes the key, so readers fall back to their own
                        // default. Example: a response of only {double-mouse: "1"} stores "1"
                        // under gs_v1_android-phone-double-mouse and removes the other three keys.
                        if (config.isNullOrEmpty()) {
                            prefs.remove(key)
                        } else {
                            prefs.putString(key, config)
                        }
                    }
                }
            }
        }.onFailure {
            // A throw stops the loop, and names handled before it keep their new values.
            CrashReporter.reportException(it)
            Logger2.exception(it, "$TAG loadConfig invalid. ${it.message}")
        }
    }

    /**
     * Only these four names are requested. A constant not added here is never fetched or written
     * by requestConfig.
     */
    private fun getRequestBizTypeList(): List<String> {
        val list = mutableListOf<String>()

        /*
        键鼠灰度开关
         */
        list.add(KEY_MOUSE_KEYBOARD_UNKNOWN_JUMP_URL)

        // 双鼠标
        list.add(KEY_DOUBLE_MOUSE)

        // 键鼠日志开关
        list.add(KEY_MOUSE_KEYBOARD_LOG_SWITCH)

        // 前台服务开关
        list.add(KEY_FOREGROUND_SERVICE_SWITCH)
        return list
    }

    /**
     * 判断灰度开关是否打开
     *
     * @param key 开关类型
     * @param defaultValue 默认值
     */
    fun isOpenWithSwitch(key: String?, defaultValue: Boolean): Boolean {
        // An empty value means unset and returns defaultValue. Only the exact string "1" counts as
        // on, so "0" or "true" returns false.
        val value = getGraySwitchValue(key, "")
        if (TextUtils.isEmpty(value)) {
            return defaultValue
        }
        return value == SWITCH_ON_VALUE
    }

    /**
     * 获取灰度开关的值
     *
     * @param key 开关的业务类型
     * @param defaultValue 默认值
     */
    fun getGraySwitchValue(key: String?, defaultValue: String): String {
        // A null or empty key returns defaultValue without reading preferences.
        if (key == null || key.isEmpty()) {
            return defaultValue
        }
        val prefs = get<PreferenceStore>()
        return prefs.getString(getStorageKey(key), defaultValue)
    }

    private fun getStorageKey(key: String?): String {
        // Example: KEY_DOUBLE_MOUSE becomes gs_v1_android-phone-double-mouse. Writes and reads
        // both build the key here, so they always match.
        return STORAGE_KEY_PREFIX + key
    }
}
