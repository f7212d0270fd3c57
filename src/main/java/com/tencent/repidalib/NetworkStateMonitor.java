/*
 * Tracks the device's current network in static fields and tells registered listeners when its
 * type changes. register takes a first reading, then subscribes a receiver to connectivity-change
 * broadcasts; each broadcast queues updateNetworkState on the shared task executor.
 * updateNetworkState is synchronized on the class and fills the Wi-Fi or mobile fields or clears
 * them. After any reading, even a failed one, it notifies every listener if networkType differs
 * from its value at entry.
 */
package com.tencent.repidalib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tencent.repidalib.e.WlanManager;
import com.tencent.repidalib.g.TaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkStateMonitor {

    /**
     * 0 when there is no usable network or its kind is not handled, 1 to 3 for Wi-Fi by frequency
     * band, 4 for mobile with an APN name.
     */
    public static volatile int  networkType = 0;
    /**
     * Starts true and is set false only when no active connected network is found; reset leaves it
     * alone.
     */
    public static volatile boolean connected = true;
    public static String apnName = "";
    public static String networkId = "unknown";
    public static volatile int  wifiFrequency = -1;
    public static volatile int  wifiRssi = -127;
    public static volatile String wifiGateway = "";
    public static volatile String wifiIp = "";
    public static Map<String, NetworkSwitchListener> listeners = new ConcurrentHashMap<String, NetworkSwitchListener>();
    /**
     * Runs the update off the broadcast thread by handing it to the executor; any error in the
     * update is dropped.
     */
    public static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RepidaLog.d("ApnInfo", "onRecv network changed");
            TaskExecutor.instance.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateNetworkState();
                    } catch (Throwable t) {
                        //Ignore
                    }
                }
            });
        }
    };

    public static void addListener(String key, NetworkSwitchListener listener) {
        // listeners is a concurrent map, but adds, removes and the notify loop all lock it, so no
        // listener is added or removed while a notification round runs.
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public static boolean isWifi() {
        return networkType == 3 || networkType == 2 || networkType == 1;
    }

    public static void reset() {
        apnName = "unknown";
        networkType = 0;
        networkId = "unknown";
        wifiFrequency = -1;
        wifiRssi = -127;
        wifiGateway = "";
        wifiIp = "";
    }

    public static synchronized void updateNetworkState() {
        int oldNetworkType = networkType;
        try {
            Context appContext = RepidaSDK.getAppContext();
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                connected = true;
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wm = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wm.getConnectionInfo();
                    // Below API 21 the frequency is not read, so the value left by an earlier
                    // update picks the band; after reset that is −1, which falls to type 3.
                    if (Build.VERSION.SDK_INT >= 21) {
                        wifiFrequency = wifiInfo.getFrequency();
                    }
                    // Example: a reading of 5180 MHz fails the first range and lands in 4900–5900,
                    // giving type 2; 2437 gives type 1.
                    if (wifiFrequency > 2400 && wifiFrequency < 2500) { // 2.4G 频段
                        networkType = 1;
                    } else if (wifiFrequency > 4900 && wifiFrequency < 5900) { // 5G 频段
                        networkType = 2;
                    } else {
                        networkType = 3;
                    }
                    wifiRssi = wifiInfo.getRssi();
                    DhcpInfo dhcpInfo = wm.getDhcpInfo();
                    // Without DHCP info the gateway and IP from the previous reading are kept, and
                    // the network id below is built from that old IP.
                    if (dhcpInfo != null) {
                        wifiGateway = WlanManager.formatIpAddress(dhcpInfo.gateway);
                        wifiIp = WlanManager.formatIpAddress(dhcpInfo.ipAddress);
                    }

                    networkId = "ip_prefix_" + wifiIp;

                } else {
                    wifiGateway = "";
                    wifiIp = "";
                    String extraInfo = netInfo.getExtraInfo();
                    if (extraInfo != null) {
                        wifiFrequency = -1;
                        wifiRssi = -127;
                        apnName = extraInfo.trim().toLowerCase();
                        // A connected non-Wi-Fi network with extra info but not of mobile type is
                        // handled like no network: reset sets type 0 while connected stays true.
                        if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            networkId = "apn_" + apnName;
                            networkType = 4;
                        } else {
                            reset();
                        }
                    } else {
                        reset();
                    }
                }
            } else {
                reset();
                connected = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Runs even when the reading threw, so a partial update that changed the type still
            // reaches the listeners, together with the current networkId.
            if (oldNetworkType != networkType) {
                // 出现切网了
                synchronized (listeners) {
                    for (NetworkSwitchListener listener : listeners.values()) {
                        if (listener != null) {
                            listener.onNetworkSwitch(networkType, networkId);
                        }
                    }
                }
            }
        }
    }

    public static void removeListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    public static void register() {
        try {
            updateNetworkState();
            Context appContext = RepidaSDK.getAppContext();
            IntentFilter netFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(networkReceiver, netFilter);
        } catch (Throwable t) {
            // Ignore
        }

    }
}
