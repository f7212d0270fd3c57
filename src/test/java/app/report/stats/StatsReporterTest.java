package app.report.stats;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.common.utils.DeviceMatrix;
import app.game.queue.LaunchQueueComponent;
import app.user.data.UserRepositoryImpl;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.start.base.api.game.StartAPI;
import com.tencent.start.base.api.local.StorageAPI;
import com.tencent.start.base.api.report.BeaconAPI;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 16 job 9 (pending until LaunchQueueComponent compiles): the queue exit report carries the queue's channel, read back from the Beacon stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    private static <T> void single(Module module, Class<T> type, T value) {
        module.getRootScope().save(Definitions.INSTANCE.createSingle(JvmClassMappingKt.getKotlinClass(type), null,
                (scope, params) -> value, module.getRootScope(), module.makeOptions(false, false), Collections.emptyList()), false);
    }

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void exitReportCarriesQueueChannel() {
        Application app = RuntimeEnvironment.getApplication();
        StorageAPI storage = new StorageAPI(app);
        StartAPI api = new StartAPI();
        LaunchQueueComponent queue = new LaunchQueueComponent(app, api);
        queue.getAccType().setValue(2);
        Module module = new Module(false, false);
        single(module, BeaconAPI.class, new BeaconAPI(app, new DeviceMatrix(app), new UserRepositoryImpl(app, storage, api), storage, "app", "supply", true));
        single(module, LaunchQueueComponent.class, queue);
        ContextFunctionsKt.stopKoin();
        ContextFunctionsKt.startKoin(new GlobalContext(), k -> { k.modules(module); return Unit.INSTANCE; });

        StatsReporter.INSTANCE.report("user_cancel");

        List<BeaconEvent> events = BeaconReport.getInstance().getEvents();
        BeaconEvent last = events.get(events.size() - 1);
        assertEquals("29601", last.getParams().get("start_event_id"));
        assertEquals("{\"result\":\"1\",\"code\":\"\",\"data\":{\"exit_type\":\"user_cancel\",\"channel\":\"2\",\"status\":\"-1\"}}",
                last.getParams().get("start_event_data"));
    }
}
