/*
 * Parses one task from JSON: its id, name, release time, and a flat string map of its msg object,
 * from which taskType is taken. The JSON object is kept so toJson can return it unchanged.
 */
package app.talravan;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

public class Task {
    public long taskId;
    public String taskType = "";
    public String name;
    public long releaseTime;
    public HashMap<String, String> msg = new HashMap<String, String>();
    public JSONObject rawJson;
    public boolean parseJson(JSONObject json) {
        try {
            this.taskId = json.getLong("taskID");
            this.name = json.getString("name");
            // When absent, the release time is set to the current milliseconds and written into
            // the given JSON. Both rawJson and the caller's object then carry it, and reparsing
            // toJson output keeps that first time.
            if(!json.has("releaseTime")) {
                    releaseTime = System.currentTimeMillis();
                    json.put("releaseTime", releaseTime);
            }else{
                releaseTime =json.getLong("releaseTime");
            }
            JSONObject msg = json.getJSONObject("msg");
            Iterator<String> keys = msg.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                if (!msg.isNull(key)) {
                    this.msg.put(key, msg.getString(key));
                    // The key is matched without regard to case, so "tasktype" also sets taskType.
                    // If several keys match, the last one iterated wins.
                    if(key.compareToIgnoreCase("taskType") == 0){
                        taskType = msg.getString(key);
                    }
                }
            }
            // Set only on a successful parse, so toJson returns null for a task whose parse
            // failed.
            this.rawJson = json;
            return true;
        } catch (JSONException e) {
            Logger2.error("ENQSDK",e.toString());
        }
        return false;
    }

    public String toJson() {
        if(rawJson != null){
            return rawJson.toString();
        }
        return null;
    }
}
