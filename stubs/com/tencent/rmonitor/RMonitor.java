// Stand-in for the RMonitor performance SDK's entry (com.tencent.rmonitor.RMonitor): it keeps the
// properties set on it (app id 101, user id 102 and device id 106 also go to BaseInfo.userMeta) and
// the names of the monitors started; starting them with an application (107) opens the monitor
// database in BaseInfo.dbHelper. No frames are measured and nothing is uploaded.
package com.tencent.rmonitor;

import android.content.Context;

import app.monitor.db.DBHelper;

import com.tencent.rmonitor.base.meta.BaseInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RMonitor {
    private static final Map<Integer, Object> PROPERTIES = new HashMap<>();
    private static final Set<String> STARTED = new LinkedHashSet<>();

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

    public static synchronized Object getProperty(int key) {
        return PROPERTIES.get(key);
    }

    public static synchronized void startMonitors(List<String> monitors) {
        if (monitors != null) STARTED.addAll(monitors);
        Object app = PROPERTIES.get(107);
        if (app instanceof Context && BaseInfo.dbHelper == null) {
            BaseInfo.dbHelper = DBHelper.getInstance((Context) app);
        }
    }

    public static synchronized Set<String> getStartedMonitors() {
        return new LinkedHashSet<>(STARTED);
    }
}
