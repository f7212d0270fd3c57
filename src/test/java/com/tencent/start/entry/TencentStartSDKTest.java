/*
 * Exercises the singleton entry object starting from a known state. Reflection sets its private
 * hasInitSDK flag to false, so the refusals below are seen whatever state earlier code in the
 * process left behind. A plain Activity acts as the host, and the intent it starts is read back
 * from its shadow.
 */
package com.tencent.start.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.start.ui.MainActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The embedding entry refuses a call off the main thread and a launch before init,
 * and once set up opens MainActivity with the host's appId, openId and token.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentStartSDKTest {
    @Test
    public void initThenLaunchOpensMainActivityWithExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field inited = TencentStartSDK.class.getDeclaredField("hasInitSDK");
        inited.setAccessible(true);
        inited.setBoolean(TencentStartSDK.INSTANCE, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // init runs on a separate executor thread. Future.get wraps what init threw in an
        // ExecutionException, so the test compares the cause rather than the thrown type.
        Future<?> offMain = Executors.newSingleThreadExecutor().submit(() -> TencentStartSDK.INSTANCE.init(app));
        assertEquals(IllegalArgumentException.class, assertThrows(Exception.class, offMain::get).getCause().getClass());
        // Before a successful init, launchStart throws directly on the calling main thread.
        assertThrows(IllegalArgumentException.class,
                () -> TencentStartSDK.INSTANCE.launchStart(host, "app", "open", "token"));

        TencentStartSDK.INSTANCE.init(app);
        // A second init on the main thread must not throw.
        TencentStartSDK.INSTANCE.init(app);
        TencentStartSDK.INSTANCE.launchStart(host, "app", "open", "token");

        // getNextStartedActivity returns the intent that launchStart passed to startActivity on
        // the host.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("app", started.getStringExtra("appId"));
        assertEquals("open", started.getStringExtra("openId"));
        assertEquals("token", started.getStringExtra("accessToken"));
    }
}
