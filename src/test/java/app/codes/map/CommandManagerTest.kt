/*
 * Each test signs in with PlayTestSupport, changes state through the native shadow as the server
 * would, pushes a command key and waits for the app to show or hold the new state. push delivers a
 * command the way the long connection does. It needs the connection manager to be listening, which
 * the @Before step ensures. Each push runs the engine callback on its own thread, then drains the
 * main looper so that work posted to the UI runs before the checks.
 */
package app.codes.map

import com.tencent.start.sdk.jni.ShadowStartNativeManager
import com.tencent.start.sdk.jni.StartNativeManager
import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import app.ui.binding.MineFragmentBinding2
import com.tencent.start.ui.MainActivity
import com.tencent.start.ui.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * CommandManager acts on each key the server pushes over the long connection by
 * the rules its comments state, and the main screen shows what its notifications call for; a null
 * data is harmless.
 */
@RunWith(RobolectricTestRunner::class)
class CommandManagerTest {
    private val koin = KoinContextHandler.get()
    private val connection: PersistentConnectionManager = koin.get()

    @Before
    fun listen() {
        // Each test starts the listener so that pushed commands reach CommandManager.
        connection.startListen()
    }

    /** The engine calls back on its own thread. */
    private fun push(key: String?, data: String? = null) {
        // join waits for the callback to return before the main looper is drained, so anything the
        // callback posted is already queued.
        Thread { ShadowStartNativeManager.pushCommand(1, key, data) }.apply { start(); join() }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun privateMailReachesTheMineBadgeAlsoWhenItCameInBackground() {
        PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tab", 1)).setup()
        // Reads the badge from the MineFragment's binding; the result is null while that fragment
        // has no view.
        val badge = {
            val mine = main.get().supportFragmentManager.fragments.firstOrNull { it is MineFragment }?.view
            mine?.let { DataBindingUtil.getBinding<MineFragmentBinding2>(it)!!.notificationCountView.text.toString() }
        }
        ShadowStartNativeManager.receiveMail()
        push(CommandManager.CMD_START_PRIVATE_MAIL_CHANGE)
        assertTrue(PlayTestSupport.waitFor { badge() == "1" })
        // The second mail arrives while the activity is stopped. After restart the badge must show
        // 2, so a change received in the background is not lost.
        main.pause().stop()
        ShadowStartNativeManager.receiveMail()
        push(CommandManager.CMD_START_PRIVATE_MAIL_CHANGE)
        main.restart()
        assertTrue(PlayTestSupport.waitFor { badge() == "2" })
    }

    @Test
    fun userInfoChangeShowsTheNewNicknameOnTheMinePage() {
        val s = PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("tab", 1)).setup()
        val nick = {
            val mine = main.get().supportFragmentManager.fragments.firstOrNull { it is MineFragment }?.view
            mine?.let { DataBindingUtil.getBinding<MineFragmentBinding2>(it)!!.nicknameText.text.toString() }
        }
        // Before the rename, the nickname shown is the signed-in user's id.
        assertTrue(PlayTestSupport.waitFor { nick() == s.api.userId })
        // the user renames elsewhere; the server tells the app
        ShadowStartNativeManager.renameUser("Nick Two")
        push(CommandManager.CMD_START_USERINFO_CHANGE)
        assertTrue(PlayTestSupport.waitFor { nick() == "Nick Two" })
    }

    @Test
    fun tokenExpiredSignsOutWithItsReason() {
        val s = PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A null data and an object without a reason both leave the user signed in; only a reason
        // signs out, and it becomes the toast text.
        push(CommandManager.CMD_START_START_TOKEN_EXPIRED, null)
        push(CommandManager.CMD_START_START_TOKEN_EXPIRED, "{}")
        assertTrue(s.auth.isLogin())
        push(CommandManager.CMD_START_START_TOKEN_EXPIRED, "{\"reason\":\"kicked\"}")
        assertFalse(s.auth.isLogin())
        assertEquals("kicked", toastText(main))
    }

    @Test
    fun vmChangeKeysReloadTheVmInfo() {
        PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        val vm: VmStateManager = koin.get()
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "closed" })
        var up = false
        // The four keys alternate the machine between created and closed, so each key must trigger
        // its own reload: a status left over from the key before would not match.
        for (key in listOf(CommandManager.CMD_START_USER_TIME_CHANGE, CommandManager.CMD_START_DISK_INFO_CHANGE,
                CommandManager.CMD_START_USER_COIN_CHANGE, CommandManager.CMD_VM_CHANGE_EVENT)) {
            // the machine changes on the server's side; the command tells the app to look again
            up = !up
            if (up) StartNativeManager.nativeCreateCloudDesktopEnvironment("", "vm-1")
            else StartNativeManager.nativeCloseCloudDesktopMachine("", "vm-1")
            push(key)
            val expected = if (up) "ready" else "closed"
            // The key is passed as the assertion message, naming the key whose reload failed.
            assertTrue(key, PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == expected })
        }
    }

    @Test
    fun dialogPullRequestShowsTheServersPopupOnTheHomePage() {
        PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        push(CommandManager.CMD_START_DIALOG_PULL_REQUEST)
        assertTrue(PlayTestSupport.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val title = ArrayList<View>()
        // findViewsWithText matches views whose text contains "Welcome", ignoring case, and
        // exactly one must match.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(title, "Welcome", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, title.size)
    }

    @Test
    fun updateKeysFetchTheirStateAgain() {
        PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        val vm: VmStateManager = koin.get()
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData() != null })
        val hang: HangupManager = koin.get()
        // the VM is hung elsewhere: the connection coming back (status 1) makes the app look again
        StartNativeManager.nativeStartHangUp("", "{}", 2, "")
        // Restarting the listener reconnects, which must make the app fetch the hang state without
        // any command.
        connection.stopListen()
        connection.startListen()
        assertTrue(PlayTestSupport.waitFor { hang.isHanging() })
        // the hang ends elsewhere: the update command makes the app look again
        StartNativeManager.nativeStopHangUp("", "{}", "")
        push(CommandManager.CMD_GAME_HANG_UPDATE)
        assertTrue(PlayTestSupport.waitFor { !hang.isHanging() })

        // A queue-info push whose data is "{}" must leave the queue component at status 2.
        push(CommandManager.CMD_START_GAME_QUEUE_INFO, "{}")
        val queue: app.game.queue.LaunchQueueComponent = koin.get()
        assertTrue(PlayTestSupport.waitFor { queue.getStatusValue() == 2 })

        push(CommandManager.CMD_USER_INTERESTS_CHANGE)
        val interests: UserInterestsManager = koin.get()
        assertTrue(PlayTestSupport.waitFor { interests.interestLiveData.value == 1_700_000_000_000L })
    }

    @Test
    fun otherDeviceLoginSignsOutWithAToast() {
        val s = PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(s.auth.isLogin())
        push(CommandManager.CMD_OTHER_DEVICE_LOGIN)
        assertFalse(s.auth.isLogin())
        // The expected toast is the app's toast_login_expired string, not text taken from the
        // command.
        assertEquals(main.getString(com.tencent.start.R.string.toast_login_expired), toastText(main))
    }

    /**
     * The toast is looked up as a view tagged "message" inside the activity's content, not as a
     * system toast; the result is null when none is shown.
     */
    private fun toastText(main: MainActivity) =
        main.findViewById<android.view.ViewGroup>(android.R.id.content)!!.findViewWithTag<android.widget.TextView>("message")?.text?.toString()
}
