// Stand-in for the token SDK's native id library ("xtoken", reached through GradishWrapper's
// natives): computes the ids in Java from the device's own values (ANDROID_ID, build fingerprint,
// maker, model, package), so each device and app gets a stable id. UID/XID are 66 characters, a
// two-character head plus 64 hex digits, as IdProvider expects.
package com.belmeno.mgpa.token.xtoken;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GradishWrapper {

    public static boolean isGradishEnable() {
        return true;
    }

    /** Only the id library this stand-in replaces can be "loaded". */
    public static boolean tryLoadLibrary(String name) {
        return "xtoken".equals(name);
    }

    /** Device-level id (UID): head "11". */
    public static String getUniqueIDL1(Context ctx) {
        return "11" + sha256("L1|" + androidId(ctx) + "|" + Build.FINGERPRINT + "|" + Build.MANUFACTURER + "|" + Build.MODEL);
    }

    /** Device-and-app id (XID): head "21". */
    public static String getUniqueIDL2(Context ctx) {
        return "21" + sha256("L2|" + androidId(ctx) + "|" + Build.FINGERPRINT + "|" + ctx.getPackageName());
    }

    /** Short id of the build, for support: 16 hex digits. */
    public static String getDebugID() {
        return sha256("DBG|" + Build.FINGERPRINT + "|" + Build.MODEL).substring(0, 16);
    }

    private static String androidId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
