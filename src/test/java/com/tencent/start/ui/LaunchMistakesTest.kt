/*
 * Drives LaunchActivity under Robolectric through four paths after signing in through
 * PlayTestSupport: an intent without gameId, a refused game start, a refused start while a hang
 * time is stored, and a VM in use on another device. Each test builds the activity with setup(),
 * polls with waitFor for the dialog or activity it expects, asserts on finishing state, result
 * code and the next started activity, then tears the controller down with pause, stop and destroy.
 * The tests share the Koin singletons (VmStateManager, HangupLocalStore, HangupManager) and
 * ShadowStartNativeManager, so their setup calls must come before the activity is built.
 */
package com.tencent.start.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.codes.map.HangupLocalStore
import app.codes.map.HangupManager
import app.codes.map.PlayTestSupport
import app.codes.map.VmStateManager
import app.codes.map.PlayTestSupport.Companion.waitFor
import com.tencent.start.R
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import com.tencent.start.sdk.listener.CGQuitGameQueueListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Harmless mistakes of the launch: no gameId, and the server refusing the game start (with a hang time, leaving hangs the VM); a machine in use elsewhere is taken over. */
@RunWith(RobolectricTestRunner::class)
class LaunchMistakesTest {
    /**
     * The Robolectric application, used to build intents, read strings and reach the shadow's
     * queue of started activities.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun emptyGameIdClosesThePage() {
        // Signing in first leaves the missing gameId extra as the only gap in the intent below.
        PlayTestSupport(app).startEngine(app).signIn()
        // The intent carries no extras; setup() runs create through resume, and by its end the
        // activity must already be finishing.
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java)).setup()
        assertTrue(controller.get().isFinishing)
        // Result code 1 is Activity.RESULT_FIRST_USER, the value this path is expected to report.
        assertEquals(1, shadowOf(controller.get()).resultCode)
        // No other screen may be opened on this path.
        assertNull(shadowOf(app).nextStartedActivity)
        controller.pause().stop().destroy()
    }

    @Test
    fun launchErrorAnswerShowsItsAlert() {
        val s = PlayTestSupport(app).startEngine(app).signIn()
        // The queue is left first with listeners that ignore both answers; the test does not wait
        // for the result.
        s.api.quitGameQueue(s.auth.fetchToken(), "q", object : CGQuitGameQueueListener {
            override fun onError(retCode: Int, errCode: Int, subErrCode: Int) = Unit
            override fun onSuccess(info: String?) = Unit
        })
        // the stand-in server refuses to start this game and answers with status 34
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java)
            .putExtra("gameId", "no-such-game")).setup()
        var exit: Button? = null
        // The lambda stores the found button in exit as a side effect, so the button can be
        // clicked once waitFor reports true.
        assertTrue(waitFor {
            exit = ShadowDialog.getLatestDialog()?.window?.decorView?.let { PlayTestSupport.findButton(it, app.getString(R.string.disk_expand_btn_exit)) }
            exit != null
        })
        val alert = ShadowDialog.getLatestDialog().window!!.decorView
        // The alert must also offer retry and show a text containing 2-404-0, found by walking
        // every TextView with texts.
        assertTrue(PlayTestSupport.findButton(alert, app.getString(R.string.launch_retry)) != null)
        assertTrue(texts(alert).any { it.contains("2-404-0") })
        // Exit must finish the page without starting any other activity.
        exit!!.performClick()
        assertTrue(waitFor { controller.get().isFinishing })
        assertNull(shadowOf(app).nextStartedActivity)
        controller.pause().stop().destroy()
    }

    @Test
    fun leavingWithAHangTimeHangsTheVmInsteadOfClosingIt() {
        // the user's cloud PC runs: it was started and played
        val play = PlayTestSupport(app).openPlay(app)
        val vm = KoinContextHandler.get().get<VmStateManager>()
        // the app's VM list, read again from the server
        fun reload() {
            var loaded = false
            vm.loadVmInfo(force = true) { loaded = true }
            assertTrue(waitFor { loaded })
        }
        reload()
        // the hang time the play screen's picker stores
        KoinContextHandler.get().get<HangupLocalStore>().hangMinutes = 30
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java)
            .putExtra("gameId", "no-such-game").putExtra("vmId", "vm-1")).setup()
        var exit: Button? = null
        assertTrue(waitFor {
            exit = ShadowDialog.getLatestDialog()?.window?.decorView?.let { PlayTestSupport.findButton(it, app.getString(R.string.disk_expand_btn_exit)) }
            exit != null
        })
        exit!!.performClick()
        val hangup = KoinContextHandler.get().get<HangupManager>()
        // Both conditions are polled together, so the test waits until the manager reports hanging
        // and the page is finishing.
        assertTrue(waitFor { hangup.isHanging() && controller.get().isFinishing })
        reload()
        // After a fresh reload the VM must still report running, which tells hanging apart from
        // closing the VM.
        assertEquals("running", vm.getVmData()?.vmStatus)
        controller.pause().stop().destroy()
        play.pause().stop().destroy()
    }

    @Test
    fun machineInUseElsewhereIsTakenOverOnConfirm() {
        // leaveQueueWithVm gives the account vm-1 and useElsewhere marks that VM as in use on
        // another device, so the launch page asks before taking it.
        PlayTestSupport(app).startEngine(app).signIn().leaveQueueWithVm()
        ShadowStartNativeManager.useElsewhere("vm-1")
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java)
            .putExtra("gameId", "980000").putExtra("vmId", "vm-1")).setup()
        var confirm: Button? = null
        assertTrue(waitFor {
            confirm = ShadowDialog.getLatestDialog()?.window?.decorView?.let { PlayTestSupport.findButton(it, app.getString(R.string.ok)) }
            confirm != null
        })
        // The dialog must show the given phrase in one of its texts, which marks it as the in-use
        // prompt rather than another alert.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("其他设备") })
        confirm!!.performClick()
        var play: Intent? = null
        // nextStartedActivity removes each intent it returns, so polling skips any other started
        // activity until PlayActivity appears.
        assertTrue(waitFor {
            play = shadowOf(app).nextStartedActivity
            play?.component?.className == PlayActivity::class.java.name
        })
        // The play intent must carry the id of the VM that was taken over.
        assertEquals("vm-1", play!!.getStringExtra("vmId"))
        controller.pause().stop().destroy()
    }

    /**
     * Collects the text of every TextView under view, depth first; Button extends TextView, so
     * button labels are included, and other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
