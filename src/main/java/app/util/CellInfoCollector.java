/*
 * Builds a map holding one string reading for each recognized key in the request array: "wifi",
 * "stationInfo", "location" or "dbm". Each value comes from the matching collector. Unrecognized
 * keys are skipped, and a repeated key overwrites the earlier value.
 */
package app.util;

import app.build.Transceiver;

import java.util.HashMap;

public class CellInfoCollector {
    public static HashMap<String, String> collectInfo(String[] infoList) {
        HashMap<String, String> info = new HashMap<>();
        for (String item : infoList) {
            switch (item) {
                case "wifi":
                    HashMap<String, String> wifiInfo = WifiInfoCollector.getWifiInfo(Transceiver.getInstance().getAppContext());
                    info.put("wifi", wifiInfo.get("strength"));
                    break;
                case "stationInfo":
                    // Both "stationInfo" and "dbm" read the same station map, and each request
                    // fetches it again instead of sharing one result.
                    HashMap<String, String> sinfo = SignalMonitor.getInstance().getStationInfo();
                    info.put("stationInfo", sinfo.get("cid"));
                    break;
                case "location":
                    LocationInfo linfp = LocationInfo.collect(Transceiver.getInstance().getAppContext());
                    info.put("location", linfp.toString());
                    break;
                case "dbm":
                    HashMap<String, String> dbminfo = SignalMonitor.getInstance().getStationInfo();
                    info.put("dbm", dbminfo.get("dbm"));
                    break;
                default:
                    break;
            }
        }
        return info;
    }
}
