/*
 * Sends game-queue statistics as Beacon reportFailure events, each carrying a string map and the
 * same second argument. The BeaconAPI is looked up from Koin on every call. reportExit also reads
 * accType from LaunchQueueComponent as its channel, and its !! throws while that value is null.
 */
package app.report.stats

import app.game.queue.LaunchQueueComponent
import com.tencent.start.base.api.report.BeaconAPI
import org.koin.core.Koin
import org.koin.core.KoinComponent

object StatsReporter : KoinComponent {

    fun reportGameTagChannel(gameTag: Int, channel: Int) {
        (getKoin().get<BeaconAPI>(
            BeaconAPI::class, null, null
        ) as BeaconAPI).reportFailure(29600, 26, hashMapOf<String, String>().also { info ->
            info["game_tag_bit"] = gameTag.toString()
            // Numbers are sent as decimal strings, so gameTag 5 and channel 2 become "5" and "2".
            info["channel"] = channel.toString()
        })
    }

    fun reportResult(result: Int) {
        (getKoin().get<BeaconAPI>(
            BeaconAPI::class, null, null
        ) as BeaconAPI).reportFailure(29611, 26, hashMapOf<String, String>().also {
            it["result"] = result.toString()
        })
    }

    /**
     * errorCode defaults to -1, so report("quit") sends exit_type "quit" and status "-1".
     */
    fun reportExit(exitType: String, errorCode: Int = -1) {
        val channel = (getKoin().get<LaunchQueueComponent>(
            LaunchQueueComponent::class, null, null
        ) as LaunchQueueComponent).accType.value!!
        (getKoin().get<BeaconAPI>(
            BeaconAPI::class, null, null
        ) as BeaconAPI).reportFailure(29601, 26, hashMapOf<String, String>().also {
            it["exit_type"] = exitType
            it["channel"] = channel.toString()
            it["status"] = errorCode.toString()
        })
    }

    /**
     * The queue screen's exit report under its short name: same event as reportExit, no error code.
     */
    fun report(exitType: String) = reportExit(exitType)

    override fun getKoin(): Koin = super.getKoin()
}
