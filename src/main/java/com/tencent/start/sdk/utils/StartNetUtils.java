/*
 * Classifies the active network into the NETWORK_* codes and reads a few connection details.
 * getNetworkState checks in a fixed priority: a connected or connecting Ethernet link, then Wi-Fi,
 * then the mobile radio subtype mapped to 2G, 3G or 4G, with Detect5G deciding whether LTE-class
 * or unrecognised subtypes are really 5G NSA. An NR subtype is reported as 5G SA. The other
 * helpers read mobile-data enablement reflectively and the Wi-Fi frequency, returning false or 0
 * when information is missing.
 */
package com.tencent.start.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 获得网络相关信息
 */

public class StartNetUtils {

    /**
     * Codes returned by getNetworkState; it never returns NETWORK_5G (7), since 5G is reported as
     * 11 or 12.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE = 5;
    public static final int NETWORK_ETHERNET = 6;
    public static final int NETWORK_5G = 7;
    public static final int NETWORK_5G_SA = 11;
    public static final int NETWORK_5G_NSA = 12;

    /**
     * Raw subtype numbers compared with NetworkInfo.getSubtype(); 20 equals the platform's NR
     * network type.
     */
    public static final int NETWORK_TYPE_LTE_PLUS = 19;
    public static final int NETWORK_TYPE_NR = 20;

    /**
     * 获取当前正在使用的网络类型
     *
     * @return 0:无网络 1:wifi 2:2G 3:3G 4:4G 5:移动网络 6:以太网：USB转以太网卡 11:5G SA 12:5G NSA
     */
    public static int getNetworkState(Context context) {
        // Stays NETWORK_NONE when there is no active network or it is not available.
        int result = NETWORK_NONE;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // Ethernet and Wi-Fi are checked by type whatever network is active, so a connecting
            // Ethernet link wins even while mobile is the active network.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (netInfo != null) {
                NetworkInfo.State state = netInfo.getState();
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return NETWORK_ETHERNET;
                }
            }

            // Wi-Fi takes precedence over every mobile type; 1 is NETWORK_WIFI.
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null) {
                NetworkInfo.State state = netInfo.getState();
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    result = 1;
                    return 1;
                }
            }

            // Reached only when neither Ethernet nor Wi-Fi is connected or connecting; the manager
            // is passed to Detect5G.
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            int netType;
            // on mobile connections use the radio subtype instead of the connection type
            if ((activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                    || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL
                    || activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS)) {
                netType = activeNetInfo.getSubtype();
            } else {
                // Non-mobile active types fall through to the default branch, where the subtype
                // name and Detect5G decide.
                netType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }

            switch (netType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    result = NETWORK_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    result = NETWORK_3G;
                    break;
                // HSPA+ is also counted as 3G.
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    result = NETWORK_3G;
                    break;
                // LTE, IWLAN and the LTE-plus value map to 12 when Detect5G reports 5G and to 4
                // otherwise; an LTE subtype on an API 28 device therefore always gives 4, since
                // detectIf5G returns false below API 29.
                case TelephonyManager.NETWORK_TYPE_LTE:
                    if (Detect5G.detectIf5G(context, tm)) {
                        result = NETWORK_5G_NSA;
                    } else {
                        result = NETWORK_4G;
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    if (Detect5G.detectIf5G(context, tm)) {
                        result = NETWORK_5G_NSA;
                    } else {
                        result = NETWORK_4G;
                    }
                    break;
                case StartNetUtils.NETWORK_TYPE_LTE_PLUS:
                    if (Detect5G.detectIf5G(context, tm)) {
                        result = NETWORK_5G_NSA;
                    } else {
                        result = NETWORK_4G;
                    }
                    break;
                case StartNetUtils.NETWORK_TYPE_NR:
                    //5g SA
                    result = NETWORK_5G_SA;
                    break;

                default:
                    // TD-SCDMA, WCDMA and CDMA2000 count as 3G, otherwise check for 5G NSA
                    String _strSubTypeName = activeNetInfo.getSubtypeName();
                    // Names are compared case-insensitively: a subtype named "wcdma" gives 3
                    // without calling Detect5G, while any other name that Detect5G rejects gives
                    // 5.
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        result = NETWORK_3G;
                    } else if (Detect5G.detectIf5G(context, tm)) {
                        result = NETWORK_5G_NSA;
                    } else {
                        result = NETWORK_MOBILE;
                    }
                    break;
            }
        }
        return result;
    }

    public static int getSIMCardNum(Context context) {
        // Returns 0 in every case; the context is not read.
        return 0;
    }


    /**
     * 是否开启移动网络用户
     */

    public static boolean isMobileDataUserEnable(Context context) {
        boolean result = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The method is looked up on the manager's runtime class; any failure, including a
            // missing method or a null manager, yields false.
            Method getDataEnabledMethod = tm.getClass().getDeclaredMethod("getDataEnabled");
            if (null != getDataEnabledMethod) {
                boolean mobileDataEnabled = (boolean) getDataEnabledMethod.invoke(tm);
                result = mobileDataEnabled;
            }
        } catch (Throwable throwable) {
            result = false;
        }
        return result;
    }

    /**
     * 获取wifi信号频率
     *
     * @return 频率 单位：MHz
     */

    public static long getNetFrequency(Context context) {
        // Returns 0 when any piece is missing: no connectivity or Wi-Fi manager, no Wi-Fi info, or
        // Wi-Fi neither connected nor connecting.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        // Below API 21 the frequency is always 0.
        if (Build.VERSION.SDK_INT >= 21) {
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo == null) {
                return 0;
            }
            NetworkInfo.State state = netInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) {
                    return 0;
                }
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info == null) {
                    return 0;
                }
                // Frequency of the connected access point in MHz, e.g. 2412 on a 2.4 GHz channel
                // or 5180 on a 5 GHz one.
                return info.getFrequency();
            }
        }
        return 0;
    }
}
