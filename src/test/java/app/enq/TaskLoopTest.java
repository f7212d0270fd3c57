package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.build.Transceiver;
import f.n.n.build.TGPATaskManager;

/**
 * Started by the app's task looper (on the looper's thread), the task thread asks
 * probe_server for tasks, runs at most 10, each by name (a UDP "boce" against a local echo, an ICMP "ping" and a "tracert" of loopback, an "httpboce" of the local
 * server), reports them, and keeps the type-"1" task it
 * did not run in the task cache.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskLoopTest {
    @Test
    public void probeServerTasksRunByNameAndAreReported() throws Exception {
        UdpEcho udp = new UdpEcho(0);
        StringBuilder tasks = new StringBuilder("{\"taskID\":71,\"name\":\"boce\",\"msg\":{\"type\":\"1\",\"method\":\"UDP\",\"host\":\"127.0.0.1\",\"port\":\""
                + udp.socket.getLocalPort() + "\",\"count\":\"2\",\"content\":\"hello\",\"v4v6\":\"v4\"}},"
                + "{\"taskID\":72,\"name\":\"ping\",\"msg\":{\"type\":\"1\",\"host\":\"127.0.0.1\",\"count\":\"2\",\"interval\":\"5\"}}");
        tasks.append(",{\"taskID\":73,\"name\":\"httpboce\",\"msg\":{\"url\":\"https://").append(EnqFixture.host()).append("/probe/page\"}}")
                .append(",{\"taskID\":74,\"name\":\"tracert\",\"msg\":{\"host\":\"127.0.0.1\",\"max_hop\":\"3\"}}");
        EnqFixture.bodies.put("/probe/page", "page-body");
        for (int id = 75; id <= 81; id++) {
            tasks.append(",{\"taskID\":").append(id).append(",\"name\":\"").append(id < 81 ? "other" : "ping")
                    .append("\",\"msg\":{\"taskType\":\"1\",\"host\":\"127.0.0.1\"}}");
        }
        EnqFixture.bodies.put("/enq/probe_server", "{\"code\":0,\"message\":\"ok\",\"ip\":\"10.0.0.8\",\"task\":[" + tasks + "]}");
        Transceiver sdk = EnqFixture.sdk();

        TGPATaskManager.getInstance().startByLooper(100); // as the app's start does, the loop on its own thread

        Map<String, String> boce = Reports.await("ENQ_boce", "taskid", "71");
        assertEquals("2", boce.get("rece_pkg"));
        assertEquals("10.0.0.8", boce.get("client_addr"));
        Map<String, String> ping = Reports.await("ENQ_ping", "taskid", "72");
        assertEquals("0", ping.get("event_code"));
        assertEquals("2", ping.get("send_pkg"));
        assertEquals("9", Reports.await("ENQ_httpboce", "http_code", "200").get("content_length"));
        assertEquals("1", Reports.await("ENQ_tracert", "taskid", "74").get("hop_count"));
        assertEquals(",71,72,73,74,75,76,77,78,79,80", Reports.await("ENQ_sdk", "task_num", "11").get("task_list"));
        assertTrue(sdk.getAppContext().getSharedPreferences("enqTaskList", Context.MODE_PRIVATE).contains("81"));
        TGPATaskManager.getInstance().stop();
        udp.close();
    }
}
