/*
 * Runs a queued launch through to a running game and then checks that the settings screen's system
 * recover shows its confirm alert. The engine is started, the user signs in and the persistent
 * connection listens. The launch page then queues, two pushed queue-info commands move the queue
 * component's status on, and the queue dialog's start button opens the play page. Its VM info is
 * reloaded before the settings entry is tapped. Each step waits on state that the step before it
 * produces, so the order cannot change.
 */
package com.tencent.start.ui

import android.content.Intent
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.codes.map.CommandManager
import app.codes.map.PersistentConnectionManager
import app.codes.map.PlayTestSupport
import app.codes.map.PlayTestSupport.Companion.waitFor
import app.codes.map.VmStateManager
import app.game.queue.LaunchQueueComponent
import app.ui.binding.AuthProtocolBindingBase
import com.tencent.start.R
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * After a launch that queued has started its game, the settings screen's system
 * recover is offered (its confirm alert shows) instead of being refused as still queuing.
 */
@RunWith(RobolectricTestRunner::class)
class ResetAfterQueueTest {
    @Test
    fun resetIsOfferedOnceTheQueuedGameRuns() {
        val app = RuntimeEnvironment.getApplication()
        PlayTestSupport(app).startEngine(app).signIn()
        val koin = KoinContextHandler.get()
        // Listening starts before the launch page is built, so the commands pushed later are
        // delivered to the queue component.
        koin.get<PersistentConnectionManager>().startListen()

        // the launch page queues; the server's commands move the user up until a machine is allocated
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java)
            .putExtra("gameId", "980000").putExtra("vmId", "vm-1")).setup()
        val component = koin.get<LaunchQueueComponent>()
        assertTrue(waitFor { component.getStatusValue() == 2 && ShadowDialog.getLatestDialog()?.isShowing == true })
        // The queue dialog is kept here, because the settings alert later becomes the latest
        // dialog.
        val queueDialog = ShadowDialog.getLatestDialog()
        ShadowStartNativeManager.pushCommand(1, CommandManager.CMD_START_GAME_QUEUE_INFO, "{}")
        ShadowStartNativeManager.pushCommand(2, CommandManager.CMD_START_GAME_QUEUE_INFO, "{}")
        // The start button is only pressed once both pushed commands have moved the status on to
        // 3.
        assertTrue(waitFor { component.getStatusValue() == 3 })
        PlayTestSupport.findButton(queueDialog.window!!.decorView, app.getString(R.string.queue_finish_start_game))!!.performClick()
        var play: Intent? = null
        assertTrue(waitFor {
            // Each read takes the next started intent from the queue, so intents for other pages
            // are passed over until the play page's turns up.
            play = shadowOf(app).nextStartedActivity
            play?.component?.className == PlayActivity::class.java.name
        })
        Robolectric.buildActivity(PlayActivity::class.java, play).setup()
        val vm = koin.get<VmStateManager>()
        // force makes the VM info load again rather than reuse earlier data. The wait then expects
        // the vmId that the launch intent carried.
        vm.loadVmInfo(force = true)
        assertTrue(waitFor { vm.getVmData()?.vmId == "vm-1" })

        // the settings screen's system recover: its confirm alert shows
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The content view's first child is the root that data binding attached to, which is why
        // getBinding can find its binding.
        val content = settings.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        DataBindingUtil.getBinding<AuthProtocolBindingBase>(content)!!.contentLayout.performClick()
        // This passes only when the latest dialog carries the confirm button. Any other dialog, or
        // none, keeps the condition false until waitFor gives up.
        assertTrue(waitFor {
            ShadowDialog.getLatestDialog()?.window?.decorView?.let { PlayTestSupport.findButton(it, app.getString(R.string.system_recover_confirm)) } != null
        })
        launch.pause().stop().destroy()
    }
}
