package app.debug.settings

import app.build.Transceiver
import app.util.NetworkUtils2
import org.koin.core.KoinComponent

/**
 * The debug panel's device ids (the local IPv4 address and the network SDK's xid) and its Koin
 * look-ups.
 */
object DebugMenu : KoinComponent {

    val deviceInfo = DeviceInfo

    object DeviceInfo {
        fun getIp(): String = NetworkUtils2.getLocalIpv4()

        fun getXid(): String = Transceiver.getInstance().xid
    }
}
