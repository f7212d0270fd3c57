/*
 * Opens the play page in landscape through PlayScreen and drives its no-input tip by posting
 * EventLongTimeNoInput on the default EventBus. A true event must show the tip at 1:00 and then
 * 0:59. A false one must hide it at once, and after more than one tick has passed the activity
 * must not be finishing.
 */
package com.tencent.start.ui

import android.view.View
import app.codes.map.PlayTestSupport.Companion.waitFor
import app.event.EventLongTimeNoInput
import com.tencent.start.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Long without input, the play page counts down from 1:00 in one-second ticks
 * (HangCountdownRunner); input coming back calls the countdown off and the game goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class HangCountdownTest {
    @Test
    fun countdownTicksAndInputCallsItOff() {
        val activity = PlayScreen().activity
        val tip = activity._binding.longTimeNoInputTip
        // Both the visibility and the formatted text must match, so a visible tip showing another
        // time does not count.
        fun shows(time: String) = tip.visibility == View.VISIBLE &&
                tip.textView.text.toString() == activity.getString(R.string.game_long_time_no_input_need_hang, time)

        EventBus.getDefault().post(EventLongTimeNoInput(true))
        assertTrue(waitFor { shows("1:00") })
        assertTrue(waitFor { shows("0:59") })

        EventBus.getDefault().post(EventLongTimeNoInput(false))
        assertEquals(View.GONE, tip.visibility)
        // 1.5 s is more than one one-second tick, and idling afterwards runs anything that became
        // due in that time.
        Thread.sleep(1500)
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
    }
}
