/*
 * Holds a process-wide risk-manager switch read from cloud config. loadAndRequestConfig fetches
 * the config string keyed by session id and token, then hands it to parseSwitch. parseSwitch
 * returns its result at once but posts the stored flag to the main thread. Until that post runs,
 * isOpenWithRiskMgr can still return the previous value.
 */
package app.debug.settings

import app.account.LoginSession
import app.bootstrap.TokenHelper
import app.common.utils.MainThreadHelper
import com.tencent.start.base.api.game.StartAPI
import app.util.Logger2
import cloudapi.CloudConfigAPI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.KoinComponent
import org.koin.core.get

object AppRiskMgrSwitch : KoinComponent {

    const val TAG = "AppRiskMgrSwitch"

    /**
     * Starts false and is written only on the main thread; it keeps its old value when parsing
     * fails.
     */
    private var isRiskMgrOpen: Boolean = false

    fun isOpenWithRiskMgr(): Boolean {
        return isRiskMgrOpen
    }

    fun loadAndRequestConfig(): Boolean {
        Logger2.info("AppRiskMgrSwitch loadAndRequestConfig")
        // {"switch":"0","ignoreBegin":"0","ignoreEnd":"0"}
        val cfg_api = get<CloudConfigAPI>()
        val sess = get<LoginSession>()
        val info =
            cfg_api.getCfgString(
                "android-phone-app-risk-switch",
                sess.getId(),
                null,
                xid = TokenHelper.token,
            )
        return parseSwitch(info)
    }


    /**
     * A null or empty response returns false and leaves the stored flag unchanged.
     */
    fun parseSwitch(responseInfo: String?): Boolean {
        // {"switch":"0","ignoreBegin":"0","ignoreEnd":"0"}
        if (responseInfo.isNullOrEmpty()) {
            Logger2.warn("${TAG} parseSwitch info is null.")
            return false
        }
        var result = false
        runCatching {
            val jo = Json.parseToJsonElement(responseInfo).jsonObject
            // Missing keys default to zero. Non-numeric content throws, and the catch below then
            // returns false without storing anything.
            val swi = jo["switch"]?.jsonPrimitive?.content?.toInt() ?: 0
            val ignorBegin = jo["ignoreBegin"]?.jsonPrimitive?.content?.toLong() ?: 0L
            val ignorEnd = jo["ignoreEnd"]?.jsonPrimitive?.content?.toLong() ?: 0L

            var forceOpen = false
            var forceClose = false
            // The ignore window applies only when both bounds are positive. With begin 100 and end
            // 200, server time 150 forces the switch closed. Server time 200 does not, because the
            // end is exclusive. A server time of 0 or less never closes it.
            if (ignorBegin > 0 && ignorEnd > 0) {
                val serverTime = get<StartAPI>().serverTime()
                Logger2.info("${TAG} parseSwitch [${ignorBegin} - ${ignorEnd}][${serverTime}]")
                if (serverTime > 0 && ignorBegin <= serverTime && ignorEnd > serverTime) {
                    forceClose = true
                }
                forceOpen = true
            }

            var swt = (swi == 1)
            // forceOpen only records that a window was configured and does not force true: the
            // result still needs switch equal to 1.
            result = if (forceOpen) {
                swt && !forceClose
            } else {
                swt
            }
            // Storing happens asynchronously, so callers get the return value before the field
            // reflects it.
            MainThreadHelper.runOnMainThread {
                isRiskMgrOpen = result
            }
        }.onFailure {
            Logger2.logError(it, "${TAG} parseSwitch invalid. ${it.message}")
        }

        Logger2.info("${TAG} parseSwitch: ${result}")
        return result
    }

}
