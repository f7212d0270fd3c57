// Stand-in for the RMonitor SDK's BaseInfo (com.tencent.rmonitor.base.meta): the shared user meta,
// the monitor database (set when the monitors start with an application) and the base fields of
// each stored record.
package com.tencent.rmonitor.base.meta;

import app.monitor.db.DBHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class BaseInfo {
    public static final UserMeta userMeta = new UserMeta();
    public static DBHelper dbHelper;

    private BaseInfo() {
    }

    public static JSONObject makeBaseDBParam() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", userMeta.appId);
            json.put("uin", userMeta.uin);
            json.put("device_id", userMeta.deviceId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
