/*
 * Abstract ConfigProvider base that shares the config key strings and requires each subclass to
 * report a name through getName.
 */
package app.monitor.config;

import app.monitor.ConfigProvider;

/**
 * Base for named configs.
 */

public abstract class ConfigEntry implements ConfigProvider {

    public static final String SAMPLE_RATION_KEY = "sample_ratio";

    public static final String FEATURES_KEY = "features";

    /**
     * crash config key.
     */
    public static final String CRASH_KEY = "crash";

    public static final String ATTA_CONFIG_KEY = "atta";

    public abstract String getName();

}
