package app.enq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.atta.ReportDispatcher;
import app.bootstrap.CrashReporter;
import app.monitor.frame.DropFrameMetricListener;

import app.monitor.frame.PageListener;
import app.monitor.frame.PageTracker;

/** Job 10: the perf monitor started by CrashReporter.initMonitor; the page tracker. */
@RunWith(RobolectricTestRunner.class)
public class PerfMonitorTest {
    @Test
    public void pageTrackerFollowsActivities() {
        final List<String> seen = new CopyOnWriteArrayList<>();
        PageTracker tracker = new PageTracker(new PageListener() {
            public void onForeground() { seen.add("fg"); }
            public void onBackground() { seen.add("bg"); }
            public void onPageChanged(String page) { seen.add(String.valueOf(page)); }
        });
        tracker.register();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop().destroy();
        tracker.unregister();

        assertEquals("[fg, Activity, bg, null]", seen.toString());
    }

    /** A valid drop-frame result is stored in the monitor database, a faulty one is reported as illegal. */
    @Test
    public void dropFramesAreStoredOrReported() throws Exception {
        CrashReporter.INSTANCE.initMonitor(RuntimeEnvironment.getApplication(), true);
        DropFrameMetricListener listener = new DropFrameMetricListener();
        listener.onDropFrame(meta("Main", 0));
        listener.onDropFrame(meta("Game", -5));
        final CountDownLatch drained = new CountDownLatch(1);
        ThreadManager.runInMonitorThread(new Runnable() {
            public void run() { drained.countDown(); }
        }, 0);
        drained.await(10, TimeUnit.SECONDS);

        Cursor c = BaseInfo.dbHelper.getReadableDatabase().rawQuery("SELECT plugin, scene FROM drop_frame", null);
        c.moveToFirst();
        assertEquals("1 looper_metric Main", c.getCount() + " " + c.getString(0) + " " + c.getString(1));
        c.close();
        assertEquals("4", ReportDispatcher.Holder.getInstance().sent.get(0).errorCode);
    }

    private static DropFrameResultMeta meta(String scene, long suspend) {
        DropFrameResultMeta meta = new DropFrameResultMeta();
        meta.scene = scene;
        meta.totalDuration = 1000;
        meta.suspendDuration = suspend;
        meta.refreshCount = new long[]{60};
        meta.refreshDuration = new long[]{900};
        return meta;
    }
}
