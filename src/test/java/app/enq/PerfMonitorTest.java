/*
 * Exercises the frame monitor. An Activity run through its lifecycle must leave a looper_metric
 * row in the drop_frame table. A result with a negative suspend time must instead be reported as
 * an illegal event. Both tests call drainMonitorThread before reading results, because the monitor
 * does its work on its own thread.
 */
package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.atta.AttaEvent;
import app.atta.ReportDispatcher;
import app.monitor.frame.DropFrameMetricListener;

/** The perf monitor the app's start begins (CrashReporter.initMonitor). */
@RunWith(RobolectricTestRunner.class)
public class PerfMonitorTest {
    /** A page shown for a second and left: its frame slice is stored in the monitor database. */
    @Test
    public void pageFramesAreStored() throws Exception {
        // setup() drives create, start and resume, so the page is shown.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Advances the main looper by one second so that frames are counted before the page is
        // left.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        drainMonitorThread();

        Cursor c = BaseInfo.dbHelper.getReadableDatabase().rawQuery(
                "SELECT plugin, content FROM drop_frame WHERE scene = 'Activity'", null);
        // moveToLast takes the newest Activity row, since earlier tests may have stored others.
        assertTrue(c.moveToLast());
        assertEquals("looper_metric", c.getString(0));
        // The first refresh_count entry must start with a nonzero digit, meaning at least one
        // frame was seen.
        assertTrue(c.getString(1), c.getString(1).matches(".*\"refresh_count\":\\[[1-9].*"));
        c.close();
    }

    /** A faulty result is not stored but reported as illegal, with the result as cost and the client id apart; the report reaches Beacon. */
    @Test
    public void faultyDropFrameIsReportedToBeacon() throws Exception {
        DropFrameResultMeta meta = new DropFrameResultMeta();
        meta.scene = "Game";
        meta.totalDuration = 1000;
        // The negative suspend duration is what makes this result faulty.
        meta.suspendDuration = -5;
        meta.refreshCount = new long[]{60};
        meta.refreshDuration = new long[]{900};
        new DropFrameMetricListener().onDropFrame(meta);
        drainMonitorThread();

        java.util.List<AttaEvent> all = ReportDispatcher.Holder.getInstance().sent;
        AttaEvent sent = all.get(all.size() - 1);
        assertEquals("4", sent.errorCode);
        assertTrue(sent.eventCost.contains("\"scene\":\"Game\""));
        assertFalse(sent.deviceId.contains("Game"));
        // Error code "4" must also reach the report queue read by Reports.await under
        // RMIllegalReport_Client.
        assertEquals("4", Reports.await("RMIllegalReport_Client", null, null).get("error_code"));
    }

    /**
     * Posts a no-op with no delay to the monitor thread and waits up to 10 s for it. The await
     * result is ignored, so a stuck thread shows up only in the assertions that follow.
     */
    private static void drainMonitorThread() throws InterruptedException {
        final CountDownLatch drained = new CountDownLatch(1);
        ThreadManager.runInMonitorThread(new Runnable() {
            public void run() { drained.countDown(); }
        }, 0);
        drained.await(10, TimeUnit.SECONDS);
    }
}
