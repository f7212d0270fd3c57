/*
 * Turns a scene's popup JSON into dialog items, then shows them one at a time from a shared queue.
 * getSceneDialog parses and filters the entries; popupWindow queues them and starts
 * showNextWindow, which takes one item, shows it and reports that it was shown. Each dialog's
 * handlers send the click to the server in the background, route through navigate and report the
 * click. Most routes end by calling showNextWindow again, so the queue drains one dialog per
 * click. An empty queue posts an EventBus event that ends the scene; the launch-continue and
 * launch-abort targets instead post their own event and stop the chain.
 */
package app.codes.map

import app.util.Logger2
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.report.BeaconAPI
import app.util.device.isAuthError
import app.event.EventSDKGameContinueLaunch
import app.event.EventSceneDialogFinish
import app.game.popup.FloatDialogListener
import app.game.popup.showGamePopupDialog
import app.route.StartRouter
import com.tencent.start.sdk.listener.CGPopupWindowButtonClickCallbackListener
import com.tencent.start.ui.StartBaseActivity
import app.game.ui.model.PopupWindowButton
import app.game.ui.model.PopupWindowItem
import com.tencent.start.manager.UserAuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.LinkedList
import java.util.Queue

class GamePopupWindow(val api: StartAPI, val authManager: UserAuthManager) :
    KoinComponent {
    // 用来放置要展示的弹窗的队列
    private val popupWindowItemQueue: Queue<PopupWindowItem> = LinkedList()

    private val _report: BeaconAPI by inject()

    /**
     * 当前弹窗是否可以展示
     */
    private fun isDialogCanShow(scene: String, type: String): Boolean {
        // Only the "big-img" type is restricted by scene; every other type, including unknown
        // ones, is allowed.
        return when (type) {
            // 大图弹窗只在游戏进行中展示
            "big-img" -> {
                scene == "game_playing"
            }

            else -> true
        }
    }

    /**
     * 解析各个场景的弹窗数据
     */
    fun getSceneDialog(scene: String, dialogList: String): List<PopupWindowItem>? {
        // Any missing required key makes a !! throw, which the catch below turns into null for the
        // whole scene rather than a partial list.
        try {
            val data = Json.parseToJsonElement(dialogList).jsonObject
            val sceneList =
                data["data"]!!.jsonObject["scenes"]!!.jsonObject[scene]!!.jsonArray
            val windowData = sceneList.map {
                Logger2.v(it.toString())
                val type = it.jsonObject["type"]!!.jsonPrimitive.content
                // 检查弹窗是否可以展示
                if (!isDialogCanShow(scene, type)) {
                    Logger2.i("getSceneDialog can not show scene = $scene, type = $type")
                    // Rejected entries become nulls here and are dropped by filterNotNull. For
                    // example, three entries with one "big-img" under scene "pre_launch_game" give
                    // a list of two.
                    return@map null // do not show this dialog
                }
                val bgImgUrl = it.jsonObject["bg_img_url"]!!.jsonPrimitive.content
                val hasX = it.jsonObject["has_x"]!!.jsonPrimitive.boolean
                val id = it.jsonObject["id"]!!.jsonPrimitive.content
                val imgUrl = it.jsonObject["img_url"]!!.jsonPrimitive.content
                val level = it.jsonObject["level"]!!.jsonPrimitive.int
                val title = it.jsonObject["title"]!!.jsonPrimitive.content
                val url = it.jsonObject["url"]!!.jsonPrimitive.content
                val urlType = it.jsonObject["url_type"]!!.jsonPrimitive.content
                val content = it.jsonObject["content"]!!.jsonPrimitive.content
                val index = it.jsonObject["index"]!!.jsonPrimitive.int
                val param = it.jsonObject["param"]!!.jsonPrimitive.content
                val startDialogTicket = it.jsonObject["confirm_ticket"]!!.jsonPrimitive.content
                // Buttons are optional: with no array, both buttons stay null. Only the first two
                // entries are read and any further ones are ignored.
                val buttonList = it.jsonObject["buttons"]?.jsonArray
                var firstBtn: PopupWindowButton? = null
                var secondBtn: PopupWindowButton? = null
                if (buttonList != null) {
                    if (buttonList.size > 0) {
                        firstBtn = buttonList[0].jsonObject.let {
                            PopupWindowButton(
                                it["name"]!!.jsonPrimitive.content,
                                it["type"]!!.jsonPrimitive.content,
                                it["target"]!!.jsonPrimitive.content,
                                it["index"]!!.jsonPrimitive.int,
                                it["style"]!!.jsonPrimitive.content,
                            )
                        }
                    }
                    if (buttonList.size > 1) {
                        secondBtn = buttonList[1].jsonObject.let {
                            PopupWindowButton(
                                it["name"]!!.jsonPrimitive.content,
                                it["type"]!!.jsonPrimitive.content,
                                it["target"]!!.jsonPrimitive.content,
                                it["index"]!!.jsonPrimitive.int,
                                it["style"]!!.jsonPrimitive.content,
                            )
                        }
                    }
                }
                PopupWindowItem(
                    id, index, title, content, param, type, imgUrl,
                    urlType, url, bgImgUrl, hasX, level, firstBtn, secondBtn,
                    startDialogTicket
                )
            }

            // May be empty if every entry was rejected; popupWindow then returns at once.
            return windowData.filterNotNull()
        } catch (e: Throwable) {
            Logger2.e(e, "getSceneDialog error")
            return null
        }
    }

    /**
     * 展示弹窗
     * @param popupWindowItemList 要显示的弹窗列表
     */
    fun popupWindow(
        activity: StartBaseActivity,
        scene: String,
        popupWindowItemList: List<PopupWindowItem>
    ) {
        // With an empty list nothing is queued and no finish or launch event is posted for this
        // scene.
        if (popupWindowItemList.isEmpty()) {
            return
        }
        Logger2.i("popupWindow queue size = ${popupWindowItemList.size}")
        // Added after anything already waiting, and a dialog is shown right away rather than after
        // the current one closes.
        popupWindowItemQueue.addAll(popupWindowItemList)
        showNextWindow(activity, scene)
    }

    /**
     * 展示下一个窗口
     */
    private fun showNextWindow(activity: StartBaseActivity, scene: String) {
        // Reached after the last dialog's action has advanced the chain, so the scene-end event
        // fires once the queue is drained.
        if (popupWindowItemQueue.isEmpty()) {
            doAfterAllPopupWindowHadShow(scene)
            return
        }
        val item = popupWindowItemQueue.poll()
        if (item != null) {
            Logger2.i("showNextWindow: $item")
            activity.showGamePopupDialog(item, object : FloatDialogListener {
                override fun onCloseClick() {
                    // Closing sends and reports index 0, then advances directly without going
                    // through navigate.
                    clickAction(item.startDialogTicket, 0)
                    showNextWindow(activity, scene)
                    reportClickData(scene, item.type, item.id, 0)
                }

                override fun onFirstButtonClick() {
                    // A missing button sends and reports -1 and skips navigate, so showNextWindow
                    // is not called and the queue waits for a later popupWindow call.
                    clickAction(item.startDialogTicket, item.firstButton?.index ?: -1)
                    item.firstButton?.let {
                        navigate(activity, it.type, it.target, item.type, scene)
                    }
                    reportClickData(scene, item.type, item.id, item.firstButton?.index ?: -1)
                }

                override fun onSecondButtonClick() {
                    clickAction(item.startDialogTicket, item.secondButton?.index ?: -1)
                    item.secondButton?.let {
                        navigate(activity, it.type, it.target, item.type, scene)
                    }
                    reportClickData(scene, item.type, item.id, item.secondButton?.index ?: -1)
                }

                override fun onContentClick() {
                    // A content click uses the item's own index and its urlType/url pair, not a
                    // button's type and target.
                    clickAction(item.startDialogTicket, item.index)
                    navigate(activity, item.urlType, item.url, item.type, scene)
                    reportClickData(scene, item.type, item.id, item.index)
                }

            })
            // Reported once for each polled item, after the display call has been made.
            reportShowData(scene, item.type, item.id)
        }
    }

    /**
     * 点击行为
     */
    private fun clickAction(startDialogTicket: String, index: Int) {
        // Fire-and-forget on the IO dispatcher; the dialog flow never waits for the server result.
        GlobalScope.launch(Dispatchers.IO) {
            val token = authManager.fetchToken()
            api.clickPopupWindowButton(
                token,
                startDialogTicket,
                index,
                object : CGPopupWindowButtonClickCallbackListener {
                    override fun onSuccess() {
                        Logger2.i("clickAction onSuccess")
                    }

                    override fun onError(errorType: Int, errorCode: Int, subCode: Int) {
                        Logger2.i("clickAction onError subCode = $subCode")
                        // On an auth error the token is refreshed, but this click is not sent
                        // again.
                        if (isAuthError(errorType, errorCode, subCode)) {
                            authManager.refreshToken()
                        }
                    }
                })
        }
    }

    /**
     * 导航到对应的功能
     */
    private fun navigate(
        activity: StartBaseActivity,
        urlType: String,
        target: String,
        type: String,
        scene: String
    ) {
        // "click" targets are handled locally, three types go through the router, and any other
        // type just advances to the next dialog.
        when (urlType) {
            "click" -> {
                handleClickType(activity, target, scene)
            }

            "activity",
            "url",
            "start_protocol" -> {
                gotoActivity(activity, target, type, scene)
            }

            else -> {
                Logger2.i("navigate urlType not support: $urlType")
                showNextWindow(activity, scene)
            }
        }
    }

    private fun handleClickType(activity: StartBaseActivity, target: String, scene: String) {
        // An empty click target acts like a close and moves to the next dialog.
        if (target.isEmpty()) {
            showNextWindow(activity, scene)
            return
        }
        // This is a substring check and continue is tested first, so a target that contains both
        // actions posts true. Returning here leaves any remaining queued dialogs unshown.
        if (target.contains("action=launch_continue")) {
            EventBus.getDefault().post(EventSDKGameContinueLaunch(scene, true))
            return
        } else if (target.contains("action=launch_abort")) {
            EventBus.getDefault().post(EventSDKGameContinueLaunch(scene, false))
            return
        }
        showNextWindow(activity, scene)
    }

    private fun gotoActivity(
        activity: StartBaseActivity,
        url: String,
        type: String,
        scene: String
    ) {
        // The next dialog is shown below whatever code the router returns.
        val ret = StartRouter.navigate(activity, url, 34)
        if (ret.code == 0) {
            Logger2.e("GamePopupWindow gotoActivity failed")
        }
        // 展示下一个弹窗
        showNextWindow(activity, scene)
    }

    /**
     * 当所有弹窗消失之后回调
     */
    private fun doAfterAllPopupWindowHadShow(scene: String) {
        // In the pre-launch scene, running out of dialogs without an explicit abort posts a
        // launch event with true.
        if (scene == "pre_launch_game") {
            EventBus.getDefault().post(EventSDKGameContinueLaunch(scene, true))
        } else {
            // Other scenes signal completion with EventSceneDialogFinish, always passing true.
            EventBus.getDefault().post(EventSceneDialogFinish(scene, true))
        }
    }

    /**
     * 点击之后上报数据
     */
    private fun reportClickData(scene: String, type: String, dialogId: String, index: Int) {
        // Every value is sent as a string, so the index is converted; a missing button shows up
        // here as "-1".
        val params = mapOf(
            "scene" to scene,
            "popup_type" to type,
            "dialog_id" to dialogId,
            "index" to index.toString(),
        )
        // Click reports use event 29304 with 34 as the second argument, while show reports use
        // 29303 with 0.
        _report.reportFailure(
            29304,
            34,
            params
        )
    }

    /**
     * 展示的时候上报数据
     */
    private fun reportShowData(scene: String, type: String, dialogId: String) {
        // Same keys as the click report except that there is no index, since nothing was clicked
        // yet.
        val params = mapOf(
            "scene" to scene,
            "popup_type" to type,
            "dialog_id" to dialogId,
        )
        _report.reportFailure(
            29303,
            0,
            params
        )
    }
}
