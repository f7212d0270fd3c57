/*
 * Network helpers for measurement: classifying the current connection, probing IPv4/IPv6 route
 * availability, resolving names, and timing UDP and TCP exchanges with a server. Both ping methods
 * share one payload rule. Text is sent as its default-charset bytes unless it begins with the
 * "*#9527#" marker, in which case the rest is decoded by hexToBytes. Timings come back as strings
 * in lists, with "-1" marking a failed step. isContextReady reads the shared Transceiver
 * singleton, and getIpType writes to it.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import app.build.Transceiver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

public class NetworkUtils2 {
    /**
     * Labels returned by getNetworkType and getIpType. NETWORK_NONE and NO_NETWORK hold the same
     * text, and the methods return NO_NETWORK.
     */
    public static final String NETWORK_NONE = "NONE";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";
    public static final String NETWORK_MOBILE = "MOBILE";
    public static final String NETWORK_ETHERNET = "ETHERNET";
    public static final String NO_NETWORK = "NONE";
    public static final String IP_TYPE_INET4 = "INET4";
    public static final String IP_TYPE_INET6 = "INET6";
    public static final String IP_TYPE_INET46 = "INET46";
    /**
     * Compared against NetworkInfo.getSubtype; it is the platform's NETWORK_TYPE_NR value, 20.
     */
    public static final int NR_SUBTYPE = 20;
    public static HashSet<String> HUAWEI_BRANDS = new HashSet<String>() {
        {
            add("huawei");
            add("honor");
        }
    };

    /**
     * Checks in a fixed priority order: a missing or unavailable active network, then Wi-Fi, then
     * Ethernet, then the NR service-state probe, then the mobile subtype. Wi-Fi wins even when
     * mobile is also up, and CONNECTING counts the same as CONNECTED. Any exception is printed and
     * yields NO_NETWORK.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NO_NETWORK;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return NO_NETWORK;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return NO_NETWORK;
            }
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                NetworkInfo.State wifiState = wifiInfo.getState();
                if (wifiState != null) {
                    if (wifiState == NetworkInfo.State.CONNECTED
                            || wifiState == NetworkInfo.State.CONNECTING) {
                        return NETWORK_WIFI;
                    }
                }
            }

            NetworkInfo etherInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (etherInfo != null) {
                NetworkInfo.State etherState = etherInfo.getState();
                if (etherState != null) {
                    if (etherState == NetworkInfo.State.CONNECTED
                            || etherState == NetworkInfo.State.CONNECTING) {
                        return NETWORK_ETHERNET;
                    }
                }
            }

            // Runs before the subtype switch because a non-standalone 5G link reports the LTE
            // subtype and would otherwise be labelled 4G.
            boolean ready = isContextReady();
            if (ready) {
                return NETWORK_5G;
            }

            NetworkInfo mobileInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                NetworkInfo.State mobileState = mobileInfo.getState();
                String subname = mobileInfo.getSubtypeName();
                if (mobileState != null) {
                    if (mobileState == NetworkInfo.State.CONNECTED
                            || mobileState == NetworkInfo.State.CONNECTING) {

                        // The subtype is read from the active network, while the connected state
                        // above came from the TYPE_MOBILE entry.
                        switch (activeNetworkInfo.getSubtype()) {

                            case NR_SUBTYPE:
                                return NETWORK_5G;


                            // 2G
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return NETWORK_2G;
                            // 3G
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                return NETWORK_3G;
                            // 4G
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return NETWORK_4G;
                            default:
                                break;
                        }
                        // 3G
                        if ("TD-SCDMA".equalsIgnoreCase(subname)
                                || "WCDMA".equalsIgnoreCase(subname)
                                || "CDMA2000".equalsIgnoreCase(subname)) {
                            return NETWORK_3G;
                        }
                        return NETWORK_MOBILE;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NO_NETWORK;
    }

    public static boolean isContextReady() {
        if (Transceiver.getInstance().getAppContext() == null) {
            Logger2.info("ENQSDK", "context is null");
            return false;
        }
        // 5G non-standalone: the phone reports LTE, while its service state shows a connected NR leg
        try {
            // getServiceState can throw SecurityException when the app lacks the needed
            // permissions; that case counts as not connected. The match is a plain substring
            // search on the ServiceState text.
            ServiceState state = ((TelephonyManager) Transceiver.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getServiceState();
            return state != null && state.toString().contains("nrState=CONNECTED");
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isValidIpv4(String str) {
        if (str.length() < 7 || str.length() > 15 || "".equals(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        return pattern.matcher(str).matches();
    }

    /**
     * Sends the payload `times` times, each over a fresh connected socket. Each round records the
     * milliseconds from send to the first reply datagram; a reply longer than the 1024-byte buffer
     * is truncated. A timeout or other I/O failure adds "-1". Any other exception adds nothing, so
     * the list can be shorter than times.
     */
    public static ArrayList<String> udpPing(String destinationAddr, int port, int times, String payload, int timeout) {
        ArrayList<String> intervals = new ArrayList<>();
        InetSocketAddress address = new InetSocketAddress(destinationAddr, port);
        DatagramSocket ds = null;
        byte[] contentBytes = payload.getBytes();
        if (payload.startsWith("*#9527#") && payload.length() > 7) {
            contentBytes = hexToBytes(payload.substring(7));
        }
        if (contentBytes.length == 0) {
            Logger2.error("ENQSDK", "contentBytes generate error");
        }
        DatagramPacket sendPacket = new DatagramPacket(contentBytes, contentBytes.length);
        byte[] bufs = new byte[1024];
        DatagramPacket receivePacket = new DatagramPacket(bufs, bufs.length);
        for (int i = 0; i < times; ++i) {
            try {
                ds = new DatagramSocket();
                // Timeouts strictly between 10 and 3000 ms are used as given. Anything else, e.g.
                // 5000 or 0, becomes 1500 ms.
                if (timeout > 10 && timeout < 3000) {
                    ds.setSoTimeout(timeout);
                } else {
                    ds.setSoTimeout(1500);
                }
                if (!ds.isConnected()) {
                    ds.connect(address);
                }
                ds.send(sendPacket);
                long currentTimeMillis = System.currentTimeMillis();
                ds.receive(receivePacket);
                long intervalTimeMillis = System.currentTimeMillis();
                intervals.add(String.valueOf(intervalTimeMillis - currentTimeMillis));
                ds.close();
            } catch (java.net.SocketTimeoutException e) {
                intervals.add("-1");
                Logger2.error("ENQSDK", "send/receive ERROR:" + e.toString());
            } catch (IOException e) {
                intervals.add("-1");
                Logger2.error("ENQSDK", "send/receive ERROR:" + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ds != null) {
                    ds.close();
                }
            }
        }

        return intervals;
    }

    /**
     * Returns, as text, every address the resolver gives for the name, IPv4 and IPv6 alike. On a
     * lookup failure the error is logged and an empty list is returned.
     */
    public static ArrayList<String> resolveAllAddresses(String domain) {
        ArrayList<String> addressList = new ArrayList<>();
        try {
            InetAddress[] addresses;
            addresses = InetAddress.getAllByName(domain);
            for (InetAddress a : addresses) {
                addressList.add(a.getHostAddress());
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
        }
        return addressList;
    }

    /**
     * Reshapes UDP results into the layout tcpPing produces. A leading connect time comes first,
     * always "0" here, followed by "send;reply" pairs with the send part fixed at 0. For example,
     * replies of 12 and -1 ms give ["0", "0;12", "0;-1"]. The timeout is fixed at 1500 ms.
     */
    public static ArrayList<String> udpPingReport(String destinationAddr, int port, int times, String payload) {
        ArrayList<String> intervals = new ArrayList<>();
        intervals.add("0");
        ArrayList<String> originIntervals = udpPing(destinationAddr, port, times, payload, 1500);
        for (String interval : originIntervals) {
            intervals.add(String.format("0;%s", interval));
        }
        return intervals;
    }

    /**
     * Connects once with a 1500 ms connect timeout and a 1500 ms read timeout, and records the
     * connect time as the first entry. If connecting fails, it returns just ["-1"]. Each round
     * then writes the payload and reads whatever arrives first (up to 1024 bytes), adding
     * "writeMs;readMs". A failed round adds "0;-1", and the next round reuses the same socket.
     */
    public static ArrayList<String> tcpPing(String destinationAddr, int port, int times, String payload) {
        Socket s = null;
        OutputStream os = null;
        InputStream is = null;
        long beginTimeMillis;
        long sendTimeMillis;
        long receiveTimeMillis;
        ArrayList<String> intervals = new ArrayList<>();
        try {
            beginTimeMillis = System.currentTimeMillis();
            s = new Socket();
            s.setSoTimeout(1500);
            InetSocketAddress address = new InetSocketAddress(destinationAddr, port);
            if (!s.isConnected()) {
                s.connect(address, 1500);
            }
            receiveTimeMillis = System.currentTimeMillis();
            intervals.add(String.valueOf(receiveTimeMillis - beginTimeMillis));
        } catch (Exception e) {
            Logger2.error("ENQSDK", "connect ERROR:" + e.toString());
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            intervals.add("-1");
            return intervals;
        }

        byte[] contentBytes = payload.getBytes();
        if (payload.startsWith("*#9527#") && payload.length() > 7) {
            contentBytes = hexToBytes(payload.substring(7));
        }
        if (contentBytes.length == 0) {
            Logger2.error("ENQSDK", "contentBytes generate error");
        }
        for (int i = 0; i < times; ++i) {
            try {
                beginTimeMillis = System.currentTimeMillis();
                os = s.getOutputStream();
                os.write(contentBytes);
                sendTimeMillis = System.currentTimeMillis();
                byte[] bufs = new byte[1024];
                is = s.getInputStream();
                is.read(bufs);
                receiveTimeMillis = System.currentTimeMillis();
                intervals.add(String.format(Locale.getDefault(), "%d;%d", sendTimeMillis - beginTimeMillis, receiveTimeMillis - sendTimeMillis));
            } catch (Exception e) {
                intervals.add("0;-1");
                Logger2.error("ENQSDK", "send/receive ERROR:" + e.toString());
            }
        }

        // Streams and socket are closed only after all rounds, since closing either stream of a
        // Socket also closes the socket.
        try {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intervals;
    }

    /**
     * Decodes two hex digits per byte, upper or lower case; e.g. "0aFF" gives {10, -1}, which is
     * {0x0A, (byte)0xFF}. An input shorter than two characters, an odd length, or a pair that
     * Integer.parseInt cannot read in base 16 yields an empty array.
     */
    public static byte[] hexToBytes(String s) {
        if (s.length() < 2 || s.length() % 2 == 1) {
            return new byte[]{};
        }
        ByteBuffer buff;
        byte[] dec;
        try {
            buff = ByteBuffer.allocate(s.length() / 2);

            for (int i = 0; i < s.length(); i++) {
                String arg = s.charAt(i) + "";
                // The ++i inside the call consumes the pair's second digit. Together with the
                // loop's i++, the index advances by two per byte.
                buff.put((byte) Integer.parseInt(arg + s.charAt(++i), 16));
            }

            dec = buff.array();
        } catch (Exception e) {
            e.printStackTrace();
            dec = new byte[]{};
        }
        return dec;
    }

    /**
     * Walks every interface and returns the first IPv4 address that is not loopback and whose text
     * does not start with "127" or "192". The prefix test excludes any 192.x address, e.g.
     * 192.168.1.5. Returns an empty string when no address qualifies.
     */
    public static String getLocalIpv4() {
        String ipv4 = "";
        try {
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return "";
            }
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress();
                        if (ip != null && !ip.startsWith("127") && !ip.startsWith("192")) {
                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return ipv4;
    }

    /**
     * Scores route availability: 1 if a UDP socket can connect to the fixed IPv4 address and 10 if
     * one can connect to the fixed IPv6 address. The totals 0, 1, 10 and 11 map to NONE, INET4,
     * INET6 and INET46. When IPv6 works, the local address the system chose is also stored on
     * Transceiver.cloudConfig.
     */
    public static String getIpType() {
        int ret = 0;

        // Connecting a UDP socket sends nothing; it only checks that a route exists
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.connect(new InetSocketAddress("1.1.1.1", 6666));
            if (socket.isConnected()) {
                ret += 1;
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }

        try {
            socket = new DatagramSocket();
            socket.connect(new InetSocketAddress("[2402:4e00:31:801::406]", 6666));
            if (socket.isConnected()) {
                ret += 10;
                // The local address text has the form "/ADDR:PORT". The slash is removed and
                // everything from the last colon is dropped, leaving "ADDR".
                String cloudConfig = socket.getLocalSocketAddress().toString().replace("/", "");
                if (cloudConfig.lastIndexOf(":") > 0) {
                    cloudConfig = cloudConfig.substring(0, cloudConfig.lastIndexOf(":"));
                }
                Transceiver.getInstance().cloudConfig = cloudConfig;
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }

        switch (ret) {
            case 1:
                return IP_TYPE_INET4;
            case 10:
                return IP_TYPE_INET6;
            case 11:
                return IP_TYPE_INET46;
            default:
                return NO_NETWORK;
        }
    }

}
