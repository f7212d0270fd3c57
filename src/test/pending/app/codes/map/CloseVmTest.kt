package app.codes.map

import app.start.config.StartConfigImpl
import com.tencent.start.sdk.StartSDK
import com.tencent.start.sdk.listener.CGStartGameParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

/** Issue 13 job 8: closing the running VM closes it in the stand-in, and the VM state follows. */
@RunWith(RobolectricTestRunner::class)
class CloseVmTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun closeRunningVm() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).signIn()
        val vm = VmStateManager(s.api, s.auth, StartConfigImpl(app), s.storage)
        startPlayKoin(app, s, vm)
        // a session runs on the VM
        StartSDK.startGame(CGStartGameParam.Builder(s.api.userId, "980000", "", "", s.auth.fetchToken()).build()) { _, _ -> }
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "running" })

        val closed = AtomicReference<Boolean>()
        vm.closeVm("vm-1") { closed.set(it) }
        assertTrue(PlayTestSupport.waitFor { closed.get() == true })
        assertEquals("closing", vm.getVmData()?.vmStatus)
        vm.queryCloudDesktopStatus("vm-1")
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "closed" })
    }
}
