/*
 * Keeps static lookup tables that map monitor feature names to numeric ids and bit masks, filled
 * once in the static initializer, plus a name-to-group table that addGroupPrefix fills on first
 * use through initGroups. The lookups scan these maps in HashMap order, so when several entries
 * qualify, which one comes first is not fixed. Masks are built by ORing feature bits in
 * combineMasks and decoded with AND in getNamesByMask.
 */
package app.monitor.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * monitor features.
 */
public class MonitorTags {

    public static final String SEPARATOR = "-";

    public static final HashMap<String, Integer> TAG_IDS = new HashMap<>();
    public static final HashMap<String, Integer> TAG_MASKS = new HashMap<>();
    public static final HashMap<String, String> TAG_GROUPS = new HashMap<>();

    static {
        TAG_IDS.put("looper_metric", 101);
        TAG_MASKS.put("looper_metric", 1 << 3);

        TAG_IDS.put("looper_stack", 102);
        TAG_MASKS.put("looper_stack", 1 << 2);

        TAG_IDS.put("looper_metric", 101);
        TAG_MASKS.put("looper_metric", 1 << 3);

        TAG_IDS.put("db", 105);
        TAG_MASKS.put("db", 1 << 1);

        TAG_IDS.put("io", 106);
        TAG_MASKS.put("io", 1);

        TAG_IDS.put("battery", 124);
        TAG_MASKS.put("battery", 1 << 16);

        TAG_IDS.put("device", 131);
        TAG_MASKS.put("device", 1 << 22);

        //memory
        TAG_IDS.put("java_memory_ceiling_hprof", 108);
        // This entry shares bit 1 << 7 (128) with java_memory_ceiling_value, so getNameByMask(128)
        // may return either name, while getNamesByMask(128) returns both.
        TAG_MASKS.put("java_memory_ceiling_hprof", (1 << 7));
        TAG_IDS.put("java_memory_ceiling_value", 109);
        TAG_MASKS.put("java_memory_ceiling_value", (1 << 7));
        TAG_IDS.put("memory_quantile", 156);
        TAG_MASKS.put("memory_quantile", 1 << 8);
        TAG_IDS.put("sub_memory_quantile", 159);
        TAG_MASKS.put("sub_memory_quantile", (1 << 11));

        TAG_IDS.put("big_bitmap", 152);
        TAG_MASKS.put("big_bitmap", 1 << 17);

        TAG_IDS.put("activity_leak", 107);
        TAG_MASKS.put("activity_leak", 1 << 6);

        TAG_IDS.put("fd_leak", 151);
        TAG_MASKS.put("fd_leak", 1 << 20);

        TAG_IDS.put("native_memory", 154);
        TAG_MASKS.put("native_memory", 1 << 21);

        TAG_IDS.put("launch_metric", 157);
        // A zero mask never passes the AND test in getNamesByMask and adds nothing in
        // combineMasks, but getNameByMask(0) returns this name because it is the only zero entry.
        TAG_MASKS.put("launch_metric", 0);

        TAG_IDS.put("work_thread_lag", 158);
        TAG_MASKS.put("work_thread_lag", 1 << 5);
    }

    public static void initGroups() {
        //looper
        TAG_GROUPS.put("looper_metric", "looper");
        TAG_GROUPS.put("looper_metric", "looper");
        TAG_GROUPS.put("looper_stack", "looper");
        TAG_GROUPS.put("work_thread_lag", "looper");
        //memory
        TAG_GROUPS.put("java_memory_ceiling_hprof", "memory");
        TAG_GROUPS.put("java_memory_ceiling_value", "memory");
        TAG_GROUPS.put("activity_leak", "memory");
        TAG_GROUPS.put("big_bitmap", "memory");
        TAG_GROUPS.put("fd_leak", "memory");
        TAG_GROUPS.put("native_memory", "memory");
        // sub_memory_quantile has no group here, so addGroupPrefix returns it unchanged.
        TAG_GROUPS.put("memory_quantile", "metric");

        TAG_GROUPS.put("io", "io");
        TAG_GROUPS.put("db", "db");
        TAG_GROUPS.put("device", "device");
        TAG_GROUPS.put("battery", "battery");
        TAG_GROUPS.put("launch_metric", "launch");
    }

    /**
     * Needs an exact match of the whole mask, so a combined mask such as 12 returns null; use
     * getNamesByMask for those.
     */
    public static String getNameByMask(int mask) {
        for (Map.Entry<String, Integer> entry : TAG_MASKS.entrySet()) {
            Integer value = entry.getValue();
            if (null != value && value == mask) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * Returns 0 for empty or unknown names, which is the same as launch_metric's real mask.
     */
    public static int getMask(String name) {
        if (!TextUtils.isEmpty(name)) {
            Integer id = TAG_MASKS.get(name);
            if (null != id) {
                return id;
            }
        }
        return 0;
    }

    /**
     * Returns every name whose bits overlap the mask, for example 12 gives looper_metric and
     * looper_stack, and returns an empty list when no bits match.
     */
    public static List<String> getNamesByMask(int mask) {
        if (0 == mask) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : TAG_MASKS.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            if (!TextUtils.isEmpty(key) && null != value && 0 != (mask & value)) {
                list.add(key);
            }
        }
        return list;
    }

    public static int getId(String name) {
        if (!TextUtils.isEmpty(name)) {
            Integer id = TAG_IDS.get(name);
            if (null != id) {
                return id;
            }
        }
        return 0;
    }

    /**
     * For example, "db" becomes "db-db" and "looper_stack" becomes "looper-looper_stack". Names
     * without a group come back as given, and any Throwable is swallowed, so the method still
     * returns a string.
     */
    public static String addGroupPrefix(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        try {
            // groups are filled lazily on first use
            if (TAG_GROUPS.isEmpty()) {
                initGroups();
            }
            String group = TAG_GROUPS.get(name);
            if (!TextUtils.isEmpty(group)) {
                name = group + SEPARATOR + name;
            }
        } catch (Throwable ignored) {
        }

        return name;
    }

    /**
     * Linear scan; returns null when no id matches.
     */
    public static String getNameById(int id) {
        for (Map.Entry<String, Integer> entry : TAG_IDS.entrySet()) {
            Integer value = entry.getValue();
            if (null != value && value == id) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Masks of listed names that are in the table are ORed, and unknown names are ignored, so
     * ["db","io"] gives 2 | 1 = 3.
     */
    public static int combineMasks(List<String> features) {
        int mask = 0;

        if (null == features || features.isEmpty()) {
            return mask;
        }

        for (Map.Entry<String, Integer> entry : TAG_MASKS.entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            if (!TextUtils.isEmpty(key) && null != value && features.contains(key)) {
                mask |= value;
            }
        }

        return mask;
    }

}
