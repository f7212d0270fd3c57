package com.belmeno.mgpa.token;

import android.content.Context;

import app.report.Reporter;
import app.token.common.AppContext;
import app.token.id.IdProvider;
import app.util.EnvChecker;

import java.util.HashMap;

/**
 * Facade of the token SDK: init gives it the app context, the tokens come from IdProvider
 * (X token = xid, U token = uid, each 64 characters or a negative TokenCode string), and the
 * device checks from EnvChecker.
 */
public class TokenManager {
    private static String appId = "";

    public static void init(String id, Context context) {
        appId = id == null ? "" : id;
        AppContext.setContext(context);
    }

    public static String getXToken() {
        return IdProvider.getXid();
    }

    public static String getUToken() {
        return IdProvider.getUid();
    }

    public static boolean isRealDevice() {
        return !EnvChecker.isEmulator();
    }

    public static boolean isRoot() {
        return EnvChecker.isRooted();
    }

    /** Reports the user's info with the app id and X token as a "userInfo" event. */
    public static void reportUserInfo(HashMap<String, String> info) {
        HashMap<String, String> params = new HashMap<>(info);
        params.put("token_appid", appId);
        params.put("xtoken", getXToken());
        Reporter.getInstance().report("userInfo", params);
    }
}
