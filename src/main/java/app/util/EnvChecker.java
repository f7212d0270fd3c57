/*
 * Heuristic checks for rooted devices and emulators; Reporter.init stores their results as strings
 * under is_root and mobile_type. isRooted looks for an su file in fixed directories, and
 * isEmulator matches Build fields and Reporter's model against known emulator markers.
 */
package app.util;

import android.os.Build;

import app.report.Reporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EnvChecker {
    public static final String[] SU_PATHS = {
            "/system/bin/",
            "/system/xbin/",
            "/system/sbin/",
            "/sbin/",
            "/vendor/bin/"
    };

    /**
     * True when any listed directory holds a regular file named su, e.g. /system/xbin/su; the loop
     * stops at the first hit.
     */
    public static boolean isRooted() {
        boolean su = false;
        for (String path : SU_PATHS) {
            File file = new File(path + "su");
            if (file.isFile() && file.exists()) {
                su = true;
                break;
            }
        }

        return su;
    }


    /**
     * Returns true at the first rule that matches: substring checks on Build fields come first,
     * then an exact match of the lowercased HARDWARE against the list, then model, manufacturer
     * and board.
     */
    public static boolean isEmulator() {
        if (Build.BRAND.contains("generic") || Build.DEVICE.contains("generic") || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish") || Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.contains("vbox86p")
                || Build.DEVICE.contains("vbox86p") || Build.HARDWARE.contains("vbox86")) {
            return true;
        }

        List<String> hardwareList = new ArrayList<String>(20);
        hardwareList.add("ttvm");
        hardwareList.add("nox");
        hardwareList.add("cancro");
        hardwareList.add("intel");
        hardwareList.add("vbox");
        hardwareList.add("vbox86");
        hardwareList.add("vbox86p");
        hardwareList.add("android_x86");
        hardwareList.add("sdk");
        hardwareList.add("emulator");
        hardwareList.add("netease");
        hardwareList.add("android");
        hardwareList.add("goldfish");
        hardwareList.add("generic");
        hardwareList.add("genymotion");

        /* 根据硬件名判断是否模拟器 */
        String hardwareValue = Build.HARDWARE;
        if (hardwareValue != null) {
            // List entries are matched whole, so HARDWARE "Intel" matches intel after lowercasing,
            // but "intel_x86" does not.
            if (hardwareList.contains(hardwareValue.toLowerCase())) {
                return true;
            }
        }
        /* 根据model判断是否模拟器 */
        String model = Reporter.getInstance().getModel();
        if (model != null) {
            if (model.contains("sdk") || model.contains("emulator")) {
                return true;
            }
        }

        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            if (manufacturer.contains("emulator") || manufacturer.contains("netease")) {
                return true;
            }
        }

        String board = Build.BOARD;
        if (board != null) {
            if (board.contains("android") || board.contains("goldfish")) {
                return true;
            }
        }

        return false;
    }
}
