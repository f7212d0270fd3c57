// Stand-in for the RMonitor performance SDK's entry (com.tencent.rmonitor.RMonitor): it keeps the
// properties set on it (app id 101, user id 102 and device id 106 also go to BaseInfo.userMeta);
// starting the monitors with an application (107) opens the monitor database in BaseInfo.dbHelper.
// No frames are measured and nothing is uploaded.
package com.tencent.rmonitor;

import android.content.Context;

import app.monitor.db.DBHelper;

import com.tencent.rmonitor.base.meta.BaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RMonitor {
    private static final Map<Integer, Object> PROPERTIES = new HashMap<>();

    private RMonitor() {
    }

    public static synchronized boolean setProperty(int key, Object value) {
        PROPERTIES.put(key, value);
        String text = String.valueOf(value);
        if (key == 101) BaseInfo.userMeta.appId = text;
        if (key == 102) BaseInfo.userMeta.uin = text;
        if (key == 106) BaseInfo.userMeta.deviceId = text;
        return true;
    }

    public static synchronized void startMonitors(List<String> monitors) {
        Object app = PROPERTIES.get(107);
        if (app instanceof Context && BaseInfo.dbHelper == null) {
            BaseInfo.dbHelper = DBHelper.getInstance((Context) app);
        }
    }
}
