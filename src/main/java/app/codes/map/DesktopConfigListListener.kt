/*
 * Handles the reply to the desktop config list request by turning its "vm_list" array into
 * VmConfigInfo entries and storing them on the shared VmStateManager. The entry whose game_id
 * equals the manager's default game id also gets the current VM status and is published to
 * vmConfigData. On error, a session-invalid failure goes to userAuthManager; otherwise a forced
 * load schedules loadDesktopListRunnable again, counting retries on the manager. On both paths the
 * caller's callback is posted to the main thread afterwards: false on error, true on success.
 */
package app.codes.map

import com.tencent.start.data.VmConfigInfo
import com.tencent.start.sdk.listener.CGHttpRequestListener
import app.util.device.isSessionInvalid
import app.util.device.LiveDataUtils
import app.common.utils.MainThreadHelper
import app.bootstrap.CrashReporter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.util.Logger2

class DesktopConfigListListener(
    private val vm: VmStateManager,
    private val onResult: ((Boolean) -> Unit)?,
    private val force: Boolean
) : CGHttpRequestListener {
    override fun onError(module: Int, errorCode: Int, subCode: Int) {
        Logger2.log("VmStateManager loadDesktopConfigList onError: $module-$errorCode-$subCode", *emptyArray())
        if (isSessionInvalid(module, errorCode, subCode)) {
            vm.userAuthManager.handleSessionInvalid()
        } else if (force && vm._retryLoadVMConfigInfoNum < 2) {
            vm._retryLoadVMConfigInfoNum++
            vm.taskWeakHandler.postDelayed(vm.loadDesktopListRunnable, 4_000L)
        }
        // False is reported even when a retry has just been scheduled, so callers may see several
        // results for one forced load.
        MainThreadHelper.runOnMainThread { onResult?.invoke(false) }
    }

    override fun onSuccess(data: String) {
        Logger2.log("VmStateManager loadDesktopConfigList $data", *emptyArray())
        // Missing keys fall back to defaults, but a non-numeric switch or price makes toInt throw.
        // The whole parse is then abandoned and vmConfigList keeps its old contents, though
        // vmConfigData may already hold an earlier matching entry.
        runCatching {
            val configList: MutableList<VmConfigInfo> = mutableListOf()
            val array = Json.parseToJsonElement(data).jsonObject["vm_list"]
            array?.jsonArray?.forEach { e ->
                val gameId = e.jsonObject["game_id"]?.let { it.jsonPrimitive.content } ?: ""
                val vmName = e.jsonObject["vm_type_name"]?.let { it.jsonPrimitive.content } ?: ""
                val sF = e.jsonObject["gpu_level"]?.let { it.jsonPrimitive.content } ?: ""
                val showF = e.jsonObject["gpu_level_desc"]?.let { it.jsonPrimitive.content } ?: ""
                // Only the exact value 1 turns the switch on; a missing key means off.
                val hasModifySet = e.jsonObject["other_setting_switch"]?.let { it.jsonPrimitive.content.toInt() == 1 } ?: false
                val otherModifiedItemName = e.jsonObject["other_setting_title"]?.let { it.jsonPrimitive.content } ?: ""
                // A title such as "Mode" becomes "Mode:", while an empty title stays empty so no
                // lone colon is shown.
                val otherModifiedItemNameFixed = if (otherModifiedItemName.isEmpty()) "" else "$otherModifiedItemName:"
                val otherModifiedItemValue = e.jsonObject["other_setting_desc"]?.let { it.jsonPrimitive.content } ?: ""
                // A value of -1 marks a price the server did not send; the same applies to
                // cross_price below.
                val normalPrice = e.jsonObject["price"]?.let { it.jsonPrimitive.content.toInt() } ?: -1
                val vipPrice = e.jsonObject["cross_price"]?.let { it.jsonPrimitive.content.toInt() } ?: -1
                val backImageUrl = e.jsonObject["back_image"]?.let { it.jsonPrimitive.content } ?: ""
                val iconImageUrl = e.jsonObject["icon"]?.let { it.jsonPrimitive.content } ?: ""
                Logger2.log("VmStateManager loadDesktopConfigList >[$gameId]", *emptyArray())
                val vmConfig = VmConfigInfo(
                    gameId, vmName, iconImageUrl, backImageUrl, normalPrice, vipPrice,
                    sF, showF, hasModifySet, otherModifiedItemNameFixed, otherModifiedItemValue
                )
                configList.add(vmConfig)
                // If several entries share the default game id, each one is published in turn and
                // the last one stays in vmConfigData.
                if (gameId == vm.getDefaultGameId()) {
                    vm.vmData.value?.let { vmConfig.updateStatus(it.vmStatus) }
                    LiveDataUtils.setValue(vm.vmConfigData, vmConfig)
                }
            }
            // An empty reply keeps the previous list rather than clearing it.
            if (configList.isNotEmpty()) {
                // Clearing and refilling under the manager's lock means other code that locks it
                // never sees a half-replaced list.
                synchronized(vm) {
                    vm.vmConfigList.clear()
                    vm.vmConfigList.addAll(configList)
                }
            } else {
                Logger2.warn("VmStateManager loadDesktopConfigList configList is null")
            }
        }.onFailure {
            CrashReporter.reportException(it)
            Logger2.error(it, "VmStateManager Error when loadDesktopConfigList parseToJsonElement: $data")
        }
        // True is reported even when parsing failed above.
        MainThreadHelper.runOnMainThread { onResult?.invoke(true) }
    }
}
