package com.tencent.start.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.game.popup.LaunchPolicy
import app.game.popup.startNotify
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * In-game notifies on the play page follow their policy while one is on screen:
 * ABANDON drops the new one, QUEUE waits its turn, REPLACE takes the screen at once ahead of the
 * queue, EXCLUSIVE takes it and empties the queue; one that times out lets the next show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class PlayNotifyTest {
    private fun shown(activity: PlayActivity): List<String> {
        val found = ArrayList<View>()
        activity.findViewById<ViewGroup>(android.R.id.content)!!.findViewsWithText(found, "n", View.FIND_VIEWS_WITH_TEXT)
        return found.filter { it.tag == "message" }.map { (it as TextView).text.toString() }
    }

    @Test
    fun policiesDecideWhatShows() {
        val activity = PlayScreen().activity
        activity.startNotify("n1", 0)
        activity.startNotify("n2", 0, LaunchPolicy.ABANDON)
        activity.startNotify("n3", 0, LaunchPolicy.QUEUE)
        assertEquals(listOf("n1"), shown(activity))

        activity.startNotify("n4", 0, LaunchPolicy.REPLACE)
        assertEquals(listOf("n4"), shown(activity))
        activity.startNotify("n5", 2000, LaunchPolicy.QUEUE)
        activity.startNotify("n6", 0, LaunchPolicy.QUEUE)
        activity.currentNotify!!.dismiss()
        // n3 was queued first
        assertEquals(listOf("n3"), shown(activity))

        activity.startNotify("n7", 2000, LaunchPolicy.EXCLUSIVE)
        assertEquals(listOf("n7"), shown(activity))
        // n7 runs out; n5 and n6 were dropped with the queue
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(listOf<String>(), shown(activity))
    }
}
