/*
 * probe resolves the host and passes the address and the bounded parameters to NativeManager.ping.
 * It reads the answer as ';'-separated round trips, in which "-1.000" marks a loss. From these it
 * writes the loss and rtt figures to reportParams, formatted with Locale.US so the decimal mark is
 * a dot.
 */
package net.alletec.task;

import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;

import app.result.ErrorCode;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;

/**
 * Task "ping": ICMP pings to host (count 1..100, default 3; size 16..1472, default 32; interval
 * 2..1499 ms, default 10; timeout 2..999 ms, default 1000 as the local ping command) and reports
 * send_pkg, rece_pkg, pkg_loss_rate (integer percent), min/max/avg_rtt and raw_info.
 */
public class PingTask extends HostProbeTask {
    public PingTask(String name, long taskId, String reportKey, HashMap<String, String> msg, String scene) {
        super(name, taskId, reportKey, msg, scene);
    }

    @Override
    public boolean checkParamValid() {
        this.host = this.requestParams.get("host");
        return this.host != null && this.host.length() >= 4;
    }

    @Override
    protected void probe() throws Exception {
        int count = intParam("count", 3, 1, 100);
        String ip = InetAddress.getByName(this.host).getHostAddress();
        // server_addr is set before the ping, so it is reported even when the ping fails.
        this.reportParams.put("server_addr", ip);
        // The payload is a zero-filled array of the requested size; a parameter outside its range
        // falls back to its default.
        String response = NativeManager.getInstance().ping(ip, new byte[intParam("size", 32, 16, 1472)], count,
                intParam("interval", 10, 2, 1499), intParam("timeout", 1000, 2, 999));
        // An answer without ';' that contains "-10" is taken as an unsupported network stack.
        // errorCode changes, no figures are written, and executeTask still marks the task DONE.
        if (response.contains("-10") && !response.contains(";")) {
            this.errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getCode();
            return;
        }
        int received = 0;
        float min = 0, max = 0, total = 0;
        for (String entry : response.split(";")) {
            // Empty entries and losses are skipped, and the first received sample seeds min.
            // Example: "1.200;-1.000;0.800" with count 3 gives received 2, min 0.800, max 1.200,
            // avg 1.000 and loss 33.
            if (entry.length() > 0 && !entry.equals("-1.000")) {
                float rtt = Float.parseFloat(entry);
                min = received == 0 ? rtt : Math.min(min, rtt);
                max = Math.max(max, rtt);
                total += rtt;
                received++;
            }
        }
        // raw_info keeps every entry, losses included, separated by spaces and with the ends
        // trimmed.
        this.reportParams.put("raw_info", response.replace(';', ' ').trim());
        this.reportParams.put("send_pkg", String.valueOf(count));
        this.reportParams.put("rece_pkg", String.valueOf(received));
        // Integer division truncates the loss: 1 lost of 3 gives 33, not 33.3.
        this.reportParams.put("pkg_loss_rate", String.valueOf((count - received) * 100 / count));
        this.reportParams.put("min_rtt", String.format(Locale.US, "%.3f", min));
        this.reportParams.put("max_rtt", String.format(Locale.US, "%.3f", max));
        this.reportParams.put("avg_rtt", String.format(Locale.US, "%.3f", received == 0 ? 0 : total / received));
    }
}
