package app.enq;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The network SDK's reports, read back from the Beacon stand-in that its Reporter hands them to. */
public final class Reports {
    /** The params of the first event called name that holds key=value (key may be null), waiting up to 20 s. */
    public static Map<String, String> await(String name, String key, String value) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            seen.clear();
            for (BeaconEvent event : BeaconReport.getInstance().getEvents()) {
                seen.add(event.getCode());
                if (event.getCode().equals(name) && (key == null || value.equals(event.getParams().get(key)))) {
                    return event.getParams();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no event " + name + " in " + seen);
    }
}
