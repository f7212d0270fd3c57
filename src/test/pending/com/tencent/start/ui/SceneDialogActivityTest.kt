package com.tencent.start.ui

import android.app.Application
import android.content.Intent
import app.event.EventSDKGamePopupWindow
import com.tencent.start.R
import com.tencent.start.web.WebKoin
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Issue 15 job 5: a scene whose popup list comes back empty shows route_fail and closes. */
@RunWith(RobolectricTestRunner::class)
class SceneDialogActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun emptyPopupListShowsRouteFailAndFinishes() {
        WebKoin(app)
        val intent = Intent(app, SceneDialogActivity::class.java).putExtra("scene", "home").putExtra("gameId", "")
        val activity = Robolectric.buildActivity(SceneDialogActivity::class.java, intent).setup().get()
        EventBus.getDefault().post(EventSDKGamePopupWindow("home", ArrayList()))
        WebKoin.await { if (activity.isFinishing) true else null }
        assertEquals(app.getString(R.string.route_fail), WebKoin.await { ShadowToast.getTextOfLatestToast() })
        assertTrue(activity.isFinishing)
    }
}
