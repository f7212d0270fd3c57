package app.enq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.build.Transceiver;

/**
 * Job 2: the task thread asks probe_server for tasks, runs each by name (a UDP "boce" against a
 * local echo, an ICMP "ping" of loopback) and reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskLoopTest {
    @Test
    public void probeServerTasksRunByNameAndAreReported() throws Exception {
        UdpEcho udp = new UdpEcho(0);
        EnqFixture.bodies.put("/enq/probe_server", "{\"code\":0,\"message\":\"ok\",\"ip\":\"10.0.0.8\",\"task\":["
                + "{\"taskID\":71,\"name\":\"boce\",\"msg\":{\"type\":\"1\",\"method\":\"UDP\",\"host\":\"127.0.0.1\",\"port\":\"" + udp.socket.getLocalPort()
                + "\",\"count\":\"2\",\"content\":\"hello\",\"v4v6\":\"v4\"}},"
                + "{\"taskID\":72,\"name\":\"ping\",\"msg\":{\"type\":\"1\",\"host\":\"127.0.0.1\",\"count\":\"2\",\"interval\":\"5\"}}]}");
        Transceiver sdk = EnqFixture.sdk();

        assertEquals(0, sdk.startTaskThread());

        Map<String, String> boce = FakeTdm.await("ENQ_boce", "taskid", "71");
        assertEquals("2", boce.get("rece_pkg"));
        assertEquals("10.0.0.8", boce.get("client_addr"));
        Map<String, String> ping = FakeTdm.await("ENQ_ping", "taskid", "72");
        assertEquals("0", ping.get("event_code"));
        assertEquals("2", ping.get("send_pkg"));
        assertEquals(",71,72", FakeTdm.await("ENQ_sdk", "task_num", "2").get("task_list"));
        sdk.stopTaskThread();
        udp.close();
    }
}
