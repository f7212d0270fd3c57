package app.enq;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data-master reporting class Reporter looks up by name (BaseConfig.tdmPackage), kept in memory. */
public class FakeTdm {
    public static final List<String> names = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    public static final List<String> binaries = new CopyOnWriteArrayList<>();
    private static final FakeTdm INSTANCE = new FakeTdm();

    public static FakeTdm getInstance() {
        return INSTANCE;
    }

    public String getTDMUID() {
        return "tdm-test-uid";
    }

    public Value getStringDeviceInfo(String key) {
        return new Value();
    }

    public void reportEvent(int id, String name, Map<String, String> params) {
        events.add(params);
        names.add(name);
    }

    public void reportBinary(int id, String fileId, byte[] data, int length) {
        binaries.add(fileId + ":" + new String(data, 0, length));
    }

    public static class Value {
        public String value = "TestModel";
    }

    /** The params of the first event called name that holds key=value (key may be null), waiting up to 20 s. */
    public static Map<String, String> await(String name, String key, String value) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (int j = 0; j < names.size(); j++) {
                if (names.get(j).equals(name) && (key == null || value.equals(events.get(j).get(key)))) {
                    return events.get(j);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no event " + name + " in " + names);
    }
}
