// Stand-in for the SDK's native ICMP ping library (libtransceivertool, loaded by NativeManager):
// a Java replacement that measures real round trips with InetAddress.isReachable (ICMP echo where
// the process may send it, else a TCP echo-port probe) and answers in the library's format.
package com.belmeno.tgpatask.transceivertool.cpp;

import java.net.InetAddress;
import java.util.Locale;

public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    public static NativeManager a() {
        return INSTANCE;
    }

    /**
     * Sends count probes to ip, intervalMs apart, each waiting at most timeoutMs. Answers one
     * entry per probe, each ended by ';': the round trip in ms with three decimals, "-1.000" for
     * a loss ("12.345;-1.000;"), or "-10" alone when the address can't be used. The payload size can't be set from
     * Java and is not sent.
     */
    public String ping(String ip, byte[] payload, int count, int intervalMs, int timeoutMs) {
        InetAddress address;
        try {
            address = InetAddress.getByName(ip);
        } catch (Exception e) {
            return "-10";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                try {
                    Thread.sleep(Math.max(intervalMs, 0));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            long start = System.nanoTime();
            boolean reached;
            try {
                reached = address.isReachable(Math.max(timeoutMs, 1));
            } catch (Exception e) {
                reached = false;
            }
            double rtt = (System.nanoTime() - start) / 1e6;
            sb.append(reached ? String.format(Locale.US, "%.3f", rtt) : "-1.000").append(';');
        }
        return sb.toString();
    }

    public String c(String ip, byte[] payload, int count, int intervalMs, int timeoutMs) {
        return ping(ip, payload, count, intervalMs, timeoutMs);
    }
}
