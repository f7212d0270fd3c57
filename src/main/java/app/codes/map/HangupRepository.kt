package app.codes.map

import app.user.data.VmItemInfo
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The VM a hang-up and the launch reports are about: VmStateManager's current VM, read on each
 * access, so it follows every status update.
 */
class HangupRepository : KoinComponent {
    val vmInfo: VmItemInfo?
        get() = get<VmStateManager>().getVmData()
}
