package app.codes.map

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.net.Uri
import app.route.RouteConstants
import com.tencent.start.R
import com.tencent.start.sdk.listener.CGStartGameParam
import com.tencent.start.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicReference

/**
 * Closing the running VM closes it in the stand-in and the home card goes back to
 * its start button; resetting it (the recover alert's confirm) puts it into "reseting", and the
 * next status query finds it ready.
 */
@RunWith(RobolectricTestRunner::class)
class VmResetCloseTest {
    @Test
    fun closeThenReset() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).startEngine(app).signIn()
        val vm = KoinContextHandler.get().get<VmStateManager>()
        // a session runs on the user's VM; the home card shows it running
        s.api.startGame(CGStartGameParam.Builder(s.api.userId, "980000", "", "", s.auth.fetchToken()).build()) { _, _ -> }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = home.get()
        assertTrue(PlayTestSupport.waitFor { vm.getVmConfigData() != null })
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "running" && !startShown(main.window.decorView) })

        val closed = AtomicReference<Boolean>()
        vm.closeVm("vm-1") { closed.set(it) }
        assertTrue(PlayTestSupport.waitFor { closed.get() == true })
        assertEquals("closing", vm.getVmData()?.vmStatus)
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "closed" && startShown(main.window.decorView) })

        val reset = AtomicReference<Boolean>()
        VmResetManager(vm.getVmData()).startResetVm(main, -1, onSuccess = { reset.set(true) })
        var confirm: Button? = null
        assertTrue(PlayTestSupport.waitFor {
            confirm = ShadowDialog.getLatestDialog()?.window?.decorView?.let { PlayTestSupport.findButton(it, app.getString(R.string.system_recover_confirm)) }
            confirm != null
        })
        confirm!!.performClick()
        assertTrue(PlayTestSupport.waitFor { reset.get() == true })
        vm.queryCloudDesktopStatus("vm-1")
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "reseting" })
        vm.queryCloudDesktopStatus("vm-1")
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "ready" })
        home.pause().stop().destroy()
    }

    /**
     * With two machines the one chosen (the debug panel's high-config box: the second)
     * is the one closed, the recover link resets and the status query reads.
     */
    @Test
    fun secondMachineIsTheOneActedOn() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).startEngine(app)
        // as the debug panel's high-config box saves it: the app's machine is the user's second one
        s.storage.putBoolean("use_high_config_vm", true)
        s.signIn()
        val vm = KoinContextHandler.get().get<VmStateManager>()
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmId == "vm-2" && vm.getVmData()?.vmStatus == "running" })
        // the debug panel's shut-down button and the launch screen's exit close the app's machine so
        val closed = AtomicReference<Boolean>()
        vm.closeVm(vm.getVmData()!!.vmId) { closed.set(it) }
        assertTrue(PlayTestSupport.waitFor { closed.get() == true })
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmId == "vm-2" && vm.getVmData()?.vmStatus == "closed" })

        // a recover link opening the app resets it; the status query then reads it resetting
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(RouteConstants.buildUrl("/system_recover")))
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        var confirm: Button? = null
        assertTrue(PlayTestSupport.waitFor {
            confirm = ShadowDialog.getLatestDialog()?.window?.decorView?.let { PlayTestSupport.findButton(it, app.getString(R.string.system_recover_confirm)) }
            confirm != null
        })
        confirm!!.performClick()
        assertTrue(PlayTestSupport.waitFor { toastText(main) == app.getString(R.string.reset_success) })
        vm.queryCloudDesktopStatus("vm-2")
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "reseting" })
    }

    private fun toastText(main: MainActivity) =
        main.findViewById<ViewGroup>(android.R.id.content)!!.findViewWithTag<android.widget.TextView>("message")?.text?.toString()

    private fun startShown(root: View) = PlayTestSupport.findButton(root, root.context.getString(R.string.vm_card_start))?.isShown == true
}
