package app.codes.map

import org.koin.core.context.KoinContextHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicBoolean

/** Issue 13 job 7: with a hang time chosen, hangUp hangs the current VM in the stand-in; stopHang ends it. */
@RunWith(RobolectricTestRunner::class)
class HangupManagerTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun hangUpThenStop() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).signIn()
        val vm = KoinContextHandler.get().get<VmStateManager>()
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmId == "vm-1" })
        HangupLocalStore(s.storage).hangMinutes = 30

        val hang = HangupManager(app, s.api)
        assertTrue(hang.isHangupEnabled())
        val hung = AtomicBoolean()
        hang.hangUp(GlobalScope) { hung.set(true) }
        assertTrue(PlayTestSupport.waitFor { hung.get() && hang.isHanging() })

        runBlocking { hang.stopHang(true) { } }
        assertTrue(PlayTestSupport.waitFor { !hang.isHanging() })
    }
}
