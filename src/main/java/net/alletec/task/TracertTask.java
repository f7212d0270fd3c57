package net.alletec.task;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;

/**
 * Task "tracert": probes host with rising TTL (1..max_hop, 1..64, default 30; timeout 100..5000 ms
 * per hop, default 1000) until the host answers. Java can't read the address of the router that
 * drops a probe, so each hop is reported as "ttl:rtt" when the host answered at that TTL and
 * "ttl:*" otherwise; hop_count is the TTL that reached the host, or -1.
 */
public class TracertTask extends HostProbeTask {
    public TracertTask(String name, long taskId, String reportKey, HashMap<String, String> msg, String scene) {
        super(name, taskId, reportKey, msg, scene);
    }

    @Override
    public boolean checkParamValid() {
        this.host = this.requestParams.get("host");
        return this.host != null && this.host.length() >= 4;
    }

    @Override
    protected void probe() throws Exception {
        int maxHop = intParam("max_hop", 30, 1, 64);
        int timeout = intParam("timeout", 1000, 100, 5000);
        InetAddress address = InetAddress.getByName(this.host);
        this.reportParams.put("server_addr", address.getHostAddress());
        StringBuilder hops = new StringBuilder();
        int reachedAt = -1;
        for (int ttl = 1; ttl <= maxHop && reachedAt < 0; ttl++) {
            long begin = System.nanoTime();
            boolean reached = address.isReachable(null, ttl, timeout);
            if (hops.length() > 0) hops.append(';');
            hops.append(reached ? String.format(Locale.US, "%d:%.3f", ttl, (System.nanoTime() - begin) / 1e6) : ttl + ":*");
            if (reached) reachedAt = ttl;
        }
        this.reportParams.put("hops", hops.toString());
        this.reportParams.put("hop_count", String.valueOf(reachedAt));
    }
}
