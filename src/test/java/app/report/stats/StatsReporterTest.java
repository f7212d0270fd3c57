/*
 * Sets the queue component's accType in Koin, has StatsReporter send a user_cancel exit, and reads
 * the JSON data of the newest event with id 29601 from the Beacon report's event list.
 */
package app.report.stats;

import static org.junit.Assert.assertEquals;

import app.game.queue.LaunchQueueComponent;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;

/** The queue exit report carries the queue's channel, read back from the Beacon stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    @After
    public void tearDown() {
        // Koin's context is global and outlives the test, so it is stopped here.
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void exitReportCarriesQueueChannel() {
        LaunchQueueComponent queue = KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(LaunchQueueComponent.class), null, null);
        queue.getAccType().setValue(2);

        StatsReporter.INSTANCE.report("user_cancel");

        List<BeaconEvent> events = BeaconReport.getInstance().getEvents();
        // Only events with id 29601 are kept, so the last element is the newest exit report.
        events.removeIf(e -> !"29601".equals(e.getParams().get("start_event_id")));
        BeaconEvent last = events.get(events.size() - 1);
        assertEquals("{\"result\":\"1\",\"code\":\"\",\"data\":{\"exit_type\":\"user_cancel\",\"channel\":\"2\",\"status\":\"-1\"}}",
                last.getParams().get("start_event_data"));
    }
}
