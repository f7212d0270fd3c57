/*
 * Sends one report through Reporter and checks that it arrives as ENQ_unit with the common fields:
 * the open id given at init, the SDK version and the current network type.
 */
package app.enq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.build.Transceiver;
import app.report.Reporter;

/** Reports reach the app's Beacon with the SDK's common fields. */
@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    @Test
    public void reportsReachBeacon() throws Exception {
        Transceiver sdk = EnqFixture.sdk();
        // Refreshes network info so sdk.networkType holds the value the report should carry.
        sdk.refreshNetworkInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v1");

        Reporter.getInstance().report("unit", params);

        Map<String, String> event = Reports.await("ENQ_unit", "k", "v1");
        assertEquals("openid-test", event.get("open_id"));
        assertEquals("1.3.0", event.get("sdk_version"));
        assertEquals(sdk.networkType, event.get("netaccesstype"));
    }
}
