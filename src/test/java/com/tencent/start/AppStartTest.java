package com.tencent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.prefs.PreferenceStore;
import com.tencent.start.ui.MainActivity;
import com.tencent.start.ui.SplashActivity;

import com.tencent.start.ui.OfficialSolutionServer;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The start command (README): a cold start as a user makes it. Robolectric creates the
 * Application that the manifest names and the launcher activity; each activity that the app
 * starts is started in turn. Prints the activity reached and saves its window as
 * target/start-screen.png. The cloud config the start reads comes from a local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1100dp-xhdpi")
public class AppStartTest {

    /** The local server the start's cloud and page addresses point at: it serves the official key-mapping solutions (OfficialSolutionServer). */
    public static MockWebServer localServer() throws Exception {
        MockWebServer config = new OfficialSolutionServer().getServer();
        PreferenceStore prefs = KoinContextHandler.INSTANCE.get().get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(PreferenceStore.class), null, null);
        prefs.putString("start_url_cloudDesktopUrl", config.url("").toString().replaceAll("/$", ""));
        app.enq.EnqFixture.host(); // the network SDK's fixed host name reaches a local server (cloud switches on)
        return config;
    }

    /** The launcher activity, then each activity it starts in turn, until MainActivity. */
    public static Activity startToMain() throws Exception {
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; step < 200 && !(current instanceof MainActivity); step++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        ShadowLooper.idleMainLooper();
        return current;
    }

    @Test
    public void coldStartReachesMainActivity() throws Exception {
        MockWebServer config = localServer();
        try {
            // The app's crash handler would end the process (and so the test JVM): a crash on a
            // background thread fails the test instead.
            AtomicReference<Throwable> crash = new AtomicReference<>();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash.compareAndSet(null, error));

            Activity current = startToMain();
            System.out.println("Activity reached: " + current.getClass().getName());
            View root = current.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: " + png.getAbsolutePath());
            assertNull(crash.get());
            assertEquals(MainActivity.class, current.getClass());
        } finally {
            config.shutdown();
        }
    }
}
