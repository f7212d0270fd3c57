/*
 * Measures and reports VM launch timing to Beacon and StartAPI. startLaunchPipeline stamps the
 * pipeline start. checkVmState receives status strings: it stamps the first "launch", reports real
 * launch time on reaching ready/running, and reports failure on closing straight from launch.
 * launchFinish reports the overall pipeline result, persists durations in whole seconds through
 * storageAPI and resets all timers. HangupRepository and StartServiceManager are resolved from
 * Koin at the moment of use.
 */
package app.codes.map

import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.base.api.report.BeaconAPI
import app.upgrade.activity.ActivityStack
import com.tencent.start.ui.LaunchActivity
import org.koin.core.KoinComponent

class VmEventManager(
    private val startApi: StartAPI,
    private val beaconAPI: BeaconAPI,
    private val storageAPI: StorageAPI
) : KoinComponent {
    /**
     * Epoch millis set by startLaunchPipeline; 0 means no pipeline, which turns launchFinish and
     * reportLaunchTimeout into no-ops.
     */
    private var pipelineStartLaunchTime = 0L
    /**
     * Epoch millis of the first "launch" status in this cycle; 0 until one arrives.
     */
    private var realVmStartLaunchTime =0L
    /**
     * Seconds from the first "launch" to ready/running or close; a non-zero value also lets
     * resetData(false) clear state.
     */
    private var realVmLaunchCostTime = 0L
    private var launchDesktopConnectType = ""
    private var lastVmStatus = ""
    fun startLaunchPipeline() {
        pipelineStartLaunchTime = System.currentTimeMillis()
        // Clearing the connect type keeps a previous launch's value out of this launch's reports.
        launchDesktopConnectType = ""
    }

    fun updateLaunchVmConnectType(type: String) {
        launchDesktopConnectType = type
    }

    /**
     * Durations use integer division, so 1,999 ms becomes 1 second. A zero start stamp yields 0
     * instead of a time since the epoch.
     */
    private fun reportVmLaunchTime(isSuccess: Boolean) {
        realVmLaunchCostTime = if (realVmStartLaunchTime > 0) {
            (System.currentTimeMillis() - realVmStartLaunchTime) / 1000
        } else {
            0
        }
        val launchTime = if (pipelineStartLaunchTime > 0) {
            (System.currentTimeMillis() - pipelineStartLaunchTime) / 1000
        } else {
            0
        }
        val launchStateCode = if (isSuccess) { 0 } else { 1 }
        // zone and gameId fall back to empty strings when vmInfo is null.
        val hangupRepo: HangupRepository = getKoin().get()
        beaconAPI.reportFailure(28135,0, mapOf(
            "launch_state" to "$launchStateCode",
            "launch_time" to  "$launchTime",
            "real_launch_time" to "$realVmLaunchCostTime",
            "zone_id" to "${hangupRepo.vmInfo?.zone ?: ""}",
            "game_id" to "${hangupRepo.vmInfo?.gameId ?: ""}"
        ))
        // The threshold is 240 seconds: a measured 241 raises error sub-code 2, while 240 does
        // not.
        if (realVmLaunchCostTime > LAUNCH_TIMEOUT_SECONDS) {
            reportLaunchTimeoutError(2, realVmLaunchCostTime)
        }
        storageAPI.putLong("vm_real_launch_time", realVmLaunchCostTime)
    }

    fun launchFinish(launchState: String) {
        if (pipelineStartLaunchTime == 0L) {
            return
        }
        // This reuses the value already measured by reportVmLaunchTime. It computes one only when
        // ready/running never arrived, giving 0 if no "launch" was seen either.
        if (realVmLaunchCostTime == 0L) {
            realVmLaunchCostTime = if (realVmStartLaunchTime > 0) {
                (System.currentTimeMillis() - realVmStartLaunchTime) / 1000
            } else {
                0
            }
        }
        val hangupRepo: HangupRepository = getKoin().get()
        // No zero guard is needed here because the early return above ensures the start stamp is
        // set.
        val launchTime = (System.currentTimeMillis() - pipelineStartLaunchTime) / 1000
        beaconAPI.reportFailure(28108, 0, mapOf(
            "launch_state" to launchState,
            "connect_state" to launchDesktopConnectType,
            "launch_time" to  "$launchTime",
            "real_launch_time" to "$realVmLaunchCostTime",
            "zone_id" to "${hangupRepo.vmInfo?.zone ?: ""}",
            "game_id" to "${hangupRepo.vmInfo?.gameId ?: ""}"
        ))
        storageAPI.putLong( "cloud_pc_launch_time", launchTime)
        storageAPI.putLong( "vm_real_launch_time", realVmLaunchCostTime)
        // force clears everything even when no real launch time was measured.
        resetData(true)
    }

    fun checkVmState(vmStatus: String?) {
        if (vmStatus == null) {
            return
        }
        when (vmStatus) {
            "launch" -> {
                // Only the first "launch" after another status stamps the time, and only if it is
                // unset, so the earliest start is kept.
                if (lastVmStatus != "launch") {
                    if (realVmStartLaunchTime == 0L) {
                        realVmStartLaunchTime = System.currentTimeMillis()
                    }
                }
            }
            "ready",
            "running" -> {
                // Success is reported only on entering ready/running from a status other than
                // ready, running or closed, so repeated or post-close statuses don't report again.
                if (lastVmStatus != "ready" && lastVmStatus != "running" && lastVmStatus != "closed") {
                    reportVmLaunchTime(true)
                }
            }
            "closing",
            "closed" -> {
                // Failure is reported only when the close directly follows "launch".
                if (lastVmStatus == "launch") {
                    reportVmLaunchTime(false)
                }
                // This clears state only if a real launch time was measured; otherwise the
                // pipeline timer survives the close.
                resetData(false)
                // Stopping the foreground service is checked only while the app is exiting, the VM
                // is fully closed and no LaunchActivity remains.
                if (ActivityStack.exiting && vmStatus == "closed" && !ActivityStack.hasActivity(LaunchActivity::class.java.name)) {
                    getKoin().get<StartServiceManager>().checkStopForegroundService(ActivityStack.context)
                }
            }
        }
        // The status is stored after handling so the checks above always compare against the
        // previous one.
        lastVmStatus = vmStatus
    }

    fun reportLaunchTimeout(isLocal: Boolean) {
        if (pipelineStartLaunchTime == 0L) {
            return
        }
        val hangupRepo: HangupRepository = getKoin().get()
        val launchTime = (System.currentTimeMillis() - pipelineStartLaunchTime) / 1000
        beaconAPI.reportFailure(28132, 0, mapOf(
            "launch_time" to  "$launchTime",
            "connect_state" to launchDesktopConnectType,
            "zone_id" to "${hangupRepo.vmInfo?.zone ?: ""}",
            "game_id" to "${hangupRepo.vmInfo?.gameId ?: ""}"
        ))
        // Local timeouts use sub-code 1 and others use 3; sub-code 2 comes from
        // reportVmLaunchTime.
        reportLaunchTimeoutError(if (isLocal) 1 else 3, launchTime)
    }

    private fun reportLaunchTimeoutError(subCode: Int, launchTime: Long) {
        startApi.reportError(8, 70015, subCode, "launch game timeout($launchTime)")
    }

    /**
     * The string template turns a null state into the text "null"; the wait time is sent under the
     * launch_state key.
     */
    fun reportWaitVmCloseTime(waitClosingTime: Long, state: String? = "") {
        beaconAPI.reportFailure(28134, 0, mapOf(
            "launch_state" to "$waitClosingTime",
            "status" to "$state"
        ))
    }

    fun reportResetVm(source: Int, state: Int) {
        beaconAPI.reportFailure(28136, 0, mapOf(
            "source" to "$source",
            "status" to "$state"
        ))
    }

    /**
     * lastVmStatus is not cleared here, so transition checks keep working after a reset.
     */
    fun resetData(force: Boolean) {
        if (realVmLaunchCostTime <= 0 && !force) {
            return
        }
        realVmStartLaunchTime = 0L
        realVmLaunchCostTime = 0L
        pipelineStartLaunchTime = 0L
        launchDesktopConnectType = ""

    }

    companion object {
        const val TAG = "VmEventManager"
        const val LAUNCH_TIMEOUT_SECONDS = 4 * 60L
    }
}
