// Stand-in for the RMonitor SDK's logger (com.tencent.rmonitor.common.logger.Logger): `d` tells
// whether debug output is on, `g` is the logger; lines go to android.util.Log.
package com.tencent.rmonitor.common.logger;

import android.util.Log;

public final class Logger {
    public static boolean d = false;
    public static final Logger g = new Logger();

    private Logger() {
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void a(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
