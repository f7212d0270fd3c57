/*
 * Sends game-scene analytics events through BeaconAPI. Every method builds a fresh string map and
 * resolves its collaborators from Koin at call time. It fills the map from its arguments and from
 * VmStateManager or HangupManager state, then passes it to reportFailure with a fixed event code
 * and 0. Nothing is cached between calls, so each report reflects the VM and hang-up state at the
 * moment it is sent.
 */
package game.event.report

import app.upgrade.activity.ActivityStack
import com.tencent.start.base.api.report.BeaconAPI
import app.codes.map.HangupManager
import app.codes.map.VmStateManager
import org.koin.core.KoinComponent

object GameEventReporter : KoinComponent {
    // 点击上报
    fun reportClick(click: Int) {
        // Resolved from Koin on every call rather than held in a field, so no field needs setting
        // up before use; the lookup fails if no BeaconAPI is registered.
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        // Values travel as strings; the click code is passed through as-is, e.g. 3 becomes "3".
        params["click"] = click.toString()
        // game_id is read at send time, so it reflects whichever game the VM state holds when the
        // report is made.
        params["game_id"] = vmStateManager.getVmGameId()
        beaconReporter.reportFailure(
            29329,
            0,
            params
        )
    }

    /**
     * Same payload as reportClick (click and game_id) under a different event code.
     */
    fun reportClickTap(click: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        params["click"] = click.toString()
        params["game_id"] = vmStateManager.getVmGameId()
        beaconReporter.reportFailure(
            29331,
            0,
            params
        )
    }

    // 挂机状态
    fun reportHangUpState() {
        val hangUpManager = getKoin().get<HangupManager>()
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        // The hang-up flag is encoded as "1" while hanging and "0" otherwise.
        params["state"] = if (hangUpManager.isHanging()) "1" else "0"
        params["game_id"] = vmStateManager.getVmGameId()
        beaconReporter.reportFailure(
            29323,
            0,
            params
        )
    }

    // 位置上报
    fun reportPosition(x: Int, y: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        // Coordinates are sent unchanged as decimal strings, e.g. (120, -4) gives positionX="120"
        // and positionY="-4".
        params["positionX"] = x.toString()
        params["positionY"] = y.toString()
        params["game_id"] = vmStateManager.getVmGameId()
        beaconReporter.reportFailure(
            29322,
            0,
            params
        )
    }

    // 开始游戏
    fun reportGameStart() {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        // game_id is the only parameter of this report.
        params["game_id"] = vmStateManager.getVmGameId()
        beaconReporter.reportFailure(
            29330,
            0,
            params
        )
    }

    // 状态和点击
    fun reportStateClick(click: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val hangUpManager = getKoin().get<HangupManager>()
        // Sends only state and click; no game_id is added to this report.
        val params = HashMap<String, String>()
        params["state"] = if (hangUpManager.isHanging()) "1" else "0"
        params["click"] = click.toString()
        beaconReporter.reportFailure(
            29324,
            0,
            params
        )
    }

    // 渠道切换上报
    fun reportChannelSwitch(channel: Int = 0) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        params["game_id"] = vmStateManager.getVmGameId()
        // channel defaults to 0 when the caller omits it, so the key is always present.
        params["channel"] = channel.toString()
        beaconReporter.reportFailure(
            29328,
            0,
            params
        )
    }

    // 渠道上报
    fun reportChannelShown(channel: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        // Same channel and game_id pair as reportChannelTap; only the event code differs.
        params["channel"] = channel.toString()
        params["game_id"] = vmStateManager.getVmGameId()
        beaconReporter.reportFailure(
            29326,
            0,
            params
        )
    }

    // 点击上报
    fun reportChannelTap(channel: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        params["channel"] = channel.toString()
        params["game_id"] = vmStateManager.getVmGameId()
        beaconReporter.reportFailure(
            29332,
            0,
            params
        )
    }

    // 渠道点击
    fun reportClickChannel(click: Int, channel: Int) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        // Carries both click and channel alongside game_id.
        params["click"] = click.toString()
        params["channel"] = channel.toString()
        params["game_id"] = vmStateManager.getVmGameId()
        beaconReporter.reportFailure(
            29327,
            0,
            params
        )
    }

    // 场景状态上报: byState 为 true 时按 code 映射状态, 否则结合挂机结束信息计算状态
    fun reportSceneState(code: Int?, byState: Boolean = true) {
        val beaconReporter = getKoin().get<BeaconAPI>()
        val vmStateManager = getKoin().get<VmStateManager>()
        val params = HashMap<String, String>()
        // scene is 1 when the activity feature switch is enabled, else 0, and is sent in both
        // branches.
        val scene = if (ActivityStack.FeatureSwitch.isEnabled()) 1 else 0
        params["game_id"] = vmStateManager.getVmGameId()
        // Default state "8": the byState branch always overwrites it, while the hang-end branch
        // leaves it at "8" when code is neither 2 nor 3 and endType is 0.
        params["state"] = "8"
        params["scene"] = scene.toString()
        if (byState) {
            // Mapping examples: 0 or 1 gives -1, 11 gives 2, 12 gives 3; null and any unlisted
            // code fall to 8.
            val state = when (code) {
                1, 0 -> -1
                2 -> 0
                3 -> 1
                11, 4 -> 2
                12 -> 3
                else -> 8
            }
            params["state"] = state.toString()
        } else {
            val hangUpManager = getKoin().get<HangupManager>()
            // Code 2 wins over hang-end info, then a nonzero hang-end value, then code 3. For
            // example code 3 with endType == 0 gives "5".
            if (code == 2) {
                params["state"] = "4"
            } else if (hangUpManager.getHangEndInfo().endType != 0) {
                // Any nonzero endType reports state "6" plus a sub-state: endType 1 gives 1, 2
                // gives 2, 3 gives 0, any other value such as 7 gives 3; hang_up_sub_state is
                // added only in this branch.
                params["state"] = "6"
                val subState = when (hangUpManager.getHangEndInfo().endType) {
                    1 -> 1
                    2 -> 2
                    3 -> 0
                    else -> 3
                }
                params["hang_up_sub_state"] = subState.toString()
            } else if (code == 3) {
                params["state"] = "5"
            }
        }
        beaconReporter.reportFailure(
            29325,
            0,
            params
        )
    }
}
