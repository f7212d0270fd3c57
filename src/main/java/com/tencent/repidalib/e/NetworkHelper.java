/*
 * Registers one cellular network callback with the Android ConnectivityManager and forwards its
 * availability and loss events to a single listener. It also lists interfaces that are up, whose
 * names look like Wi-Fi, cellular or Ethernet, and that carry an IPv4 address. The callback and
 * listener live in static fields, so registerMobileCallback and unregisterMobileCallback must be
 * paired: a second register is refused until an unregister clears mobileCallback. Both rely on
 * ConnectivityManager.NetworkCallback and only act on API 23 and above.
 */
package com.tencent.repidalib.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.repidalib.RepidaLog;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class NetworkHelper
{
    /**
     * A non-null value means a registration exists. It is the guard for both register and
     * unregister, and this same object is what unregisterNetworkCallback receives.
     */
    public static ConnectivityManager.NetworkCallback mobileCallback;
    public static MobileNetworkListener mobileListener;

    /**
     * Returns true only when the request was handed to the system. Returns false when a callback
     * already exists, the API level is below 23, or no ConnectivityManager is available.
     */
    public static boolean registerMobileCallback(Context context, MobileNetworkListener listener)
    {
        if (mobileCallback != null)
        {
            // 防止重复注册
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23)
        {
            mobileListener = listener;
            mobileCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    RepidaLog.d("NetworkUtils", "onAvailable network:" + network);
                    // Copying the static field into a local means an unregister that nulls
                    // mobileListener between the check and the call cannot cause a null
                    // dereference.
                    MobileNetworkListener callback = mobileListener;
                    if (callback != null)
                    {
                        callback.onMobileNetworkAvailable(network);
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);

                    RepidaLog.d("NetworkUtils", "onLost");
                    MobileNetworkListener callback = mobileListener;
                    if(callback != null)
                    {
                        callback.onMobileNetworkUnavailable();
                    }
                }
            };
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null)
            {
                return false;
            }
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            // 只请求蜂窝网络
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

            NetworkRequest request = builder.build();
            // HUAWEI 额外以 registerNetworkCallback 注册同一回调
            if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI"))
            {
                connMgr.registerNetworkCallback(request, mobileCallback);
            }
            // requestNetwork asks the system to bring up a matching cellular network, rather than
            // only watching for one as registerNetworkCallback does.
            connMgr.requestNetwork(request, mobileCallback);
            return true;
        }
        return false;
    }

    public static void unregisterMobileCallback(Context context)
    {
        if (mobileCallback == null)
        {
            // 防止未注册或重复反注册
            return;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Below API 23, or without a ConnectivityManager, both fields stay set, so later
        // registrations keep being refused.
        if (connMgr != null && Build.VERSION.SDK_INT >= 23)
        {
            try
            {
                connMgr.unregisterNetworkCallback(mobileCallback);
            }
            catch (Throwable throwable)
            {

            }
            // Cleared even if unregisterNetworkCallback threw, so a fresh registerMobileCallback
            // is allowed afterwards.
            mobileCallback = null;
            mobileListener = null;
        }
    }

    public static String getActiveIpAddresses()
    {
        StringBuffer stringBuffer = new StringBuffer();
        try
        {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            int i = 0;
            List<InterfaceAddress> addresses = null;
            while (enumeration.hasMoreElements())
            {
                NetworkInterface networkInterface = enumeration.nextElement();
                // Counted before the name and state filter, so the logged interface number is its
                // position among all interfaces.
                i++;
                String interfaceName = networkInterface.getDisplayName();
                // Substring match on the display name, so names such as wlan1 or rmnet_data0 also
                // qualify.
                boolean isActive = interfaceName.contains("wlan") || interfaceName.contains("rmnet")
                        || interfaceName.contains("ccmni") || interfaceName.contains("eth");

                if (!isActive || !networkInterface.isUp())
                {
                    continue;
                }
                RepidaLog.d("NetworkUtils", "---------Interface[" + i + "]:" + interfaceName
                        + "(" + networkInterface.isUp() + ")------------");
                boolean isIpv4Address = false;
                // 一个网络接口可以配置多个 InterfaceAddress，getInterfaceAddresses()获得网络接口的多个接口地址列表.
                // 例如：eth0 接口，有可能会有一个 IPv4 地址和一个 IPv6 地址
                addresses = networkInterface.getInterfaceAddresses();
                int j = 0;
                for (InterfaceAddress interfaceAddress : addresses)
                {
                    j++;
                    // 对于每个网络地址，getAddress()获取实际的网络地址
                    boolean isipv4Address = false;
                    InetAddress inetAddress = interfaceAddress.getAddress();
                    String hostAdress = inetAddress.getHostAddress();
                    if (!TextUtils.isEmpty(hostAdress))
                    {
                        String[] array = hostAdress.split("\\.");
                        if (array.length == 4)
                        {
                            try
                            {
                                for (String e : array)
                                {
                                    int c = Integer.parseInt(e);
                                    if (c < 0 || c > 255)
                                    {
                                        throw new NumberFormatException();
                                    }
                                }
                                isipv4Address = true;
                            }
                            catch (NumberFormatException e)
                            {
                            }
                        }
                    }

                    if (isipv4Address)
                    {
                        RepidaLog.d("NetworkUtils", "----------Address_v4[" + j + "]" + hostAdress + "------------");
                        // Set once per interface when any of its addresses is IPv4, so an
                        // interface with several IPv4 addresses is still listed once.
                        isIpv4Address = true;
                    }
                    inetAddress.isLoopbackAddress();
                }
                if(isIpv4Address)
                {
                    stringBuffer.append("I:").append(interfaceName).append(",");
                    if(Build.VERSION.SDK_INT >= 19)
                    {
                        stringBuffer.append(networkInterface.getIndex());
                    }
                    stringBuffer.append(" ");
                }
            }
        }
        catch (Throwable thr)
        {
            throw sneakyThrow(thr);
        }
        return stringBuffer.toString();
    }

    // 不包装，原样抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
