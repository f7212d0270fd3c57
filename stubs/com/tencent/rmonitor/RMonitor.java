// Stand-in for the RMonitor performance SDK's entry (com.tencent.rmonitor.RMonitor): it keeps the
// properties set on it (app id 101, user id 102 and device id 106 also go to BaseInfo.userMeta);
// starting the monitors with an application (107) opens the monitor database in BaseInfo.dbHelper.
// The looper metric: the frames of each page the app names (setScene) are counted on the main
// looper's Choreographer (one frame every 16 ms or so; a longer gap is a hitch), and when the page
// ends its slice goes to the drop-frame listener.
// Nothing is uploaded.
package com.tencent.rmonitor;

import android.content.Context;
import android.os.SystemClock;
import android.view.Choreographer;

import app.monitor.frame.DropFrameListener;

import app.monitor.db.DBHelper;

import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RMonitor {
    private static final Map<Integer, Object> PROPERTIES = new HashMap<>();
    private static final long FRAME_MS = 16;
    private static DropFrameListener dropFrameListener;
    private static String scene;
    private static long sliceStart;
    private static long lastFrame;
    private static long frames;
    private static long frameMs;
    private static long hitchesMs;

    private RMonitor() {
    }

    public static synchronized boolean setProperty(int key, Object value) {
        PROPERTIES.put(key, value);
        String text = String.valueOf(value);
        if (key == 101) BaseInfo.userMeta.appId = text;
        if (key == 102) BaseInfo.userMeta.uin = text;
        if (key == 106) BaseInfo.userMeta.deviceId = text;
        return true;
    }

    public static synchronized void startMonitors(List<String> monitors) {
        Object app = PROPERTIES.get(107);
        if (app instanceof Context && BaseInfo.dbHelper == null) {
            BaseInfo.dbHelper = DBHelper.getInstance((Context) app);
        }
    }

    public static synchronized void setDropFrameListener(DropFrameListener listener) {
        dropFrameListener = listener;
    }

    /** On the main thread: the page now shown, or null when none is (the app in the background). */
    public static synchronized void setScene(String page) {
        long now = SystemClock.uptimeMillis();
        if (scene != null && dropFrameListener != null) {
            DropFrameResultMeta meta = new DropFrameResultMeta();
            meta.scene = scene;
            meta.totalDuration = now - sliceStart;
            meta.suspendDuration = Math.max(0, meta.totalDuration - frameMs);
            meta.hitchesDuration = hitchesMs;
            meta.refreshCount = new long[]{frames};
            meta.refreshDuration = new long[]{frameMs};
            dropFrameListener.onDropFrame(meta);
        }
        scene = page;
        sliceStart = now;
        lastFrame = frames = frameMs = hitchesMs = 0;
        Choreographer.getInstance().removeFrameCallback(FRAME);
        if (page != null) {
            Choreographer.getInstance().postFrameCallbackDelayed(FRAME, FRAME_MS);
        }
    }

    private static final Choreographer.FrameCallback FRAME = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            synchronized (RMonitor.class) {
                long now = SystemClock.uptimeMillis();
                if (lastFrame > 0) {
                    long interval = now - lastFrame;
                    frames++;
                    frameMs += interval;
                    hitchesMs += Math.max(0, interval - 2 * FRAME_MS);
                }
                lastFrame = now;
                if (scene != null) {
                    Choreographer.getInstance().postFrameCallbackDelayed(this, FRAME_MS);
                }
            }
        }
    };
}
