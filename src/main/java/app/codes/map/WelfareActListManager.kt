/*
 * Keeps one welfare activity record for the logged-out state and one for the logged-in state, and
 * reports to Beacon when an activity tag is shown or dismissed. updateWelfareActList reads the
 * login state and token on an IO coroutine and queries StartAPI. The reply is parsed into the
 * first unviewed activity that has tags, then stored on the main thread into the slot for that
 * state before EventShowWelfareAct is posted. loginSession is bumped on logout so that logged-in
 * replies still in flight are dropped. setShowWelfareActChanged remembers the last shown activity
 * so that each show report is later matched by one dismiss report.
 */
package app.codes.map

import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.report.BeaconAPI
import app.common.utils.MainThreadHelper
import app.bootstrap.CrashReporter
import app.user.data.WelfareActInfo
import app.event.EventShowWelfareAct
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGQueryWelfareActListListener
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent

class WelfareActListManager(
    private val startApi: StartAPI,
    private val authManager: UserAuthManager,
    private val beaconAPI: BeaconAPI
) : KoinComponent {

    companion object {
        const val TAG = "WelfareActListManager"
    }

    private var welfareActInfoWithNotLogin: WelfareActInfo? = null
    private var welfareActInfoWithLogin: WelfareActInfo? = null
    /**
     * Captured when a request starts and compared when its reply lands on the main thread;
     * updateWithLogout is the only place that changes it.
     */
    @Volatile
    private var loginSession = 0

    // welfare tag dismissed event info
    private var lastShowWelfareActId = -1
    /**
     * Together with the id, holds what the last show report sent, so the dismiss report can repeat
     * the same values.
     */
    private var lastShowWelfareActName = ""
    private var lastShowWelfareActType = -1

    /**
     * tag消失的事件
     */
    private fun uploadTagDismissEvent() {
        // An id of -1 means no show report is waiting for its dismissal, so each show is dismissed
        // at most once.
        if (lastShowWelfareActId == -1) return
        Logger.i("$TAG uploadTagDismissEvent id: $lastShowWelfareActId, name: $lastShowWelfareActName, type: $lastShowWelfareActType")
        val map = mapOf(
            "activity_id" to lastShowWelfareActId.toString(),
            "activity_name" to lastShowWelfareActName,
            "type" to lastShowWelfareActType.toString()
        )
        // Sends the same three keys as the show report so the two events can be matched.
        beaconAPI.reportEvent(29504, 0, map, 0, "")
        // Reset so that a second call reports nothing until a new show report is sent.
        lastShowWelfareActId = -1
        lastShowWelfareActName = ""
        lastShowWelfareActType = -1
    }

    /**
     * 登出的时候需要清除登录态的活动信息
     */
    fun updateWithLogout() {
        Logger.i("$TAG updateWithLogout")
        welfareActInfoWithLogin = null
        // Bumping the session makes any logged-in request still in flight discard its result, so a
        // stale logged-in activity cannot come back after logout.
        loginSession++
        EventBus.getDefault().post(EventShowWelfareAct())
        // 更新活动未登录的列表
        updateWelfareActList()
    }

    fun initDataWithUnLogin() {
        Logger.i("$TAG initDataWithUnLogin")
        // Does nothing while logged in; only the logged-out slot is filled from here.
        if (!authManager.isLogin()) {
            updateWelfareActList()
        }
    }


    fun getWelfareActInfo(): WelfareActInfo? {
        val hasLogin = authManager.isLogin()
        Logger.i("$TAG getWelfareActInfo hasLogin: $hasLogin")
        // The slot is picked by the login state at call time, so it can be null if that slot has
        // not been filled yet.
        return if (hasLogin) welfareActInfoWithLogin else welfareActInfoWithNotLogin
    }

    fun setShowWelfareActChanged(welfareInfo: WelfareActInfo?) {
        // A null argument means no activity is shown any more: the pending dismissal is reported,
        // if there is one.
        if (welfareInfo == null) {
            if (lastShowWelfareActId != -1) {
                uploadTagDismissEvent()
            }
            return
        }

        val lastId = welfareInfo.id
        // Passing the same id again reports nothing; a new id first dismisses the old one, then
        // reports the new one.
        if (lastId != lastShowWelfareActId) {
            uploadTagDismissEvent()

            val name = welfareInfo.title
            val url = welfareInfo.actTag
            // 0: empty, 2: not an http link, 1: http link
            val type = when {
                url.isEmpty() -> 0
                !url.startsWith("http") -> 2
                else -> 1
            }
            uploadTagShowEvent(lastId, name, type)
        }
    }

    /**
     * tag展示的事件
     */
    private fun uploadTagShowEvent(id: Int, name: String, type: Int) {
        Logger.i("$TAG uploadTagShowEvent id: $id, name: $name, type: $type")
        val map = mapOf(
            "activity_id" to id.toString(),
            "activity_name" to name,
            "type" to type.toString()
        )
        beaconAPI.reportEvent(29503, 0, map, 0, "")

        // Stored only after the show report, for the matching dismiss report later.
        lastShowWelfareActId = id
        lastShowWelfareActName = name
        lastShowWelfareActType = type
    }

    fun updateWelfareActList(fromCmdPush: Boolean = false) {
        Logger.i("$TAG updateWelfareActList fromCmdPush: $fromCmdPush")
        // Read on the calling thread, before the coroutine runs, so a logout that happens during
        // the request makes it differ.
        val session = loginSession
        GlobalScope.launch(Dispatchers.IO) {
            var notLogin = true
            // notLogin is fixed when the request starts, so the reply fills the slot for that
            // state even if login changes meanwhile, unless a logout has happened since.
            val token = if (!authManager.isLogin()) {
                ""
            } else {
                notLogin = false
                authManager.getToken()
            }

            startApi.queryWelfareActList(token, notLogin, object : CGQueryWelfareActListListener {
                // Errors are only logged; both slots keep their values and no event is posted.
                override fun onError(module: Int, errorCode: Int, subCode: Int) {
                    Logger.i("$TAG updateWelfareActList notLogin: $notLogin ,onError: $module-$errorCode-$subCode")
                }

                override fun onSuccess(welfareActListInfo: String?) {
                    Logger.i("$TAG updateWelfareActList onSuccess notLogin: $notLogin")
                    // A null reply is ignored in the same way as an error.
                    welfareActListInfo?.let {
                        val (ret, infos) = parseActListInfo(it)
                        // Slot writes happen only on the main thread, which is also where the
                        // session check is done.
                        MainThreadHelper.runOnMainThread {
                            // When parsing fails nothing changes; when it succeeds with a null
                            // activity, the slot is cleared and the event is still posted.
                            if (ret) {
                                if (notLogin)
                                    welfareActInfoWithNotLogin = infos
                                else if (session == loginSession)
                                    welfareActInfoWithLogin = infos

                                EventBus.getDefault().post(EventShowWelfareAct(fromCmdPush = fromCmdPush))
                            }
                        }
                    }
                }
            })
        }
    }

    private fun parseActListInfo(json: String): Pair<Boolean, WelfareActInfo?> {
        // Empty input counts as failure, so the caller leaves its slots alone.
        if (json.isEmpty()) {
            return false to null
        }

        Logger.d("$TAG parseActListInfo $json")

        var success = false
        var exception: Throwable? = null

        try {
            val rootElement = Json.parseToJsonElement(json)
            // A missing code becomes -1 and counts as failure.
            val code = rootElement.jsonObject["code"]?.jsonPrimitive?.int ?: -1
            success = code == 0
            val dataElement = rootElement.jsonObject["data"]
            // A success with no data yields a null activity, which clears the slot.
            if (dataElement is JsonNull || dataElement == null) {
                return success to null
            }
            // data列表
            dataElement.jsonArray?.forEach { itemData ->
                val itemId = itemData.jsonObject["id"]?.jsonPrimitive?.int ?: 0
                val itemTitle = itemData.jsonObject["title"]?.jsonPrimitive?.content ?: ""
                Logger.i("$TAG parseActListInfo >itemId: $itemId ,itemTitle: $itemTitle")

                itemData.jsonObject["act_list"]?.jsonArray?.forEach { item ->
                    val id = item.jsonObject["id"]?.jsonPrimitive?.int ?: 0
                    val title = item.jsonObject["title"]?.jsonPrimitive?.content ?: ""
                    // A missing viewed flag defaults to true, so such an activity is skipped.
                    val viewed = item.jsonObject["viewed"]?.jsonPrimitive?.boolean ?: true
                    Logger.i("$TAG parseActListInfo     >actId: $id ,actTitle: $title ,viewed: $viewed")

                    if (!viewed) {
                        item.jsonObject["tags"]?.let { tag ->
                            tag.jsonPrimitive?.content?.let {
                                // tags holds a JSON string, which is parsed a second time to read
                                // the tag and jump fields.
                                val rootTagElement = Json.parseToJsonElement(it)
                                val welfareTag = rootTagElement.jsonObject["welfare_tag"]?.jsonPrimitive?.content ?: ""
                                val welfareTagJumpType =
                                    rootTagElement.jsonObject["welfare_tag_jump_type"]?.jsonPrimitive?.content ?: ""
                                val welfareTagJumpUrl =
                                    rootTagElement.jsonObject["welfare_tag_jump_url"]?.jsonPrimitive?.content ?: ""
                                Logger.i("$TAG parseActListInfo [$id-$title-$welfareTag-$welfareTagJumpType][$welfareTagJumpUrl]")

                                // 只取有tag的，找到第一个就退出
                                return true to WelfareActInfo(
                                    id,
                                    title,
                                    viewed,
                                    welfareTag,
                                    welfareTagJumpType,
                                    welfareTagJumpUrl,
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            exception = e
        }

        if (exception != null) {
            // The result keeps the success value found before the exception, so code 0 with a
            // malformed tag returns true with null and clears the slot.
            CrashReporter.reportException(exception)
            Logger.e("$TAG parseActListInfo invalid. ${exception.message}")
        }

        // Also reached when no unviewed activity with tags exists.
        return success to null
    }

}
