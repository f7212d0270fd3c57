package com.tencent.start.base.api.game

import android.content.Context
import app.events.Listener
import com.tencent.start.sdk.StartHttpRequestInterface
import com.tencent.start.sdk.StartSDK
import com.tencent.start.sdk.listener.CGAuthorizedResultListener
import com.tencent.start.sdk.listener.CGCouponListListener
import com.tencent.start.sdk.listener.CGGameMaintainStatusListener
import com.tencent.start.sdk.listener.CGGameQueueInfoListener
import com.tencent.start.sdk.listener.CGGameStatusListener
import com.tencent.start.sdk.listener.CGHangUpListener
import com.tencent.start.sdk.listener.CGStartGameParam
import com.tencent.start.sdk.listener.CGHttpRequestListener
import com.tencent.start.sdk.listener.CGHttpWithMsgRequestListener
import com.tencent.start.sdk.listener.CGInitParam
import com.tencent.start.sdk.listener.CGInitResultListener
import com.tencent.start.sdk.listener.CGPopupWindowButtonClickCallbackListener
import com.tencent.start.sdk.listener.CGPopupWindowListener
import com.tencent.start.sdk.listener.CGQueryWelfareActListListener
import com.tencent.start.sdk.listener.CGQuitGameQueueListener
import com.tencent.start.sdk.listener.CGStartFeedbackUrlListener
import com.tencent.start.sdk.listener.CGStartInternalMessageListener
import com.tencent.start.sdk.listener.CGStartLoginQRCodeListener
import com.tencent.start.sdk.listener.CGStartPersistentConnectionServiceListener
import com.tencent.start.sdk.listener.CGStartRedirectUrlListener
import com.tencent.start.sdk.listener.CGStartUserInfoListener
import com.tencent.start.sdk.listener.CGStartUserDialogListListener
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's facade of the cloud backend: each call goes to the matching StartSDK call with the
 * caller's listener. Calls that need the user id use the one the last successful sign-in gave.
 */
class StartAPI {
    /** The start user id of the signed-in user, "" before sign-in. */
    @Volatile
    var userId: String = ""

    /** Whether the next launch may take over a cloud desktop used elsewhere. */
    @Volatile
    var takeOverEnabled = false
        private set

    private val gameListeners = CopyOnWriteArrayList<Listener>()

    val isSDKInit: Boolean
        get() = StartSDK.isInit()

    fun initSdk(context: Context, param: CGInitParam, listener: CGInitResultListener) =
        StartSDK.init(context, param, listener)

    fun setHttpRequestAdapter(adapter: StartHttpRequestInterface) = StartSDK.setHttpRequest(adapter)

    /** Registers a listener told when a game starts playing (see [markStartPlay]). */
    fun addListener(listener: Listener) {
        gameListeners.addIfAbsent(listener)
    }

    fun markStartPlay() = gameListeners.forEach { it.onShow() }

    fun markStopPlay() = gameListeners.forEach { it.onHide() }

    fun state(): String = "init=${StartSDK.isInit()} user=${userId.isNotEmpty()} takeOver=$takeOverEnabled"

    // Sign-in

    fun loginAuthByCode(code: String, type: Int, listener: CGAuthorizedResultListener) =
        StartSDK.loginAuthByCode(code, type, wrap(listener))

    fun loginAuthByAuthCode(code: String, listener: CGAuthorizedResultListener) =
        StartSDK.loginAuth(code, wrap(listener))

    fun loginAuthByToken(token: String, listener: CGAuthorizedResultListener) =
        StartSDK.loginAuthByToken(token, wrap(listener))

    /** QR sign-in: the ticket (QR URL, state URL, key, poll interval and expiry in seconds). */
    fun requestLoginQrCode(listener: CGStartLoginQRCodeListener) = StartSDK.requestStartLoginQRCode(listener)

    /** QR sign-in: succeeds once the QR code of this ticket has been scanned and confirmed. */
    fun loginAuthByQrCode(key: String, stateUrl: String, listener: CGAuthorizedResultListener) =
        StartSDK.loginAuthByStartQrCode(key, stateUrl, wrap(listener))

    fun logout() {
        userId = ""
        StartSDK.logout()
    }

    /** The signed-in user's info (nickname, vip) as the backend holds it. */
    fun getUserInfo(token: String, listener: CGStartUserInfoListener) = StartSDK.getStartUserInfo(token, listener)

    private fun wrap(listener: CGAuthorizedResultListener) = object : CGAuthorizedResultListener {
        override fun onError(module: Int, errorCode: Int, subCode: Int, extra: String?) =
            listener.onError(module, errorCode, subCode, extra)

        override fun onSuccess(result: String) {
            userId = runCatching { JSONObject(result).optString("userId") }.getOrDefault("")
            listener.onSuccess(result)
        }
    }

    // Cloud desktop (VM)

    fun requestVmInfo(token: String, gameId: String, listener: CGHttpRequestListener) =
        StartSDK.queryUserInstanceStatus(token, gameId, listener)

    fun loadDesktopConfigList(token: String, listener: CGHttpRequestListener) =
        StartSDK.queryCloudDesktopEnvironmentList(userId, listener)

    fun loadDesktopAssets(token: String, page: Int, pageSize: Int, listener: CGHttpRequestListener) =
        StartSDK.queryCloudDesktopAssets(userId, page, pageSize, listener)

    fun queryCloudDesktopStatus(token: String, vmId: String, listener: CGHttpRequestListener) =
        StartSDK.queryCloudDesktopStatus(userId, vmId, listener)

    fun closeVm(token: String, vmId: String, listener: CGHttpRequestListener) =
        StartSDK.closeCloudDesktopMachine(userId, vmId, listener)

    fun destroyMachine(token: String, vmId: String, listener: CGHttpRequestListener) =
        StartSDK.destroyCloudDesktop(userId, vmId, listener)

    fun resetVm(token: String, vmId: String, listener: CGHttpWithMsgRequestListener) =
        StartSDK.resetCloudDesktopMachine(userId, vmId, listener)

    fun setTakeOver(enable: Boolean) {
        takeOverEnabled = enable
    }

    fun takeOver(token: String, target: String): Boolean = StartSDK.takeOverCloudDesktopMachine(userId, target)

    // Queue, popups, promotions

    fun queryGameQueue(token: String, listener: CGGameQueueInfoListener) = StartSDK.queryGameQueueInfo(token, listener)

    fun quitGameQueue(token: String, queueId: String, listener: CGQuitGameQueueListener) =
        StartSDK.quitGameQueue(queueId, userId, listener)

    fun requestPopupWindow(token: String, scenes: String, gameId: String, extra: String, listener: CGPopupWindowListener) =
        StartSDK.requestWindowInfo(userId, token, gameId, scenes, listener)

    fun clickPopupWindowButton(token: String, windowId: String, index: Int, listener: CGPopupWindowButtonClickCallbackListener) =
        StartSDK.requestWindowButtonClickCallback(userId, windowId, index, listener)

    fun requestUserDialogList(token: String, listener: CGStartUserDialogListListener) = StartSDK.getUserDialogList(token, listener)

    fun getCouponList(token: String, listener: CGCouponListListener) = StartSDK.queryCouponList(userId, listener)

    fun getUserInterests(token: String, gameIds: List<String>, instanceId: String, filters: List<Int>, listener: CGHttpRequestListener) =
        StartSDK.getUserInterests(instanceId, gameIds, token, filters, listener)

    /** The interest values (fps, quality) that each user property (none, VIP, SVIP) includes. */
    fun getUserProperty(listener: CGHttpRequestListener) = StartSDK.getUserProperty(listener)

    fun queryWelfareActList(token: String, notLogin: Boolean, listener: CGQueryWelfareActListListener) =
        StartSDK.queryWelfareActList(token, notLogin, listener)

    fun queryGameStatus(gameIds: List<String>?, listener: CGGameMaintainStatusListener) =
        StartSDK.requestGameMaintainStatus(gameIds, listener)

    fun pullInternalMessage(token: String, type: Int, listener: CGStartInternalMessageListener) =
        StartSDK.getStatisticInfo(token, type, listener)

    fun getRedirectUrl(url: String, token: String, type: Int, listener: CGStartRedirectUrlListener) =
        StartSDK.getStartRedirectUrl(url, token, type, listener)

    fun updateUserSetting(token: String, key: String, value: JSONObject, listener: CGHttpRequestListener) =
        StartSDK.saveUserSettings(userId, token, JSONObject().put(key, value), listener)

    // Long connection

    fun startPersistentConnectionService(listener: CGStartPersistentConnectionServiceListener) =
        StartSDK.startPersistentConnectionService(listener)

    fun stopPersistentConnectionService() = StartSDK.stopPersistentConnectionService()

    fun syncLoginToken(token: String) = StartSDK.syncUserLoginInfo(token)

    // Feedback: the user data is sealed into the page's query, the report data goes as custom;
    // with a token the page is resolved with the user's sign-in. A FAQ (destination
    // "/feedback_faq", its faq_id in the custom data) goes as the SDK's FAQ destination with the id.

    fun requestFeedbackUrl(token: String, userData: String, customData: String, activeTime: Int, listener: CGStartFeedbackUrlListener) =
        forFaq(userData, customData) { data, faqId -> StartSDK.requestFeedbackUrl(token, data, customData, activeTime, faqId, listener) }

    fun requestFeedbackUrl(userData: String, customData: String, activeTime: Int, listener: CGStartFeedbackUrlListener) =
        forFaq(userData, customData) { data, faqId -> StartSDK.requestFeedbackUrl(data, customData, activeTime, faqId, listener) }

    private fun forFaq(userData: String, customData: String, request: (String, String?) -> Unit) {
        val data = JSONObject(userData)
        if (data.optString("destination") != "/feedback_faq") return request(userData, null)
        request(data.put("destination", "/feedback_faq_detail").toString(), JSONObject(customData).optString("faq_id"))
    }

    // Misc

    fun reportError(errType: Int, errCode: Int, bizCode: Int, desc: String) = StartSDK.reportError(errType, errCode, bizCode, desc)

    fun resolveIp(host: String): String = StartSDK.getIpByHostName(host)

    /** The backend's time in milliseconds. */
    fun serverTime(): Long = StartSDK.timeNow()

    // Hang-up (added by play): the VM instance goes where the SDK takes the id, the hang code in
    // its game field; the time is in seconds.

    fun startHangUp(token: String, instanceId: String, seconds: Int, hangCode: String, listener: CGHangUpListener) =
        StartSDK.startHangUp(instanceId, token, seconds, hangCode, listener)

    fun stopHangUp(token: String, instanceId: String, hangCode: String, listener: CGHangUpListener) =
        StartSDK.stopHangUp(instanceId, token, hangCode, listener)

    fun checkHangUp(instanceId: String, listener: CGHangUpListener) = StartSDK.checkHangUpStatus(instanceId, listener)

    // Game session (added by play)

    fun startGame(param: CGStartGameParam, listener: CGGameStatusListener): Boolean = StartSDK.startGame(param, listener)

    fun stopGame(reason: Int, notify: Boolean) = StartSDK.stopGame(reason, notify)

    // User data (added by binding): the values saved under these keys through updateUserSetting.
    fun queryUserData(token: String, keys: List<String>, listener: CGHttpRequestListener) =
        StartSDK.getUserSettings(userId, keys, listener)
}
