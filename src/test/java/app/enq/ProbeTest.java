package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.build.Transceiver;
import app.result.ErrorCode;
import app.talravan.ProbeParams;
import net.alletec.NetworkInfo2;

/**
 * The delay probe of each ip (NetworkInfo2, as detectNetDelayInfo runs it) measures UDP
 * round trips to the ip's delay port, here a local echo on 40000 of a random loopback address (so
 * that test runs side by side don't meet); parameters out of range are refused with 101 before
 * anything runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void delayProbeMeasuresLocalEchoAndRejectsOutOfRange() throws Exception {
        Transceiver sdk = EnqFixture.sdk();
        Random random = new Random();
        String ip = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (1 + random.nextInt(250));
        try (UdpEcho echo = new UdpEcho(ip, 40000)) {
            NetworkInfo2 info = new NetworkInfo2(ip, 32, 3, 10, 500);
            info.startDelayDetect();
            for (int i = 0; i < 200 && !info.isDelayDone(); i++) {
                Thread.sleep(50);
            }
            assertEquals(3, info.delays.size());
            for (int delay : info.delays) {
                assertTrue(delay >= 0);
            }
            assertTrue(info.getSummary().startsWith(ip + " " + ip + " "));
        }

        ProbeParams.ProbeParamsBuilder params = new ProbeParams.ProbeParamsBuilder()
                .setIps(new ArrayList<>(Collections.singletonList("127.0.0.1"))).setCount(3)
                .setTimeout(5000).setSendDelay(500).setInterval(10);
        assertEquals(ErrorCode.ERROR_PARAM_TASK_INVALID.getCode(), sdk.detectNetDelayInfo(params.setPayloadSize(31).build(), null));
        assertEquals(ErrorCode.ERROR_PARAM_TASK_INVALID.getCode(), sdk.detectNetDelayInfo(params.setPayloadSize(32).setSendDelay(1501).build(), null));
    }
}
