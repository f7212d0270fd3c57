package net.zalrorix.failover.core.util.log;

import net.zalrorix.failover.LogListener;

import java.util.Locale;

import app.util.Logger2;

/**
 * Log of the DNS failover: messages (a format with args) go to the LogListener the host app set,
 * else to the app's logger.
 */
public class Logger {
    public static final String TAG = "DnsFailover";
    private static volatile LogListener listener;

    public static void setLogListener(LogListener logListener) {
        listener = logListener;
    }

    public static void log(String format, Object... args) {
        String content = args.length == 0 ? format : String.format(Locale.US, format, args);
        LogListener sink = listener;
        if (sink != null) {
            sink.log("D", content, null);
        } else {
            Logger2.debug(TAG, content);
        }
    }
}
