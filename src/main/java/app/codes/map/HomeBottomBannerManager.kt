package app.codes.map

import com.tencent.start.base.api.game.StartAPI
import app.util.device.StartErrorHandler
import app.banner.model.BottomBannerItem
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGPopupWindowButtonClickCallbackListener
import com.tencent.start.sdk.listener.CGPopupWindowListener
import f.l.a.j_2
import i.b.g0.a.b
import i.b.g0.i_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

class HomeBottomBannerManager(val api: StartAPI, val authManager: UserAuthManager) : KoinComponent {

    private var windowConfirmTicket = ""

    /**
     * 请求底部横幅
     */
    fun loadConfig(callback: (bannerItem: BottomBannerItem) -> Unit) {
        j_2.c("HomeBottomBannerManager loadConfig")
        // Reset before each request, so showBannerUpload reports an empty ticket until a parse
        // assigns one.
        windowConfirmTicket = ""
        GlobalScope.launch(Dispatchers.IO) {
            api.requestPopupWindow(authManager.fetchToken(), "[\"$BANNER_SCENE\"]", "", "", object : CGPopupWindowListener {
                override fun onSuccess(data: String?) {
                    j_2.c("HomeBottomBannerManager onSuccess loadConfig: $data")
                    data?.let { parseSceneData(it, callback) }
                }

                override fun onError(code: Int, errorCode: Int, extCode: Int) {
                    j_2.c("HomeBottomBannerManager loadConfig onError: $code-$errorCode-$extCode")
                    // Only auth errors call authManager.handleAuthError(); other failures are just logged.
                    if (StartErrorHandler.isAuthError(code, errorCode, extCode)) {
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
        // Any missing required key fails the non-null assertion and aborts the whole parse. The
        // failure is logged and the callback is never invoked.
        runCatching {
            val bannerList = mutableListOf<BottomBannerItem>()
            val dataRoot = b.a(data)
            val result = i_2.c(dataRoot)["data"]!!
            val scene = i_2.c(result)["scenes"]!!

            val windowOut = i_2.c(scene)[BANNER_SCENE]!!
            val windowArray = i_2.a(windowOut)
            for (windowObj in windowArray.iterator()) {

                val imgUrl = i_2.d(i_2.c(windowObj)["img_url"]!!).b()
                // Items without an image URL are dropped and cannot be chosen.
                if (imgUrl.isNotEmpty()) {
                    val bannerItem = BottomBannerItem(bannerImgUrl = imgUrl).apply {

                        bannerTarget = i_2.c(windowObj)["id"]?.let { i_2.d(it) }?.b() ?: ""

                        bannerTitle = i_2.c(windowObj)["title"]?.let { i_2.d(it) }?.b() ?: ""

                        bannerType = i_2.c(windowObj)["level"]?.let { i_2.d(it) }?.let { i_2.h(it) } ?: 0

                        bannerClickCmd = i_2.c(windowObj)["url"]?.let { i_2.d(it) }?.b() ?: ""

                        // Overwritten for every kept item, so the last one parsed sets the ticket.
                        windowConfirmTicket = i_2.c(windowObj)["confirm_ticket"]?.let { i_2.d(it) }?.b() ?: ""

                        var delay = i_2.c(windowObj)["content"]?.let { i_2.d(it) }?.b()?.let { delayString ->
                            if (delayString.isNotEmpty()) {
                                try {
                                    // Seconds must fall in 1..999, otherwise the default of 5 is
                                    // used. "3" gives 3000 ms, "0" or "1000" gives 5000 ms, and
                                    // non-numeric text also falls back to 5.
                                    delayString.toInt().takeIf { it < MAX_DELAY_MS && it > 0 } ?: DEFAULT_DELAY_SECONDS
                                } catch (e: Exception) {
                                    null
                                }

                            } else null
                        } ?: DEFAULT_DELAY_SECONDS

                        clickDelay = delay * 1000L
                    }

                    bannerList.add(bannerItem)
                }
            }

            // 按level从高到低排序，取第一个
            if (bannerList.size > 0) {
                if (bannerList.size > 1) {
                    // Descending by level. The sort is stable, so items with equal levels keep
                    // their server order.
                    bannerList.sortWith { p0, p1 ->
                        compareValues(p1.bannerType, p0.bannerType)
                    }
                }
                bannerList[0].apply {
                    callback.invoke(this)
                }
            }
        }.onFailure {
            j_2.a(it, "HomeBottomBannerManager parseSceneData")
        }
    }

    /**
     * 上报曝光接口
     */
    fun showBannerUpload() {
        j_2.c("HomeBottomBannerManager showBannerUpload")

        GlobalScope.launch(Dispatchers.IO) {
            api.clickPopupWindowButton(authManager.fetchToken(), windowConfirmTicket, 0, object : CGPopupWindowButtonClickCallbackListener {
                override fun onError(code: Int, errorCode: Int, extCode: Int) {
                    j_2.c("HomeBottomBannerManager showBannerUpload onError: $code-$errorCode-$extCode")
                    if (StartErrorHandler.isAuthError(code, errorCode, extCode)) {
                        authManager.handleAuthError()
                    }
                }

                override fun onSuccess() {
                    j_2.c("HomeBottomBannerManager showBannerUpload onSuccess")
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
