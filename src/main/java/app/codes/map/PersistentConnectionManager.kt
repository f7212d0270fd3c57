/*
 * Registers a single listener with the platform's persistent connection service and relays its
 * commands and status changes to CommandManager. The isInit flag makes repeated startListen calls
 * no-ops until stopListen clears it. The login token sync goes straight to the API and does not
 * check that flag.
 */
package app.codes.map

import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.sdk.listener.CGStartPersistentConnectionServiceListener
import com.orhanobut.logger.Logger
class PersistentConnectionManager (val commandManager: CommandManager, val api: StartAPI) {

    /**
     * Only startListen sets this flag, and only stopListen clears it. It is not synchronized, so
     * it is meant for calls from one thread.
     */
    private var isInit = false

    fun startListen() {
        Logger.i("StartPersistentConnectionServiceManager start")
        if (isInit) {
            Logger.w("StartPersistentConnectionServiceManager start isInit ignore")
            return
        }

        // The same serviceListener instance is handed over on every registration, so every start
        // routes to the same CommandManager.
        api.startPersistentConnectionService(serviceListener)

        isInit = true
    }

    private val serviceListener = object: CGStartPersistentConnectionServiceListener {
        override fun onCommand(seq: Int, key: String?, data: String?) {
            Logger.d("StartPersistentConnectionServiceManager onCommand seq = $seq , key = $key , data = $data")
            // A command with a null key is logged and dropped. A null data value is still
            // forwarded as it is.
            if (key != null) {
                commandManager.onCommand(seq, key, data)
            } else {
                Logger.w("StartPersistentConnectionServiceManager onCommand key is null")
            }
        }

        override fun onStatus(statusId: Int, message: String?) {
            Logger.d("StartPersistentConnectionServiceManager onStatus statusId = $statusId , message = $message")
            commandManager.onStatus(statusId, message)
        }
    }

    fun stopListen() {
        Logger.i("StartPersistentConnectionServiceManager stop")

        api.stopPersistentConnectionService()

        // The flag is cleared after the stop call, so a later startListen registers the listener
        // again.
        isInit = false
    }

    fun syncUserLoginInfo(token: String) {
        api.syncLoginToken(token)
    }
}
