/*
 * Fetches remote configuration values for one or more biz types with an HTTP GET and reads them
 * out of a JSON reply. getCfgString and getCfgStringList both call requestCfgString, which builds
 * the query URL from device, version and supply data. They then require ret_code 200 and a configs
 * object whose entries each hold a "value". Every report reuses one mutable network map, which is
 * only filled once updateNetworkData has been called. Errors are caught and logged, and the caller
 * gets a default value instead of an exception.
 */
package cloudapi

import android.content.Context
import com.tencent.start.base.api.report.BeaconAPI
import app.upgrade.activity.ActivityStack
import app.base.config.StartBaseUrl
import app.base.config.StartConfig
import app.common.utils.DeviceMatrix
import app.common.utils.DeviceUtil
import app.common.utils.HttpUtil
import com.tencent.start.base.common.utils.NetworkUtils
import app.common.utils.ProcessUtil
import com.tencent.start.baselayout.utils.StartLog
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.URLEncoder

class CloudConfigAPI(
    private val applicationContext: Context,
    private val config: StartConfig,
    private val startBaseUrl: StartBaseUrl,
    private val deviceMatrix: DeviceMatrix,
    private val httpUtil: HttpUtil,
    private val versionName: String,
    private val pluginVersion: String? = null,
) {

    companion object {
        private const val TAG = "CloudConfigAPI"
        /**
         * Negative codes passed to reportFailure to tell failure kinds apart: a bad ret_code or
         * missing configs, an exception in the single or list parser, or an exception while
         * building or sending the request.
         */
        const val ERROR_RET_CODE = -10
        const val ERROR_CFG_EXCEPTION = -11
        const val ERROR_LIST_EXCEPTION = -12
        const val ERROR_REQUEST_EXCEPTION = -13
    }

    /**
     * When this is null, every report call is skipped and the methods still return their values.
     */
    var report: BeaconAPI? = null
    /**
     * Shared by every report, so a ret_code entry added after a failed response stays in the map
     * until updateNetworkData clears it.
     */
    private val networkData = mutableMapOf<String, String>()

    // Returns the shared network data map, updated with the current background state
    private fun buildReportParams() = networkData.apply {
        // Rewritten on each call, so the flag reflects ActivityStack.exiting at the moment of that
        // report.
        this["app_is_background"] = if (ActivityStack.exiting) "1" else "0"
    }

    /**
     * Clearing first drops stale keys, including any ret_code left by an earlier failure, before
     * the current network fields are stored.
     */
    fun updateNetworkData() {
        networkData.clear()
        networkData.putAll(getNetworkReportData(applicationContext))
    }

    /**
     * The value goes through a string template, so a null argument is sent as the text "null"
     * rather than being omitted.
     */
    private fun encodeParam(value: Any?): String = URLEncoder.encode("$value", "UTF-8")

    /**
     * Returns defValue when the body is null or empty, ret_code is not 200, configs is missing, or
     * any parse step throws. For example, {"ret_code":200,"configs":{"a":{"value":"x"}}} with
     * bizType "a" gives "x". If configs has no "a" entry, the !! throws, the catch reports
     * ERROR_CFG_EXCEPTION and defValue is returned.
     */
    fun getCfgString(
        bizType: String,
        userId: String,
        defValue: String?,
        timeoutConnect: Long = 10_000,
        timeoutRead: Long = 10_000,
        xid: String? = null,
        extra: String? = null,
        vipFlag: Int? = null,
    ): String? {
        try {
            // Event 29319 is sent before the request, 29320 after a usable reply, and 29321 on
            // each failure path.
            report?.reportFailure(29319, -1, buildReportParams())
            requestCfgString(
                listOf(bizType),
                userId,
                defValue,
                timeoutConnect,
                timeoutRead,
                xid,
                extra,
                vipFlag
            )?.takeIf {
                it.isNotEmpty()
            }?.let {
                StartLog.i(TAG, "getCfgString. response=${it}")
                Json.parseToJsonElement(it).let {
                    // A missing or non-integer ret_code throws here and ends up in the catch, not
                    // in the ret_code branch.
                    val retCode = it.jsonObject["ret_code"]!!.jsonPrimitive.int
                    if (retCode != 200 || it.jsonObject["configs"] == null) {
                        buildReportParams().apply { this["ret_code"] = "$retCode" }.let { params ->
                            report?.reportFailure(29321, ERROR_RET_CODE, params)
                        }
                        return defValue
                    }
                    report?.reportFailure(29320, -1, buildReportParams())
                    val configs = it.jsonObject["configs"]!!
                    // content yields the primitive's text, so a JSON string comes back without its
                    // quotes.
                    val configValue = configs.jsonObject[bizType]!!.jsonObject["value"]!!.let { primitiveValue ->
                        primitiveValue.jsonPrimitive.content
                    }
                    return configValue
                }
            }
        } catch (e: Exception) {
            StartLog.e(TAG, "Error when getCfgString ${e.message}", e)
            report?.reportFailure(29321, ERROR_CFG_EXCEPTION, buildReportParams())
        }
        return defValue
    }

    /**
     * Unlike getCfgString, this uses safe calls, so a biz type absent from configs maps to null
     * rather than failing the whole call. Any failure returns the map as filled so far, which is
     * empty unless the loop was reached. defValue is only forwarded and never placed in the
     * result.
     */
    fun getCfgStringList(
        bizTypesList: List<String>?,
        userId: String,
        defValue: String?,
        timeoutConnect: Long = 10_000,
        timeoutRead: Long = 10_000,
        xid: String? = null,
        extra: String? = null,
        vipFlag: Int? = null,
    ): Map<String, String?> {
        val strMap = mutableMapOf<String, String?>()
        try {
            report?.reportFailure(29319, -1, buildReportParams())
            requestCfgString(
                bizTypesList,
                userId,
                defValue,
                timeoutConnect,
                timeoutRead,
                xid,
                extra,
                vipFlag
            )?.takeIf {
                it.isNotEmpty()
            }?.let {
                StartLog.i(TAG, "getCfgStringList. response=${it}")
                Json.parseToJsonElement(it).let {
                    // A missing ret_code gives null, which fails the 200 check and is reported as
                    // the text "null".
                    val retCode = it.jsonObject["ret_code"]?.jsonPrimitive?.int
                    val configs = it.jsonObject["configs"]
                    if (retCode != 200 || configs == null) {
                        buildReportParams().apply { this["ret_code"] = "$retCode" }.let { params ->
                            report?.reportFailure(29321, ERROR_RET_CODE, params)
                        }
                        return strMap
                    }
                    report?.reportFailure(29320, -1, buildReportParams())
                    // A null list still counts as success and returns an empty map.
                    bizTypesList?.forEach { bizType ->
                        val configValue = configs.jsonObject[bizType]?.jsonObject?.get("value").let { primitiveValue ->
                            primitiveValue?.jsonPrimitive?.content
                        }
                        strMap[bizType] = configValue

                    }
                    return strMap
                }
            }
        } catch (e: Exception) {
            StartLog.e(TAG, "Error when getCfgStringList ${e.message}", e)
            report?.reportFailure(29321, ERROR_LIST_EXCEPTION, buildReportParams())
        }
        return strMap
    }

    /**
     * Returns the raw body from httpUtil, or null if building or sending the request throws.
     */
    private fun requestCfgString(
        bizTypes: List<String>?,
        userId: String,
        defValue: String?,
        timeoutConnect: Long = 10_000,
        timeoutRead: Long = 10_000,
        xid: String? = null,
        extra: String? = null,
        vipFlag: Int? = null,
    ): String? {
        try {
            var response: String? = null
            val isTestIp = config.isTestEnv()
            val strApi = startBaseUrl.apiUrl
            val deviceType = DeviceUtil.getDeviceType(applicationContext)
            val supplyId = config.getSupplyId()
            val buildInSupplyId = config.getBuildInSupplyId()
            val strURL = StringBuffer("$strApi/cloud_pc/config/cfg/get?")
            val versionType = ProcessUtil.getVersionSegment(isTestIp)
            // The version name, Android release and SDK version are each sent twice, under two
            // different keys.
            strURL.append("client_type=3&device_type=$deviceType")
            strURL.append("&version_name=$versionName&app_version=$versionName&supply_id=$supplyId&build_in_supply_id=$buildInSupplyId&version_type=$versionType")
            strURL.append("&brand=${encodeParam(deviceMatrix.getBrand())}&model=${encodeParam(deviceMatrix.getModel())}&board=${encodeParam(deviceMatrix.getBoard())}")
            strURL.append("&hardware=${encodeParam(deviceMatrix.getHardware())}&androidversion=${encodeParam(deviceMatrix.getRelease())}&android_v=${encodeParam(deviceMatrix.getRelease())}")
            strURL.append("&incremental=${encodeParam(deviceMatrix.getIncremental())}&androidsdkversion=${deviceMatrix.getSdkVersion()}&android_sdk_v=${deviceMatrix.getSdkVersion()}")
            // Each biz type becomes its own repeated parameter: ["a","b"] appends
            // &biztypes=a&biztypes=b.
            bizTypes?.forEach {
                strURL.append("&biztypes=${encodeParam(it)}")
            }
            // An empty userId leaves the parameter out entirely.
            if (userId.isNotEmpty()) {
                strURL.append("&userid=${encodeParam(userId)}")
            }
            xid?.let {
                strURL.append("&device_id=${encodeParam(it)}")
            }
            extra?.let {
                strURL.append("&extra=${encodeParam(it)}")
            }
            if (!pluginVersion.isNullOrEmpty()) {
                // pluginVersion and vipFlag are appended without URL encoding, unlike the other
                // free-text values.
                strURL.append("&plugin_v=$pluginVersion")
            }

            vipFlag?.let {
                strURL.append("&vip_flag=$vipFlag")
            }
            val strParams = strURL.toString()
            httpUtil.getResponseAndCode(
                strParams, timeoutConnect, timeoutRead
            ).apply {
                response = first
                val code = second
                // A non-zero code is reported as the failure code, but the body is still returned
                // for the caller to parse.
                if (code != 0) {
                    report?.reportFailure(29321, code!!, buildReportParams())
                }
            }
            return response
        } catch (e: Exception) {
            StartLog.e(TAG, "Error when GetCfgString ${e.message}", e)
            report?.reportFailure(29321, ERROR_REQUEST_EXCEPTION, buildReportParams())
        }
        return null
    }

    /**
     * Builds the three network fields used in reports. wifi_type is 1 when isWifi24GHz is true,
     * otherwise 2, and is only computed when networkType is 1. mobile_type is filled only when
     * networkType is 2. For example, networkType 2 with sub type 13 gives network=2, wifi_type=0,
     * mobile_type=13.
     */
    private fun getNetworkReportData(context: Context): Map<String, String> {
        val networkType = NetworkUtils.getNetworkType(context)
        val wifiType = if (networkType == 1) {
            if (NetworkUtils.isWifi24GHz(context)) {
                1
            } else {
                2
            }
        } else {
            0  //非wifi
        }
        val mobileType = if (networkType == 2) NetworkUtils.getSubNetType(context) else 0
        return mapOf(
            "network" to "$networkType",
            "wifi_type" to "$wifiType",
            "mobile_type" to "$mobileType",
        )
    }

}
