/*
 * Initialises CrashReporter against the Robolectric application, then reads back what it handed to
 * CrashReport through that class's getters.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.common.utils.ProcessUtil;
import com.tencent.feedback.eup.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash reporter is set up with channel, version and model, and caught exceptions are reported. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    @Test
    public void initAndReport() {
        Application app = RuntimeEnvironment.getApplication();
        CrashReporter.INSTANCE.initCrashReport(app, true);
        assertTrue(CrashReport.isInitialized());
        // Under Robolectric, deviceModel is expected to be CrashReporter.DEFAULT_MODE, and
        // productVersion the value ProcessUtil.getVersionNameOrDefault returns.
        assertEquals(CrashReporter.DEFAULT_MODE, CrashReport.getInfo("deviceModel"));
        assertEquals("start", CrashReport.getInfo("channel"));
        assertEquals(ProcessUtil.INSTANCE.getVersionNameOrDefault(), CrashReport.getInfo("productVersion"));

        IllegalStateException error = new IllegalStateException("caught");
        // The same exception instance must appear among the caught exceptions, so reportException
        // passes it on unwrapped.
        CrashReporter.INSTANCE.reportException(error);
        assertTrue(CrashReport.getCaughtExceptions().contains(error));
    }

}
