/*
 * Handles the VM info response: success parses the "vms" array into VmItemInfo entries, selects
 * the one for the default game id, updates vmConfigData and vmDataList, and passes it to
 * updateNewVmInfo. Errors cancel the queued loadVmInfoRunnable, then post a multi-timeout event,
 * defer to the auth handler, or schedule a limited retry. Callbacks run on the main thread.
 */
package app.codes.map

import app.bootstrap.CrashReporter
import app.common.utils.MainThreadHelper
import app.event.EventLaunchMultiTimeout
import app.util.Logger2
import app.user.data.VmItemInfo
import app.util.device.LiveDataUtils
import app.util.device.isAuthError
import com.tencent.start.sdk.listener.CGHttpRequestListener
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.greenrobot.eventbus.EventBus

class VmInfoRequestListener(
    private val manager: VmStateManager,
    private val callback: ((Boolean) -> Unit)?,
    private val autoRetry: Boolean
) : CGHttpRequestListener {
    override fun onError(module: Int, errorCode: Int, subCode: Int) {
        Logger2.info("VmStateManager loadVmInfoTask onError: $module-$errorCode-$subCode")
        // Subcode 400027 cancels the queued reload, posts EventLaunchMultiTimeout(true) and
        // returns early, so the callback is not invoked on this path.
        if (subCode == 400027) {
            manager.taskWeakHandler.removeCallbacks(manager.loadVmInfoRunnable)
            EventBus.getDefault().post(EventLaunchMultiTimeout(true))
            return
        } else {
            // Auth errors go to userAuthManager and are not retried.
            if (isAuthError(module, errorCode, subCode)) {
                manager.taskWeakHandler.removeCallbacks(manager.loadVmInfoRunnable)
                manager.userAuthManager.onAuthError()
            } else {
                manager.taskWeakHandler.removeCallbacks(manager.loadVmInfoRunnable)
                // Count 0 becomes 1 and 1 becomes 2, each scheduling loadVmInfoRunnable after 4000
                // ms; at 2 no retry is scheduled.
                if (autoRetry && manager._retryLoadVMInfoNum < 2) {
                    manager._retryLoadVMInfoNum = manager._retryLoadVMInfoNum + 1
                    manager.taskWeakHandler.postDelayed(
                        manager.loadVmInfoRunnable,
                        (2000 * 2).toLong()
                    )
                }
            }
        }

        // Reached after the auth-error and retry branches, so failure is reported even when a
        // retry is queued.
        MainThreadHelper.runOnMainThread { callback?.invoke(false) }
    }

    override fun onSuccess(data: String) {
        Logger2.info("VmStateManager loadVmInfoTask $data")
        try {
            val vmDatas = ArrayList<VmItemInfo>()
            Json.parseToJsonElement(data)
                .jsonObject["vms"]
                ?.jsonArray
                ?.forEach { entry ->
                    val entryObj = entry.jsonObject
                    // Missing fields become empty strings, not null.
                    val gameId = entryObj["game_id"]?.jsonPrimitive?.content.orEmpty()
                    val onlyVmType = entryObj["type"]?.jsonPrimitive?.content.orEmpty()
                    val onlyVmId = entryObj["vm_id"]?.jsonPrimitive?.content.orEmpty()
                    val vmName = entryObj["name"]?.jsonPrimitive?.content.orEmpty()
                    val vmZone = entryObj["zone"]?.jsonPrimitive?.content.orEmpty()
                    val vmIp = entryObj["ip"]?.jsonPrimitive?.content.orEmpty()
                    val status = entryObj["status"]?.jsonPrimitive?.content.orEmpty()
                    val vmDiskExpandStatus = manager.parseDiskExpandStatus(entry)
                    Logger2.info("VmStateManager loadVmInfoTaskData >[$status][$gameId][$vmZone-$vmIp][$onlyVmId][$vmName][$onlyVmType][$vmDiskExpandStatus]")
                    // 解析实例信息
                    vmDatas.add(
                        VmItemInfo(
                            gameId = gameId,
                            vmType = onlyVmType,
                            vmId = onlyVmId,
                            vmName = vmName,
                            zone = vmZone,
                            cgsIp = vmIp,
                            vmStatus = status,
                            diskExpandStatus = vmDiskExpandStatus
                        )
                    )
                }

            // If no entry matches the default game id, including when "vms" is absent, a new
            // VmItemInfo carrying only that game id is used.
            val vmItem: VmItemInfo = vmDatas
                .find { it.gameId == manager.getDefaultGameId() }
                ?: VmItemInfo(gameId = manager.getDefaultGameId())

            // 更新vmStatus
            manager.vmConfigData.value?.let {
                // The existing config object is mutated and re-set only when the status differs,
                // so an unchanged status triggers no update.
                if (it.vmStatus != vmItem.vmStatus) {
                    it.vmStatus = vmItem.vmStatus
                    LiveDataUtils.setValue(manager.vmConfigData, it)
                }
            }

            // The list is replaced under the manager's lock, so readers that also synchronize on
            // the manager never see it half-filled.
            synchronized(manager) {
                manager.vmDataList.clear()
                manager.vmDataList.addAll(vmDatas)
            }

            manager.updateNewVmInfo(vmItem)
        } catch (th: Throwable) {
            CrashReporter.reportException(th)
            Logger2.error(
                th,
                "VmStateManager Error when loadVmInfoTask parseToJsonElement: $data"
            )
        }

        // Runs for both parsed and failed payloads: any queued reload is cancelled and the
        // callback receives true.
        manager.taskWeakHandler.removeCallbacks(manager.loadVmInfoRunnable)
        MainThreadHelper.runOnMainThread { callback?.invoke(true) }
    }
}
