/*
 * Builds a scene request. The constructor captures the scene name together with the SDK version,
 * ids, package name and network fields from the Transceiver singleton and device details. toJson
 * writes all of them as a flat JSON object with lowercase keys.
 */
package app.talravan;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.build.Transceiver;
import app.report.Reporter;
import app.util.Logger2;

public class SceneRequest {
    public String version;
    public String scene;
    public String appId;
    public String openId;
    public String xid;
    public String netProtType;
    public String netAccessType;
    public String accessToken;
    public String gameId;
    public String manufacturer;
    public String model;
    public String osVersion;
    public String osType;

    public SceneRequest(String scene) {
        this.version = Transceiver.getInstance().sdkVersion;
        this.openId = Transceiver.getInstance().openId;
        this.xid = Transceiver.getInstance().xid;
        this.appId = Transceiver.getInstance().packageName;
        // gameId starts as "0" and accessToken as empty. Both are public, so a caller can change
        // them before toJson.
        this.gameId = "0";
        this.scene = scene;

        // The Transceiver deviceId is sent under "netprottype".
        this.netProtType = Transceiver.getInstance().deviceId;
        this.netAccessType = Transceiver.getInstance().networkType;
        this.accessToken = "";
        this.manufacturer = Build.MANUFACTURER;
        this.model = Reporter.getInstance().getModel();
        this.osVersion = Build.VERSION.RELEASE;
        this.osType = "android";
    }

    /**
     * Returns null instead of a string when a JSONException occurs.
     */
    public String toJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("version", version);
            params.put("openid", openId);
            params.put("xid", xid);
            params.put("appid", appId);
            params.put("netprottype", netProtType);
            params.put("netaccesstype",netAccessType);
            params.put("accesstoken",accessToken);
            params.put("gameid",gameId);
            params.put("scene",scene);
            params.put("manufacturer",manufacturer);
            params.put("model",model);
            params.put("osversion", osVersion);
            params.put("ostype",osType);
        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
            return null;
        }
        return params.toString();
    }
}
