/*
 * Measures round-trip latency to a list of host entries in parallel and reports the figures on a
 * fixed period. parseArgs fills the shared settings: interval, payload, host list and callback.
 * start2 then launches one coordinator thread, which starts a HostProber thread per entry. Each
 * prober writes into the shared latencies map under its entry string, and the coordinator reads
 * that map every interval and passes the array to the callback. A prober uses UDP send/receive
 * when its entry carries a port, and the native ping otherwise; the running flag and the
 * generation counter decide when every thread stops.
 */
package net.alletec;

import app.build.ValueParser;
import app.talravan.CommandMessage;
import app.util.Logger2;
import app.util.NetworkUtils2;

import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PingMonitor {
    public static final String TAG = "ENQSDK";
    public int intervalMs = 1000;
    public List<String> hosts = new ArrayList<>();
    public ValueParser callback;
    public Thread monitorThread;
    public boolean configured = false;
    public volatile boolean running = false;
    /**
     * Incremented by each start2 launch; every thread keeps the value it was started with as runId
     * and leaves its loop at the next check once the two differ, so threads of an earlier run wind
     * down after a restart.
     */
    private volatile int generation = 0;
    /**
     * Used both as the UDP receive timeout and as the timeout passed to the native ping; parseArgs
     * never changes it.
     */
    public int timeoutMs = 600;
    /**
     * Payload sent by each probe: either a zero-filled buffer of the requested size or the bytes
     * taken from the content parameter.
     */
    public byte[] content;
    /**
     * Keyed by the raw entry string from ipList, so the coordinator can read the values back in
     * the order of hosts.
     */
    public ConcurrentHashMap<String, HostLatency> latencies = new ConcurrentHashMap<>();

    public class HostLatency {
        public volatile long timestamp;
        public volatile long latencyMs;
        public String host;

        public HostLatency(String ip) {
            host = ip;
        }

        public void record(long latency) {
            this.timestamp = System.currentTimeMillis();
            this.latencyMs = latency;
        }

        /**
         * Treats a reading older than one interval as lost: with intervalMs 1000 and a record at
         * 5000 ms, a call at 6001 ms returns -1. A new entry has timestamp 0, so it returns -1
         * until its first record.
         */
        public long getLatency() {
            long timeBound = this.timestamp + intervalMs;
            if (timeBound < System.currentTimeMillis()) {
                return -1L;
            } else {
                return this.latencyMs;
            }
        }
    }


    public static PingMonitor getInstance() {
        return PingMonitorHolder.getInstance();
    }

    public PingMonitor() {
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which the JVM
     * does once.
     */
    public static class PingMonitorHolder {
        public static final PingMonitor INSTANCE = new PingMonitor();

        public static PingMonitor getInstance() {
            return INSTANCE;
        }
    }

    //启动目标IP端口探测
    public int start2(CommandMessage commandMessage, ValueParser callback) {
        // parseArgs returns 1 while a run is active, so a second start2 never reaches the launch
        // code below.
        int ret = this.parseArgs(commandMessage, callback);
        if (0 != ret) return ret;
        if (!running) {
            final int runId = ++generation;
            monitorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //启动分IP端口探测
                    for (int j = 0; j < hosts.size(); j++) {
                        String host = hosts.get(j).split(":")[0];
                        String port = "";
                        if (hosts.get(j).split(":").length > 1)
                            port = hosts.get(j).split(":")[1];
                        // The entry must exist before the prober starts, because the prober looks
                        // it up with latencies.get(key) and does not create it.
                        latencies.put(hosts.get(j), new HostLatency(host));
                        HostProber prober = new HostProber(host, port);
                        prober.runId = runId;
                        new Thread(prober).start();
                    }

                    // One slot per host, filled in hosts order and reused each round.
                    long currentLatency[] = new long[hosts.size()];
                    while (running && runId == generation) {
                        try {
                            // Sleeping first gives the probers one interval to record before the
                            // first report.
                            Thread.sleep(intervalMs);
                            // Checked again after waking so that no report goes out after stop or
                            // after a newer run has started.
                            if (!running || runId != generation) break;
                            for (int i = 0; i < hosts.size(); i++) {
                                currentLatency[i] = latencies.get(hosts.get(i)).getLatency();
                            }
                            // The callback receives a string such as "[23, -1, 41]", with -1 for a
                            // host that has no fresh reading.
                            if (null != PingMonitor.this.callback)
                                PingMonitor.this.callback.parse(Arrays.toString(currentLatency));
                        } catch (Exception e) {
                            // Any exception in a round is logged and the loop carries on with the
                            // next round.
                            Logger2.error(TAG, "Exception:" + e.toString());
                        }
                    }
                }
            });
            // Set before start so that the new threads see true in their loop conditions; setting
            // it afterwards would let them test it first and exit at once.
            running = true;
            monitorThread.start();
        }
        return 0;
    }

    //参数: freq, size, ipList("host:port;host:port"), content(可选, 以"*#9527#"开头时其余部分按十六进制解析)
    private int parseArgs(CommandMessage commandMessage, ValueParser callback) {
        // Return codes: 1 for an active run or a bad or missing parameter, 2 for more than five
        // kept entries, -1 for a null callback, 0 on success.
        if (running) {
            Logger2.error(TAG, "please stop monitor");
            return 1;
        }
        try {
            //频率
            int freq = Integer.parseInt(commandMessage.param.get("freq"));
            //负载大小
            int size = Integer.parseInt(commandMessage.param.get("size"));

            this.intervalMs = freq;
            // An interval below 100 ms falls back to one second: freq 50 gives 1000.
            if (this.intervalMs < 100) {
                this.intervalMs = 1000;
            }


            // Sizes from 16 to 1400 are used as given, and any other value, such as 10 or 1500,
            // gives a 32-byte buffer; either way the bytes are zero.
            if (size < 16 || size > 1400) {
                this.content = new byte[32];
            } else {
                this.content = new byte[size];
            }
        } catch (Exception e) {
            // A missing or non-numeric freq or size makes parseInt throw, which lands here.
            Logger2.error(TAG, "invalid param");
            return 1;
        }
        if (!commandMessage.param.containsKey("ipList")) {
            Logger2.error(TAG, "invalid param");
            return 1;
        } else {
            if (commandMessage.param.containsKey("content")) {
                // A content parameter replaces the sized buffer: with the prefix and more than
                // seven characters, the rest is hex-decoded; otherwise the whole string, prefix
                // included, is sent as default-charset bytes.
                if (commandMessage.param.get("content").startsWith("*#9527#") && commandMessage.param.get("content").length() > 7) {
                    this.content = NetworkUtils2.hexToBytes(commandMessage.param.get("content").substring(7));
                } else
                    this.content = commandMessage.param.get("content").getBytes();
            }
            String[] hostPortArrays = commandMessage.param.get("ipList").split(";");
            // The previous list is discarded here, before the size limit is checked.
            hosts.clear();

            for (String hostPortArray : hostPortArrays) {
                // Entries shorter than seven characters are dropped without notice.
                if (hostPortArray.length() >= 7) {
                    hosts.add(hostPortArray);
                }
            }
            // The limit counts only kept entries, so six valid entries return 2.
            if (hosts.size() > 5) return 2;
        }

        if (null == callback) {
            Logger2.error(TAG, "callback is null ");
            return -1;
        }
        this.callback = callback;
        this.configured = true;
        return 0;
    }

    /**
     * Only clears running; each thread ends at its next loop check, up to one interval or one
     * timeout later, and generation is left unchanged.
     */
    public int stop() {
        this.running = false;
        return 0;
    }

    public class HostProber implements Runnable {
        public String host = "";
        public String port = "";
        public String key = "";

        public String address = "";
        /**
         * Set by start2 after construction and compared with generation in both probe loops.
         */
        private int runId;

        public HostProber(String host, String port) {
            this.host = host;
            this.port = port;
            // The key matches the entry string; UDP mode needs a port of at least two characters.
            if (null != port && port.length() > 0) {
                this.key = String.format("%s:%s", this.host, this.port);
            } else {
                key = host;
            }
        }

        @Override
        public void run() {
            DatagramPacket datagramPacket;
            DatagramSocket datagramSocket = null;
            InetSocketAddress inetSocketAddress;
            long sendTimestamp, respTimestamp;
            try {
                // Resolved once per thread; a failure ends the thread through the outer catch,
                // after which the entry reads -1.
                this.address = InetAddress.getByName(host).getHostAddress();
                if (null != port && port.length() > 1) {
                    final byte[] responseData = new byte[1024];
                    inetSocketAddress = new InetSocketAddress(address, Integer.parseInt(port));
                    // An empty payload is only logged; probing continues.
                    if (content.length == 0) {
                        Logger2.error(TAG, "contentBytes generate error");
                    }
                    datagramPacket = new DatagramPacket(content, content.length);
                    // Any datagram of up to 1024 bytes from the connected peer counts as the
                    // reply; its content is ignored.
                    DatagramPacket response_packet = new DatagramPacket(responseData, 1024);
                    datagramSocket = new DatagramSocket();
                    datagramSocket.setSoTimeout(timeoutMs);

                    while (running && runId == generation) {
                        sendTimestamp = System.currentTimeMillis();
                        try {
                            if (!datagramSocket.isConnected()) datagramSocket.connect(inetSocketAddress);
                            datagramSocket.send(datagramPacket);
                            datagramSocket.receive(response_packet);
                            respTimestamp = System.currentTimeMillis();
                            // Round-trip time in milliseconds, from just before send to just after
                            // receive.
                            latencies.get(this.key).record(respTimestamp - sendTimestamp);
                        } catch (Exception e) {
                            Logger2.error(TAG, "Exception:" + e.toString());
                            // On a timeout or other failure nothing is recorded, so the entry goes
                            // stale and reads -1. The socket is replaced with an unconnected one,
                            // which the next pass connects again.
                            respTimestamp = System.currentTimeMillis();
                            if (!datagramSocket.isClosed()) datagramSocket.close();
                            datagramSocket = new DatagramSocket();
                            datagramSocket.setSoTimeout(timeoutMs);
                        }
                        // Keeps one probe per interval: at 1000 ms, a 40 ms reply leads to a 960
                        // ms sleep, and a 600 ms timeout to about 400 ms.
                        long sleepTime = intervalMs - (respTimestamp - sendTimestamp);
                        if (sleepTime > 1) Thread.sleep(sleepTime);
                    }
                    if (!datagramSocket.isClosed()) datagramSocket.close();
                } else {
                    String resultStr = "";
                    while (running && runId == generation) {
                        sendTimestamp = System.currentTimeMillis();
                        resultStr = NativeManager.getInstance().ping(this.address,
                                content,
                                1,
                                50,
                                timeoutMs);
                        // A null or empty result, or "-1.000", is recorded as a lost probe.
                        if (resultStr == null || resultStr.length() < 1 || resultStr.compareToIgnoreCase("-1.000") == 0) {
                            latencies.get(this.key).record(-1);
                        } else {
                            try {
                                // Keeps only the whole milliseconds: "23.456;" becomes "23.456",
                                // and then 23.
                                String[] parts = resultStr.replaceAll(";", "").split("\\.");
                                latencies.get(this.key).record(Long.parseLong(parts[0]));
                            } catch (Exception e) {
                                latencies.get(this.key).record(-1);
                            }
                        }
                        // The elapsed time includes the native call, so the pace matches the UDP
                        // branch.
                        long sleepTime = intervalMs - (System.currentTimeMillis() - sendTimestamp);
                        if (sleepTime > 1) Thread.sleep(sleepTime);
                    }
                }
            } catch (Exception e) {
                Logger2.error(TAG, "Exception:" + e.toString());
            }
            // Also covers leaving through the outer catch while a socket is still open.
            if (null != datagramSocket) {
                try {
                    datagramSocket.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
