package com.tencent.repidalib.f;

import android.os.Build;

/** Vendor checks of the dual Wi-Fi code for OPPO and its sister brands. */
public class OemDeviceChecker {
    public static boolean isOppo() {
        String maker = Build.MANUFACTURER.toUpperCase();
        return maker.contains("OPPO") || maker.contains("ONEPLUS") || maker.contains("REALME");
    }

    /** Whether the OPPO link manager (com.oplus.network.OlkManager) is on the device. */
    public static boolean isOlkSupported() {
        try {
            Class.forName("com.oplus.network.OlkManager");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
