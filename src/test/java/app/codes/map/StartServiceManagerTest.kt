package app.codes.map

import app.debug.settings.GeneralCloudSwitch
import app.prefs.PreferenceStore
import org.koin.core.context.KoinContextHandler
import com.tencent.start.service.StartForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 16 job 7: with a VM up, the foreground service is started, and stopped once. */
@RunWith(RobolectricTestRunner::class)
class StartServiceManagerTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun foregroundServiceStartsAndStops() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app)
        val vm = KoinContextHandler.get().get<VmStateManager>()
        val services = StartServiceManager(vm, GeneralCloudSwitch())

        services.checkStartForegroundService(app)
        assertEquals(StartForegroundService.ACTION_UPDATE_INFO, shadowOf(app).nextStartedService.action)
        services.checkStopForegroundService(app)
        assertEquals(StartForegroundService.ACTION_STOP_SERVICE, shadowOf(app).nextStartedService.action)
        // a second stop sends nothing: the service is no longer started
        services.checkStopForegroundService(app)
        assertNull(shadowOf(app).nextStartedService)
    }
}
