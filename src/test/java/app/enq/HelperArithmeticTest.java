/*
 * Pins helper results once the SDK is initialised: the quality fields ReportRequest builds from
 * one sample string, hex decoding, integer-to-address formatting, request timing costs and
 * whitelist wildcard matching.
 */
package app.enq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.repidalib.c.RequestTiming;
import com.tencent.repidalib.e.WlanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import app.talravan.BaseConfig;
import app.talravan.ReportRequest;
import app.util.NetworkUtils2;

/** The helper arithmetic the comments state (QoS samples, hex payloads, address format, request timing, whitelist). */
@RunWith(RobolectricTestRunner.class)
public class HelperArithmeticTest {
    @Test
    public void helpersGiveTheValuesTheirCommentsState() throws Exception {
        EnqFixture.sdk();
        JSONObject netData = new JSONObject(new ReportRequest(new ArrayList<>(Collections.singletonList("127.0.0.1")),
                new ArrayList<>(Collections.singletonList("10;12;;14;")), null).toJson()).getJSONArray("netData").getJSONObject(0);
        // 12.0 is the mean of the samples 10, 12 and 14; the empty fields between semicolons add
        // no raw entries.
        assertEquals("12.0", netData.getString("rtt"));
        assertEquals(3, netData.getJSONArray("rawData").length());
        assertEquals(0.7, Double.parseDouble(netData.getString("loss")), 1e-6);

        // "ff" decodes to the signed byte -1.
        assertArrayEquals(new byte[]{0x0A, -1}, NetworkUtils2.hexToBytes("0aff"));
        // The int is read low byte first: C0, A8, 01, 01 give 192.168.1.1.
        assertEquals("192.168.1.1", WlanManager.formatIpAddress(0x0101A8C0));

        RequestTiming timing = new RequestTiming();
        timing.startTime = 1000;
        timing.connectStartTime = 1005;
        timing.connectEndTime = 1050;
        timing.endTime = 1060;
        timing.computeCosts();
        // prepare is 1005-1000=5, connect is 1050-1005=45 and total is 1060-1000=60. No send times
        // were set, and sendCost is expected to stay -1.
        assertArrayEquals(new long[]{5, 45, -1, 60}, new long[]{timing.prepareCost, timing.connectCost, timing.sendCost, timing.totalCost});

        BaseConfig config = new BaseConfig();
        config.whitelist.add("*.b.com");
        // The wildcard needs a label before ".b.com", so bare "b.com" fails to match.
        assertEquals(true, config.matchesWhitelist("a.b.com"));
        assertEquals(false, config.matchesWhitelist("b.com"));
    }
}
