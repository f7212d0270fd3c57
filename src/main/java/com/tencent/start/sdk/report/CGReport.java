/*
 * Builds report events from string maps and sends them either to the native layer as JSON or to
 * the Beacon reporting library. A shared, lock-guarded map of extra key/value pairs is serialized
 * into every Beacon event. reportCommon and the CGLogger error path both go through
 * reportEventToNative.
 */
package com.tencent.start.sdk.report;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventResult;
import com.tencent.start.sdk.jni.StartNativeManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CGReport {

    public static final String EVENT_COMMON = "EVENT_COMMON";
    public static final String EVENT_SYSINFO = "EVENT_SYSINFO";
    public static final String EVENT_ERROR_CODE = "EVENT_ERROR_CODE";

    private static final String APP_KEY = "YOUR_BEACON_APP_KEY";

    /**
     * Guarded by its own monitor in addExtraData and reportEventToBeacon; any other writer needs
     * the same lock.
     */
    public static final Map<String, String> extraMap = new HashMap<>();

    public static void addExtraData(String key, String value) {
        synchronized (extraMap) {
            extraMap.put(key, value);
        }
    }

    /**
     * Values starting with "{" are inserted unquoted as nested objects; all others are wrapped in
     * quotes without escaping. For example, a=1 and b={"x":2} give {"a":"1","b":{"x":2}} in the
     * map's iteration order, and a null or empty map gives {}. A null value throws on startsWith.
     */
    public static String mapToString(Map<String, String> map) {
        if (map == null) {
            return "{}";
        }

        StringBuilder string = new StringBuilder();
        string.append("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value =
                    entry.getValue().startsWith("{")
                            ? entry.getValue()
                            : "\"" + entry.getValue() + "\"";
            string.append("\"" + entry.getKey() + "\":" + value + ",");
        }
        // replace the trailing comma; an empty map has none
        if (string.length() > 1) {
            // Turns the last entry's trailing comma into the closing brace.
            string.replace(string.length() - 1, string.length(), "}");
        } else {
            string.append("}");
        }
        return string.toString();
    }

    /**
     * Adds the serialized extras to the caller's map under start_extra_info, so data must be
     * mutable and is changed by the call. Holding the lock keeps extraMap from changing while it
     * is serialized.
     */
    public static EventResult reportEventToBeacon(String eventCode, Map<String, String> data) {
        synchronized (extraMap) {
            data.put("start_extra_info", mapToString(extraMap));
        }
        BeaconEvent beaconEvent =
                BeaconEvent.builder().withCode(eventCode).withParams(data).withAppKey(APP_KEY)
                        .build();
        return BeaconReport.getInstance().report(beaconEvent);
    }

    public static void reportEventToNative(String code, Map<String, String> data) {
        // A null or empty map is sent as an empty string rather than "{}".
        String jsonStr = data == null || data.size() == 0 ? "" : new JSONObject(data).toString();
        StartNativeManager.nativeBeaconReport(code, jsonStr);
    }

    /**
     * The two ids become decimal strings, and all four values go under fixed keys in a common
     * event sent to the native layer.
     */
    public static void reportCommon(
            int start_event_id, int start_event_code, String start_event_data, String start_event_ext) {
        Map<String, String> eventData = new HashMap<>();
        eventData.put("start_event_id", String.valueOf(start_event_id));
        eventData.put("start_event_code", String.valueOf(start_event_code));
        eventData.put("start_event_data", start_event_data);
        eventData.put("start_event_ext", start_event_ext);
        CGReport.reportEventToNative(CGReport.EVENT_COMMON, eventData);
    }
}
