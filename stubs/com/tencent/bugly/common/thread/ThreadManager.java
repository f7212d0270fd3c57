// Stand-in for the Bugly SDK's ThreadManager (com.tencent.bugly.common.thread): one background
// "monitor" thread that runs the posted tasks after their delay.
package com.tencent.bugly.common.thread;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadManager {
    private static Handler monitorHandler;

    private ThreadManager() {
    }

    private static synchronized Handler monitor() {
        if (monitorHandler == null) {
            HandlerThread thread = new HandlerThread("RMonitor_Monitor");
            thread.start();
            monitorHandler = new Handler(thread.getLooper());
        }
        return monitorHandler;
    }

    public static void runInMonitorThread(Runnable task, long delayMs) {
        monitor().postDelayed(task, delayMs);
    }
}
