package com.tencent.start.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.tencent.start.web.WebKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A start:// link opened before the SDK is up goes to SplashActivity with the link and source 20. */
@RunWith(RobolectricTestRunner::class)
class NavigateActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun deepLinkReachesSplashWithItsUri() {
        WebKoin(app)
        // The test only checks that this exact URI reaches the splash intent unchanged.
        val link = Uri.parse("start://app-host.example/internal_message?from=push")
        val activity = Robolectric.buildActivity(NavigateActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.data)
        assertEquals(20, next.getIntExtra("source", -1))
        // The extra is read as a Serializable, so it must have been put as a boxed Boolean, and
        // its value must be false.
        assertEquals(false, next.getSerializableExtra("skipSplashAd"))
        assertTrue(activity.isFinishing)
    }
}
