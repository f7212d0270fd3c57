/*
 * Works out the device's connection kind (ethernet, Wi‑Fi, mobile and its radio generation), reads
 * Wi‑Fi details such as frequency, IP and DHCP gateway, and passes connectivity changes on to
 * registered NetworkStatusListener objects. Each one-shot query gets a system service from the
 * application context and reads it directly. getNetworkType is the shared base for isNetConnected,
 * for the pre-Lollipop broadcast path and for listeners that join late. monitorNetworkStatus
 * registers a single system callback or receiver, guarded by isInMonitor, and appends listeners to
 * the shared mNetworkListeners list. cancelMonitorNetworkStatus clears that list, unregisters and
 * resets the flag, and a loss is reported only after a delay through the caller-supplied handler.
 */
package com.tencent.start.base.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import com.tencent.start.baselayout.utils.StartLog
import com.tencent.start.sdk.utils.Detect5G
import app.util.Logger2
import app.common.utils.NetworkStatusListener
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.SocketException

object NetworkUtils {
    /**
     * The NET_* values are what getNetworkType returns and what listeners receive; NET_NO_CONNECT
     * is the default when no checked network reports connected.
     */
    const val NET_UNKNOWN = -1
    const val NET_ETHERNET = 0
    const val NET_WIFI = 1
    const val NET_MOBILE = 2
    const val NET_NO_CONNECT = 3

    /**
     * The SUB_NET_* values are returned by getSubNetType; SUB_NET_UNKNOWN covers a network that is
     * not mobile and any radio subtype that cannot be matched.
     */
    const val SUB_NET_UNKNOWN = 0
    private const val SUB_NET_2G = 2
    private const val SUB_NET_3G = 3
    private const val SUB_NET_4G = 4
    private const val SUB_NET_5G = 5

    /**
     * Shared by every callback and receiver created below. A listener is appended on each
     * monitorNetworkStatus call, so adding the same one twice makes it fire twice, and the whole
     * list is emptied by cancelMonitorNetworkStatus.
     */
    private val mNetworkListeners: MutableList<NetworkStatusListener> = ArrayList()

    /**
     * Milliseconds onLost waits before reporting NET_NO_CONNECT; an available or capability event
     * inside that window cancels the report.
     */
    const val LOST_WAIT_DELAY = 5000L
    const val TAG = "NetworkUtils"

    // 监听WIFI或网络状态的Handler
    var handler: Handler? = null

    // 是否已在接收网络状态广播
    var isInMonitor = false

    // 网络状态接收广播
    private var mNetWorkReceiver: BroadcastReceiver? = null

    /**
     * Kept after registration so the same instance can be passed to unregisterNetworkCallback when
     * monitoring is cancelled.
     */
    private var mNetworkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Built lazily only on API 21 to 23 and reused on re-registration, since nothing clears it.
     */
    private var mNetworkRequest: NetworkRequest? = null

    /**
     * @param context 上下文对象
     * @return 返回网络类型
     */
    fun getNetworkType(context: Context): Int {
        // Checks ethernet, then Wi‑Fi, then mobile, and the first connected one wins: with Wi‑Fi
        // and mobile both up the result is NET_WIFI. A null NetworkInfo for a type the device
        // lacks counts as not connected.
        var netType = NET_NO_CONNECT
        val appContext = context.applicationContext
        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val ethNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
        val wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        when {
            ethNetInfo?.isConnected == true -> {
                netType = NET_ETHERNET
            }
            wifiNetInfo?.isConnected == true -> {
                netType = NET_WIFI
            }
            mobileNetInfo?.isConnected == true -> {
                netType = NET_MOBILE
            }
        }
        return netType
    }

    /**
     * Reads the int as little-endian, so the lowest byte becomes the first octet. Example:
     * 0x0101A8C0 splits into C0, A8, 01, 01 and gives 192.168.1.1.
     */
    private fun intToInetAddress(hostAddress: Int): String {
        val addressBytes = ByteArray(4)
        addressBytes[0] = (0xFF and hostAddress).toByte()
        addressBytes[1] = (0xFF and (hostAddress shr 8)).toByte()
        addressBytes[2] = (0xFF and (hostAddress shr 16)).toByte()
        addressBytes[3] = (0xFF and (hostAddress shr 24)).toByte()
        val buffer = StringBuffer()
        for (i in addressBytes.indices) {
            // Kotlin bytes are signed, so values above 127 come back negative and 256 is added; C0
            // reads as -64 and prints as 192.
            buffer.append(if (addressBytes[i] < 0) (addressBytes[i] + 256) else addressBytes[i].toInt())
            if (i < 3) buffer.append(".")
        }
        return buffer.toString()
    }
    /**
     * @param context 上下文对象
     * @return 返回WIFI网关的IP地址
     */
    private fun fetchGatewayIp(context: Context): String {
    // A gateway is read from DHCP only on a Wi‑Fi connection. Any other network type, or any
    // exception, returns the empty string, which isStartRouter treats as "not a router".
    try {
        if (getNetworkType(context) == NET_WIFI){
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipInt = manager.dhcpInfo.gateway
            return intToInetAddress(ipInt)
        }

    } catch (ignore: Throwable) {
        ignore.printStackTrace()
        StartLog.e(TAG, "fetchGatewayIp Fail")
    }
    return ""
}

    /**
     * Returns SUB_NET_UNKNOWN unless the active network is mobile, then maps the radio subtype to
     * a generation. LTE-class subtypes and unmatched subtypes consult Detect5G before the answer
     * is settled.
     */
    fun getSubNetType(context: Context): Int {

        val appContext = context.applicationContext
        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE)
                as TelephonyManager

        // 此行代码可拿到实际的网络NetworkInfo信息
        val networkInfo = connectivityManager.activeNetworkInfo
        // With no active network the type is 0 and the result is SUB_NET_UNKNOWN.
        val networkType = networkInfo?.type ?: 0

        Logger2.i("NetworkUtils,  networkType is $networkType, networkInfo is $networkInfo," +
                "subType is ${networkInfo?.subtype}")
        val netType = when {
            // The radio subtype is used only when the active network is mobile. Any other network
            // is SUB_NET_UNKNOWN.
            networkInfo != null && networkType == ConnectivityManager.TYPE_MOBILE &&
                    (networkInfo.type == ConnectivityManager.TYPE_MOBILE ||
                            networkInfo.type == ConnectivityManager.TYPE_MOBILE_DUN ||
                            networkInfo.type == ConnectivityManager.TYPE_MOBILE_MMS ||
                            networkInfo.type == ConnectivityManager.TYPE_MOBILE_HIPRI ||
                            networkInfo.type == ConnectivityManager.TYPE_MOBILE_SUPL) -> {
                networkInfo.subtype
            }
            else -> return SUB_NET_UNKNOWN
        }

        return when (netType) {
            TelephonyManager.NETWORK_TYPE_GPRS,  // Use for GPRS connection.
            TelephonyManager.NETWORK_TYPE_EDGE,  // Use for EDGE connection.
            TelephonyManager.NETWORK_TYPE_CDMA,  // Use for CDMA connection.
            TelephonyManager.NETWORK_TYPE_1xRTT,  // Use for 1xRTT connection.
            TelephonyManager.NETWORK_TYPE_IDEN  // Use for IDEN connection.
            -> SUB_NET_2G
            TelephonyManager.NETWORK_TYPE_UMTS,  // Use for UMTS connection.
            TelephonyManager.NETWORK_TYPE_EVDO_0,  // Use for EVDO revision 0 connection.
            TelephonyManager.NETWORK_TYPE_EVDO_A,  // Use for EVDO revision A connection.
            TelephonyManager.NETWORK_TYPE_HSDPA,  // Use for High Speed Downlink Packet Access connection.
            TelephonyManager.NETWORK_TYPE_HSUPA,  // Use for High Speed Uplink Packet Access connection.
            TelephonyManager.NETWORK_TYPE_HSPA,  // Use for HSPA connection.
            TelephonyManager.NETWORK_TYPE_EVDO_B,  // Use for EVDO revision B connection.
            TelephonyManager.NETWORK_TYPE_EHRPD,  // Use for eHRPD connection.
            TelephonyManager.NETWORK_TYPE_HSPAP  // Use for HSPA+ connection.
            -> SUB_NET_3G
            // For LTE-class subtypes the result is 4G unless Detect5G reports otherwise, so it
            // depends on Detect5G and not on the subtype alone.
            13, // Use for LTE connection.
            TelephonyManager.NETWORK_TYPE_IWLAN,  // Use for IWLAN connection.
            NETWORK_TYPE_LTE_PLUS  // Use for lTE_CA connection.
            -> if (!Detect5G.detectIf5G(context, telephonyManager)) SUB_NET_4G else SUB_NET_5G
            TelephonyManager.NETWORK_TYPE_NR // Use for NR connection.
            -> SUB_NET_5G
            else -> {
                // An unlisted subtype falls back to the subtype name, compared without regard to
                // case, so a name such as wcdma still maps to 3G before Detect5G is consulted.
                val subTypeName = networkInfo?.subtypeName ?: ""
                when {
                    subTypeName.equals("TD-SCDMA", true) ||
                            subTypeName.equals("WCDMA", true) ||
                            subTypeName.equals("CDMA2000", true) -> SUB_NET_3G
                    Detect5G.detectIf5G(context, telephonyManager) -> SUB_NET_5G
                    else -> SUB_NET_UNKNOWN
                }
            }
        }
    }

    /**
     * 判断当前移动网络是否可用
     * @param context   上下文对象
     * @return boolean  true可用
     */
    fun isMobileDataEnable(context: Context): Boolean {
        // getDataEnabled is looked up by reflection with getDeclaredMethod, which sees only
        // methods declared on the runtime class itself. A missing method, a failed invoke or a
        // non-Boolean result all end in the catch and give false.
        return try {
            val telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
                    as TelephonyManager
            val getMobileDataEnabledMethod = telephonyManager.javaClass.getDeclaredMethod("getDataEnabled")
            getMobileDataEnabledMethod?.let {
                return getMobileDataEnabledMethod.invoke(telephonyManager) as Boolean
            }
            false
        } catch (ignore: Throwable) {
            false
        }
    }

    /**
     * 网络是否可用
     */
    fun isNetConnected(context: Context): Boolean {
        // True for ethernet, Wi‑Fi or mobile, as decided by getNetworkType.
        return getNetworkType(context) != NET_NO_CONNECT
    }

    /**
     * 是否已经连接了2.4Ghz的Wifi
     */
    fun isWifi24GHz(context: Context): Boolean {
        // Reads the current Wi‑Fi frequency in MHz. 2437 falls inside 2401..2499 and gives true,
        // while 5180 gives false; below API 21 the frequency is not read and the result is false.
        try {
            val manager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val wifiInfo = manager.connectionInfo
                val freq = wifiInfo.frequency
                if (freq in 2401..2499) {
                    return true
                }
            }
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
        return false
    }

    /**
     * 判断当前网络是否是WIFI
     */
    fun checkNetworkIsWifi(context: Context): Boolean? {
        // Returns null rather than false when the connectivity service or the active network is
        // missing, so callers can tell "unknown" apart from "not Wi‑Fi".
        var networkInfo: NetworkInfo?
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager?
        if (connectivityManager != null) {
            networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null) {
                return networkInfo.type == ConnectivityManager.TYPE_WIFI
            }
        }
        return null
    }

    /**
     * @return 返回网络的名字,ip地址,频率。
     */
    @Throws(SocketException::class)
    fun getNetworkAddressInfo(context: Context, type: Int): Triple<String, String, Int>? {
        // Only NET_WIFI and NET_ETHERNET are handled; any other type returns null.
        if (type == NET_WIFI) {
            val appContext = context.applicationContext
            val wifiManager =
                appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return null
            val wifiInfo = wifiManager.connectionInfo
            // Uses the same little-endian octet order as intToInetAddress, built inline.
            val ip =
                (wifiInfo.ipAddress and 0xff).toString() + "." + (wifiInfo.ipAddress shr 8 and 0xff) + "." + (wifiInfo.ipAddress shr 16 and 0xff) + "." + (wifiInfo.ipAddress shr 24 and 0xff)
            // The name slot stays empty for Wi‑Fi, and the frequency is 0 below API 21.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Triple("", ip, wifiInfo.frequency)
            } else {
                Triple("", ip, 0)
            }
        } else if (type == NET_ETHERNET) {
            // Returns the first non-loopback IPv4 address found on any interface, in enumeration
            // order, with ETHERNET as the name; interfaces are not filtered by kind. If the
            // interfaces cannot be listed, a SocketException goes to the caller.
            val interfaceEnumeration = NetworkInterface.getNetworkInterfaces()
            while (interfaceEnumeration.hasMoreElements()) {
                val interfaces = interfaceEnumeration.nextElement()
                val addressEnumeration = interfaces.inetAddresses
                while (addressEnumeration.hasMoreElements()) {
                    val address = addressEnumeration.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return Triple("ETHERNET", address.hostAddress, 0)
                    }
                }
            }
        }
        return null
    }

    /**
     * 取消网络状态监听
     */
    fun cancelMonitorNetworkStatus(context: Context) {
        // Listeners are cleared first, whether or not monitoring was ever started.
        mNetworkListeners.clear()
        val appContext = context.applicationContext
        if (isInMonitor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // lollipop(5.0) API21
                mNetworkCallback?.let {
                    val connectivityManager = appContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    try {
                        // An IllegalArgumentException is raised when the callback is not
                        // registered; it is printed and the field is still cleared.
                        connectivityManager.unregisterNetworkCallback(it)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    // 置空以便再次监听时重新注册
                    mNetworkCallback = null
                }
            } else {
                mNetWorkReceiver?.let {
                    appContext.unregisterReceiver(mNetWorkReceiver)
                    mNetWorkReceiver = null
                }
            }
            // Resetting the flag lets the next monitorNetworkStatus call register a new callback
            // or receiver.
            isInMonitor = false
        }
        // Until a caller sets handler again, later onLost events schedule nothing.
        handler = null
    }

    fun removeStatusListener(listener: NetworkStatusListener) {
        mNetworkListeners.remove(listener)
    }

    /**
     * 监听网络状态
     * @param context 上下文对象
     */
    fun monitorNetworkStatus(context: Context, listener: NetworkStatusListener) {
        val appContext = context.applicationContext
        // Only the first call made while not monitoring registers with the system. Later calls
        // skip registration and at once send the current getNetworkType result to the new
        // listener, with true as the second argument. The first listener gets no such immediate
        // call and waits for a system event.
        if (!isInMonitor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // lollipop(5.0) Level API 21
                if (mNetworkCallback == null) {
                    mNetworkCallback = object : ConnectivityManager.NetworkCallback() {

                        //没网超过5秒就显示网络未连接
                        private val networkListenerNotifier = Runnable {
                            // Runs on the caller's handler after LOST_WAIT_DELAY and reports
                            // NET_NO_CONNECT to every listener.
                            for (item: NetworkStatusListener in mNetworkListeners) {
                                item.onNetworkStatusChanged(NET_NO_CONNECT)
                            }
                        }

                        override fun onAvailable(network: Network) {
                            super.onAvailable(network)
                            notifyStatusChanged(NET_MOBILE)
                        }

                        override fun onLost(network: Network) {
                            super.onLost(network)
                            // Any pending loss report is removed before a new one is posted, so at
                            // most one is queued at a time. If handler is null, nothing is posted.
                            handler?.removeCallbacks(networkListenerNotifier)
                            handler?.postDelayed(networkListenerNotifier, LOST_WAIT_DELAY)
                        }

                        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities)
                            val netType = getNetworkTypeByCapabilities(networkCapabilities)
                            notifyStatusChanged(netType)
                        }

                        // Cellular wins over Wi‑Fi when both transports are present; any other
                        // transport is reported as NET_ETHERNET.
                        private fun getNetworkTypeByCapabilities(networkCapabilities: NetworkCapabilities) =
                            when {
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NET_MOBILE
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NET_WIFI
                                else -> NET_ETHERNET
                            }

                        private fun notifyStatusChanged(netType: Int) {
                            // Cancelling the pending loss report here means a network that comes
                            // back within LOST_WAIT_DELAY is never shown as disconnected.
                            // Listeners are then called on the main thread, whatever thread
                            // delivered the callback.
                            handler?.removeCallbacks(networkListenerNotifier)
                            Handler(Looper.getMainLooper()).post {
                                for (item in mNetworkListeners) {
                                    item.onNetworkStatusChanged(netType)
                                }
                            }
                        }
                    }
                    val connectivityManager = appContext.getSystemService(
                            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // From API 24 the callback follows the system default network. Before that it
                    // watches every network that matches mNetworkRequest, so events can come from
                    // any of several connected networks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mNetworkCallback?.let {
                            connectivityManager.registerDefaultNetworkCallback(it)
                        }
                    } else {
                        if (mNetworkRequest == null) {
                            mNetworkRequest = NetworkRequest.Builder()
                                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    .build()
                        }
                        mNetworkCallback?.let {
                            mNetworkRequest?.apply {
                                connectivityManager.registerNetworkCallback(this, it)
                            }
                        }
                    }
                }
            } else {
                // 监听网络状态变化
                if (mNetWorkReceiver == null) {
                    val intentFilter = IntentFilter()
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    mNetWorkReceiver = object : BroadcastReceiver() {

                        override fun onReceive(context: Context, intent: Intent) {
                            val action = intent.action
                            // On the broadcast path, listeners get the freshly queried
                            // getNetworkType result, including NET_NO_CONNECT, with no delay. The
                            // call happens on the main thread, where registerReceiver delivers by
                            // default.
                            if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                                val networkType = getNetworkType(context)
                                for (item in mNetworkListeners) {
                                    item.onNetworkStatusChanged(networkType)
                                }
                            }
                        }
                    }
                    // Registered on the application context, and unregistered through that same
                    // context in cancelMonitorNetworkStatus.
                    appContext.registerReceiver(mNetWorkReceiver, intentFilter)
                }
            }
            isInMonitor = true
        } else {
            listener.onNetworkStatusChanged(getNetworkType(appContext), true)
        }
        // Added after registration on every path, including repeat calls.
        mNetworkListeners.add(listener)
    }

    /**
     * 建立socket链去检测是否连接上了星河路由器
     *
     * @param context 上下文对象
     * @param timeout 超时时间
     * @param port 应用设定的新增检测端口,小于等于0则走默认端口
     */
    fun isStartRouter(
            context: Context,
            timeout: Int,
            port: Int
    ): Boolean {
        // A new socket is made on each call and closed in finally, whatever the outcome.
        val socket = Socket()
        return try {
            // Only a Wi‑Fi connection produces a gateway, so on any other network this returns
            // false without opening a connection.
            var gateway = fetchGatewayIp(context)
            if (gateway.isEmpty()) {
                return false
            }
            // A port of 0 or less falls back to ROUTER_CHECK_PORT.
            var remotePort = port
            if (remotePort <= 0) {
                remotePort = ROUTER_CHECK_PORT
            }
            // timeout is in milliseconds, and 0 waits without limit. A successful TCP connect to
            // the gateway counts as the answer; a refusal, a timeout or an unresolvable address
            // ends in the catch as false.
            socket.connect(InetSocketAddress(gateway, remotePort), timeout)
            StartLog.i(TAG, "isStartRouter: false gateway:$gateway")
            true
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
            false
        } finally {
            try {
                socket.close()
            } catch (ignore: Throwable) {
            }
        }
    }

    private const val NETWORK_TYPE_LTE_PLUS = 19
    private const val ROUTER_CHECK_PORT = 20009
    private const val NETWORK_TYPE_NR = 20
}
