/*
 * Fetches the signed-in user's coupon list through StartAPI, parses the JSON reply into CouponData
 * entries and publishes a usable-code count plus the best coupon type and amount. updateCouponList
 * starts on an IO coroutine; without a token it posts reset, otherwise the listener either handles
 * the error or hands the JSON to parseCouponInfo. parseCouponInfo fills one list through
 * parseCoupons and posts checkValidCoupon to the main looper. Because both checkValidCoupon and
 * reset run there, the shared fields (allCouponList, localOffsetTime, couponSize,
 * couponSizeLiveData) are written on one thread, in posting order.
 */
package app.coupon

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.common.utils.MainThreadHelper
import app.bootstrap.CrashReporter
import app.config.AppResource
import com.tencent.start.base.api.game.StartAPI
import app.coupon2.CodeInfo
import app.coupon2.CouponData
import app.game.popup.ToastManager
import app.toast.ToastBuilder
import app.util.device.LiveDataUtils
import app.util.device.isAuthError
import app.util.device.isMinorErrorCode
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGCouponListListener
import com.tencent.start.ui.StartBaseActivity
import com.orhanobut.logger.Logger
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import ui.popup.MessageData

class CouponManager(val api: StartAPI, val authManager: UserAuthManager) {

    // Difference between the local clock and the server timestamp
    private var localOffsetTime = 0L

    /**
     * Holds the same count as couponSizeLiveData; checkValidCoupon and reset always set both
     * together.
     */
    var couponSize = ObservableInt(0)

    val couponSizeLiveData = MutableLiveData<Int>(0)

    /**
     * First is the winning coupon type (0 when none, 1 normal, 2), second is the largest amount
     * seen within that type.
     */
    var currentMaxCouponData: Pair<Int, Long> = Pair(0, 0L)

    /**
     * checkValidCoupon replaces this with the freshly parsed list; reset empties whichever list it
     * currently references.
     */
    private var allCouponList = mutableListOf<CouponData>()

    /**
     * A null context only suppresses the network-error toast; fetching and parsing still run.
     */
    fun updateCouponList(context: Context?) {
        GlobalScope.launch(Dispatchers.IO) {
            val token = authManager.fetchToken()
            Logger.i("$TAG updateCouponList token empty: ${token.isEmpty()}")
            if (token.isEmpty()) {
                Handler(Looper.getMainLooper()).post {
                    reset()
                }
                return@launch
            }
            api.getCouponList(token, object : CGCouponListListener {
                override fun onError(module: Int, errorCode: Int, subCode: Int) {
                    Logger.e("$TAG updateCouponList onError module: $module ,errorCode: $errorCode ,subCode: $subCode")
                    // Auth errors go to authManager, minor codes show a toast, and any other error
                    // is only logged, leaving the current coupon state unchanged.
                    if (isAuthError(module, errorCode, subCode)) {
                        authManager.handleAuthError()
                    } else if (isMinorErrorCode(
                            module,
                            errorCode,
                            subCode
                        )
                    ) {
                       MainThreadHelper.runOnMainThread {
                           // runCatching keeps a failing string lookup or toast from throwing on
                           // the main thread; the exception is logged instead.
                           context?.runCatching {
                               val msg = getString(AppResource.StringRes.coupon_network_error)
                               // Activities route the message through their own toast manager;
                               // other contexts cancel the previous global toast so only one is
                               // visible.
                               if (context is StartBaseActivity) {
                                   MessageData(msg, duration = 2000, type = 10).apply {
                                       context.startToastManager.show(this)
                                   }
                               } else {
                                   ToastManager.currentToast?.cancel()
                                   ToastManager.currentToast = (
                                       ToastBuilder(context, AppResource.LayoutRes.layout_custom_toast).apply {
                                           setMessage(msg)
                                       }.build().show()
                                   )
                               }
                           }?.exceptionOrNull()?.let {
                               Logger.e(it, "Context.startToast")
                           }
                       }
                    }
                }

                override fun onSuccess(couponInfo: String?) {
                    Logger.i("$TAG updateCouponList onSuccess")
                    // A null reply is ignored, so the previous counts stay published.
                    if (couponInfo != null) {
                        parseCouponInfo(couponInfo)
                    }
                }

            })
        }
    }

    /**
     * Each element of a JSON array becomes a CouponData tagged with the given type; absent fields
     * default to an empty string or 0. A non-array element is ignored, while a non-object item
     * throws, and parseCouponInfo catches that so no update is posted for the reply.
     */
    private fun parseCoupons(
        couponsObj: JsonElement?,
        couponList: MutableList<CouponData>,
        type: Int
    ) {
        if (couponsObj is JsonArray) {
            for (item in couponsObj.jsonArray) {
                val couponData = CouponData()
                couponData.batchId = item.jsonObject["batch_id"]?.jsonPrimitive?.content ?: ""
                couponData.name = item.jsonObject["name"]?.jsonPrimitive?.content ?: ""
                couponData.leastPrice = item.jsonObject["least_price"]?.jsonPrimitive?.long ?: 0
                couponData.amount = item.jsonObject["amt"]?.jsonPrimitive?.long ?: 0
                couponData.type = type

                val codeInfoObj = item.jsonObject["code_infos"]
                if (codeInfoObj is JsonArray) {
                    val codeInfos = mutableListOf<CodeInfo>()
                    for (item in codeInfoObj.jsonArray) {
                        val codeInfo = CodeInfo()
                        codeInfo.codeId = item.jsonObject["code_id"]?.jsonPrimitive?.content ?: ""
                        codeInfo.beginTime =
                            item.jsonObject["begin_time"]?.jsonPrimitive?.long ?: 0
                        codeInfo.endTime = item.jsonObject["end_time"]?.jsonPrimitive?.long ?: 0
                        codeInfo.presentTime =
                            item.jsonObject["present_time"]?.jsonPrimitive?.long ?: 0
                        codeInfo.payTime = item.jsonObject["pay_time"]?.jsonPrimitive?.long ?: 0
                        codeInfo.status = item.jsonObject["status"]?.jsonPrimitive?.int ?: 0
                        codeInfos.add(codeInfo)
                    }
                    // Coupons with no code_infos array, or an empty one, are dropped, so every
                    // stored coupon has at least one code.
                    if (codeInfos.size > 0) {
                        couponData.codeInfos = codeInfos
                        couponList.add(couponData)
                    }
                }
            }
        }
    }

    private fun parseCouponInfo(couponInfo: String) {
        runCatching {
            val root = Json.parseToJsonElement(couponInfo)
            // A missing code defaults to -1, so the reply is treated as a failure and nothing is
            // posted.
            val code = root.jsonObject["code"]?.jsonPrimitive?.int ?: -1
            val dataObj = root.jsonObject["data"]?.jsonObject
            Logger.i("$TAG parseCouponInfo code: $code")
            if (code == 0 && dataObj != null) {
                val couponData = mutableListOf<CouponData>()
                val ts = dataObj.jsonObject["ts"]?.jsonPrimitive?.long ?: 0
                // Example: with a local clock of 1000500 and ts 1000000 the offset is 500; a
                // missing or non-positive ts gives 0.
                val offsetTime = if (ts > 0) System.currentTimeMillis() - ts else 0L
                // All three categories are appended to one list in this order, carrying types 1, 2
                // and 3.
                parseCoupons(dataObj["coupons"], couponData, 1)
                parseCoupons(dataObj["svip_coupons"], couponData, 2)
                parseCoupons(dataObj["goods_coupons"], couponData, 3)
                // Posted to the main looper because couponSizeLiveData.value may only be set from
                // the main thread.
                Handler(Looper.getMainLooper()).post {
                    checkValidCoupon(couponData, offsetTime)
                }
            }
        }.exceptionOrNull()?.let {
            CrashReporter.reportException(it)
            Logger.e(it, "$TAG parseCouponInfo")
        }
    }

    /**
     * Type 2 wins over type 1 regardless of amount, and type 3 coupons only add to the code
     * counts. Example: normal amounts 5 and 10, then a type 2 amount 3, gives (2, 3); a type 2
     * amount 3 followed by a normal 20 also stays (2, 3).
     */
    private fun checkValidCoupon(couponList: MutableList<CouponData>, offsetTime: Long) {
        localOffsetTime = offsetTime
        allCouponList = couponList
        var currentMaxCouponType = 0
        var currentMaxCouponAmt: Long = 0
        var couponSize = 0
        var totalCouponSize = 0
        for (item in couponList) {
            // Type 2 coupons take precedence over normal ones
            when (item.type) {
                COUPON_TYPE_NORMAL -> {
                    // Once a type 2 coupon has been seen, later normal coupons no longer change
                    // the amount.
                    if (currentMaxCouponType != 2) {
                        currentMaxCouponType = COUPON_TYPE_NORMAL
                        currentMaxCouponAmt = max(currentMaxCouponAmt, item.amount)
                    }
                }
                2 -> {
                    if (currentMaxCouponType == 2) {
                        currentMaxCouponAmt = max(currentMaxCouponAmt, item.amount)
                    } else {
                        // The first type 2 coupon overwrites any normal amount collected before it
                        // instead of comparing with it.
                        currentMaxCouponType = 2
                        currentMaxCouponAmt = item.amount
                    }
                }
            }
            item.codeInfos?.also {
                for (codeInfo in it) {
                    totalCouponSize++
                    if (codeInfo.status == 1 || codeInfo.status == STATUS_AVAILABLE) {
                        couponSize++
                    }
                }
            }
        }
        currentMaxCouponData = Pair(currentMaxCouponType, currentMaxCouponAmt)
        Logger.i("$TAG checkValidCoupon currentMaxCouponType: $currentMaxCouponType ,currentMaxCouponAmt: $currentMaxCouponAmt")
        Logger.i("$TAG checkValidCoupon couponSize: $couponSize ,totalCouponSize: $totalCouponSize")
        this.couponSize.set(couponSize)
        couponSizeLiveData.value = couponSize
    }

    private fun reset() {
        // Clears the list in place, which also empties the list object last passed to
        // checkValidCoupon.
        allCouponList.clear()
        couponSize.set(0)
        currentMaxCouponData = Pair(0, 0)
        // reset is posted to the main looper, so it runs after any coupon update already queued there.
        // localOffsetTime is left unchanged.
        LiveDataUtils.setValueSafely(couponSizeLiveData, 0)
    }

    companion object {
        const val TAG = "CouponManager"
        const val COUPON_TYPE_NORMAL = 1

        /**
         * One of the two code statuses counted as usable in checkValidCoupon, alongside the
         * literal 1.
         */
        const val STATUS_AVAILABLE = 9
    }
}
