/*
 * Holds QoS detection settings. parseJson fills them from a JSON object and range-checks them.
 * TransceiverConfig uses parseJson's boolean result directly as its qosEnabled flag.
 */
package app.talravan;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

public class QosConfig {
    public String securityTokenUrl = "";
    public String qosType = "";
    public boolean detect = false;
    public int detectFreq = 1000;
    public int detectDuration = 5000;
    public int detectTimeout = 200;
    public int detectSync = 0;

    public String getSecurityTokenUrl() {
        return securityTokenUrl;
    }

    public String getQosType() {
        return qosType;
    }

    public boolean isDetect() {
        return detect;
    }

    public int getDetectFreq() {
        return detectFreq;
    }

    public int getDetectDuration() {
        return detectDuration;
    }

    public int getDetectTimeout() {
        return detectTimeout;
    }

    public int getDetectSync() { return detectSync; }

    /**
     * securityTokenUrl is reset to a built-in default first, so a config without that key does not
     * keep an earlier URL. Optional keys keep their earlier values. qosType is required: if it is
     * missing, a JSONException is logged and false is returned. Fields set before a failure or a
     * failed range check keep their new values.
     */
    public boolean parseJson(JSONObject json) {
        this.securityTokenUrl = "http://qos.189.cn/qos-api/getToken?appid=YOUR_APP_ID";
        try {
            if(json.has("securityTokenUrl"))
                securityTokenUrl = json.getString("securityTokenUrl");
            if(json.has("detect"))
                detect = json.getBoolean("detect");
            if(json.has("detectFreq"))
                detectFreq = json.getInt("detectFreq");
            if(json.has("detectDuration"))
                detectDuration = json.getInt("detectDuration");
            if(json.has("detectTimeout"))
                detectTimeout = json.getInt("detectTimeout");
            if(json.has("detectSync"))
                detectSync = json.getInt("detectSync");
            qosType = json.getString("qosType");
            // Accepted ranges are inclusive: detectFreq 5 to 2000, detectTimeout 100 to 1000,
            // detectDuration 5 to 60000. For example, detectFreq 3000 or detectTimeout 50 makes
            // this return false.
            if(detectFreq > 2000 || detectFreq < 5 || detectTimeout < 100 || detectTimeout > 1000
               || detectDuration < 5 || detectDuration > 60000) {
                Logger2.error("ENQSDK", "云控参数错误");
                return false;
            }
            return true;
        } catch (JSONException e) {
            Logger2.error("ENQSDK",e.toString());
        }
        return false;
    }
}
