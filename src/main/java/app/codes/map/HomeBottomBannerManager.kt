/*
 * Fetches the home-screen bottom banner configuration from StartAPI, picks one banner and reports
 * its exposure. loadConfig clears the stored ticket and requests the popup scene on an IO
 * coroutine. A successful response goes to parseSceneData, which hands the highest-level banner to
 * the caller and stores that banner's confirm ticket in windowConfirmTicket. showBannerUpload
 * later sends that ticket, so it should run after the callback has fired; if called earlier it
 * sends an empty string. Auth failures from either request go to UserAuthManager.handleAuthError.
 */
package app.codes.map

import com.tencent.start.base.api.game.StartAPI
import app.util.device.isAuthError
import app.banner.model.BottomBannerItem
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGPopupWindowButtonClickCallbackListener
import com.tencent.start.sdk.listener.CGPopupWindowListener
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.KoinComponent

class HomeBottomBannerManager(val api: StartAPI, val authManager: UserAuthManager) : KoinComponent {

    /**
     * Confirm ticket of the banner last handed to the callback. It is written by loadConfig and
     * parseSceneData and read by showBannerUpload.
     */
    private var windowConfirmTicket = ""

    /**
     * 请求底部横幅
     */
    fun loadConfig(callback: (bannerItem: BottomBannerItem) -> Unit) {
        Logger.i("HomeBottomBannerManager loadConfig")
        // Cleared first so that a failed or empty response does not leave a ticket from an earlier
        // load to be reported.
        windowConfirmTicket = ""
        GlobalScope.launch(Dispatchers.IO) {
            // The scene list is sent as a JSON array string holding only BANNER_SCENE, and the
            // response is read back under that same key.
            api.requestPopupWindow(authManager.fetchToken(), "[\"$BANNER_SCENE\"]", "", "", object : CGPopupWindowListener {
                override fun onSuccess(data: String?) {
                    Logger.i("HomeBottomBannerManager onSuccess loadConfig: $data")
                    // A null payload is ignored, so the callback never runs.
                    data?.let { parseSceneData(it, callback) }
                }

                override fun onError(code: Int, errorCode: Int, extCode: Int) {
                    Logger.i("HomeBottomBannerManager loadConfig onError: $code-$errorCode-$extCode")
                    // Only auth errors call authManager.handleAuthError(); other failures are just logged.
                    if (isAuthError(code, errorCode, extCode)) {
                        authManager.handleAuthError()
                    }
                }

            })
        }
    }

    /**
     * 解析场景数据
     */
    private fun parseSceneData(data: String, callback: (bannerItem: BottomBannerItem) -> Unit) {
        // A missing required key (data, scenes, the scene, or an item's img_url), a non-primitive
        // field or a non-integer level throws inside runCatching. The whole parse is then dropped
        // and only logged, and the callback is not invoked.
        runCatching {
            val bannerList = mutableListOf<BottomBannerItem>()
            val dataRoot = Json.parseToJsonElement(data)
            val result = dataRoot.jsonObject["data"]!!
            val scene = result.jsonObject["scenes"]!!

            val windowOut = scene.jsonObject[BANNER_SCENE]!!
            val windowArray = windowOut.jsonArray
            for (windowObj in windowArray.iterator()) {

                val imgUrl = windowObj.jsonObject["img_url"]!!.jsonPrimitive.content
                // Items with an empty image URL are skipped rather than failing the parse.
                if (imgUrl.isNotEmpty()) {
                    val bannerItem = BottomBannerItem(bannerImgUrl = imgUrl).apply {

                        bannerTarget = windowObj.jsonObject["id"]?.let { it.jsonPrimitive }?.content ?: ""

                        bannerTitle = windowObj.jsonObject["title"]?.let { it.jsonPrimitive }?.content ?: ""

                        bannerType = windowObj.jsonObject["level"]?.let { it.jsonPrimitive }?.let { it.int } ?: 0

                        bannerClickCmd = windowObj.jsonObject["url"]?.let { it.jsonPrimitive }?.content ?: ""

                        // Each item keeps its own ticket; the shown one is reported (see bannerList[0]).
                        confirmTicket = windowObj.jsonObject["confirm_ticket"]?.let { it.jsonPrimitive }?.content ?: ""

                        var delay = windowObj.jsonObject["content"]?.let { it.jsonPrimitive }?.content?.let { delayString ->
                            if (delayString.isNotEmpty()) {
                                try {
                                    // Only values from 1 to 999 are kept. Zero, negatives, 1000 or
                                    // more and an unparseable string all fall back to
                                    // DEFAULT_DELAY_SECONDS.
                                    delayString.toInt().takeIf { it < MAX_DELAY_MS && it > 0 } ?: DEFAULT_DELAY_SECONDS
                                } catch (e: Exception) {
                                    null
                                }

                            } else null
                        } ?: DEFAULT_DELAY_SECONDS

                        // Converts to milliseconds: content "3" gives 3000, and content "abc" or
                        // "0" gives 5000.
                        clickDelay = delay * 1000L
                    }

                    bannerList.add(bannerItem)
                }
            }

            // 按level从高到低排序，取第一个
            if (bannerList.size > 0) {
                if (bannerList.size > 1) {
                    // Sorts descending by bannerType. The sort is stable, so for levels [1, 3, 3]
                    // the first level-3 item in response order wins.
                    bannerList.sortWith { p0, p1 ->
                        compareValues(p1.bannerType, p0.bannerType)
                    }
                }
                // The ticket is stored before the callback runs, so a showBannerUpload called from
                // inside the callback already sees this banner's ticket.
                bannerList[0].apply {
                    windowConfirmTicket = confirmTicket
                    callback.invoke(this)
                }
            }
        }.onFailure {
            Logger.e(it, "HomeBottomBannerManager parseSceneData")
        }
    }

    /**
     * 上报曝光接口
     */
    fun showBannerUpload() {
        Logger.i("HomeBottomBannerManager showBannerUpload")

        GlobalScope.launch(Dispatchers.IO) {
            // Sends whatever ticket is currently stored, with 0 as the third argument. Errors are
            // logged, and success has no further effect.
            api.clickPopupWindowButton(authManager.fetchToken(), windowConfirmTicket, 0, object : CGPopupWindowButtonClickCallbackListener {
                override fun onError(code: Int, errorCode: Int, extCode: Int) {
                    Logger.i("HomeBottomBannerManager showBannerUpload onError: $code-$errorCode-$extCode")
                    if (isAuthError(code, errorCode, extCode)) {
                        authManager.handleAuthError()
                    }
                }

                override fun onSuccess() {
                    Logger.i("HomeBottomBannerManager showBannerUpload onSuccess")
                }
            })
        }
    }

    companion object {
        const val TAG = "HomeBottomBannerManager"
        const val BANNER_SCENE = "phone_home_bottom_banner"
        const val DEFAULT_DELAY_SECONDS = 5
        const val MAX_DELAY_MS = 1000L
    }
}
