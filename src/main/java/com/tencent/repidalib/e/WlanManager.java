/*
 * Switches a device's second Wi-Fi station on or off through vendor-specific hidden APIs reached
 * by reflection. It also offers two helpers: one checks whether the wlan1 interface is up, and one
 * turns the int IPv4 value from WifiInfo into dotted text for WlanCallbackRegistrar's address
 * comparison. setDualWifiEnabled tries each vendor branch in turn, lets later branches overwrite
 * the result, and returns false when none succeeds.
 */
package com.tencent.repidalib.e;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tencent.repidalib.RepidaLog;
import com.tencent.repidalib.f.DualWifiVendor;
import com.tencent.repidalib.f.OemDeviceChecker;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Locale;

public class WlanManager
{
    /**
     * Returns false at once when reflection is not supported. The branches are separate ifs, so a
     * device matching several ends with the value from the last one. The DualWifiVendor.isXiaomi()
     * branch replaces ret outright.
     */
    public static boolean setDualWifiEnabled(Context context, boolean enable)
    {
        boolean ret = false;
        if (!com.tencent.repidalib.g.ReflectionHelper.isReflectionAvailable())
        {
            return ret;
        }
        // vivo适配双Wi-Fi
        if (Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("VIVO"))
        {
            try
            {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // setDualWifiEnabledState is invoked reflectively; a null or non-Boolean return
                // throws on the cast and is swallowed, leaving ret false.
                Object o = com.tencent.repidalib.g.ReflectionHelper.invokeMethod(wifiManager,"android.net.wifi.WifiManager", "setDualWifiEnabledState", new Class[]{boolean.class}, enable);
                ret = (Boolean)o;
                RepidaLog.i("WlanManager", "VIV setDualWifiEnabledState is called:enable:" + enable + " ,ret:" + ret);
            }
            catch (Throwable throwable)
            {
            }
        }
        // oppo适配双Wi-Fi
        if(OemDeviceChecker.isOppo())
        {
            // Stays -1 unless the OlkManager request returns a Bundle with a result key. A missing
            // key also yields -1, as does any exception from the reflective calls.
            int resultCode = -1;
            if(enable)
            {
                if(OemDeviceChecker.isOlkSupported()) {
                    try {
                        // 反射调用: OlkManager.getInstance(context).request(params);
                        String classBat = "com.oplus.network.OlkManager";
                        // The static getInstance is invoked with a null receiver; a null manager
                        // skips the request and keeps resultCode at -1.
                        Object olkManager = com.tencent.repidalib.g.ReflectionHelper.invokeMethod(null, classBat, "getInstance",
                                new Class[]{Context.class}, context);
                        if (null != olkManager) {
                            android.os.Bundle params = new android.os.Bundle();
                            params.putString("function", "requestDualSta"); //设置字段和值

                            Object result = com.tencent.repidalib.g.ReflectionHelper.invokeMethod(olkManager, classBat, "request",
                                    new Class[]{android.os.Bundle.class }, params);
                            resultCode = ((android.os.Bundle) result).getInt("result", -1);
                            RepidaLog.i("OlkApi", "requestDualSta: result:" + resultCode);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                if(OemDeviceChecker.isOlkSupported()) {
                    try {
                        // 反射调用: OlkManager.getInstance(context).request(params);
                        String classBat = "com.oplus.network.OlkManager";
                        Object olkManager = com.tencent.repidalib.g.ReflectionHelper.invokeMethod(null, classBat, "getInstance",
                                new Class[]{Context.class}, context);
                        if (null != olkManager) {
                            android.os.Bundle params = new android.os.Bundle();
                            params.putString("function", "releaseDualSta"); //设置字段和值

                            Object result = com.tencent.repidalib.g.ReflectionHelper.invokeMethod(olkManager, classBat, "request",
                                    new Class[]{android.os.Bundle.class }, params);
                            resultCode = ((android.os.Bundle) result).getInt("result", -1);
                            RepidaLog.i("OlkApi", "releaseDualSta: result:" + resultCode);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            RepidaLog.i("WlanManager", "Oppo setDualWifiEnabledState is called:enable:" + enable + " ,ret:" + ret);
            // 返回0视为成功
            ret = resultCode == 0 ? true : ret;
        }
        // 小米适配双Wi-Fi
        if(DualWifiVendor.isXiaomi())
        {
            ret = DualWifiVendor.setDualWifiEnabled(enable);
        }
        return ret;
    }

    /**
     * False when no interface named wlan1 exists, when it is down, or when the lookup throws
     * SocketException.
     */
    public static boolean isWlan1Up()
    {
        boolean isWlan1Up = false;
        try
        {
            NetworkInterface interface1 = NetworkInterface.getByName("wlan1");
            if (interface1 != null)
            {
                isWlan1Up = interface1.isUp();
                if (isWlan1Up)
                {
                    return true;
                }
            }
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        return isWlan1Up;
    }

    /**
     * Treats the int as little-endian, with the lowest byte as the first octet, and adds 256 to
     * negative bytes so they print unsigned. For example, 0x0100A8C0 yields the bytes 0xC0, 0xA8,
     * 0x00 and 0x01; 0xC0 is the byte -64, printed as 192, giving 192.168.0.1.
     */
    public static String formatIpAddress(int ipAddress)
    {
        byte[] ip = new byte[4];
        ip[0] = (byte) (ipAddress & 0xff);
        ip[1] = (byte) ((ipAddress >> 8) & 0xff);
        ip[2] = (byte) ((ipAddress >> 16) & 0xff);
        ip[3] = (byte) ((ipAddress >> 24) & 0xff);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < ip.length; i++)
        {
            buffer.append(ip[i] < 0 ? ip[i] + 256 : ip[i]);
            // A dot goes only after each of the first three octets.
            if (i < 3)
            {
                buffer.append(".");
            }
        }
        return buffer.toString();
    }
}
