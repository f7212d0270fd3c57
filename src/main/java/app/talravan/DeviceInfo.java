/*
 * Gathers device and app details at construction: brand, OS version, model, emulator and root
 * flags, package name, and the ids held by the Transceiver singleton. toJson then merges these
 * with the caller's extra parameters into one flat JSON string. The collected values are written
 * after the extras, so they win over extras with the same key.
 */
package app.talravan;

import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.build.Transceiver;
import app.report.Reporter;
import app.util.EnvChecker;
import app.util.Logger2;

/**
 * 设备信息参数，汇总成Json
 */
public class DeviceInfo {
    public HashMap<String, String> extraParams;
    // 应用包名
    public String appId = "";
    // android
    public String osType = "android";
    // openId
    public String openId;

    public String xid;
    // 终端操作系统版本，如9、10
    public String osVersion;
    // 终端品牌
    public String brand;
    // 终端机型
    public String model;
    // 是否模拟器
    public String mobileType;
    // 判断手机是否ROOT
    public String isRoot;

    /**
     * 收集设备参数
     *
     * @param extraParams 外部自定义参数
     */
    public DeviceInfo(HashMap<String, String> extraParams) {
        // Stored by reference and must not be null, because toJson iterates its key set.
        this.extraParams = extraParams;
        this.brand = Build.BRAND;
        this.model = Reporter.getInstance().getModel();
        this.osVersion = Build.VERSION.RELEASE;
        this.mobileType = String.valueOf(EnvChecker.isEmulator());
        this.isRoot = String.valueOf(EnvChecker.isRooted());
        // Needs the Transceiver singleton to already hold an application context, since the result
        // of getAppContext() is used directly.
        this.appId = Transceiver.getInstance().getAppContext().getPackageName();
        this.openId = Transceiver.getInstance().openId;
        this.xid = Transceiver.getInstance().xid;
    }

    public String toJson() {
        JSONObject jsonParams = new JSONObject();
        try {
            // Written before the extras, so an extra named "ostype" replaces this value.
            jsonParams.put("ostype", osType);

            // The first pass stores string forms of the non-null extras. The second loop then puts
            // each key again with the map's own value, so the second write decides the result.
            JSONObject sdkDataReport = new JSONObject(extraParams);
            Iterator<String> it = sdkDataReport.keys();
            while (it.hasNext()) {// 遍历JSONObject
                String key = it.next().toString();
                if (!sdkDataReport.isNull(key))
                    jsonParams.put(key, sdkDataReport.getString(key));
            }

            for (String key : this.extraParams.keySet()) {
                jsonParams.put(key, extraParams.get(key));
            }
            // 以下参数覆盖外部自定义参数
            jsonParams.put("osversion", osVersion);
            jsonParams.put("brand", brand);
            jsonParams.put("model", model);
            jsonParams.put("mobiletype", mobileType);
            jsonParams.put("isroot", isRoot);
            jsonParams.put("openid", this.openId);
            jsonParams.put("xid", this.xid);
            jsonParams.put("appid", this.appId);
            // The Transceiver deviceId is sent under the key "netprottype".
            jsonParams.put("netprottype", Transceiver.getInstance().deviceId);
            jsonParams.put("netaccesstype", Transceiver.getInstance().networkType);

        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
            return null;
        }
        return jsonParams.toString();
    }
}
