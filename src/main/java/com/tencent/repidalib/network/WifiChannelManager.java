/*
 * Tracks a second, external WLAN network and lets callers block until the system reports it.
 * obtainWifiNetwork first unregisters any earlier WLAN callback. It gives up unless dual WLAN was
 * opened by this library or a second interface is already up; otherwise it registers a callback
 * and waits on a one-shot latch. The two WLAN callbacks update the shared volatile flag and
 * Network, release that latch and send a native message. Every network switch clears the stored
 * network without unregistering the callback.
 */
package com.tencent.repidalib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.repidalib.NetworkStateMonitor;
import com.tencent.repidalib.NetworkSwitchListener;
import com.tencent.repidalib.RepidaLog;
import com.tencent.repidalib.RepidaSDK;
import com.tencent.repidalib.e.WlanCallbackRegistrar;
import com.tencent.repidalib.e.WlanManager;
import com.tencent.repidalib.e.WlanNetworkListener;
import com.tencent.repidalib.dualwifi.DualWifiState;
import com.tencent.repidalib.jni.RepidaJniApi;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WifiChannelManager implements
        NetworkSwitchListener, WlanNetworkListener {

    public static WifiChannelManager getInstance() {
        return instance;
    }

    // 唯一实例
    public static WifiChannelManager instance = new WifiChannelManager();

    /**
     * Written by the callbacks and read by obtainWifiNetwork after its wait; volatile so the
     * waiting thread sees what a callback thread wrote.
     */
    public volatile boolean wifiAvailable = false;

    /**
     * Exists only while obtainWifiNetwork is waiting; callbacks copy it to a local before counting
     * down because it is set back to null afterwards.
     */
    public CountDownLatch extWlanLatch = null;
    public Network mExtWlanNetwork = null;

    public WifiChannelManager() {
        NetworkStateMonitor.addListener("WifiChannelManager"
                , this);
    }

    /**
     * Clears only the cached state; it does not unregister the WLAN callback.
     */
    public final synchronized void resetWifiNetwork() {
        wifiAvailable = false;
        mExtWlanNetwork = null;
    }

    public synchronized boolean checkDoubleWifi() {
        return WlanManager.isWlan1Up();
    }

    /**
     * Lists each network that ConnectivityManager reports, one line per network with its index,
     * string form and handle. The result is an empty string when the service is missing or below
     * API 23, where every entry is skipped.
     */
    public String getAllNetwork() {
        StringBuffer sb = new StringBuffer();
        ConnectivityManager checkConnectivityManager = (ConnectivityManager) RepidaSDK
                .getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = new Network[0];
        if (null != checkConnectivityManager
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networks = checkConnectivityManager.getAllNetworks();
        }
        for (int i = 0; i < networks.length; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sb.append("[").append(i).append("]")
                        .append("NetworkId:" + networks[i].toString() +
                                " networkHandle:" + networks[i].getNetworkHandle())
                        .append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Returns 0 when no external WLAN network is held, and also below API 23, where no handle can
     * be read.
     */
    public synchronized long getExtWifiNetId() {
        Network network = mExtWlanNetwork;
        if (network == null) {
            return 0;
        }
        long netId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            netId = network.getNetworkHandle();
        }
        RepidaLog.d("WifiChannelManager", "getExtWifiNetId netId:" + netId);
        return netId;
    }

    public synchronized Network getExtWifiNetwork() {
        return mExtWlanNetwork;
    }

    /**
     * Returns true at once if a network is already held; otherwise the result is wifiAvailable
     * after waiting at most waitTimeout ms. If registration fails, the wait is skipped.
     */
    public synchronized boolean obtainWifiNetwork(final long waitTimeout) {
        if (wifiAvailable) {
            return true;
        }
        // 先注销已有wifi网络
        WlanCallbackRegistrar.unregisterWlanCallback(RepidaSDK.getAppContext());

        // Checked before registering and again after the wait, and both values are logged, so a
        // second interface that came up during the wait shows in the log.
        boolean hasDualWifi = checkDoubleWifi();
        if (!DualWifiState.openedByRepida && !hasDualWifi) {
            RepidaLog.d("WifiChannelManager", "Ignore to obtainWifiNetwork, as we not call dual wifi " +
                    "open by repida");
            return false;
        }
        long start = SystemClock.elapsedRealtime();
        boolean wlanHandleSuport = false;
        // Created before registering so that a callback fired during registerWlanCallback still
        // finds the latch.
        extWlanLatch = new CountDownLatch(1);
        try {
            wlanHandleSuport = WlanCallbackRegistrar.registerWlanCallback(RepidaSDK.getAppContext(), this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (wlanHandleSuport) {
            try {
                extWlanLatch.await(waitTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        extWlanLatch = null;
        // When no network arrived, the callback is removed again so it does not outlive the failed
        // attempt.
        if (!this.wifiAvailable) {
            WlanCallbackRegistrar.unregisterWlanCallback(RepidaSDK.getAppContext());
        }
        boolean hasDualWifi2 = checkDoubleWifi();
        long end = SystemClock.elapsedRealtime();
        // Example: a start of 10000 ms and an end of 10350 ms log a cost of 350 ms, which covers
        // the registration call as well as the wait.
        long cost = end - start;

        RepidaLog.i("WifiChannelManager", "obtain WifiNetwork wifiSupport:" + wifiAvailable
                + " before:" + hasDualWifi
                + " after:" + hasDualWifi2
                + " wait cost:" + cost);

        return wifiAvailable;
    }

    @Override
    public void onExtWlanNetworkAvailable(final Network network) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RepidaLog.i("WifiChannelManager",
                    "onExtWlanNetworkAvailable: netId:" + network.getNetworkHandle());
        }
        this.wifiAvailable = true;
        this.mExtWlanNetwork = network;
        CountDownLatch latch = extWlanLatch;
        if (latch != null) {
            latch.countDown();
        }
        // Unlike the mobile path, every available callback on API 23 and above notifies native
        // code with the network handle, not only a recovery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RepidaJniApi.nativeNotifyMsg(135, 0,
                    network.getNetworkHandle());
        }
    }

    @Override
    public void onExtWlanNetworkUnavailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RepidaLog.i("WifiChannelManager", "onExtWlanNetworkUnAvailable");
        }
        this.wifiAvailable = false;
        this.mExtWlanNetwork = null;
        CountDownLatch latch = extWlanLatch;
        if (latch != null) {
            latch.countDown();
        }
        // The native loss message is sent on every API level; below 23 only the log line is
        // skipped.
        RepidaJniApi.nativeNotifyMsg(136, 0, 0L);
    }

    @Override
    public void onNetworkSwitch(final int type, String spi) {
        RepidaLog.i("WifiChannelManager", "onNetworkSwitch, resetWifiNetwork:" +
                "netType:" + type + " apn:" + spi);
        // Any network type change drops the stored external WLAN network, so the next
        // obtainWifiNetwork goes through registration again.
        resetWifiNetwork();
    }
}
