/*
 * Makes mobile LTE the only network and has the fake server grant QoS for 127.0.0.2. It then
 * starts QoS through a local "qos" command and checks the reported session, the active state and
 * the network type. releaseResources must then end every active session and send a stop request
 * naming the granted instance id.
 */
package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.build.Transceiver;
import net.alletec.QosManager;

/**
 * On LTE a local "qos" start registers the ips the server granted, with the server's
 * out-of-range duration taken as 3600 s and only its well-formed IPv4 refer ips reported; releasing the resources cancels them.
 */
@RunWith(RobolectricTestRunner.class)
public class QosTest {
    @Test
    public void qosStartRegistersGrantedIpsAndReleaseCancelsThem() throws Exception {
        Transceiver sdk = EnqFixture.sdk();
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // The shadowed ConnectivityManager shows LTE as the active and mobile network with no
        // Wi-Fi, which the SDK reports as "4G".
        ConnectivityManager cm = (ConnectivityManager) sdk.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(lte);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // qosDuration 0 is out of range. referIp holds one valid address and two malformed ones:
        // an octet over 255, and five parts.
        EnqFixture.bodies.put("/enq/startQos", "{\"code\":0,\"data\":{\"uuid\":\"u-1\",\"tag\":\"t\",\"monitorDuration\":10,\"qosDuration\":0,"
                + "\"monitorFreq\":1000,\"isOpenPingMonitor\":false,\"referIp\":[\"10.1.2.3\",\"256.1.1.1\",\"1.2.3.4.5\"],\"qosIpInstanceIdMap\":{\"127.0.0.2\":\"inst-2\"}}}");
        EnqFixture.bodies.put("/enq/stopQos", "{\"code\":0}");

        sdk.dispatchLocalTask("{\"type\":\"localTask\",\"cmd\":\"qos\",\"name\":\"q\",\"action\":\"start\",\"param\":{\"ip\":\"127.0.0.2\"}}", null);

        // Waits for the session's ENQ_qosInfo report, matched by the server's uuid.
        java.util.Map<String, String> qosInfo = Reports.await("ENQ_qosInfo", "qosUuid", "u-1");
        assertEquals("3600", qosInfo.get("qosDuration"));
        assertEquals("[10.1.2.3]", qosInfo.get("qosReferIp"));
        assertTrue(QosManager.getInstance().isIpQosActive("127.0.0.2"));
        assertEquals("4G", sdk.networkType);

        sdk.releaseResources();
        // Polls up to 200 times at 50 ms, about 10 s, for every session to end.
        for (int i = 0; i < 200 && QosManager.getInstance().hasActiveQos(); i++) {
            Thread.sleep(50);
        }
        assertFalse(QosManager.getInstance().hasActiveQos());
        // The stop request must carry inst-2, the instance id the server mapped to 127.0.0.2.
        assertTrue(EnqFixture.awaitRequest("/enq/stopQos").getBody().readUtf8().contains("inst-2"));
    }
}
