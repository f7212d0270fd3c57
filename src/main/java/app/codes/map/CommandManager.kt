/*
 * Receives command keys with optional payloads and turns each into a local action: a forced VM
 * info reload, a hangup check, a queue update, a logout, or a bump of a counter that UI code
 * observes through LiveData. onCommand is the single entry point and dispatches on the key;
 * unmatched keys are logged and otherwise dropped. The dialog pull command runs a background
 * request whose JSON reply is parsed into popup items for the popup manager, and the popup counter
 * is bumped only if that manager reports something to show. A private-mail change that arrives
 * while ActivityStack reports exiting is held in a flag until checkAndRecoveryIgnoreCmd is called
 * to deliver it.
 */
package app.codes.map

import androidx.lifecycle.MutableLiveData
import com.tencent.start.R
import com.tencent.start.base.api.report.BeaconAPI
import app.upgrade.activity.ActivityStack
import app.common.utils.MainThreadHelper
import com.tencent.start.common.extension.startToast
import app.util.device.LiveDataUtils
import app.util.device.isAuthError
import app.bootstrap.CrashReporter
import com.tencent.start.di.InstanceCollection
import app.floatball.activity.TopActivityFinder
import app.game.queue.LaunchQueueManager
import app.game.ui.model.PopupWindowButton
import com.tencent.start.manager.UserAuthManager
import app.game.ui.model.PopupWindowItem
import com.tencent.start.sdk.listener.CGStartUserDialogListListener
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * 指令通知管理
 */
class CommandManager(
    private val instanceCollection: InstanceCollection,
    private val popupWindowManager: PopupWindowManager,
    private val gameQueueManager: LaunchQueueManager,
    private val hangupManager: HangupManager
) : KoinComponent {

    /**
     * 有弹窗需要展示时通知
     */
    val popupWindowChangeNotify = MutableLiveData(0)

    /**
     * 私信变化（private_mail change）
     */
    val privateMailChangeNotify = MutableLiveData(0)
    /**
     * Like the other counters, its value means nothing by itself; each command adds one so
     * observers see a change, and the value!! reads below rely on every counter starting at 0.
     */
    val userInfoChangeNotify = MutableLiveData(0)

    /**
     * start token 失效原因
     */
    val cancelAuthNotify = MutableLiveData<String>()

    /**
     * Koin's inject is lazy, so the BeaconAPI is only resolved the first time a token-expired
     * command reaches the report call.
     */
    private val report: BeaconAPI by inject()

    /**
     * Set on the main thread when a private-mail change is skipped because the app is exiting;
     * several skipped commands collapse into this one flag, so recovery emits a single bump.
     */
    private var hasCmdAndIgnore = false

    /**
     * Dispatch in onCommand is a plain string equality in when, so an incoming key must match one
     * of these exactly to have any effect.
     */
    companion object {
        const val CMD_START_DIALOG_PULL_REQUEST = "start_dialog_pull_request"
        const val CMD_START_USER_TIME_CHANGE = "start_user_time_change"
        const val CMD_START_PRIVATE_MAIL_CHANGE = "start_private_mail_change"
        const val CMD_START_USERINFO_CHANGE = "start_userinfo_change"
        const val CMD_START_START_TOKEN_EXPIRED = "start_start_token_expired"
        const val CMD_START_DISK_INFO_CHANGE = "start_disk_info_change"
        const val CMD_START_USER_COIN_CHANGE = "start_user_coin_change"
        const val CMD_START_GAME_QUEUE_INFO = "start_game_queue_info"
        const val CMD_GAME_HANG_UPDATE = "game_hang_update"
        const val CMD_USER_INTERESTS_CHANGE = "user_interests_change"
        const val CMD_VM_CHANGE_EVENT = "vm_change_event"
        const val CMD_OTHER_DEVICE_LOGIN = "other_device_login"
        const val VALUE_THREE = 3
        const val VALUE_FOUR = 4
        const val VALUE_ONE = 1
    }

    /**
     * Most branches run on the caller's thread; only the private-mail update and the login-expired
     * toast are moved to the main thread, and the dialog pull moves its work to an IO coroutine.
     * data is read only by the token-expired and queue-info branches.
     */
    fun onCommand(seq: Int, key: String, data: String?) {
        Logger.i("CommandManager onCommand key: $key")

        when (key) {
            CMD_START_DIALOG_PULL_REQUEST -> processStartDialogPullRequest()

            // User time, disk info, coin and VM change commands all lead to the same forced reload
            // of VM info.
            CMD_START_USER_TIME_CHANGE -> {
                // 刷新VmInfo
                instanceCollection.vmManager.loadVmInfo(force = true)
            }
            CMD_START_PRIVATE_MAIL_CHANGE -> {
                // The exiting check is made when the posted block runs on the main thread, not
                // when the command arrived.
                MainThreadHelper.runOnMainThread {
                    if (!ActivityStack.exiting) {
                        LiveDataUtils.setValue(privateMailChangeNotify, privateMailChangeNotify.value!! + VALUE_ONE)
                    } else {
                        hasCmdAndIgnore = true
                        Logger.w("CommandManager key: $key ,app is background and ignoreThisCmd")
                    }
                }
            }
            CMD_OTHER_DEVICE_LOGIN -> {
                // The toast is posted to the main thread while logout runs at once on the calling
                // thread, so logout can finish before the toast appears.
                MainThreadHelper.runOnMainThread(LoginExpiredToast)
                getKoin().get<UserAuthManager>().logout()
            }
            CMD_START_USERINFO_CHANGE -> {
                LiveDataUtils.setValue(userInfoChangeNotify, userInfoChangeNotify.value!! + VALUE_ONE)
            }
            // data is expected to be a JSON object like {"reason":"..."}; the reason text is
            // published to cancelAuthNotify and then a failure is reported. Null data does
            // nothing, while malformed JSON or a missing reason throws inside the try, is reported
            // as a crash, and nothing is published.
            CMD_START_START_TOKEN_EXPIRED -> {
                if (data != null) {
                    try {
                        val obj = Json.parseToJsonElement(data).jsonObject
                        val reason = obj["reason"]!!
                        LiveDataUtils.setValue(cancelAuthNotify, reason.jsonPrimitive.content)
                        report.reportFailure(29220, 0, emptyMap())
                    } catch (ex: Throwable) {
                        CrashReporter.reportException(ex)
                        Logger.e(ex, "Error when process CMD_START_START_TOKEN_EXPIRED")
                    }
                }
            }
            CMD_GAME_HANG_UPDATE -> {
                hangupManager.checkHangup()
            }
            CMD_START_DISK_INFO_CHANGE -> {
                instanceCollection.vmManager.loadVmInfo(force = true)
            }
            CMD_START_GAME_QUEUE_INFO -> {
                // data is passed through unparsed and may be null; the queue manager handles both
                // cases itself.
                gameQueueManager.onReceiveGameQueueInfo(data)
            }
            CMD_START_USER_COIN_CHANGE -> {
                // 刷新VmInfo
                instanceCollection.vmManager.loadVmInfo(force = true)

            }
            CMD_USER_INTERESTS_CHANGE -> {
                // 服务端指示刷新喜好/标签
                getKoin().get<UserInterestsManager>().getUserInterests()
            }
            CMD_VM_CHANGE_EVENT -> {
                // 服务端指示有刷新机器的动作
                instanceCollection.vmManager.loadVmInfo(force = true)
            }
        }
    }

    /**
     * Replays at most one private-mail notification that was skipped while exiting, then clears
     * the flag, so repeated calls do nothing until another command is skipped.
     */
    fun checkAndRecoveryIgnoreCmd() {
        if (!hasCmdAndIgnore) {
            return
        }
        Logger.i("CommandManager checkAndRecoveryIgnoreCmd")
        hasCmdAndIgnore = false
        LiveDataUtils.setValue(privateMailChangeNotify, privateMailChangeNotify.value!! + VALUE_ONE)
    }

    /**
     * Runs in a GlobalScope coroutine on Dispatchers.IO, so the caller returns immediately and the
     * token fetch and request are not tied to any lifecycle.
     */
    private fun processStartDialogPullRequest() {
        GlobalScope.launch(Dispatchers.IO) {
            val startToken = instanceCollection.authManager.fetchToken()
            Logger.i("CommandManager processStartDialogPullRequest")
            val dialogListener = object : CGStartUserDialogListListener {
                override fun onSuccess(dialogList: String) {
                    Logger.i("CommandManager processStartDialogPullRequest onSuccess dialogList = $dialogList")
                    processStartDialog(dialogList)
                }

                override fun onError(module: Int, errorCode: Int, subCode: Int) {
                    Logger.e("CommandManager processStartDialogPullRequest onError module = $module, errorCode = $errorCode, subCode = $subCode")
                    // 登录过期
                    if (isAuthError(module, errorCode, subCode)) {
                        instanceCollection.authManager.logout()
                    }
                }
            }
            instanceCollection.api.requestUserDialogList(startToken, dialogListener)
        }
    }

    /**
     * Status 1 triggers a hangup check; every other status, and the message, are ignored.
     */
    fun onStatus(statusId: Int, message: String?) {
        if (statusId == VALUE_ONE) {
            hangupManager.checkHangup()
        }
    }

    /**
     * Expects a root object with a data array of popup items and a start_dialog_ticket string,
     * which is attached to every item built here. Every item field read below is required: a
     * missing one throws and ends the loop, so items already added stay in the popup manager but
     * no notification is sent.
     */
    private fun processStartDialog(dialogList: String) {
        try {
            val root = Json.parseToJsonElement(dialogList)
            val dataArray = root.jsonObject["data"]!!.jsonArray
            val startToken = root.jsonObject["start_dialog_ticket"]!!.jsonPrimitive.content

            // For example, with two items where the second lacks title, the first is added and the
            // second sends the whole call into the catch.
            for (item in dataArray) {
                Logger.d("CommandManager processStartDialog, it is $item")
                val type = item.jsonObject["type"]!!.jsonPrimitive.content
                val bgImgUrl = item.jsonObject["bg_img_url"]!!.jsonPrimitive.content
                val hasX = item.jsonObject["has_x"]!!.jsonPrimitive.boolean
                val id = item.jsonObject["id"]!!.jsonPrimitive.content
                val imgUrl = item.jsonObject["img_url"]!!.jsonPrimitive.content
                val level = item.jsonObject["level"]!!.jsonPrimitive.int
                val title = item.jsonObject["title"]!!.jsonPrimitive.content
                val url = item.jsonObject["url"]!!.jsonPrimitive.content
                val urlType = item.jsonObject["url_type"]!!.jsonPrimitive.content
                val content = item.jsonObject["content"]!!.jsonPrimitive.content
                val index = item.jsonObject["index"]!!.jsonPrimitive.int
                val param = item.jsonObject["param"]!!.jsonPrimitive.content

                var buttonTupleModel: PopupWindowButton? = null
                var buttonTupleModel2: PopupWindowButton? = null

                // buttons is optional and only its first two entries are read. With a one-element
                // array buttonTupleModel is set and buttonTupleModel2 stays null; with three or
                // more, the extra entries are ignored.
                val buttons = item.jsonObject["buttons"]?.jsonArray
                if (buttons != null) {
                    if (buttons.size > 0) {
                        val name = buttons[0].jsonObject["name"]!!.jsonPrimitive.content
                        val buttonType = buttons[0].jsonObject["type"]!!.jsonPrimitive.content
                        val target = buttons[0].jsonObject["target"]!!.jsonPrimitive.content
                        val buttonIndex = buttons[0].jsonObject["index"]!!.jsonPrimitive.int
                        val style = buttons[0].jsonObject["style"]!!.jsonPrimitive.content
                        buttonTupleModel = PopupWindowButton(name, buttonType, target, buttonIndex, style)
                    }
                    if (buttons.size > 1) {
                        val name = buttons[1].jsonObject["name"]!!.jsonPrimitive.content
                        val buttonType = buttons[1].jsonObject["type"]!!.jsonPrimitive.content
                        val target = buttons[1].jsonObject["target"]!!.jsonPrimitive.content
                        val buttonIndex = buttons[1].jsonObject["index"]!!.jsonPrimitive.int
                        val style = buttons[1].jsonObject["style"]!!.jsonPrimitive.content
                        buttonTupleModel2 = PopupWindowButton(name, buttonType, target, buttonIndex, style)
                    }
                }

                val popupWindow = PopupWindowItem(id, index, title, content, param, type, imgUrl, urlType, url, bgImgUrl, hasX, level, buttonTupleModel, buttonTupleModel2, startToken)
                popupWindowManager.addPopupWindow(popupWindow)
            }

            // The check runs once per dialog list, after all items are added, so a list of several
            // popups bumps the counter at most once.
            if (popupWindowManager.shouldShowPopupWindow()) {
                Logger.i("CommandManager processStartDialog notify show popup window")
                LiveDataUtils.setValue(popupWindowChangeNotify, popupWindowChangeNotify.value!! + VALUE_ONE)
            }
        } catch (error: Throwable) {
            CrashReporter.reportException(error)
            Logger.e(error, "CommandManager processStartDialog error")
        }
    }

    // 在顶层页面提示登录已过期
    private object LoginExpiredToast: (()-> Unit) {
        /**
         * Looks up the top activity when the posted block runs; if none is found, no toast is
         * shown.
         */
        override fun invoke() {
            val topActivity = TopActivityFinder.findTopActivity()
            topActivity ?: return
            topActivity.startToast(R.string.toast_login_expired)
        }
    }
}
