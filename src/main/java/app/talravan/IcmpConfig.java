/*
 * Holds ICMP probe settings (socket timeout, send count, send interval and frequency) with
 * defaults. parseJson replaces only those whose keys appear.
 */
package app.talravan;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

public class IcmpConfig {
    public int soTimeout = 500;
    public int sendCount = 1;
    public int sendInterval = 50;
    public int freq = 1000;

    /**
     * Each value is read as a string and parsed as an int, so both 300 and "300" give 300. A
     * non-integer value such as "1.5" throws NumberFormatException, which this catch does not
     * handle. Fields parsed before a failure keep their new values.
     */
    public boolean parseJson(JSONObject json) {
    
        try {
            if(json.has("soTimeout"))
                soTimeout= Integer.parseInt(json.getString("soTimeout"));
            if(json.has("sendCount"))
                sendCount= Integer.parseInt(json.getString("sendCount"));
            if(json.has("sendInterval"))
                sendInterval= Integer.parseInt(json.getString("sendInterval"));
            if(json.has("freq"))
                freq = Integer.parseInt(json.getString("freq"));
            return true;
        } catch (JSONException e) {
            Logger2.error("ENQSDK", "[IcmpConfig.parseJson]\n" + e.toString());
            return false;
        }
    }

    public int getSendCount() {
        return sendCount;
    }

    public int getSendInterval() {
        return sendInterval;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public int getFreq() {
        return freq;
    }
}
