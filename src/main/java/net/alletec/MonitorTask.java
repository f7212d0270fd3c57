/*
 * Runs at most one background ping loop per instance. The synchronized start and stop share the
 * running flag and the thread field. start checks the target, stops any earlier loop, maps
 * out-of-range duration and frequency to defaults, and reads the ICMP config once for the whole
 * run. The loop pings through NativeManager, passes each result to deliver, then sleeps for the
 * rest of the period.
 */
package net.alletec;

import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;

import app.build.Transceiver;
import app.build.ValueParser;
import app.report.Reporter;
import app.result.ErrorCode;
import app.talravan.IcmpConfig;
import app.util.Logger2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * ICMP monitor of one ip: every freqMs it sends a burst of pings (count, interval and timeout from
 * the cloud IcmpConfig, its defaults when the icmp switch is off) and hands the collector
 * {"localMonitor":{"ip","appId","timestamp","result"}} with the raw "12.345;-1.000" answer. It stops
 * after durationS seconds or on stop(); each burst is also reported as "localMonitor".
 */
public class MonitorTask {
    private volatile boolean running = false;
    private Thread thread;

    /** Monitors param (an ip or host) for the longest duration at the configured frequency. */
    public int start(String param, String appId, ValueParser collector) {
        // 3600 seconds is the longest duration start accepts.
        return start(param, 3600, icmpConfig().getFreq(), appId, collector);
    }

    public synchronized int start(final String ip, int durationS, int freqMs, final String appId, final ValueParser collector) {
        // Targets shorter than four characters are rejected before any thread is created. For
        // example, "a.b" returns the invalid-task code.
        if (ip == null || ip.length() < 4) {
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        // Ends and interrupts any running loop, so a new start replaces the old monitor.
        stop();
        // An out-of-range duration becomes 3600 rather than the nearest bound. For example, 0 or
        // 5000 gives 3600 s, while 60 gives 60000 ms.
        final long endTime = System.currentTimeMillis() + (durationS < 1 || durationS > 3600 ? 3600 : durationS) * 1000L;
        // For example, 3 or 2500 falls back to 1000 ms, while 500 is kept.
        final int freq = freqMs < 5 || freqMs > 2000 ? 1000 : freqMs;
        // Read once, so config changes take effect only on the next start.
        final IcmpConfig config = icmpConfig();
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && !Thread.currentThread().isInterrupted() && System.currentTimeMillis() < endTime) {
                    long begin = System.currentTimeMillis();
                    String result = NativeManager.getInstance().ping(ip, new byte[32], config.getSendCount(), config.getSendInterval(), config.getSoTimeout());
                    // Checked again after the ping returns, so a burst finished after stop is not
                    // delivered.
                    if (!running || Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    deliver(ip, appId, result, collector);
                    // For example, a 300 ms burst at freq 1000 sleeps 700 ms. A burst longer than
                    // freq starts the next one at once.
                    long rest = freq - (System.currentTimeMillis() - begin);
                    try {
                        if (rest > 0) Thread.sleep(rest);
                    } catch (InterruptedException e) {
                        // stop interrupts a sleeping loop, which ends here.
                        break;
                    }
                }
                synchronized (MonitorTask.this) {
                    // Only the current thread clears running. An older thread finishing after a
                    // new start would otherwise stop the new loop, because both share the flag.
                    if (thread == Thread.currentThread()) {
                        running = false;
                    }
                }
            }
        }, "enqMonitor");
        thread.start();
        return ErrorCode.SUCCESS.getCode();
    }

    public synchronized int stop() {
        // Returns ERROR_CONFIG_FUNC_CLOSE when no thread was started or stop was already called.
        if (thread == null) {
            return ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
        }
        running = false;
        thread.interrupt();
        thread = null;
        return ErrorCode.SUCCESS.getCode();
    }

    private static IcmpConfig icmpConfig() {
        IcmpConfig config = Transceiver.getInstance().getControlConfig().getIcmpConfig();
        // Falls back to a default IcmpConfig when the control config has none.
        return config != null ? config : new IcmpConfig();
    }

    private static void deliver(String ip, String appId, String result, ValueParser collector) {
        HashMap<String, String> item = new HashMap<>();
        item.put("ip", ip);
        item.put("appId", appId);
        item.put("timestamp", String.valueOf(System.currentTimeMillis()));
        item.put("result", result);
        try {
            // With a null collector only the report below is sent.
            if (collector != null) {
                JSONObject data = new JSONObject();
                data.put("localMonitor", new JSONObject(item));
                collector.parse(data.toString());
            }
        } catch (Exception e) {
            // Collector failures are only logged, so the report still goes out and the loop
            // continues.
            Logger2.error("ENQSDK", "monitor callback failed:" + e);
        }
        Reporter.getInstance().report("localMonitor", item);
    }
}
