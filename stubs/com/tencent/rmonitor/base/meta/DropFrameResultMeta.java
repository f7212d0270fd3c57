// Stand-in for the RMonitor SDK's DropFrameResultMeta (com.tencent.rmonitor.base.meta): one
// measured slice of frame drops, as the app's drop-frame checker and task read it.
package com.tencent.rmonitor.base.meta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropFrameResultMeta {
    public String scene = "";
    public long totalDuration;
    public long suspendDuration;
    public long hitchesDuration;
    public long[] refreshCount = new long[0];
    public long[] refreshDuration = new long[0];
    public JSONObject userCustom;

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("scene", scene);
            json.put("total_duration", totalDuration);
            json.put("suspend_duration", suspendDuration);
            json.put("hitches_duration", hitchesDuration);
            json.put("refresh_count", toArray(refreshCount));
            json.put("refresh_duration", toArray(refreshDuration));
            if (userCustom != null) json.put("user_custom", userCustom);
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static JSONArray toArray(long[] values) {
        JSONArray array = new JSONArray();
        for (long v : values) array.put(v);
        return array;
    }
}
