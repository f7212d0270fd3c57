package app.monitor.common.util;

/** Whether the monitor may load its report config and report at all; on unless the app turns it off. */
public class ReportSwitch {
    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
