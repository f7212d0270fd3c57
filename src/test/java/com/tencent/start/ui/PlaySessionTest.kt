package com.tencent.start.ui

import android.view.View
import app.codes.map.PlayTestSupport
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The play page shows the session, follows its status ids and stops it with the reason, reported. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class PlaySessionTest {
    @Test
    fun sessionShowsThenErrorStopsIt() {
        val play = PlayScreen()
        val binding = play.activity._binding
        // playGame: the stand-in sends the first frame (32) and the first non-black one (37)
        assertTrue(PlayTestSupport.waitFor { binding.progressBar.visibility == View.GONE && binding.overlay.visibility == View.GONE })
        ShadowStartNativeManager.sendGameStatus(34, "{}")
        assertTrue(PlayTestSupport.waitFor { play.activity.isFinishing })
        // EXIT_GAME_ERROR (ordinal 2) goes to the engine
        assertTrue(ShadowStartNativeManager.inputCalls().contains("nativeStopGame 2 true"))
        // and the exit is reported (event 28000 with the reason)
        assertTrue(BeaconReport.getInstance().events.any { it.params["start_event_id"] == "28000" && it.params["start_event_code"] == "2" })
    }
}
