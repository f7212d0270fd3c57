package app.atta;

import java.util.HashMap;
import java.util.Map;

import app.monitor.config.ConfigEntry;

/**
 * The "atta" config: the sampling rate (0..1) of each atta event id, and the rate of ids it does
 * not name (1: every event is reported until a config lowers it).
 */
public class AttaConfig extends ConfigEntry {
    public final Map<String, Double> rates = new HashMap<>();
    public double defaultRate = 1.0;

    @Override
    public String getName() {
        return ATTA_CONFIG_KEY;
    }

    public synchronized void update(AttaConfig other) {
        rates.clear();
        rates.putAll(other.rates);
        defaultRate = other.defaultRate;
    }

    public synchronized double getRate(String attaId) {
        Double rate = rates.get(attaId);
        return rate != null ? rate : defaultRate;
    }
}
