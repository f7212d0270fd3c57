package app.monitor.custom;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Custom values the app attaches to monitor records: values put for a plugin (or for all, under
 * "*") go into the record's "user_custom" object together with the scene.
 */
public class DataCollector {
    private static final DataCollector INSTANCE = new DataCollector();
    private final ConcurrentHashMap<String, Map<String, String>> values = new ConcurrentHashMap<>();

    public static DataCollector getInstance() {
        return INSTANCE;
    }

    public void put(String pluginName, String key, String value) {
        values.putIfAbsent(pluginName, new ConcurrentHashMap<String, String>());
        Map<String, String> map = values.get(pluginName);
        map.put(key, value);
    }

    public void fillCustomData(String pluginName, String scene, JSONObject out) throws JSONException {
        JSONObject custom = new JSONObject();
        for (String name : new String[]{"*", pluginName}) {
            Map<String, String> map = values.get(name);
            if (map != null) {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    custom.put(e.getKey(), e.getValue());
                }
            }
        }
        if (custom.length() > 0) {
            custom.put("scene", scene);
            out.put("user_custom", custom);
        }
    }
}
