package app.monitor;

/** A named piece of the monitor's configuration. */
public interface ConfigProvider {
    String getName();
}
