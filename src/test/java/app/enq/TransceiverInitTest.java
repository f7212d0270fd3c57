/*
 * Checks that init asked the fixture host for cloud control with the open id in the query and
 * applied CLOUD_CONFIG. A config whose master switch is off must disable tasks even when their own
 * switch is on.
 */
package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.build.Transceiver;
import app.talravan.TransceiverConfig;
import okhttp3.mockwebserver.RecordedRequest;

/** Init fetches the cloud switches from the host it was given; each feature needs the master switch. */
@RunWith(RobolectricTestRunner.class)
public class TransceiverInitTest {
    @Test
    public void initFetchesCloudControlAndSwitchesGateFeatures() throws Exception {
        Transceiver sdk = EnqFixture.sdk();

        RecordedRequest ctrl = EnqFixture.awaitRequest("/cloudctrl/cloud_ctrl");
        assertTrue(ctrl.getPath().contains("open_id=openid-test"));
        assertTrue(sdk.getControlConfig().isTaskEnabled());
        // "udp" comes from the func list of taskLocalTaskConfig in CLOUD_CONFIG.
        assertTrue(sdk.getControlConfig().getLocalTaskFuncs().contains("udp"));
        assertEquals("main_ui", Reports.await("ENQ_init", null, null).get("initMethod"));

        TransceiverConfig off = new TransceiverConfig();
        // parseJson accepts this config, so the switches alone decide the features.
        assertTrue(off.parseJson(new JSONObject("{\"switch\":{\"transceiver\":false,\"transceiverTask\":true},\"config\":{}}")));
        assertFalse(off.isTaskEnabled());
    }
}
