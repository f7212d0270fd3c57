/*
 * Builds a network report. The constructor captures ids, network fields and device details from
 * the Transceiver, Reporter and EnvChecker singletons and QosManager token data, plus the caller's
 * IP list, per-IP sample strings and extra strings. toJson adds values read at call time (cell
 * station info, local IPv4, the QoS token). It turns each sample string into loss and rtt figures
 * using the detect duration and frequency from the QoS config.
 */
package app.talravan;

import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.build.Transceiver;
import app.report.Reporter;
import app.util.EnvChecker;
import app.util.Logger2;
import app.util.NetworkUtils2;
import app.util.SignalMonitor;
import net.alletec.QosManager;

public class ReportRequest {
    public String version;
    public String appId;
    public String openId;
    public String xid;
    public String netProtType;
    public String netAccessType;
    public String osType;
    public String osVersion;
    public String model;
    public String brand;
    public String mobileType;
    public String isRoot;
    public String qosType;

    //QOS参数
    public JSONObject qosParam = new JSONObject();

    public ReportRequest(ArrayList<String> ip, ArrayList<String> netData, ArrayList<String> exterData) {
        this.version = "1.3.0";

        this.openId = Transceiver.getInstance().openId;
        this.xid = Transceiver.getInstance().xid;

        this.netProtType = Transceiver.getInstance().deviceId;
        this.netAccessType = Transceiver.getInstance().networkType;
        this.model = Reporter.getInstance().getModel();
        this.brand = Build.BRAND;
        this.mobileType = String.valueOf(EnvChecker.isEmulator());
        this.isRoot = String.valueOf(EnvChecker.isRooted());
        this.osVersion = Build.VERSION.RELEASE;
        this.osType = "android";
        this.appId = Transceiver.getInstance().packageName;
        this.ipList = ip;
        this.netSamples = netData;
        this.extraData = exterData;
        // getQosConfig() returns null unless both the transceiver and QoS switches are on, so this
        // needs that config to be enabled.
        this.qosType = Transceiver.getInstance().getControlConfig().getQosConfig().getQosType();
        //填充qos参数
        try {
            qosParam.put("mdatetime", QosManager.getInstance().getTokenTime());
            qosParam.put("nonce",QosManager.getInstance().getSessionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("version", version);
            params.put("openid", openId);
            params.put("xid", xid);
            params.put("appid", appId);
            params.put("netprottype", netProtType);
            params.put("netaccesstype",netAccessType);
            params.put("model",model);
            params.put("brand",brand);
            params.put("mobiletype",mobileType);
            params.put("isroot",isRoot);
            params.put("osversion", osVersion);
            params.put("ostype", osType);
            // dbm and cid come from the station info map, which is fetched separately for each
            // key.
            params.put("dbm", SignalMonitor.getInstance().getStationInfo().get("dbm"));
            params.put("cid", SignalMonitor.getInstance().getStationInfo().get("cid"));
            params.put("srcIp", NetworkUtils2.getLocalIpv4());
            params.put("srcPublicIp", Transceiver.getInstance().tempValue);
            params.put("srcIpv6", "");
            params.put("deviceId", "");
            params.put("phoneNum", "");
            params.put("ctccToken", QosManager.getInstance().getToken());
            params.put("qosType",qosType);
            params.put("qosParam",qosParam);
            JSONArray ipArray = new JSONArray();
            // ipList is iterated unconditionally, so it must be non-null. netSamples and extraData
            // may be null and are then left out.
            for (String s : ipList)
                ipArray.put(s);
            params.put("ip", ipArray);
            if (netSamples != null) {
                JSONArray netData = new JSONArray();
                // Samples are paired with IPs by index and stop at the shorter list. IPs without a
                // sample still appear in the "ip" array but get no netData entry.
                for (int i = 0; i < netSamples.size() && i < ipList.size(); i++) {
                    JSONObject netDataItem = new JSONObject();
                    JSONArray rawDataArray = new JSONArray();
                    float stat = 0;
                    int cnt = 0;
                    String item = netSamples.get(i);
                        // A sample string holds numbers separated by ";" and empty pieces are
                        // skipped. For example, "10;20;;30;" gives values 10, 20 and 30, with cnt
                        // 3 and stat 60. A non-numeric piece throws NumberFormatException, which
                        // the JSONException catch does not handle.
                        for (String sample : item.split(";")) {
                            if (sample.length() < 1)
                                continue;
                            stat += Float.parseFloat(sample);
                            rawDataArray.put(Float.parseFloat(sample));
                            cnt++;
                        }
                    // The expected count uses integer division: a duration of 5000 with freq 1000
                    // gives 5. With 3 samples, loss is 1 - 3/5 = 0.4, and more samples than
                    // expected give a negative loss. A duration shorter than freq gives 0, and
                    // loss is then omitted.
                    int expectCnt = Transceiver.getInstance().getControlConfig().getQosConfig().getDetectDuration() / Transceiver.getInstance().getControlConfig().getQosConfig().getDetectFreq();
                    if (expectCnt > 0)
                        netDataItem.put("loss", String.valueOf(1.0f - (float) cnt / expectCnt));

                    // rtt is the mean of the samples, for example 60 / 3 = 20.0. It is left out
                    // when there are no samples, which avoids dividing by zero.
                    if (cnt > 0)
                        netDataItem.put("rtt", String.valueOf(stat / cnt));

                    netDataItem.put("rawData", rawDataArray);
                    netDataItem.put("duration",String.valueOf(Transceiver.getInstance().getControlConfig().getQosConfig().getDetectDuration()));
                    netDataItem.put("freq",String.valueOf(Transceiver.getInstance().getControlConfig().getQosConfig().getDetectFreq()));
                    netDataItem.put("ip",ipList.get(i));
                    netData.put(netDataItem);
                }
                params.put("netData", netData);
            }

            if (extraData != null) {
                // This local array shadows the field, so the loop reads this.extraData explicitly.
                // The result is sent under the key "exterData".
                JSONArray extraData = new JSONArray();
                for(String entry : this.extraData)
                    extraData.put(entry);
                params.put("exterData", extraData);
            }
        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
            return null;
        }
        return params.toString();
    }

    /**
     * These three lists are the caller's constructor arguments, held by reference.
     */
    public ArrayList<String> ipList;
    public ArrayList<String> netSamples;
    public ArrayList<String> extraData;
}
