/*
 * Forwards reports to an implementation loaded by class name when the holder is first used, and
 * silently drops them if loading failed.
 */
package app.atta;

import com.tencent.rmonitor.common.logger.Logger;

/**
 * Atta上报
 * 
 */
public class AttaReporter implements AttaReport {

  public final AttaReport impl;

  private AttaReporter() {
    AttaReport reportImpl;
      try {
        // A missing class or failed cast is caught below, which leaves reporting disabled.
        reportImpl = (AttaReport) Class.forName("com.tencent.rmonitor.sla.AttaReportImpl").newInstance();
      } catch (Throwable e) {
        try {
          Logger.g.a("", "init atta report fail", e);
        } finally {
          reportImpl = null;
        }
      }
    impl = reportImpl;
  }

  public static AttaReport getInstance() {
      return AttaReporterHolder.getInstance();
  }

    public static class AttaReporterHolder {

        public static final AttaReporter instance = new AttaReporter();

        public static AttaReporter getInstance() {
            return instance;
        }
    }

    @Override
    public void report(String attaId, int ideEvent, int errorCode, long costMs) {
        // impl is null when loading failed, so every report becomes a no-op.
        if (impl != null) {
          impl.report(attaId, ideEvent, errorCode, costMs);
        }
    }
}
