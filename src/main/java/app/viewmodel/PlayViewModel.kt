package app.viewmodel

import androidx.databinding.ObservableInt
import app.event.ExitGameReason
import com.orhanobut.logger.Logger
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.di.InstanceCollection
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The play page's state: the session it shows, the chosen quality, and how the game ended.
 */
class PlayViewModel(instance: InstanceCollection) : BaseViewModel(instance), KoinComponent {
    companion object {
        const val KEY_QUALITY_TYPE = "key_quality_type"
    }

    var gameId = ""
    var vmId = ""
    var sessionId = ""

    /** The quality the user switched to last; QualityChangeListener stores and sets it on a reply. */
    val qualityObservable = ObservableInt(storage.getInt(KEY_QUALITY_TYPE, 0))

    var exitReason = ExitGameReason.EXIT_GAME_NONE
        private set

    /**
     * Stops the session with the reason (its ordinal goes to the SDK) and reports the exit as the
     * launch page reports its own (event 28000 under the launch's trace id); a second call does
     * nothing.
     */
    fun exitGame(reason: ExitGameReason): Boolean {
        if (exitReason != ExitGameReason.EXIT_GAME_NONE) {
            return false
        }
        exitReason = reason
        Logger.i("PlayViewModel exitGame $reason [$gameId][$sessionId]")
        api.stopGame(reason.ordinal, true)
        api.markStopPlay()
        get<BeaconAPI>().report(28000, reason.ordinal, storage.getString("last_trace_id", "$gameId-$sessionId"))
        storage.remove("last_trace_id")
        return true
    }
}
