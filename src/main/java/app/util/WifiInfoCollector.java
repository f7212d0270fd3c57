/*
 * Returns a map of Wi-Fi fields that always holds the defaults set below: empty strength, name and
 * detail, with frequency "2400". When Wi-Fi collection is disabled in the control config, it also
 * logs an error.
 */
package app.util;

import android.content.Context;

import app.build.Transceiver;

import java.util.HashMap;

public class WifiInfoCollector {

    public static final String TAG = "ENQSDK";

    public static HashMap<String, String> getWifiInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("strength", "");
        info.put("name", "");
        info.put("frequency", "2400");
        info.put("detail", "");
        if (!Transceiver.getInstance().getControlConfig().isWifiEnabled()) {
            Logger2.error(TAG, "WIFI信息采集模块关闭");
            return info;
        }

        return info;
    }
}
