// Stand-in for the XG/TPNS push SDK's XGPushManager (com.tencent.android.tpush): registration
// answers with a device token derived from the app's package and ANDROID_ID (the same on every
// run), accounts and attributes are kept per device, and unregistering drops the token. No push
// server is contacted; callbacks run on the calling thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The token is 32 hex digits: a name-based UUID of the package and ANDROID_ID with its dashes
 * removed. The SDK receives its token from the push server instead. Accounts and attributes live
 * only in this process's memory, and until registerPush has run, the account and attribute calls
 * store nothing.
 */
public final class XGPushManager {
    private static String token;
    private static final List<AccountInfo> ACCOUNTS = new ArrayList<>();
    private static final Map<String, String> ATTRIBUTES = new LinkedHashMap<>();

    private XGPushManager() {
    }

    public static final class AccountInfo {
        private final int accountType;
        private final String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String t;
        synchronized (XGPushManager.class) {
            if (token == null) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                token = UUID.nameUUIDFromBytes((context.getPackageName() + ":" + androidId).getBytes()).toString().replace("-", "");
            }
            t = token;
        }
        if (callback != null) callback.onSuccess(t, 0);
    }

    public static void unregisterPush(Context context) {
        synchronized (XGPushManager.class) {
            token = null;
            ACCOUNTS.clear();
        }
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        String t;
        synchronized (XGPushManager.class) {
            t = token;
            if (t != null) {
                for (AccountInfo info : accounts) {
                    ACCOUNTS.removeIf(a -> a.accountType == info.accountType);
                    ACCOUNTS.add(info);
                }
            }
        }
        if (callback == null) return;
        if (t == null) callback.onFail(null, -1, "push not registered");
        else callback.onSuccess(t, 0);
    }

    public static void clearAndAppendAttributes(Context context, String operateName, Map<String, String> attributes,
                                                XGIOperateCallback callback) {
        String t;
        synchronized (XGPushManager.class) {
            t = token;
            if (t != null) {
                ATTRIBUTES.clear();
                ATTRIBUTES.putAll(attributes);
            }
        }
        if (callback == null) return;
        if (t == null) callback.onFail(operateName, -1, "push not registered");
        else callback.onSuccess(t, 0);
    }

    public static synchronized String getToken(Context context) {
        return token;
    }

    public static synchronized List<AccountInfo> getAccounts() {
        return new ArrayList<>(ACCOUNTS);
    }
}
