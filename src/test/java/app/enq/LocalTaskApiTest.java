package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.build.Transceiver;

/**
 * A local "udp" command runs against a local echo and answers through the callback, a local
 * ping monitor of the echo reports latencies until stopped, and for its one entry alone when restarted; a malformed command JSON and one
 * without its fields are each answered with 101.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalTaskApiTest {
    @Test
    public void udpCommandAnswersThroughCallback() throws Exception {
        Transceiver sdk = EnqFixture.sdk();
        LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
        try (UdpEcho udp = new UdpEcho(0)) {
            sdk.dispatchLocalTask("{\"type\":\"localTask\",\"cmd\":\"udp\",\"name\":\"u\",\"param\":{\"host\":\"127.0.0.1\",\"port\":\""
                    + udp.socket.getLocalPort() + "\",\"count\":\"3\"}}", value -> {
                answers.add(value);
                return 0;
            });
            JSONObject api = new JSONObject(answers.poll(20, TimeUnit.SECONDS)).getJSONObject("localTaskApi");
            assertEquals(0, api.getInt("code"));
            assertEquals("3", api.getJSONObject("data").getString("rece_pkg"));

            String monitor = "{\"type\":\"localMonitor\",\"cmd\":\"ping\",\"name\":\"m\",\"action\":\"%s\",\"param\":{\"freq\":\"100\",\"size\":\"32\",\"ipList\":\"127.0.0.1:"
                    + udp.socket.getLocalPort() + "\"}}";
            for (int round = 0; round < 2; round++) { // a restarted monitor reads its one entry only
                sdk.dispatchLocalTask(String.format(monitor, "start"), value -> {
                    answers.add(value);
                    return 0;
                });
                String reading = answers.poll(10, TimeUnit.SECONDS);
                while (reading != null && reading.matches(".*-1.*")) {
                    reading = answers.poll(10, TimeUnit.SECONDS);
                }
                assertTrue(reading, reading.matches("\\[\\d+\\]"));
                sdk.dispatchLocalTask(String.format(monitor, "stop"), null);
                Thread.sleep(300);
                answers.clear();
            }
        }

        sdk.dispatchLocalTask("{\"type\":\"localTask\",\"cmd\":", value -> {
            answers.add(value);
            return 0;
        });
        sdk.dispatchLocalTask("{}", value -> {
            answers.add(value);
            return 0;
        });
        for (int i = 0; i < 2; i++) {
            String answer = answers.poll(5, TimeUnit.SECONDS);
            assertEquals(101, new JSONObject(new JSONObject(answer).getString("localTaskApi")).getInt("code"));
        }
        assertTrue(answers.isEmpty());
    }
}
