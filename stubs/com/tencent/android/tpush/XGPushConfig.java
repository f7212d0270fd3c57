// Stand-in for the XG/TPNS push SDK's XGPushConfig (com.tencent.android.tpush): the push settings,
// kept so that they can be read back (get).
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setting goes into one synchronized in-memory map under a fixed name, and a later call
 * replaces the earlier value; the Context arguments go unused, and nothing reaches a push client,
 * whereas the SDK applies these settings to its push service.
 */
public final class XGPushConfig {
    private static final Map<String, Object> SETTINGS = new HashMap<>();

    private XGPushConfig() {
    }

    private static synchronized void set(String key, Object value) {
        SETTINGS.put(key, value);
    }

    public static synchronized Object get(String key) {
        return SETTINGS.get(key);
    }

    public static void setAutoInit(boolean autoInit) {
        set("autoInit", autoInit);
    }

    public static void enableDebug(Context context, boolean debug) {
        set("debug", debug);
    }

    public static void enableOtherPush(Context context, boolean enable) {
        set("otherPush", enable);
    }

    public static void setMiPushAppId(Context context, String value) {
        set("miPushAppId", value);
    }

    public static void setMiPushAppKey(Context context, String value) {
        set("miPushAppKey", value);
    }

    public static void setMzPushAppId(Context context, String value) {
        set("mzPushAppId", value);
    }

    public static void setMzPushAppKey(Context context, String value) {
        set("mzPushAppKey", value);
    }

    public static void setOppoPushAppId(Context context, String value) {
        set("oppoPushAppId", value);
    }

    public static void setOppoPushAppKey(Context context, String value) {
        set("oppoPushAppKey", value);
    }
}
