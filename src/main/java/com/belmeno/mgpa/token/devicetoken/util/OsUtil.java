/*
 * Each vendor check matches the name case-insensitively against Build.MANUFACTURER or Build.BRAND
 * through maker. Huawei, Vivo and FreemeOS can also match on a non-empty system property, which
 * property reads. Flyme is judged from Build.DISPLAY alone. An OSTool set by setOsTool replaces
 * the reflective property read.
 */
package com.belmeno.mgpa.token.devicetoken.util;

import android.os.Build;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

import java.lang.reflect.Method;

/**
 * Vendor checks for DeviceTokenHelper, from the build's maker and brand and, for the vendor
 * systems, their system properties (read through the registered OSTool, else
 * android.os.SystemProperties).
 */
public class OsUtil {
    private static IDeviceTokenGetter.OSTool osTool;

    public static void setOsTool(IDeviceTokenGetter.OSTool tool) {
        osTool = tool;
    }

    private static boolean maker(String name) {
        // Either field matching is enough, so a phone branded "Redmi" passes isXiaomi whatever its
        // maker string.
        return Build.MANUFACTURER.equalsIgnoreCase(name) || Build.BRAND.equalsIgnoreCase(name);
    }

    static String property(String key) {
        IDeviceTokenGetter.OSTool tool = osTool;
        if (tool != null) {
            // The tool's answer is returned as is; by its contract an unset property comes back as
            // "".
            return tool.getSystemProperty(key);
        }
        try {
            // Calls SystemProperties.get(key, "") so an unset property reads as empty, which
            // callers test with isEmpty; any reflection failure also yields "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    public static boolean isXiaomi() {
        return maker("xiaomi") || maker("redmi");
    }

    public static boolean isHuawei() {
        // For example, a device whose maker and brand are neither name still counts when it
        // reports an EMUI version property.
        return maker("huawei") || maker("honor") || !property("ro.build.version.emui").isEmpty();
    }

    public static boolean isOppo() {
        return maker("oppo") || maker("realme") || maker("oneplus");
    }

    public static boolean isVivo() {
        return maker("vivo") || !property("ro.vivo.os.version").isEmpty();
    }

    public static boolean isMeizu() {
        return maker("meizu");
    }

    public static boolean isAsus() {
        return maker("asus");
    }

    public static boolean isSamsung() {
        return maker("samsung");
    }

    public static boolean isFlyme() {
        return Build.DISPLAY.toUpperCase().contains("FLYME");
    }

    public static boolean isNubia() {
        return maker("nubia");
    }

    public static boolean isFreemeOs() {
        return !property("ro.build.freeme.label").isEmpty();
    }

    public static boolean isZte() {
        return maker("zte");
    }
}
