package app.codes.map

import org.koin.core.context.KoinContextHandler
import com.tencent.start.sdk.jni.StartNativeManager
import com.tencent.start.service.StartForegroundService
import com.tencent.start.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Leaving the app while the cloud PC is up starts the foreground service (its
 * notification shown); coming back, or the PC closing meanwhile, stops it. With the PC closed
 * nothing is started.
 */
@RunWith(RobolectricTestRunner::class)
class StartServiceManagerTest {
    @Test
    fun backgroundWithRunningVmKeepsForegroundService() {
        val app = RuntimeEnvironment.getApplication()
        PlayTestSupport(app).signIn()
        val vm = KoinContextHandler.get().get<VmStateManager>()
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "closed" })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause().stop()
        assertNull(shadowOf(app).nextStartedService)
        main.restart().resume()

        StartNativeManager.nativeCreateCloudDesktopEnvironment("", "vm-1")
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmStatus == "ready" })
        main.pause().stop()
        val start = shadowOf(app).nextStartedService
        assertEquals(StartForegroundService.ACTION_UPDATE_INFO, start.action)
        val service = Robolectric.buildService(StartForegroundService::class.java, start).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).lastForegroundNotification != null)

        main.restart()
        val stop = shadowOf(app).nextStartedService
        assertEquals(StartForegroundService.ACTION_STOP_SERVICE, stop.action)
        service.onStartCommand(stop, 0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)

        // away again, and the cloud PC is shut down meanwhile: the service ends; back in front nothing more is sent
        main.pause().stop()
        assertEquals(StartForegroundService.ACTION_UPDATE_INFO, shadowOf(app).nextStartedService.action)
        StartNativeManager.nativeCloseCloudDesktopMachine("", "vm-1")
        vm.loadVmInfo(force = true)
        assertTrue(PlayTestSupport.waitFor { shadowOf(app).peekNextStartedService() != null })
        assertEquals(StartForegroundService.ACTION_STOP_SERVICE, shadowOf(app).nextStartedService.action)
        main.restart()
        assertNull(shadowOf(app).nextStartedService)
    }
}
