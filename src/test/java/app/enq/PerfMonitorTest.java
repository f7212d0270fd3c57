package app.enq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.monitor.frame.PageListener;
import app.monitor.frame.PageTracker;

/** Job 10 (page part): the page tracker follows the activities through the application's callbacks. */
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
}
