package app.perf.monitor.core.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Defaults behind MonitorConfig: the property codes of the product id (101) and its key (100),
 * and the issue types the monitor knows, those that capture stacks among them.
 */
public class MonitorDefaults {
    public static final MonitorDefaults defaults = new MonitorDefaults();

    public int getPrimaryCode() {
        return 101;
    }

    public int getSecondaryCode() {
        return 100;
    }

    public List<String> getAllIssueTypes() {
        return Collections.unmodifiableList(Arrays.asList("looper_metric", "looper_stack", "work_thread_lag",
                "launch_metric", "activity_leak", "big_bitmap", "fd_leak", "native_memory"));
    }

    public List<String> getStackIssueTypes() {
        return Collections.unmodifiableList(Arrays.asList("looper_stack", "work_thread_lag"));
    }
}
