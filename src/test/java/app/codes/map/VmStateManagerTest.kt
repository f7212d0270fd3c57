package app.codes.map

import org.koin.core.context.KoinContextHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.atomic.AtomicInteger

/** Status-query errors in a row fire onContinueFail on the fifth, not before. */
@RunWith(RobolectricTestRunner::class)
class VmStateManagerTest {
    @Test
    fun fifthQueryErrorInARowFiresOnContinueFail() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).signIn()
        val vm = KoinContextHandler.get().get<VmStateManager>()
        // the VM goes away, so each status query for it is answered "no such machine"
        runBlocking { vm.destroyMachine("vm-1") }
        val fails = AtomicInteger()
        for (i in 1..5) {
            vm.queryCloudDesktopStatus("vm-1") { fails.incrementAndGet() }
            assertTrue(PlayTestSupport.waitFor {
                ShadowLog.getLogs().count { it.msg.contains("queryCloudDesktopStatus onError") } == i
            })
            if (i < 5) assertEquals(0, fails.get())
        }
        assertTrue(PlayTestSupport.waitFor { fails.get() == 1 })
    }
}
