package app.report3

import app.report2.BeaconReporter
import org.koin.core.KoinComponent

object ExposeReporter : KoinComponent {
    fun reportClickOrExpose(clickOrExpose: String) {
        getKoin().get<BeaconReporter>()
            .reportFailure(28447,
                0,
                hashMapOf<String, String>().apply {
                    this["clickOrExpose"] = clickOrExpose
                }
            )
    }

    /**
     * The map stays empty, so this event carries only its code.
     */
    fun reportExpose() {
        getKoin().get<BeaconReporter>()
            .reportFailure(28448,
                0,
                hashMapOf<String, String>().apply {

                }
            )
    }

    fun reportClickWithButton(clickOrExpose: String, clickButton: Int? = null) {
        getKoin().get<BeaconReporter>()
            .reportFailure(28449,
                0,
                hashMapOf<String, String>().apply {
                    this["clickOrExpose"] = clickOrExpose
                    // A null clickButton leaves the clickBtn key out of the map entirely rather
                    // than sending the text null.
                    clickButton?.let {
                        this["clickBtn"] = it.toString()
                    }
                }
            )
    }
}
