/*
 * Registers one listening callback for a second Wi-Fi connection and reports it to a single
 * WlanNetworkListener, both held in static fields. registerWlanCallback picks a network capability
 * and a transport type per device vendor, some of them read by reflection from hidden
 * NetworkCapabilities constants through getNetworkCapabilityValue. It gives up if either value
 * stays negative. Where usesWlanSpecifier is true, the secondary network is recognised in
 * onCapabilitiesChanged by an IP address differing from NetworkStateMonitor.wifiIp; elsewhere
 * onAvailable reports it directly. unregisterWlanCallback clears both fields so that a new
 * registration can follow.
 */
package com.tencent.repidalib.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.repidalib.NetworkStateMonitor;
import com.tencent.repidalib.RepidaLog;
import com.tencent.repidalib.f.DualWifiVendor;
import com.tencent.repidalib.f.OemDeviceChecker;

import java.lang.reflect.Field;
import java.util.Locale;

public class WlanCallbackRegistrar {
    public static ConnectivityManager.NetworkCallback wlanCallback;
    public static WlanNetworkListener listener;

    /**
     * Clears both static fields even when the system call throws or is skipped. A later
     * registerWlanCallback is therefore never blocked by a stale callback.
     */
    public static void unregisterWlanCallback(Context context) {
        if (wlanCallback == null) {
            // 防止未注册或重复反注册
            return;
        }
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null && Build.VERSION.SDK_INT >= 23) {
                connMgr.unregisterNetworkCallback(wlanCallback);
            }
        } catch (Throwable throwable) {
        }
        wlanCallback = null;
        listener = null;
    }

    /**
     * True for OemDeviceChecker.isOppo() devices on API 31 and above, and for the one other
     * manufacturer string tested here. When true, detection moves from onAvailable to the IP
     * comparison in onCapabilitiesChanged, and the capability is left out of the request.
     */
    public static boolean usesWlanSpecifier() {
        boolean supportsDualWifi = Build.VERSION.SDK_INT >= 31 && OemDeviceChecker.isOppo();
        boolean useSpecifier = supportsDualWifi;
        if (useSpecifier) {
            return true;
        }
        if (Build.MANUFACTURER.toUpperCase().contains("AYN")) {
            useSpecifier = true;
        }
        return useSpecifier;
    }

    /**
     * Reads a static int field of android.net.NetworkCapabilities by name through
     * ReflectionHelper's stored Method objects, so hidden vendor constants can be used. Returns -1
     * when reflection is unavailable, the field is missing or its value is not an Integer, because
     * the null Field or the failed cast throws and is caught.
     */
    public static int getNetworkCapabilityValue(String fieldName)
    {
        int as = -1;
        try
        {
            Field filed = null;
            if (com.tencent.repidalib.g.ReflectionHelper.isReflectionAvailable())
            {
                try
                {
                    Class temp = null;
                    String networkCapCls = "android.net.NetworkCapabilities";
                    temp = (Class) com.tencent.repidalib.g.ReflectionHelper.forNameMethod.invoke(null, networkCapCls);
                    filed = (Field) com.tencent.repidalib.g.ReflectionHelper.getFieldMethod.invoke(temp, fieldName);
                    filed.setAccessible(true);
                }
                catch (Throwable throwable)
                {
                }
            }
            as = (Integer) filed.get(null);
            RepidaLog.i("WlanUtils","NetworkCapabilities[" + fieldName + "] is called ,ret:"+as);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return as;
    }

    public static boolean registerWlanCallback(Context context, WlanNetworkListener wlanListener)
    {
        if (wlanCallback != null)
        {
            // 防止重复注册
            return false;
        }
        // -1 marks a value not yet chosen; both must end non-negative for a registration to
        // happen.
        int capability = -1;
        int transport = -1;

        if(OemDeviceChecker.isOppo())
        {
            if (Build.VERSION.SDK_INT >= 31) {
                capability = getNetworkCapabilityValue("NET_CAPABILITY_OEM_PAID");
            } else {
                capability = getNetworkCapabilityValue("NET_CAPABILITY_DUALWIFI");
            }
            RepidaLog.i("WlanUtils","oppo NetworkCapabilities is called ,ret:"+capability + " SDK_INT:" + Build.VERSION.SDK_INT);
        }
        else
        {
            // The vendor checks below are independent ifs, so when several manufacturer strings
            // match, the last matching one decides the capability.
            if (Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("VIVO")) {
                capability = NetworkCapabilities.NET_CAPABILITY_INTERNET;
            }
            if (DualWifiVendor.isXiaomi()) {
                capability = NetworkCapabilities.NET_CAPABILITY_INTERNET;
            }
            if (Build.MANUFACTURER.toUpperCase().contains("ASUS")) {
                capability = NetworkCapabilities.NET_CAPABILITY_INTERNET;
            }
            if (Build.MANUFACTURER.toUpperCase().contains("HONOR")) {
                capability = NetworkCapabilities.NET_CAPABILITY_INTERNET;
            }
            if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
                capability = NetworkCapabilities.NET_CAPABILITY_INTERNET;
            }
            if (Build.MANUFACTURER.toUpperCase().contains("AYN")) {
                capability = getNetworkCapabilityValue("NET_CAPABILITY_OEM_PAID");
                RepidaLog.i("WlanUtils","AYN NetworkCapabilities is called ,ret:"+capability);
            }
        }

        // An unmatched manufacturer, or a failed reflective lookup returning -1, ends here with
        // false.
        if (capability < 0) {
            return false;
        }

        // A transport is only chosen when reflection is available, even for vendors using the
        // public TRANSPORT_WIFI constant. Without reflection, every device returns false below.
        if (com.tencent.repidalib.g.ReflectionHelper.isReflectionAvailable()) {
            if (Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("VIVO")) {
                transport = getNetworkCapabilityValue("TRANSPORT_EXTWIFI");
                RepidaLog.i("WlanUtils","VIV NetworkCapabilities is called ,ret:"+transport);
            }
            if(OemDeviceChecker.isOppo())
            {
                transport = NetworkCapabilities.TRANSPORT_WIFI;
            }
            if(DualWifiVendor.isXiaomi())
            {
                // Up to API 30 a vendor-specific transport constant is used; newer versions use
                // the standard Wi-Fi transport.
                if(Build.VERSION.SDK_INT <= 30){
                    transport = getNetworkCapabilityValue("TRANSPORT_SLAVE_WIFI");
                    RepidaLog.i("WlanUtils","xiaomi NetworkCapabilities is called ,ret:"+transport);
                }else{
                    transport = NetworkCapabilities.TRANSPORT_WIFI;
                }
            }
            if (Build.MANUFACTURER.toUpperCase().contains("ASUS")) {
                transport = getNetworkCapabilityValue("TRANSPORT_VICE_WIFI");
                RepidaLog.i("WlanUtils","asus NetworkCapabilities is called ,ret:"+transport);
            }
            if(Build.MANUFACTURER.toUpperCase().contains("HUAWEI"))
            {
                transport = NetworkCapabilities.TRANSPORT_WIFI;
            }
            if(Build.MANUFACTURER.toUpperCase().contains("AYN"))
            {
                transport = NetworkCapabilities.TRANSPORT_WIFI;
            }
        }

        if (transport < 0) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            listener = wlanListener;

            wlanCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    // On specifier devices, availability alone is not reported; the IP check in
                    // onCapabilitiesChanged decides instead.
                    if (usesWlanSpecifier()) {
                        return;
                    }
                    WlanNetworkListener listenerTemp = listener;
                    if (listenerTemp != null) {
                        listenerTemp.onExtWlanNetworkAvailable(network);
                    }
                }

                @Override
                public void onCapabilitiesChanged(
                        Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network,networkCapabilities);

                    RepidaLog.d("WlanUtils","onCapabilitiesChanged:"+network.getNetworkHandle());

                    if (usesWlanSpecifier()) {
                        // 当前Wi-Fi的IP与主Wi-Fi的IP不同时，触发onExtWlanNetworkAvailable()
                        WifiInfo wifiInfo = (WifiInfo) com.tencent.repidalib.g.ReflectionHelper.invokeMethod(networkCapabilities,"android.net.NetworkCapabilities", "getTransportInfo", new Class[0]);
                        if (wifiInfo == null) {
                            return;
                        }
                        String masterIp = NetworkStateMonitor.wifiIp;
                        if (TextUtils.isEmpty(masterIp)) {
                            return;
                        }
                        String currentIp = WlanManager.formatIpAddress(wifiInfo.getIpAddress());
                        if (!masterIp.equals(currentIp)) {
                            RepidaLog.i("WlanUtils","masterClientIp:" + masterIp + " currentWifiClientIp:" + currentIp + " dual wifi fetch.");
                            WlanNetworkListener listenerTemp = listener;
                            if (listenerTemp != null) {
                                listenerTemp.onExtWlanNetworkAvailable(network);
                            }
                        }
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    RepidaLog.i("WlanUtils","onLost");
                    WlanNetworkListener listenerTemp = listener;
                    if (listenerTemp != null) {
                        listenerTemp.onExtWlanNetworkUnavailable();
                    }
                }
            };
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Specifier devices request only the transport type, so the chosen capability serves
            // only as the earlier go/no-go check.
            if (!usesWlanSpecifier()) {
                builder.addCapability(capability);
            }
            builder.addTransportType(transport);
            // On API 31 and above for the listed vendors, INTERNET is removed and a
            // WifiNetworkSpecifier limits the band to the one the main Wi-Fi is not using.
            if (Build.VERSION.SDK_INT >= 31 && (DualWifiVendor.isXiaomi() || Build.MANUFACTURER.toUpperCase().contains("HUAWEI") || Build.MANUFACTURER.toUpperCase().contains("HONER"))) {
                // 主Wi-Fi为2.4G时请求5G频段，否则请求2.4G频段
                boolean is24g = NetworkStateMonitor.wifiFrequency > 2400 && NetworkStateMonitor.wifiFrequency < 2500;
                // After negation, is24g is true when the main frequency lies outside 2400 to 2500
                // MHz. A main frequency of 2437 requests 5 GHz, while 5180, or 0, requests 2.4
                // GHz.
                is24g = !is24g;
                WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder();
                specifierBuilder.setBand(is24g ? ScanResult.WIFI_BAND_24_GHZ : ScanResult.WIFI_BAND_5_GHZ);
                builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.setNetworkSpecifier(specifierBuilder.build());
            }
            NetworkRequest requestobj = builder.build();
            // registerNetworkCallback only listens for matching networks; unlike the
            // requestNetwork used for cellular, it does not ask the system to bring one up.
            connMgr.registerNetworkCallback(requestobj, wlanCallback);
            return true;
        }
        return false;
    }
}
