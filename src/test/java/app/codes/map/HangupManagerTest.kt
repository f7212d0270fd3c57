package app.codes.map

import org.koin.core.context.KoinContextHandler
import com.tencent.start.sdk.jni.ShadowStartNativeManager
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

/**
 * With a hang time chosen, hangUp hangs the current VM in the stand-in; stopHang ends it;
 * the game_hang_update command has the app's hang manager check the hang and follow it.
 */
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
        // the server's game_hang_update command makes the app's own hang manager ask and follow it
        val appHang = KoinContextHandler.get().get<HangupManager>()
        KoinContextHandler.get().get<PersistentConnectionManager>().startListen()
        ShadowStartNativeManager.pushCommand(1, CommandManager.CMD_GAME_HANG_UPDATE, "")
        assertTrue(PlayTestSupport.waitFor { appHang.isHanging() })

        runBlocking { hang.stopHang(true) { } }
        assertTrue(PlayTestSupport.waitFor { !hang.isHanging() })
        ShadowStartNativeManager.pushCommand(2, CommandManager.CMD_GAME_HANG_UPDATE, "")
        assertTrue(PlayTestSupport.waitFor { !appHang.isHanging() })
    }
}
