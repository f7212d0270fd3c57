package app.codes.map

import com.tencent.start.manager.UserAuthManager
import com.orhanobut.logger.Logger
class HangupManager(
     private val authManager: UserAuthManager,
     private val dispatcher: StartSignalDispatcher,
     private val codeStore: CGDownloadCodeListStore
) {

    private val instanceId = getInstanceIdString()

    // stopHang正在执行的标记，避免重复执行
    private var isHanging = false


    suspend fun stopHang(force: Boolean, callback: (Any?)->Unit) {
        StopHangCoroutine(this, force, callback).invoke()
    }

    class StopHangCoroutine(
        private val hangupManager: HangupManager,
        private val force: Boolean,
        private val callback: (Any?)->Unit
    ) {
        suspend operator fun invoke() {
            hangupManager.apply {
                // A call made while another is in progress returns without invoking its callback.
                if (isHanging) {
                    Logger.w("HangupManager stopHang is executing and return")
                } else {
                    isHanging = true
                    val storeInstanceId = instanceId
                    // The same token goes to the dispatcher and the listener, so both work with
                    // one fetched value.
                    val token = authManager.b()
                    dispatcher.a(token, codeStore, instanceId, StopHangListener(this, force, callback, token, storeInstanceId))
                    Logger.i("HangupManager stopHang executeEnd")
                    // The flag is cleared only after dispatcher.a returns.
                    isHanging = false
                }
            }
        }
    }

}
