// Stand-in for the Qimei device-id SDK (com.tencent.qimei.sdk.QimeiSDK): one instance per app
// key; after init(context) the ids are derived from the device's ANDROID_ID and the app key, so
// they stay the same across runs on one device. No server is asked.
package com.tencent.qimei.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class QimeiSDK {
    private static final Map<String, QimeiSDK> INSTANCES = new HashMap<>();

    private final String appKey;
    private final Strategy strategy = new Strategy();
    private volatile Qimei qimei;
    private boolean logAble;

    private QimeiSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized QimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK(appKey);
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public QimeiSDK setLogAble(boolean logAble) {
        this.logAble = logAble;
        return this;
    }

    public synchronized void init(Context context) {
        if (qimei != null || context == null) return;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String hex = sha256(appKey + ":" + androidId);
        String id36 = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20, 32);
        qimei = new Qimei(hex.substring(32, 48), id36);
    }

    /** Null until init has run. */
    public Qimei getQimei() {
        return qimei;
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Strategy {
        private String reportDomain = "";

        public Strategy setReportDomain(String domain) {
            reportDomain = domain;
            return this;
        }
    }
}
