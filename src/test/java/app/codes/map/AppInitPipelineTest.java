/*
 * Points the app's API and IP-query URLs at a MockWebServer, then drives four fresh AppInitManager
 * runs. Between runs it changes only the upgrade answer and the SDK's queued init failure. The
 * dispatcher answers the update-info biz type with the current upgradeInfo and every other request
 * with an empty config set. Each run blocks until runInit reports STATE_FINISHED or an error code,
 * so the runs never overlap.
 */
package app.codes.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.debug.settings.GeneralCloudSwitch;
import app.prefs.PreferenceStore;
import com.tencent.start.di.InstanceCollection;
import com.tencent.start.sdk.StartSDK;
import com.tencent.start.sdk.jni.ShadowStartNativeManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * runInit reports its stages in order; an upgrade (2), a switch-app answer (7) and
 * an SDK init error (3 for 20203, else 6) end it with that code; the upgrade biz type follows the
 * package name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitPipelineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Koin koin = KoinContextHandler.INSTANCE.get();
    /**
     * volatile because the dispatcher reads it on the mock server's thread while the test thread
     * changes it between runs.
     */
    private volatile String upgradeInfo = "{\"version_code\":0}";

    @Test
    public void stagesAndEndings() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().contains("biztypes=android-phone-update-info")
                        ? config(upgradeInfo) : new MockResponse().setBody("{\"ret_code\":200,\"configs\":{}}");
            }
        });
        server.start();
        PreferenceStore prefs = koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(PreferenceStore.class), null, null);
        // The trailing "/" of server.url("") is stripped, so each stored base URL ends without
        // one.
        prefs.putString("start_url_apiUrl", server.url("").toString().replaceAll("/$", ""));
        prefs.putString("start_url_ipQueryUrl", server.url("").toString().replaceAll("/$", ""));
        try {
            AppInitManager upgrade = manager();
            assertEquals("android-phone-update-info", upgrade.getUpgradeBizType());
            // The upgrade flag is set on the manager directly, not through the server answer. The
            // run must stop with code 2 right after the permission stage.
            upgrade.get_upgradeInfo().setUpgrade(true);
            Run run = run(upgrade);
            assertEquals(2, run.error.get());
            assertEquals(List.of(StartupState.STATE_START, StartupState.STATE_SETTING_FINISH,
                    StartupState.STATE_PERMISSION_FINISH), run.states);

            // A newer version_code with switch_app true is expected to end the run with 7.
            upgradeInfo = "{\"version_code\":1,\"switch_app\":true,\"switch_app_title\":\"t\"}";
            assertEquals(7, run(manager()).error.get());

            upgradeInfo = "{\"version_code\":0}";
            // The SDK is uninitialised so that this run's init meets the failure queued in the
            // shadow. Init error 20203 is expected to give 3, after the update stage has finished.
            StartSDK.unInit();
            ShadowStartNativeManager.failNextInit(6, 20203);
            Run sdk = run(manager());
            assertEquals(3, sdk.error.get());
            assertTrue(sdk.states.contains(StartupState.STATE_UPDATE_FINISH));

            upgradeInfo = "{\"version_code\":0}";
            StartSDK.unInit();
            // Any other init error, here 50001, is expected to give 6.
            ShadowStartNativeManager.failNextInit(6, 50001);
            assertEquals(6, run(manager()).error.get());
        } finally {
            // The server is shut down even when an assertion fails.
            server.shutdown();
        }
    }

    private AppInitManager manager() {
        return new AppInitManager(app,
                koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(GeneralCloudSwitch.class), null, null),
                koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(InstanceCollection.class), null, null));
    }

    /**
     * JSONObject.quote turns the upgrade JSON into a string literal, which sits escaped as the
     * value of "value". Example: {"version_code":0} arrives as "{\"version_code\":0}".
     */
    private static MockResponse config(String upgradeInfo) {
        String body = "{\"ret_code\":200,\"configs\":{\"android-phone-update-info\":{\"value\":" + org.json.JSONObject.quote(upgradeInfo) + "}}}";
        return new MockResponse().setBody(body);
    }

    /**
     * Callbacks may come on other threads, hence the thread-safe list, the atomic code and the
     * latch. error stays 0 when no error is reported.
     */
    private static final class Run {
        final List<StartupState> states = new CopyOnWriteArrayList<>();
        final AtomicInteger error = new AtomicInteger(0);
        final CountDownLatch done = new CountDownLatch(1);
    }

    private static Run run(AppInitManager manager) throws InterruptedException {
        Run run = new Run();
        // The lambdas return Unit.INSTANCE because runInit takes Kotlin function types.
        manager.runInit(1, state -> {
            run.states.add(state);
            // Either STATE_FINISHED or an error releases the latch; a second countDown on a latch
            // of one does nothing.
            if (state == StartupState.STATE_FINISHED) run.done.countDown();
            return kotlin.Unit.INSTANCE;
        }, code -> {
            run.error.set(code);
            run.done.countDown();
            return kotlin.Unit.INSTANCE;
        });
        // The test fails if neither arrives within 20 seconds.
        assertTrue(run.done.await(20, TimeUnit.SECONDS));
        return run;
    }
}
