// Stand-in for the Midas pay SDK's H5 entry (com.tencent.midas.api.APMidasPayAPI). A pay page
// asks through an alert whose message starts with "midas:"; the hook takes such an alert (returns
// 0); no purchase is made, so no pay request is ever answered as paid. Any other alert is left to
// the page (-1).
package com.tencent.midas.api;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebView;

public final class APMidasPayAPI {
    private static boolean logEnable;
    private static Activity hostActivity;
    private static WebView hostView;

    private APMidasPayAPI() {
    }

    public static void h5PayInit(Activity activity, WebView view) {
        hostActivity = activity;
        hostView = view;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static int h5PayHook(Activity activity, WebView view, String url, String message, JsResult result) {
        if (message == null || !message.startsWith("midas:")) return -1;
        return 0;
    }

    /** The H5 page is gone: the host activity and view are let go. */
    public static void H5Release() {
        hostActivity = null;
        hostView = null;
    }
}
