package com.tencent.start.ui

import android.content.Intent
import app.codes.map.PlayTestSupport
import com.tencent.start.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Home's cloud PC card opens the launch page with the product and its VM; the launch
 * page starts the session through the native stand-in, opens PlayActivity with it and finishes.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchToPlayTest {
    @Test
    fun launchOpensPlay() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).startEngine(app).signIn()
        s.leaveQueueWithVm()
        // the home page's cloud PC card starts the launch page with the product and its VM
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = home.get()
        var started: Intent? = null
        assertTrue(PlayTestSupport.waitFor {
            PlayTestSupport.findButton(main.window.decorView, main.getString(R.string.vm_card_start))?.performClick()
            started = shadowOf(app).nextStartedActivity
            started?.component?.className == LaunchActivity::class.java.name
        })
        assertEquals("980000", started!!.getStringExtra("gameId"))
        assertEquals("vm-1", started!!.getStringExtra("vmId"))
        // a second start within 3 s is dropped
        PlayTestSupport.findButton(main.window.decorView, main.getString(R.string.vm_card_start))!!.performClick()
        assertNull(shadowOf(app).nextStartedActivity)

        val controller = Robolectric.buildActivity(LaunchActivity::class.java, started).setup()
        val launch = controller.get()
        var play: Intent? = null
        assertTrue(PlayTestSupport.waitFor {
            play = shadowOf(app).nextStartedActivity
            play?.component?.className == PlayActivity::class.java.name
        })
        assertEquals("980000", play!!.getStringExtra("gameId"))
        assertEquals("vm-1", play!!.getStringExtra("vmId"))
        assertTrue(play!!.getStringExtra("sessionId")!!.isNotEmpty())
        assertEquals(0, play!!.getBundleExtra("playOptions")!!.getInt("funcStep", -1))
        assertTrue(launch.isFinishing)
        controller.pause().stop().destroy()
        home.pause().stop().destroy()
    }
}
