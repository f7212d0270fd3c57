/*
 * Registers a custom-pipe reply and asks queryIpInfo about 127.0.0.1. The answer passed to the
 * callback must carry code 0 and keep the server's isp, without its ip field.
 */
package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.build.Transceiver;

/** queryIpInfo asks the custom pipe for the ip and hands back its answer, code 0 on success, without "ip". */
@RunWith(RobolectricTestRunner.class)
public class IpInfoTest {
    @Test
    public void queryIpInfoAnswersServerResult() throws Exception {
        Transceiver sdk = EnqFixture.sdk();
        EnqFixture.bodies.put("/enq/custompipe", "{\"message\":\"success\",\"ip\":\"127.0.0.1\",\"isp\":\"loopback\"}");
        LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();

        // The answer may arrive on another thread, so it is handed over through a blocking queue.
        sdk.queryIpInfo("127.0.0.1", value -> {
            answers.add(value);
            return 0;
        });

        JSONObject answer = new JSONObject(answers.poll(20, TimeUnit.SECONDS));
        assertEquals(0, answer.getInt("code"));
        assertEquals("loopback", answer.getString("isp"));
        assertFalse(answer.has("ip"));
        // The request body sent to the pipe must contain "0x01".
        assertTrue(EnqFixture.awaitRequest("/enq/custompipe").getBody().readUtf8().contains("0x01"));
    }
}
