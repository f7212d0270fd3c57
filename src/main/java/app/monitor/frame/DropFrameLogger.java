package app.monitor.frame;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

import app.util.Logger2;

/** Prints a valid drop-frame result to the app's log when the monitor's debug output is on. */
public class DropFrameLogger {
    public static final String TAG = "RMonitor_looper_metric";

    public static void print(DropFrameResultMeta meta) {
        Logger2.debug(TAG, "drop frame: " + meta.toJSONObject());
    }
}
