// Stand-in for the RMonitor SDK's ConfigProxy (com.tencent.rmonitor.base.config): the named
// configs of the monitor. No config is fetched from a server, so each name gives its default
// entry (the "atta" sampling config with its default rates).
package com.tencent.rmonitor.base.config;

import app.atta.AttaConfig;
import app.monitor.config.ConfigEntry;

import java.util.HashMap;
import java.util.Map;

public final class ConfigProxy {
    public static final ConfigProxy INSTANCE = new ConfigProxy();

    private final Config config = new Config();

    private ConfigProxy() {
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {
        private final Map<String, ConfigEntry> entries = new HashMap<>();

        private Config() {
            ConfigEntry atta = new AttaConfig();
            entries.put(atta.getName(), atta);
        }

        /** The config entry of that name, or null when there is none. */
        public synchronized ConfigEntry b(String name) {
            return entries.get(name);
        }
    }
}
