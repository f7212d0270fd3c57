/*
 * Sends three BeaconAPI events through reportFailure with 0 as the second argument, looking
 * BeaconAPI up from Koin on each call. Unlike the entrance events, these maps carry no membership
 * fields.
 */
package app.report3

import com.tencent.start.base.api.report.BeaconAPI
import org.koin.core.KoinComponent

object ExposeReporter : KoinComponent {
    fun reportClickOrExpose(clickOrExpose: String) {
        getKoin().get<BeaconAPI>()
            .reportFailure(28447,
                0,
                hashMapOf<String, String>().apply {
                    this["clickOrExpose"] = clickOrExpose
                }
            )
    }

    /**
     * Event 28448 goes out with an empty map, so only the code is recorded.
     */
    fun reportExpose() {
        getKoin().get<BeaconAPI>()
            .reportFailure(28448,
                0,
                hashMapOf<String, String>().apply {

                }
            )
    }

    fun reportClickWithButton(clickOrExpose: String, clickButton: Int? = null) {
        getKoin().get<BeaconAPI>()
            .reportFailure(28449,
                0,
                hashMapOf<String, String>().apply {
                    this["clickOrExpose"] = clickOrExpose
                    // A null clickButton leaves "clickBtn" out of the map instead of sending a
                    // placeholder.
                    clickButton?.let {
                        this["clickBtn"] = it.toString()
                    }
                }
            )
    }
}
