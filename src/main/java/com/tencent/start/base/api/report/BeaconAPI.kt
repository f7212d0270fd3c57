/*
 * Sends analytics events either through StartSDK, once sdkInited is set, or straight to the Beacon
 * reporter started in init, with a default parameter map attached. Callers set launchSource, xid,
 * mac and ip, which are read each time an event's parameters are built. putCustomData stores extra
 * keys both in the local map and in StartSDK, so they reach both paths. The structured helpers
 * pack result, code and data into one JSON string, and all of them end in the eventId/eventCode
 * report overload.
 */
package com.tencent.start.base.api.report

import android.content.Context
import android.os.Build
import app.util.Logger2
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.start.base.api.local.StorageAPI
import app.util.device.measureMillis
import app.common.utils.DeviceMatrix
import app.common.utils.DeviceUtil
import com.tencent.start.base.common.utils.NetworkUtils
import app.common.utils.ProcessUtil
import com.tencent.start.base.data.UserRepository
import com.tencent.start.sdk.StartSDK
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/**
 * 上报管理器
 */
class BeaconAPI(
        val applicationContext: Context,
        val deviceMatrix: DeviceMatrix,
        val userRepository: UserRepository,
        val _storage: StorageAPI,
        private val appId: String,
        val supplyId: String,
        val debug: Boolean
) {
    /**
     * When true, every report overload hands the event to StartSDK and skips the default
     * parameters. Nothing in this class sets it, so callers must switch it on themselves.
     */
    var sdkInited = false

    /**
     * These four values are read on each buildDefaultParam call, so a change affects only later
     * events, and they stay empty until set.
     */
    var launchSource: String = ""

    /**
     * xid is sent twice, as start_device_id and as start_client_extra_id.
     */
    var xid: String = ""

    var mac: String = ""

    var ip: String = ""

    /**
     * Configures and starts the Beacon reporter on construction, with logging off, the app
     * version, supplyId as channel and the Android ID, and logs how long startup took.
     */
    init {
        Logger2.debug("[perf]BeaconAPI init in ${measureMillis {
            val beaconConfig = BeaconConfig.builder()
                    .build()
            val beaconReport = BeaconReport.getInstance()
            beaconReport.setLogAble(false)
            beaconReport.setAppVersion(ProcessUtil.getVersionNameOrDefault())
            beaconReport.setChannelID(supplyId)
            beaconReport.setAndroidID(deviceMatrix.getAndroidId())
            beaconReport.start(applicationContext, appId, beaconConfig)
        }} ms")
    }

    /**
     * Filled by putCustomData and copied into each default map first, so any fixed key of the same
     * name written afterwards overwrites it.
     */
    private val customParamMap = mutableMapOf<String, String>()

    private fun buildDefaultParam(): MutableMap<String, String> {
        // A new map is built per call, so callers can add keys to the result without touching
        // other events.
        val params = hashMapOf<String, String>()
        customParamMap.forEach { (key, value) ->
            params[key] = value
        }
        val version = StartSDK.getVersion()
        params["start_version_number"] = version
        params["start_app_version"] = ProcessUtil.getVersionNameOrDefault()
        params["start_user_id"] = userRepository.id
        // The open id is always the literal "unknown".
        params["start_open_id"] = "unknown"
        params["start_device_id"] = xid
        // Below API 21 the network lookup is skipped and the net type is fixed at "2".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val netType = NetworkUtils.getNetworkType(applicationContext)
            // 网络类型映射为上报所用的取值
            params["start_net_type"] =
                    when (netType) {
                        // Example: getNetworkType returning 1 is sent as "3"; any value outside 0
                        // to 3 becomes "4".
                        0 -> 2
                        1 -> 3
                        2 -> 1
                        3 -> 0
                        else -> 4
                    }.toString()
        } else params["start_net_type"] = "2"
        params["sys_os"] = deviceMatrix.getRelease() // 系统版本
        params["mobile_brand"] = deviceMatrix.getBrand() // 手机品牌
        params["mobile_model"] = deviceMatrix.getModel() // 手机型号
        params["mobile_board"] = deviceMatrix.getBoard() // 主板
        params["mobile_hardware"] = deviceMatrix.getHardware() // 手机硬件类型
        params["start_client_type"] = "3"
        params["start_source"] = launchSource
        params["start_client_extra_id"] = xid
        params["start_client_mac_addr"] = mac
        params["start_client_ip"] = ip
        params["start_device_type"] = DeviceUtil.getDeviceType(applicationContext).toString()
        params["start_supply_id"] = supplyId
        return params
    }

    fun putCustomData(key: String, value: String) {
        // An empty key or value is silently ignored; a repeated key replaces the earlier value in
        // both places.
        if (key.isNotEmpty() && value.isNotEmpty()) {
            customParamMap[key] = value
            StartSDK.addExtraReportData(key, value)
        }
    }
    /**
     * 上报[eventName]
     */
    fun report(eventName: String) {
        if (sdkInited)
            // On the SDK path no parameter map is built here; null is passed through as-is.
            StartSDK.reportEvent(eventName, null)
        else {
            val params = buildDefaultParam()
            val event = BeaconEvent.builder()
                    .withCode(eventName)
                    .withParams(params)
                    .build()
            BeaconReport.getInstance().report(event)
        }
    }

    /**
     * 上报[eventName] + [param]
     */
    fun report(eventName: String, param: Map<String, String>) {
        if (sdkInited)
            StartSDK.reportEvent(eventName, param)
        else {
            // The caller's entries are applied after the defaults, so a matching key such as
            // start_source overrides the default value.
            val params = buildDefaultParam().apply { putAll(param) }
            val event = BeaconEvent.builder()
                    .withCode(eventName)
                    .withParams(params)
                    .build()
            BeaconReport.getInstance().report(event)
        }
    }

    /**
     * 上报通用打点事件
     */
    @Deprecated(
            message = "Internal use only",
            replaceWith = ReplaceWith("reportWithData", "com.tencent.start.api.report.reportWithData"))
    /**
     * On the Beacon path, every call goes out under the fixed code EVENT_COMMON, with the four
     * values as start_event_* parameters. Only this path writes the debug log.
     */
    fun report(eventId: Int, eventCode: Int, eventData: String = "", eventExt: String = "") {
        if (sdkInited)
            StartSDK.reportCommonEvt(eventId, eventCode, eventData, eventExt)
        else {
            val params = buildDefaultParam()
            params["start_event_id"] = "$eventId"
            params["start_event_code"] = "$eventCode"
            params["start_event_data"] = eventData
            params["start_event_ext"] = eventExt
            val event = BeaconEvent.builder()
                    .withCode("EVENT_COMMON")
                    .withParams(params)
                    .build()
            BeaconReport.getInstance().report(event)
            Logger2.debug("onBeaconReport eventId: $eventId eventCode: $eventCode eventData: $eventData eventExt: $eventExt")
        }
    }

    /**
     * reportFailure应该只在接口调用失败或者出现异常时调用
     * @param result 结果
     * @param errorCode 错误码
     * @param eventData 错误时捕捉到的数据，如果有必要的话
     */
    fun reportFailure(eventId: Int, eventCode: Int, eventData: Map<String, String> = emptyMap(), result: Int = 1, errorCode: String = "") {
        // The result is encoded as a JSON string, not a number. Example: result 1, errorCode "E"
        // and an empty eventData give {"result":"1","code":"E","data":{}}.
        val data = mapOf(
                "result" to Json.encodeToJsonElement("$result"),
                "code" to Json.encodeToJsonElement(errorCode),
                "data" to Json.encodeToJsonElement(eventData)
        )

        // The ext field is always sent empty from here.
        report(
                eventId,
                eventCode,
                Json.encodeToString(data),
                ""
        )
    }

    /**
     * 上报通用事件: the second value goes as the event code and the text as the event data.
     */
    fun reportCommonEvent(eventId: Int, eventCode: Int, eventData: String) = report(eventId, eventCode, eventData, "")

    /**
     * reportFailure that carries only an error code.
     */
    fun reportFailureWithData(eventId: Int, eventCode: Int, errorCode: String) =
            reportFailure(eventId, eventCode, errorCode = errorCode)

    /**
     * Builds the same payload as reportFailure, but the result defaults to 0 and the parameters
     * come in the order errorCode, result, eventData.
     */
    fun reportWithData(eventId: Int, eventCode: Int, errorCode: String = "", result: Int = 0, eventData: Map<String, String> = emptyMap()) {
        val data = mapOf(
                "result" to Json.encodeToJsonElement("$result"),
                "code" to Json.encodeToJsonElement(errorCode),
                "data" to Json.encodeToJsonElement(eventData)
        )

        report(
                eventId,
                eventCode,
                Json.encodeToString(data),
                ""
        )
    }

    /**
     * 上报事件: an event with its data, in reportFailure's argument order; an event succeeded
     * (result 0) unless the caller says otherwise.
     */
    fun reportEvent(eventId: Int, eventCode: Int, eventData: Map<String, String> = emptyMap(), result: Int = 0, errorCode: String = "") =
            reportWithData(eventId, eventCode, errorCode, result, eventData)

    /**
     * Parameter key names offered to callers; this class itself does not use them.
     */
    companion object {
        const val startUniqueId = "start_unique_id"
        const val pluginVersionName = "plugin_version_name"
        const val pluginVersion = "plugin_version"
        const val virtualDevice = "virtual_device"
    }
}
