// Stand-in for the Bugly SDK's BuglyLog (com.tencent.bugly.crashreport): logs go to android.util.Log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class BuglyLog {
    private BuglyLog() {
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
