/*
 * Holds the transceiver feature switches and their sub-configs, filled by parseJson from a control
 * response. Each is*Enabled getter other than isEnabled combines its own switch with the master
 * transceiverEnabled switch using AND. getQosConfig and getIcmpConfig return null unless both the
 * master switch and their own flag are on, so callers must check for null. The function-name lists
 * and taskStorageTime are returned without that gating.
 */
package app.talravan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger2;

public class TransceiverConfig {
    public boolean transceiverEnabled = false;

    public boolean taskEnabled = false;
    /**
     * Set only together with taskStorageTime, when both the switch and the taskCache config block
     * are present.
     */
    public boolean taskCacheEnabled = false;
    public boolean localTaskEnabled = false;
    public boolean localMonitorEnabled = false;
    /**
     * These two flags have no switch value of their own: they take the boolean result of their
     * sub-config's parseJson.
     */
    public boolean icmpEnabled = false;
    public boolean qosEnabled = false;
    public boolean locationEnabled = false;
    public boolean dbmEnabled = false;
    public boolean wifiEnabled = false;
    public boolean stationEnabled = false;
    public boolean netChangeEnabled = false;
    public boolean signalpipeEnabled = false;

    /**
     * parseJson appends to these lists and never clears them, so parsing twice repeats the
     * entries.
     */
    public ArrayList<String> taskFuncs = new ArrayList<String>();
    public ArrayList<String> localTaskFuncs = new ArrayList<String>();
    public ArrayList<String> localMonitorFuncs = new ArrayList<String>();

    /**
     * Final references, so parseJson fills these same instances and the getters always hand out
     * the same objects.
     */
    public final QosConfig qosConfig = new QosConfig();
    public final IcmpConfig icmpConfig = new IcmpConfig();
    public long taskStorageTime = 0;


    public IcmpConfig getIcmpConfig() {
        if(transceiverEnabled && icmpEnabled)
            return icmpConfig;
        return null;
    }
    public boolean isLocalMonitorEnabled() {
        
        return transceiverEnabled && localMonitorEnabled;
    }

    public ArrayList<String> getLocalMonitorFuncs() {
        return localMonitorFuncs;
    }

    public boolean isLocalTaskEnabled() {
        
        return transceiverEnabled && localTaskEnabled;
    }

    public ArrayList<String> getLocalTaskFuncs() {
        return localTaskFuncs;
    }

    public boolean isLocationEnabled() {
        
        return transceiverEnabled && locationEnabled;
    }

    public boolean isNetChangeEnabled() {
        return transceiverEnabled && netChangeEnabled;
    }

    public boolean isQosEnabled() {
        
        return transceiverEnabled && qosEnabled;
    }

    public QosConfig getQosConfig() {
        if(transceiverEnabled && qosEnabled)
            return qosConfig;
        return null;
    }

    public ArrayList<String> getTaskFuncs() {
        return taskFuncs;
    }

    public boolean isEnabled() {
        return transceiverEnabled;
    }

    public boolean isSignalpipeEnabled() {
        return transceiverEnabled && signalpipeEnabled;
    }

    public boolean isStationEnabled() {
        return transceiverEnabled && stationEnabled;
    }

    public boolean isTaskEnabled() {
        return transceiverEnabled && taskEnabled;
    }

    public boolean isTaskCacheEnabled() {
        return transceiverEnabled && taskCacheEnabled;
    }

    public long getTaskStorageTime() {
        return taskStorageTime;
    }

    public boolean isWifiEnabled() {
        return transceiverEnabled && wifiEnabled;
    }

    public boolean isDbmEnabled() {
        return transceiverEnabled && dbmEnabled;
    }

    /**
     * Accepts two shapes: {"ret":0,"data":{"switch":{...},"config":{...}}} or a bare
     * {"switch":{...},"config":{...}}. A non-zero ret returns false before anything changes. In
     * the wrapped shape, a missing data, switch or config throws and returns false.
     */
    public boolean parseJson(JSONObject json) {
        try {
            JSONObject sw = null;
            JSONObject config = null;
            if(json.has("ret")) {
                if(json.getInt("ret") != 0)
                    return false;
                JSONObject data = json.getJSONObject("data");
                sw = data.getJSONObject("switch");
                config = data.getJSONObject("config");
            }else {
                if(json.has("switch") && json.has("config")) {
                    sw = json.getJSONObject("switch");
                    config = json.getJSONObject("config");
                } else {
                    Logger2.error("ENQSDK", "tgpacloud has no ret or switch,parse error");
                    return false;
                }
            }

            // Each switch changes only when its key is present; absent keys keep their earlier
            // values.
            if(sw.has("transceiver")) transceiverEnabled = sw.getBoolean("transceiver");
            if(sw.has("transceiverTask")) taskEnabled = sw.getBoolean("transceiverTask");
            if(sw.has("transceiverSignalpipe")) signalpipeEnabled = sw.getBoolean("transceiverSignalpipe");
            if(sw.has("transceiverLocalTask")) localTaskEnabled = sw.getBoolean("transceiverLocalTask");
            if(sw.has("transceiverLocalMonitor")) localMonitorEnabled = sw.getBoolean("transceiverLocalMonitor");
            if(sw.has("transceiverNetChange")) netChangeEnabled = sw.getBoolean("transceiverNetChange");
            if(sw.has("transceiverLocation")) locationEnabled = sw.getBoolean("transceiverLocation");
            if(sw.has("transceiverStation")) stationEnabled = sw.getBoolean("transceiverStation");
            if(sw.has("transceiverDbm")) dbmEnabled = sw.getBoolean("transceiverDbm");
            if(sw.has("transceiverWifi")) wifiEnabled = sw.getBoolean("transceiverWifi");

            // The transceiverQos value is not read. Its presence plus a qos block makes qosEnabled
            // equal QosConfig.parseJson's result, so {"transceiverQos":false} with a valid qos
            // block still enables QoS.
            if(sw.has("transceiverQos") && config.has("qos")) {
                JSONObject qos = config.getJSONObject("qos");
                qosEnabled = qosConfig.parseJson(qos);
            }
            // Here the switch value is read. A missing taskStorageTime throws, and the method
            // returns false with the switches above already applied.
            if(sw.has("transceiverTaskCache") && config.has("taskCache")) {
                taskStorageTime = config.getJSONObject("taskCache").getLong("taskStorageTime");
                taskCacheEnabled = sw.getBoolean("transceiverTaskCache");
            }
            // Whether the key is present, not its value, decides if function names are collected.
            if(sw.has("transceiverTask") && config.has("taskTaskConfig")){
                JSONArray arr = config.getJSONObject("taskTaskConfig").getJSONArray("func");
                for(int i = 0; i < arr.length(); i++)
                    taskFuncs.add(arr.getString(i));
            }
            if(sw.has("transceiverLocalTask") && config.has("taskLocalTaskConfig")){
                JSONArray arr = config.getJSONObject("taskLocalTaskConfig").getJSONArray("func");
                for(int i = 0; i < arr.length(); i++)
                    localTaskFuncs.add(arr.getString(i));
            }
            if(sw.has("transceiverLocalMonitor") && config.has("taskLocalMonitorConfig")){
                JSONArray arr = config.getJSONObject("taskLocalMonitorConfig").getJSONArray("func");
                for(int i = 0; i < arr.length(); i++)
                    localMonitorFuncs.add(arr.getString(i));
            }

            // icmpEnabled is true whenever IcmpConfig.parseJson avoids a JSONException, because
            // that method has no range checks.
            if(sw.has("transceiverIcmpParams") && config.has("icmpConfig")){
                JSONObject icmp = config.getJSONObject("icmpConfig");
                icmpEnabled = icmpConfig.parseJson(icmp);
            }
            // Returns true even when a sub-config failed; such a failure shows only in qosEnabled
            // or icmpEnabled.
            return true;

        } catch (JSONException e) {
            Logger2.error("ENQSDK", e.toString());
        }
        return false;
    }
}
