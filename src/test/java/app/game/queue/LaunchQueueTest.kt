package app.game.queue

import android.content.Context
import android.content.Intent
import app.codes.map.CommandManager
import app.codes.map.FloatViewManager
import app.codes.map.PersistentConnectionManager
import app.codes.map.PlayTestSupport
import app.codes.map.PlayTestSupport.Companion.waitFor
import app.queue.service.GameQueueRequest
import app.viewmodel.LaunchViewModel
import com.tencent.start.R
import com.tencent.start.game.floatball.view.FloatViewImpl
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import com.tencent.start.ui.LaunchActivity
import com.tencent.start.ui.PlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.atomic.AtomicInteger

/**
 * A launch while the server holds the user in a queue shows the queue dialog; the
 * float ball shows the queue while the user is outside the app; the server's queue commands move
 * the user up until a machine is allocated, and "start game" continues the launch to PlayActivity;
 * quitting the queue leaves it on the server and closes the launch page.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchQueueTest {
    @Test
    fun queueUntilAllocatedThenStart() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).startEngine(app).signIn()
        val koin = KoinContextHandler.get()
        // the server connection as the start-up pipeline leaves it
        koin.get<PersistentConnectionManager>().startListen()
        ShadowSettings.setCanDrawOverlays(true)

        // the stand-in server holds the user at place 3 of the queue
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java)
            .putExtra("gameId", "980000").putExtra("vmId", "vm-1")).setup()
        val component = koin.get<LaunchQueueComponent>()
        assertTrue(waitFor { component.getStatusValue() == 2 && ShadowDialog.getLatestDialog()?.isShowing == true })
        val queueDialog = ShadowDialog.getLatestDialog()
        assertEquals(LaunchViewModel.FlowState.LAUNCH_SUSPEND, controller.get()._viewModel.flowState().get())
        assertEquals("2", component.queueIngIndex3.get())

        // the user leaves the app: the float ball shows the queue over other apps
        controller.pause().stop()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        assertTrue(windows.views.any { it is FloatViewImpl })

        // the server's queue commands move the user up until a machine is allocated
        ShadowStartNativeManager.pushCommand(1, CommandManager.CMD_START_GAME_QUEUE_INFO, "{}")
        assertTrue(waitFor { component.queueIngIndex3.get() == "1" })
        ShadowStartNativeManager.pushCommand(2, CommandManager.CMD_START_GAME_QUEUE_INFO, "{}")
        assertTrue(waitFor { component.getStatusValue() == 3 })
        assertTrue(koin.get<FloatViewManager>().tvContentText.get()!!.isNotEmpty())

        // back in the app the ball goes; "start game" in the dialog continues the launch
        controller.restart().resume()
        assertFalse(windows.views.any { it is FloatViewImpl })
        PlayTestSupport.findButton(queueDialog.window!!.decorView, app.getString(R.string.queue_finish_start_game))!!.performClick()
        assertTrue(waitFor { shadowOf(app).nextStartedActivity?.component?.className == PlayActivity::class.java.name })
        assertFalse(koin.get<FloatViewManager>().isFloatBallWorking())
        controller.pause().stop().destroy()
    }

    @Test
    fun quitQueueClosesTheLaunch() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).startEngine(app).signIn()
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java)
            .putExtra("gameId", "980000").putExtra("vmId", "vm-1")).setup()
        val component = KoinContextHandler.get().get<LaunchQueueComponent>()
        assertTrue(waitFor { component.getStatusValue() == 2 && component.queueToken.isNotEmpty() })
        PlayTestSupport.findButton(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.quit_queue))!!.performClick()
        assertTrue(waitFor { controller.get().isFinishing })
        // the server has let the user go: a new query finds no queue
        val after = AtomicInteger(-1)
        assertTrue(waitFor {
            GameQueueRequest().queryGameQueueInfo(s.auth.fetchToken()) { data, _, _, _ -> after.set(data?.status ?: -1) }
            after.get() == 0
        })
        controller.pause().stop().destroy()
    }
}
