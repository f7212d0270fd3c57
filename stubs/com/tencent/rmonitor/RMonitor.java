// Stand-in for the RMonitor performance SDK's entry (com.tencent.rmonitor.RMonitor): it keeps the
// properties set on it and the names of the monitors started; no monitoring runs and nothing is
// uploaded.
package com.tencent.rmonitor;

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
        return true;
    }

    public static synchronized Object getProperty(int key) {
        return PROPERTIES.get(key);
    }

    public static synchronized void startMonitors(List<String> monitors) {
        if (monitors != null) STARTED.addAll(monitors);
    }

    public static synchronized Set<String> getStartedMonitors() {
        return new LinkedHashSet<>(STARTED);
    }
}
