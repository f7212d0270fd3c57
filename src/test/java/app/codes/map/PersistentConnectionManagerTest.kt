/*
 * Runs the app's init against a local MockWebServer, which answers every request with ret_code 200
 * and empty configs. It then pushes commands through ShadowStartNativeManager and reads
 * CommandManager's userInfoChangeNotify value. The order matters: init must finish before any
 * push, and stopListen must come before the last push.
 */
package app.codes.map

import app.prefs.PreferenceStore
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's init starts the long connection once the SDK is up; a command the
 * server pushes (on the engine's thread) reaches CommandManager; a command without a key is
 * dropped, and nothing arrives once listening stops.
 */
@RunWith(RobolectricTestRunner::class)
class PersistentConnectionManagerTest {
    @Test
    fun initStartsListeningUntilStopped() {
        val koin = KoinContextHandler.get()
        val config = MockWebServer()
        config.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{\"ret_code\":200,\"configs\":{}}")
        }
        config.start()
        val prefs: PreferenceStore = koin.get()
        // trimEnd removes the slash that url("") ends with, so the stored base URL has no trailing
        // slash.
        prefs.putString("start_url_apiUrl", config.url("").toString().trimEnd('/'))
        prefs.putString("start_url_ipQueryUrl", config.url("").toString().trimEnd('/'))
        val finished = CountDownLatch(1)
        val error = AtomicInteger()
        // The first callback opens the latch only at STATE_FINISHED, and the second stores the
        // error code and opens it too. The await therefore ends either way, and the zero check
        // catches a failure.
        koin.get<AppInitManager>().runInit(1, { if (it == StartupState.STATE_FINISHED) finished.countDown() },
                { error.set(it); finished.countDown() })
        assertTrue(finished.await(20, TimeUnit.SECONDS))
        config.shutdown()
        assertEquals(0, error.get())

        val commands: CommandManager = koin.get()
        val connection: PersistentConnectionManager = koin.get()
        push(null)
        push(CommandManager.CMD_START_USERINFO_CHANGE)
        // The value is 1 only if the keyless push before it changed nothing.
        assertEquals(1, commands.userInfoChangeNotify.value)
        connection.stopListen()
        push(CommandManager.CMD_START_USERINFO_CHANGE)
        // Still 1, because after stopListen a push must not reach CommandManager.
        assertEquals(1, commands.userInfoChangeNotify.value)
    }

    private fun push(key: String?) {
        // The push runs on its own thread, as the engine delivers commands. join waits for it to
        // return, then idling the main looper runs anything it posted, so the next assertion sees
        // the result.
        Thread { ShadowStartNativeManager.pushCommand(1, key, null) }.apply { start(); join() }
        ShadowLooper.idleMainLooper()
    }
}
