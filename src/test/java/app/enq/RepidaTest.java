/*
 * Registers a network listener and restarts the native side and network monitor with
 * initSDKBaseInfo. It then makes the shadowed system report 5 GHz Wi-Fi and sends a connectivity
 * broadcast. The listener must receive type 2 within 10 s, and the native API must report itself
 * initialised.
 */
package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.repidalib.NetworkStateMonitor;
import com.tencent.repidalib.RepidaSDK;
import com.tencent.repidalib.jni.RepidaJniApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * initSDKBaseInfo starts the native side and the network monitor, whose listeners hear a
 * switch to 5 GHz Wi-Fi (type 2) after a connectivity broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class RepidaTest {
    @Test
    public void initStartsMonitorThatReportsNetworkSwitch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LinkedBlockingQueue<Integer> switches = new LinkedBlockingQueue<>();
        // Registered before init so that no switch reported right after init is missed.
        NetworkStateMonitor.addListener("test", (type, id) -> switches.add(type));

        // a new process: an earlier test's SDK start left the static flag set in this JVM
        RepidaSDK.initialized = false;
        RepidaSDK.initSDKBaseInfo(app);
        // Waits half a second after init before the network is changed.
        Thread.sleep(500);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // 5180 MHz lies in the 5 GHz band.
        shadowOf(wifi).setFrequency(5180);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Idles the main looper so the broadcast receiver runs before the poll below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(RepidaJniApi.initialized);
        // poll returns null on timeout, which fails the equality check.
        assertEquals(Integer.valueOf(2), switches.poll(10, TimeUnit.SECONDS));
    }
}
