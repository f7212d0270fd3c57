package app.codes.map

import com.tencent.start.base.api.game.StartAPI
import app.util.Logger2
import com.tencent.start.sdk.listener.CGHangUpListener

/**
 * The hang-up requests of a VM instance, sent through StartAPI; stops the user forces are
 * recorded in the log.
 */
class HangupNetworkService(private val startApi: StartAPI) {

    fun startHang(token: String, instanceId: String, seconds: Int, hangCode: String, listener: CGHangUpListener) =
        startApi.startHangUp(token, instanceId, seconds, hangCode, listener)

    fun stopHang(token: String, instanceId: String, hangCode: String, listener: CGHangUpListener) =
        startApi.stopHangUp(token, instanceId, hangCode, listener)

    fun checkHang(instanceId: String, listener: CGHangUpListener) = startApi.checkHangUp(instanceId, listener)

    fun recordStop(instanceId: String, hangCode: String, reason: String) {
        Logger2.info("HangupNetworkService stop [$instanceId][$hangCode]: $reason")
    }
}
