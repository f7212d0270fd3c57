package com.tencent.repidalib;

import app.util.Logger2;

/** Logger of the Repida library, on the app's logger with the library's tag before the caller's. */
public class RepidaLog {
    public static void d(String tag, String msg) {
        Logger2.debug("Repida." + tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.info("Repida." + tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger2.warn("Repida." + tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error("Repida." + tag, msg);
    }
}
