// Stand-in for the QMSP/OAID SDK's entry (com.tencent.qmsp.sdk.u.U): a(context, ...) initialises,
// a(callback) asks for the advertising ids and b(context) reads the OAID. Devices here carry no
// vendor advertising-id service, so the answer is "not supported": onResult(false, null, null)
// and a null OAID, as the SDK reports on such devices.
package com.tencent.qmsp.sdk.u;

import android.content.Context;

import com.tencent.oaid.sdk.callback.OaidCallback;

public final class U {
    private static Context context;

    private U() {
    }

    public static synchronized void a(Context ctx, boolean isMainProcess, boolean debug) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void a(OaidCallback callback) {
        if (callback != null) callback.onResult(false, null, null);
    }

    public static String b(Context ctx) {
        return null;
    }
}
