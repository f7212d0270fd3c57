/*
 * Switches the second Wi-Fi on or off on Xiaomi devices through the NetworkBoost system service.
 * setDualWifiEnabled binds that service on first use and keeps the NetworkBoostManager in a static
 * field, so later calls reuse the same binding. It then waits on the manager's lock, up to two
 * seconds, for the service and calls setSlaveWifiEnabled. A successful switch-on is recorded in
 * DualWifiState.openedByRepida for the rest of the library.
 */
package com.tencent.repidalib.f;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.repidalib.RepidaLog;
import com.tencent.repidalib.RepidaSDK;
import com.tencent.repidalib.dualwifi.DualWifiState;
import com.tencent.repidalib.networkboost.NetworkBoostCallback;
import com.tencent.repidalib.networkboost.NetworkBoostManager;

import java.util.Locale;

/**
 * Xiaomi dual Wi-Fi: the second ("slave") Wi-Fi is switched through the NetworkBoost system
 * service, bound once through NetworkBoostManager. A switch-on that succeeds is remembered in
 * DualWifiState.openedByRepida.
 */
public class DualWifiVendor {
    private static NetworkBoostManager manager;

    public static boolean isXiaomi() {
        // Locale.ROOT keeps the uppercasing independent of the user's language, so the brand match
        // does not change with the device locale.
        String maker = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        return maker.contains("XIAOMI") || maker.contains("REDMI") || maker.contains("POCO");
    }

    /**
     * Synchronized on the class, so concurrent callers cannot create or bind a second manager.
     */
    public static synchronized boolean setDualWifiEnabled(boolean enable) {
        Context context = RepidaSDK.getAppContext();
        if (context == null) {
            return false;
        }
        if (manager == null) {
            manager = new NetworkBoostManager(context, new NetworkBoostCallback() {
                @Override
                public void onServiceConnected() {
                    RepidaLog.i("DualWifiVendor", "NetworkBoost connected");
                }

                @Override
                public void onServiceDisconnected() {
                    RepidaLog.i("DualWifiVendor", "NetworkBoost disconnected");
                }
            });
            Intent intent = new Intent("com.xiaomi.NetworkBoost.IAIDLMiuiNetworkBoost").setPackage("com.xiaomi.NetworkBoost");
            // If bindService refuses, the connection is unbound and the manager is dropped, so the
            // next call retries the whole bind.
            if (!context.bindService(intent, manager.connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(manager.connection);
                manager = null;
                return false;
            }
        }
        try {
            synchronized (manager.lock) {
                // The service connects asynchronously after bindService, so a call that finds it
                // missing waits up to 2000 ms; if it is still null after that, the call returns
                // false.
                if (manager.service == null) {
                    manager.lock.wait(2000);
                }
                boolean ret = manager.service != null && manager.service.setSlaveWifiEnabled(enable);
                // The flag is true only for a switch-on that succeeded: enable=true with ret=false
                // gives false, and any switch-off clears it. The exception path leaves it
                // unchanged.
                DualWifiState.openedByRepida = enable && ret;
                return ret;
            }
        } catch (Exception e) {
            RepidaLog.e("DualWifiVendor", "setSlaveWifiEnabled:" + e);
            return false;
        }
    }
}
