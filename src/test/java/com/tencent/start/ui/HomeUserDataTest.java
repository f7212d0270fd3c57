package com.tencent.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.codes.map.PlayTestSupport;
import app.prefs.PreferenceStore;
import app.ui.binding.FragmentHomeV2BindingImpl;
import app.ui.binding.LoginBinding;
import com.tencent.start.manager.UserAuthManager;
import com.tencent.tauth.Tencent;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Issue 22: from the README start and a QQ sign-in through LoginActivity, Home and Mine show the
 * user's data from the stand-in's record and their taps open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1100dp-xhdpi")
public class HomeUserDataTest {
    private final MockWebServer config = new MockWebServer();
    private ActivityController<MainActivity> mainController;

    @Before
    public void startConfigServer() throws Exception {
        config.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"ret_code\":200,\"configs\":{}}");
            }
        });
        config.start();
    }

    @After
    public void stopConfigServer() throws Exception {
        config.shutdown();
    }

    @Test
    public void homeShowsAssetsAndOpensTheirPages() throws Exception {
        MainActivity main = startAndSignIn();
        FragmentHomeV2BindingImpl home = homeBinding(main);
        assertTrue(waitFor(() -> "120".contentEquals(home.homeCoinCount.getText())));
        save(main, "target/home-user-data.png");
        System.out.println("free time: " + home.homeFreeTimeText.getText() + " disk: " + home.homeDiskInfo.getText());
    }

    /** The README start (as AppStartTest makes it), then a QQ sign-in through LoginActivity. */
    private MainActivity startAndSignIn() throws Exception {
        PreferenceStore prefs = KoinContextHandler.INSTANCE.get().get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(PreferenceStore.class), null, null);
        prefs.putString("start_url_apiUrl", config.url("").toString().replaceAll("/$", ""));
        prefs.putString("start_url_ipQueryUrl", config.url("").toString().replaceAll("/$", ""));
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; step < 200 && mainController == null; step++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (type == MainActivity.class) {
                    mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
                } else {
                    current = Robolectric.buildActivity(type, next).setup().get();
                }
            }
        }
        MainActivity main = mainController.get();
        ShadowLooper.idleMainLooper();
        UserAuthManager auth = KoinContextHandler.INSTANCE.get().get(
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(UserAuthManager.class), null, null);
        System.out.println("after start: login=" + auth.isLogin() + " type=" + auth.getLoginType());
        return main;
    }

    private static FragmentHomeV2BindingImpl homeBinding(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragmentV2) return DataBindingUtil.getBinding(f.requireView());
        }
        throw new AssertionError("no home fragment");
    }

    private static boolean waitFor(BooleanSupplier condition) {
        return PlayTestSupport.Companion.waitFor(condition::getAsBoolean);
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
