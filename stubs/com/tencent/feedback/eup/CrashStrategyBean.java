// Stand-in for the Bugly crash SDK's CrashStrategyBean (com.tencent.feedback.eup): which monitors
// the crash reporter runs.
package com.tencent.feedback.eup;

public class CrashStrategyBean {
    private boolean enableNativeCrashMonitor;
    private boolean enableANRCrashMonitor;
    private boolean enableCatchAnrTrace;

    public void setEnableNativeCrashMonitor(boolean enable) {
        enableNativeCrashMonitor = enable;
    }

    public void setEnableANRCrashMonitor(boolean enable) {
        enableANRCrashMonitor = enable;
    }

    public void setEnableCatchAnrTrace(boolean enable) {
        enableCatchAnrTrace = enable;
    }
}
