// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth). A login or share request is kept as
// pending (a share also opens QQ for a result under its request code); the answer comes, as with
// the real SDK, through onActivityResultData when the calling activity gets its result:
// RESULT_CANCELED cancels, an intent carrying "key_response" (JSON) hands that response on, and
// otherwise a pending login completes with a fresh access token and open id (JSON keys
// access_token, openid, expires_in, pay_token, ret) and a pending share with {"ret":0}.
// "Installed" means the QQ package is known to the package manager. No server is contacted.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static boolean permissionGranted;
    private static String grantedModel;
    private static int pendingRequest;
    private static Bundle pendingParams;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || context == null) return null;
        return new Tencent(appId, context);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return createInstance(appId, context);
    }

    public static void resetTargetAppInfoCache() {
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
        grantedModel = model;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return request(REQUEST_LOGIN, scopeBundle(scope));
    }

    public int loginServerSide(Activity activity, String scope, IUiListener listener) {
        return request(REQUEST_LOGIN, scopeBundle(scope));
    }

    /** Drops a login still waiting for its answer. */
    public void logout(Context context) {
        synchronized (Tencent.class) {
            if (pendingRequest == REQUEST_LOGIN) request(0, null);
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        openQQ(activity, REQUEST_QQ_SHARE, params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        openQQ(activity, REQUEST_QZONE_SHARE, params);
    }

    /** A share opens QQ for a result, so QQ's answer comes back to the sharing activity's onActivityResult. */
    private static void openQQ(Activity activity, int code, Bundle params) {
        request(code, params);
        if (activity != null) {
            activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params), code);
        }
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(REQUEST_QZONE_SHARE, params);
    }

    public static synchronized int getPendingRequest() {
        return pendingRequest;
    }

    private static Bundle scopeBundle(String scope) {
        Bundle b = new Bundle();
        b.putString("scope", scope);
        return b;
    }

    private static synchronized int request(int code, Bundle params) {
        pendingRequest = code;
        pendingParams = params;
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        int pending;
        synchronized (Tencent.class) {
            pending = pendingRequest;
            if (pending == 0 || requestCode != pending) return false;
            pendingRequest = 0;
            pendingParams = null;
        }
        if (listener == null) return true;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        try {
            String response = data == null ? null : data.getStringExtra("key_response");
            if (response != null) {
                listener.onComplete(new JSONObject(response));
            } else if (pending == REQUEST_LOGIN) {
                JSONObject json = new JSONObject();
                json.put("ret", 0);
                json.put("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                json.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                json.put("pay_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                json.put("expires_in", 7776000);
                listener.onComplete(json);
            } else {
                listener.onComplete(new JSONObject().put("ret", 0));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", e.getMessage()));
        }
        return true;
    }
}
