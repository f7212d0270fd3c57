// Stand-in for the Bugly crash SDK's CrashReport (com.tencent.feedback.eup): it keeps the
// reporter's settings and user data, and records the caught exceptions handed to it so that they
// can be read back (getCaughtExceptions); nothing is uploaded.
package com.tencent.feedback.eup;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CrashReport {
    private static final Map<String, String> INFO = new HashMap<>();
    private static final List<Throwable> CAUGHT = new ArrayList<>();
    private static CrashStrategyBean strategy;
    private static boolean initialized;

    private CrashReport() {
    }

    public static synchronized void setRdmUuid(String uuid) {
        INFO.put("rdmUuid", uuid);
    }

    public static synchronized void setAppChannel(Context context, String channel) {
        INFO.put("channel", channel);
    }

    public static synchronized void setProductVersion(Context context, String version) {
        INFO.put("productVersion", version);
    }

    public static synchronized void setUserId(Context context, String userId) {
        INFO.put("userId", userId);
    }

    public static synchronized void setDeviceModel(Context context, String model) {
        INFO.put("deviceModel", model);
    }

    public static synchronized void setDeviceId(Context context, String deviceId) {
        INFO.put("deviceId", deviceId);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        INFO.put("user." + key, value);
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean debug, CrashStrategyBean bean) {
        INFO.put("appId", appId);
        strategy = bean;
        initialized = true;
    }

    public static synchronized boolean handleCatchException(Thread thread, Throwable throwable, String extraMessage, byte[] extraData) {
        if (throwable == null) return false;
        CAUGHT.add(throwable);
        return true;
    }

    /** Crashes the calling thread, as the crash test of the SDK does. */
    public static void testNativeCrash() {
        throw new RuntimeException("CrashReport.testNativeCrash");
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getInfo(String key) {
        return INFO.get(key);
    }

    public static synchronized List<Throwable> getCaughtExceptions() {
        return new ArrayList<>(CAUGHT);
    }
}
