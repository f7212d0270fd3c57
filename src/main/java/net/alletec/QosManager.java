/*
 * Tracks the QoS instances a server opens for target IPs, keeps their records in a JSON file under
 * the app data directory, and stops them again through HTTP calls. startQos checks the command
 * synchronously, then works on a background thread: it checks the network type, may fetch a token,
 * stops any earlier instance for the same IP, posts a start request, registers the returned
 * IP-to-instance map with an expiry, may start a ping MonitorTask, and finally reports the outcome
 * to the listener and to Reporter. cancelAllQos, clearIp and loadRecords stop instances through
 * stopQosInstance and rewrite the file. hasActiveQos and isIpQosActive compare stored expiry
 * seconds with the clock. The record maps, tag and token fields are shared state, and several
 * mutating paths lock the instance.
 */
package net.alletec;

import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import app.build.Transceiver;
import app.result.EnqConstants;
import app.result.ErrorCode;
import app.talravan.CommandMessage;
import app.talravan.QosConfig;
import app.talravan.ReportRequest;
import app.report.Reporter;
import app.util.FileUtils;
import app.util.HttpClient;
import app.util.Logger2;
import app.util.NetworkUtils2;
import app.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the shared instance through getInstance. The threads started in reportQosStatus
 * and startQos use getInstance() for some calls and QosManager.this for others; both name the same
 * object when the method was called on the holder instance.
 */
public class QosManager {
    /**
     * Holds at most one MonitorTask per IP. startQos stops and replaces an existing entry under
     * the instance lock, and cancelAllQos stops every entry before clearing the map.
     */
    public HashMap<String,MonitorTask>pingMonitors = new HashMap<String,MonitorTask>(); //由于qos注册的ip与ping监测应该是一对一的，采用ip做map的key
    /**
     * Each value is a JSONObject with correlationId, qosType and endTimeStamp in epoch seconds.
     * registerIps adds entries, clearIp and startQos remove single entries, cancelAllQos clears
     * the map, and persistRecords writes it to disk.
     */
    public HashMap<String,JSONObject> ipQosRecords = new HashMap<String, JSONObject>();//key为ip，value为qos记录，表示qos开启但是尚未下线的ip
    /**
     * Filled by putIpCorrelation with the uuid the start response returned for the requested IP.
     * cancelAllQos and loadRecords replace it with a new empty map instead of clearing it.
     */
    public HashMap<String,String> ipCorrelationMap = new HashMap<String, String>();//key为ip，value为qos实例的uuid
    /**
     * Set from the start response through setTag; reset to empty by cancelAllQos and loadRecords.
     */
    public String qosTag = "";//qos服务端返回的tag
    /**
     * 下线所有的qos请求
     */
    public synchronized void cancelAllQos(){
        // The tag and correlation map are reset first so that they are emptied even when the early
        // return below is taken.
        qosTag = "";
        ipCorrelationMap = new HashMap<String,String>();
        // With nothing to stop, the file is still rewritten so it holds an empty record list.
        if(ipQosRecords.size() <= 0 && pingMonitors.size() <= 0){
            this.persistRecords();
            return;
        }
        // Collects one outcome per IP: the server code string from stopQosRemote, "-2" on a null
        // body or a failed request, and "-3" when the stored record lacks correlationId or
        // qosType. The result is only logged.
        JSONObject cancelQoSResult = new JSONObject();
        for(Map.Entry<String, JSONObject> entry: ipQosRecords.entrySet()){
            JSONObject qosRecord = entry.getValue();
            try {
                // One stopQos request per IP, made while this synchronized method holds the lock;
                // each request sets 10 s connect and read timeouts, so other synchronized callers
                // wait for all of them.
                String singleCancelResult = stopQosInstance(qosRecord.getString("correlationId"),qosRecord.getString("qosType"));
                cancelQoSResult.put(entry.getKey(),singleCancelResult);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    // "-3" marks a record that could not be read, as opposed to a remote failure.
                    cancelQoSResult.put(entry.getKey(),"-3");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    Logger2.error("ENQSDK",e.toString());
                }
            }
        }
        // Monitors are stopped after the remote stops have been attempted; entries holding null
        // are skipped.
        for (String ip :pingMonitors.keySet()){
            if(pingMonitors.get(ip) != null){
                pingMonitors.get(ip).stop();
            }
        }
        Logger2.info("ENQSDK","cancelQoSResult:"+(cancelQoSResult.toString()));
        // Both maps are emptied whatever the individual stop results were, so a failed remote stop
        // leaves no local record to retry from.
        ipQosRecords.clear();
        pingMonitors.clear();
        // Writes {"qos":{"record":[]}} because ipQosRecords is now empty.
        this.persistRecords();
    }

    /**
     * Returns the instance the holder class created when it was initialized; the JVM initializes
     * that class once.
     */
    public static QosManager getInstance() {
        return QosManager.InstanceHolder.get();
    }

    /**
     * The nested holder defers creating the instance until the holder class is first used.
     */
    public static class InstanceHolder {
        public static final QosManager instance = new QosManager();

        public static QosManager get() {
            return instance;
        }
    }

    //从文件读取qos记录，拆除仍有效的qos实例后清空记录
    public void loadRecords(){
        // persistRecords builds the same path, so this method reads the file that persistRecords
        // writes.
        String baseDir = String.format("%s/%s", FileUtils.getDataDir(Transceiver.getInstance().getAppContext()), EnqConstants.LOG_DIR);
        // When the file is absent, nothing is stopped and the in-memory maps and tag are left as
        // they are.
        if(FileUtils.exists(baseDir)){
            Logger2.info("ENQSDK", "try to init qos record by file");
            try {
                String content = FileUtils.readFile(baseDir);
                // Expects the layout persistRecords writes:
                // {"qos":{"record":[{"ip","correlationId","qosType","endTimeStamp"}]}}.
                JSONObject qosRecord = new JSONObject(content).getJSONObject("qos");
                JSONArray qosRecordArray = qosRecord.getJSONArray("record");
                // Seconds, to match the unit stored in endTimeStamp.
                long now = System.currentTimeMillis() / 1000;
                for (int i = 0; i < qosRecordArray.length(); i++) {
                    // Read outside the inner try, so a record with a missing or non-numeric
                    // endTimeStamp throws to the outer catch and the remaining records are not
                    // visited.
                    long quitTimeStamp = ((qosRecordArray.getJSONObject(i)).getLong("endTimeStamp"));
                    try {
                        JSONObject qosRecordItem = qosRecordArray.getJSONObject(i);
                        String correlationId = qosRecordItem.getString("correlationId");
                        String qosType = (qosRecordArray.getJSONObject(i)).getString("qosType");
                        // Only unexpired records with non-empty ids are stopped remotely; expired
                        // ones are dropped. With endTimeStamp 1000, now 999 triggers a stop, while
                        // now 1000 does not because the test is strict.
                        if (quitTimeStamp > now && !correlationId.equals("") && !qosType.equals("")) {
                            // The log line carries the IP, the instance id and the code string
                            // returned by stopQosInstance.
                            Logger2.info("ENQSDK", String.format("[qos delete]%s %s %s", "ip:" + ((qosRecordArray.getJSONObject(i)).getString("ip")), correlationId, this.stopQosInstance(correlationId,qosType)));
                        }
                    }catch (Exception e){
                        // The catch reads "ip" again; if that read throws, the exception leaves
                        // through the outer catch and ends the loop.
                        Logger2.error("ENQSDK","ip:" + ((qosRecordArray.getJSONObject(i)).getString("ip")) +",error:"+e.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error("ENQSDK", e.toString());
            } finally {
                try {
                    FileUtils.writeFile(baseDir, "{}");
                    // Reset here as in cancelAllQos, so no correlation from before the reload
                    // survives.
                    ipCorrelationMap = new HashMap<String, String>();
                    qosTag = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error("ENQSDK", e.toString());
                }
            }
        }
    }



    /**
     * Replaces the whole file with the current ipQosRecords. Every call in this class is made
     * while the instance lock is held, either in a synchronized method or in startQos's
     * synchronized block.
     */
    private void persistRecords(){
        String baseDir = String.format("%s/%s", FileUtils.getDataDir(Transceiver.getInstance().getAppContext()), EnqConstants.LOG_DIR);
        // Directory creation is attempted, then attempted again if the path still does not exist.
        FileUtils.makeDirs(baseDir);
        if (!FileUtils.exists(baseDir)) {
            FileUtils.makeDirs(baseDir);
        }
        try {
            Logger2.info("ENQSDK", "try to init qos record by file");
            JSONObject sdkState = new JSONObject();
            JSONObject qos = new JSONObject();
            JSONArray record = new JSONArray();
            // One entry per IP, built from that IP's stored record.
            for (String ip : ipQosRecords.keySet()) {
                JSONObject qosItem = new JSONObject();
                qosItem.put("ip",ip);
                qosItem.put("correlationId", ipQosRecords.get(ip).getString("correlationId"));
                qosItem.put("qosType", ipQosRecords.get(ip).getString("qosType"));
                // The value is written as a string; loadRecords reads it with getLong, which
                // org.json converts from a numeric string.
                qosItem.put("endTimeStamp", ipQosRecords.get(ip).getString("endTimeStamp"));
                record.put(qosItem);
            }
            qos.put("record", record);
            sdkState.put("qos", qos);
            // On any exception only a log line is written, and the file keeps whatever it held
            // before.
            FileUtils.writeFile(baseDir, sdkState.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("ENQSDK", e.toString());
        }
    }

    public void setTag(String in){
        this.qosTag = in;
    }
    public String getTag(){
        return this.qosTag;
    }

    //获取该实例当前管理的qos 实例是否有效，判断逻辑为是否有 ip 对应的 endTime 大于 当前时间
    public synchronized boolean hasActiveQos(){
        for(String ip:ipQosRecords.keySet()){
            try {
                // Stored seconds are scaled to milliseconds to compare with currentTimeMillis.
                long timeStamp = ipQosRecords.get(ip).getLong("endTimeStamp") * 1000;
                long now = System.currentTimeMillis();
                if (now < timeStamp) {
                    return true;
                }
                // An expired record moves on to the next IP.
                continue;
            } catch (Exception e) {
                Logger2.error("ENQSDK", e.toString());
            }
            // Reached only after a record threw, which ends the scan and returns false even if
            // later records are still active.
            break;
        }
        return false;
    }

    //查询一个 qos instance 是否对某个 ip 有效。
    public boolean isIpQosActive(String ip){
        if(ipQosRecords.containsKey(ip)){
            try {
                long timeStamp = ipQosRecords.get(ip).getLong("endTimeStamp") * 1000;
                long now = System.currentTimeMillis();
                if (now < timeStamp) {
                    return true;
                }
            } catch (Exception e) {
                Logger2.error("ENQSDK", e.toString());
            }
        }
        return false;
    }

    /**
     * Makes a GET to the configured token URL with 3 s connect and read timeouts and reports each
     * attempt under "qosApiMonitor" with costTime in milliseconds. On success it sets token,
     * sessionId and tokenTime; on failure those fields keep their previous values.
     */
    public boolean fetchToken(){
        /*拉取 qos 鉴权 token 并缓存*/
        HashMap<String, String> netEvets = new HashMap<>();
        netEvets.put("function","qos189gettoken");
        netEvets.put("method","GET");
        long requestTime = System.currentTimeMillis();
        // Assumes getQosConfig is non-null; startQos checks this before its thread calls here.
        String qosTokenServer = Transceiver.getInstance().getControlConfig().getQosConfig().getSecurityTokenUrl();
        HttpClient client = new HttpClient();
        client.setConnectTimeout(3000);
        client.setReadTimeout(3000);
        String qosToken = client.get(qosTokenServer);
        // costTime covers only the HTTP call, measured from requestTime.
        netEvets.put("costTime",String.valueOf(System.currentTimeMillis()-requestTime));
        // A null body is reported with empty respCode and respMsg and returns false.
        if (qosToken == null) {
            Logger2.error("ENQSDK", "response is null");
            netEvets.put("respMsg","");
            netEvets.put("respCode","");
            Reporter.getInstance().report("qosApiMonitor",netEvets);
            return false;
        }
        Logger2.info("ENQSDK", "response received");
        // Any non-null body is reported as code "200", with the full body as respMsg, before it is
        // parsed.
        netEvets.put("respCode","200");
        netEvets.put("respMsg",qosToken);
        Reporter.getInstance().report("qosApiMonitor",netEvets);
        try {
            JSONObject qosTokenObj = new JSONObject(qosToken);
            // Success requires a "result" key; a body without it or one that does not parse as
            // JSON returns false.
            if (qosTokenObj.has("result")) {
                this.token = qosTokenObj.getString("result");
                // A random UUID with dashes removed and letters uppercased, giving 32 hex
                // characters.
                this.sessionId = UUID.randomUUID().toString().replace("-","").toUpperCase();
                // The pattern appends a literal Z.
                this.tokenTime = TimeUtil.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss'Z'");
                return true;
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
        }
        return false;
    }

    public String getToken(){
        return this.token;
    }
    /**
     * Empty until the first successful fetchToken; tokenTime and sessionId stay null until then.
     */
    public String token = "";
    public String tokenTime;
    public String sessionId;
    public String getSessionId(){
        return this.sessionId;
    }
    public String getTokenTime(){
        return this.tokenTime;
    }

    /**
     * Overwrites any earlier correlation for the same IP; not synchronized.
     */
    public void putIpCorrelation(String ip,String correlationId){
        ipCorrelationMap.put(ip,correlationId);
    }

    /**
     * 获取某个 ip 对应的 qos 实例 id
     * @param ip ip
     * @return correlationId
     */
    public String getCorrelation(String ip){
        // Returns null for an IP with no correlation, including after a reset by cancelAllQos or
        // loadRecords.
        return ipCorrelationMap.get(ip);
    }

    /**
     * data maps each IP to its instance id, and duration is in seconds. A null or empty map, or a
     * duration outside 1 to 3600, returns null without changing anything. Otherwise the returned
     * list holds every key whose record was built.
     */
    public synchronized ArrayList<String> registerIps(HashMap<String,String> data,int duration){
        if(data == null || data.size() < 1 || duration < 1 || duration > 3600){
            Logger2.error("ENQSDK","check param failed");
            return null;
        }
        //注册 ip 到当前的实例。返回成功注册的 ip 列表。
        ArrayList<String> retList = new ArrayList<>();
        for(String ip:data.keySet()){
            //qos 过期时间是:现在时间 + duration - 30s。
            long currentTimeEnd = System.currentTimeMillis()/1000 + duration -30;

            JSONObject qosRecordItem = new JSONObject();
            try {
                qosRecordItem.put("correlationId",data.get(ip));
                // qosType comes from the current config, not from the server response.
                qosRecordItem.put("qosType",Transceiver.getInstance().getControlConfig().getQosConfig().getQosType());
                qosRecordItem.put("endTimeStamp",currentTimeEnd);
                // A previous record for the same IP is replaced without being stopped remotely.
                ipQosRecords.put(ip,qosRecordItem);
                retList.add(ip);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The file is written once, after all records are added.
        this.persistRecords();
        return retList;
    }

    /**
     * Returns at once: an error code for a bad IP or a disabled service, otherwise SUCCESS as soon
     * as the worker thread starts. The actual result reaches the listener as a localTaskApi
     * package.
     */
    public int reportQosStatus(CommandMessage cm){
        // The IP must be present and at least four characters long; "1.2" is rejected.
        if (cm.param.get("ip") == null || cm.param.get("ip").length() < 4) {
            Logger2.error("ENQSDK", "invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        if(Transceiver.getInstance().getControlConfig().isQosEnabled() == false){
            Logger2.info("ENQSDK","qosService功能无法开启，qos云控未开启");
            return ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops and clears every record and monitor before the state is read.
                QosManager.getInstance().cancelAllQos();
                try {
                    // Without a listener the cancellation still happens, but nothing is reported.
                    if (Transceiver.getInstance().listener != null) {
                        JSONObject qos = new JSONObject();
                        JSONObject data = new JSONObject();
                        // Follows cancelAllQos, so this is false unless another thread registered
                        // IPs in between.
                        data.put("qosState", QosManager.getInstance().hasActiveQos());
                        // Zeros and empty strings fill the same fields that startQos reports.
                        data.put("qosStartUnixTimestamp", 0);
                        data.put("qosDuration", 0);
                        data.put("qosTag", ""); //发起 qos 所打的 tag
                        data.put("qosUuid", "");
                        qos.put("code", "0");
                        qos.put("msg", "ok");
                        qos.put("param", CommandMessage.toJson(cm));
                        qos.put("data", data);
                        qos.put("cmd", cm.cmd);
                        JSONObject pkg = new JSONObject();
                        pkg.put("localTaskApi", qos);
                        Transceiver.getInstance().listener.parse(pkg.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.info("ENQSDK", e.toString());
                }
            }
        }).start();
        return ErrorCode.SUCCESS.getCode();
    }
    /**
     * For a known IP, asks the server whether the instance exists and stops it only when the query
     * reports "success". The local record is removed and the file rewritten whatever the remote
     * calls returned. An unknown IP is a no-op.
     */
    public synchronized void clearIp(String ip){
        if(ipQosRecords.containsKey(ip)){
            try {
                if(queryQosRemote(ipQosRecords.get(ip).getString("correlationId"),ipQosRecords.get(ip).getString("qosType"))){
                    stopQosInstance(ipQosRecords.get(ip).getString("correlationId"),ipQosRecords.get(ip).getString("qosType"));
                }
            }catch (JSONException e){
                e.printStackTrace();
                Logger2.error("ENQSDK",String.format("clear ip history error:%s",e.toString()));
            }
            ipQosRecords.remove(ip);
            persistRecords();
        }
    }


    /**
     * POSTs {"instanceId":[id],"qosType":...} to the host's enq/queryQos with 10 s timeouts.
     * Returns true only when the reply has code 0 and data[correlationId] equals "success"; a null
     * body, missing fields or a parse error give false.
     */
    private boolean queryQosRemote(String correlationId, String qosType){
        ArrayList<String> instanceList = new ArrayList<>();
        instanceList.add(correlationId);
        String url = String.format("https://%s/%s", Transceiver.getInstance().getHostConfig().getHost(), "enq/queryQos");
        HttpClient client = new HttpClient();
        client.setConnectTimeout(10000);
        client.setReadTimeout(10000);
        JSONObject params = new JSONObject();
        try {
            JSONArray instanceIdArray = new JSONArray();
            for (String instanceId : instanceList) {
                instanceIdArray.put(instanceId);
            }
            params.put("instanceId", instanceIdArray);
            params.put("qosType", qosType);
            String s = client.post(url, params.toString());
            if (s == null) {
                return false;
            }
            JSONObject result = new JSONObject(s);
            if(result.getInt("code") == 0){
                JSONObject data = result.getJSONObject("data");
                // The reply's data object is keyed by instance id, so only the queried id is
                // checked.
                if(data.getString(correlationId).equals("success")){
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.error("ENQSDK",String.format("correlationId=[%s]拆除异常, message=[%s]",instanceList.toString(),e.toString()));
        }
        return false;
    }
    /**
     * POSTs the instance ids and qosType to the host's enq/stopQos with 10 s timeouts. Returns the
     * reply's integer code as a string, for example "0", or "-2" when the body is null or any step
     * throws.
     */
    private String stopQosRemote(ArrayList<String>instanceList,String qosType) {
        String url = String.format("https://%s/%s", Transceiver.getInstance().getHostConfig().getHost(), "enq/stopQos");
        HttpClient client = new HttpClient();
        client.setConnectTimeout(10000);
        client.setReadTimeout(10000);
        JSONObject params = new JSONObject();
        try {
            JSONArray instanceIdArray = new JSONArray();
            for (String instanceId : instanceList) {
                instanceIdArray.put(instanceId);
            }
            params.put("instanceId", instanceIdArray);
            params.put("qosType",qosType);
            String s = client.post(url, params.toString());
            if(s == null){
                return "-2";
            }
            JSONObject result = new JSONObject(s);
            return  String.valueOf(result.getInt("code"));
        } catch (Exception e) {
            Logger2.error("ENQSDK",String.format("correlationId=[%s]拆除异常, message=[%s]",instanceList.toString(),e.toString()));
            return "-2";
        }
    }

    /**
     * Wraps a single instance id in a list so the shared stop request body can be reused.
     */
    private String stopQosInstance(String correlationId,String qosType){
        ArrayList<String>tmp = new ArrayList<>();
        tmp.add(correlationId);
        return stopQosRemote(tmp,qosType);
    }

    /**
     * The checks below run on the caller's thread; past them, the method returns SUCCESS once the
     * worker thread starts. The worker sends its result to the listener as a localTaskApi package
     * and reports netEvets under "qosInfo".
     */
    public int startQos(final CommandMessage cm){

        if (cm.param.get("ip") == null || cm.param.get("ip").length() < 4) {
            Logger2.error("ENQSDK", "startQosApp invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        final String ip = cm.param.get("ip");
        final String duration;
        // Kept as an unparsed string and only forwarded in the request's networkEvent list; empty
        // when absent.
        if(cm.param.containsKey("duration")){
            duration = cm.param.get("duration");
        }else{
            duration = "";
        }
        if(Transceiver.getInstance().getControlConfig().isQosEnabled() == false){
            Logger2.info("ENQSDK","startQosApp qosService功能无法开启，qos云控未开启");
            return ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
        }
        if(Transceiver.getInstance().getControlConfig().getQosConfig() == null){
            Logger2.info("ENQSDK","startQosApp qosService功能无法开启，qos配置获取失败");
            return ErrorCode.ERROR_CONFIG_PARAM_INVALID.getCode();
        }
        // Checked here and read again inside the thread, so the thread acts on the config in force
        // when it runs.
        String qosType = Transceiver.getInstance().getControlConfig().getQosConfig().getQosType();
        if(qosType.equals("")){
            Logger2.info("ENQSDK","startQosApp qosService功能无法开启，qosType为空");
            return ErrorCode.ERROR_CONFIG_PARAM_INVALID.getCode();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults are what the finally block reports unless a branch changes them,
                // so every exit path, including the early returns, still sends a response.
                String info = "";
                    String errorcode = ErrorCode.SUCCESS.getCodeText();
                    ArrayList<String> netData = new ArrayList<>();
                    HashMap<String, String> netEvets = new HashMap<>();
                    JSONObject data = new JSONObject();
                    JSONObject qos = new JSONObject();
                    try {
                        // data is filled with the current state first, so error paths report that
                        // state with empty tag and uuid.
                        data.put("qosState", QosManager.getInstance().hasActiveQos()); //当前 qos 状态，是否有qos实例正在执行。
                        data.put("qosStartUnixTimestamp", 0); //qos 开始时间。
                        data.put("qosDuration", ""); //qos 预计持续时间。
                        data.put("qosTag", ""); //发起 qos 所打的 tag
                        data.put("qosUuid", "");
                        // Network info is refreshed before networkType is read; only "4G" or "5G"
                        // continue.
                        Transceiver.getInstance().refreshNetworkInfo();
                        if (!(Transceiver.getInstance().networkType.equals("4G")) && !(Transceiver.getInstance().networkType.equals("5G"))) {
                            info = "startQosApp qosService功能无法开启，当前没有使用4G或者5G网络";
                            errorcode = ErrorCode.ERROR_NETENV_UNSUPPORT.getCodeText();
                            netEvets.put("eventcode", errorcode);
                            Logger2.info("ENQSDK", "startQosApp qosService功能无法开启，当前没有使用4G或者5G网络");
                        } else {
                            String qosType = Transceiver.getInstance().getControlConfig().getQosConfig().getQosType();
                            // Per qosType: "qCloud" fetches a token and ignores the result,
                            // "cmcc4G" only logs, "ctcc4G" needs a token and stops on failure, and
                            // any other value stops with ERROR_NETENV_UNSUPPORT.
                            switch (qosType) {
                                case "qCloud":
                                    // 结果不影响后续流程
                                    QosManager.getInstance().fetchToken();
                                    break;
                                case "cmcc4G":
                                    Logger2.info("ENQSDK", "startQosApp qosService功能开启，qosType:[" + qosType + "]");
                                    break;
                                case "ctcc4G":
                                    if (!QosManager.getInstance().fetchToken()) {
                                        info = "startQosApp qosService功能无法开启，当前没有使用电信4G网络，获取token失败";
                                        errorcode = ErrorCode.ERROR_NETENV_UNSUPPORT.getCodeText();
                                        netEvets.put("eventcode", errorcode);
                                        Logger2.info("ENQSDK", "startQosApp qosService功能无法开启，当前没有使用电信4G网络，获取token失败");
                                        // A return inside the try still runs the finally block,
                                        // which sends this error code and message.
                                        return;
                                    }
                                    Logger2.info("ENQSDK", "qosService功能开启，qosType:[" + qosType + "], 当前正在使用电信4G网络");
                                    break;
                                default:
                                    info = "startQosApp qosService功能无法开启，qosType:[" + qosType + "] is incorrect";
                                    errorcode = ErrorCode.ERROR_NETENV_UNSUPPORT.getCodeText();
                                    netEvets.put("eventcode", errorcode);
                                    Logger2.info("ENQSDK", info);
                                    return;
                            }
                                    // Under the instance lock, the earlier instance for this IP is
                                    // queried and stopped, then forgotten, so a new registration
                                    // never sits beside the old record. Both remote calls run
                                    // while the lock is held.
                                    synchronized (QosManager.this) {
                                    if (QosManager.this.ipQosRecords.containsKey(ip)) {
                                        try {
                                            String correlationId = QosManager.this.ipQosRecords.get(ip).getString("correlationId");
                                            String qosType2 = QosManager.this.ipQosRecords.get(ip).getString("qosType");
                                            if (QosManager.this.queryQosRemote(correlationId,qosType2)) {
                                                QosManager.this.stopQosInstance(QosManager.this.ipQosRecords.get(ip).getString("correlationId"),QosManager.this.ipQosRecords.get(ip).getString("qosType"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Logger2.error("ENQSDK",String.format("startQosApp clear ip history error:%s",e.toString()));
                                        }
                                        // Removed even when the query or stop failed or the record
                                        // could not be read.
                                        QosManager.this.ipQosRecords.remove(ip);
                                        QosManager.this.persistRecords();
                                    }
                                    }

                                    QosConfig qosConfig = Transceiver.getInstance().getControlConfig().getQosConfig();
                                    // Optional detection data: the interval is detectDuration
                                    // divided by detectFreq with integer division. Example: 1000 /
                                    // 10 gives 100, so a sample is collected; 5 / 10 gives 0, so
                                    // netData stays empty. The native call receives the IP, a
                                    // fixed byte array, the interval, detectFreq and
                                    // detectTimeout, and its string result is added.
                                    if (qosConfig.isDetect()) {
                                        if (qosConfig.getDetectFreq() > 0 && qosConfig.getDetectDuration() > 0) {
                                            try {
                                                int interval = qosConfig.getDetectDuration() / qosConfig.getDetectFreq();
                                                if (interval > 0) {
                                                    netData.add(NativeManager.a().c(ip, "123456789012345678".getBytes(), interval, qosConfig.getDetectFreq(), qosConfig.getDetectTimeout()));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Logger2.error("ENQSDK", String.format("startQosApp prepare netData error:%s", e.toString()));
                                            }
                                        }
                                    }
                                    // The request covers only this IP, and the same list is reused
                                    // for the report.
                                    ArrayList<String> ips = new ArrayList<>();
                                    ips.add(ip);
                                    // Falls back to an empty access type when networkType is null.
                                    netEvets.put("netaccesstype", "");
                                    if (Transceiver.getInstance().networkType != null) {
                                        netEvets.put("netaccesstype", Transceiver.getInstance().networkType);
                                    }
                                    netEvets.put("ip", ips.toString());

                                    netEvets.put("netData", netData.toString());
                                    netEvets.put("dbm", "");
                                    netEvets.put("cid", "");
                                    ArrayList<String> networkEvent = new ArrayList<>();
                                    networkEvent.add(duration);
                                    // The body combines the IP list, any detection data and the
                                    // raw duration string.
                                    ReportRequest req = new ReportRequest(ips, netData, networkEvent);
                                    // Start request to the host's enq/startQos with 10 s timeouts.
                                    String url = String.format("https://%s/%s", Transceiver.getInstance().getHostConfig().getHost(), "enq/startQos");
                                    HttpClient client = new HttpClient();
                                    client.setConnectTimeout(10000);
                                    client.setReadTimeout(10000);
                                    String s = client.post(url, req.toJson());
                                    // A null body leads to ERROR_HTTP_RESP_NULL in the else
                                    // branch.
                                    if (s != null) {
                                        info = "";
                                        Logger2.info("ENQSDK", "startQosApp enq qos server response is " + s);
                                        ArrayList<String> qosedIps = new ArrayList<>();
                                        HashMap<String, String> qosIpInstanceMap = new HashMap<>();
                                        String qosUuid = "";
                                        String qosTag = "";
                                        int qosDuration = 0;
                                        int monitor = 0;
                                        int monitorDuration = 0;
                                        boolean isOpenPingMonitor = false;
                                        try {
                                            JSONObject serverResp = new JSONObject(s);
                                            // Only a reply with code 0 and a data object is
                                            // parsed. Any other non-null reply leaves uuid and tag
                                            // empty and durations at 0, so registration is skipped
                                            // below while the path still ends as SUCCESS.
                                            if (serverResp.has("code") && serverResp.getInt("code") == 0 && serverResp.has("data")) {
                                                JSONObject qosItem = serverResp.getJSONObject("data");
                                                // uuid, tag, monitorDuration, qosDuration,
                                                // monitorFreq and isOpenPingMonitor are all
                                                // required; a missing one throws to the
                                                // JSONException handler.
                                                qosUuid = qosItem.getString("uuid");
                                                qosTag = serverResp.getJSONObject("data").getString("tag");
                                                monitorDuration = serverResp.getJSONObject("data").getInt("monitorDuration");
                                                qosDuration = serverResp.getJSONObject("data").getInt("qosDuration");
                                                monitor = serverResp.getJSONObject("data").getInt("monitorFreq");
                                                isOpenPingMonitor = serverResp.getJSONObject("data").getBoolean("isOpenPingMonitor");// ping 探测是否开启
                                                // Out-of-range values are replaced, not rejected. A
                                                // qosDuration of 0 or 7200 becomes 3600, and a
                                                // monitorFreq of 3 or 5000 becomes 1000.
                                                if (qosDuration < (1) || qosDuration > (3600)) {
                                                    qosDuration = 3600;
                                                }
                                                if (monitorDuration < (1) || monitorDuration > (3600)) {
                                                    monitorDuration = 3600;
                                                }
                                                if (monitor < (5) || monitor > (2000)) {
                                                    monitor = 1000;
                                                }
                                                // Only valid IPv4 refer addresses are kept, and they
                                                // are used only in the report.
                                                JSONArray referIpArray = serverResp.getJSONObject("data").getJSONArray("referIp");
                                                for (int refer = 0; refer < referIpArray.length(); refer++) {
                                                    String referIp = referIpArray.getString(refer);
                                                    if (NetworkUtils2.isValidIpv4(referIp)) {
                                                        qosedIps.add(referIp);
                                                    }

                                                }
                                                // Entries map each IP to its instance id; a value
                                                // that cannot be read as a string is logged and
                                                // skipped, and the remaining entries are kept.
                                                JSONObject jsonObject = serverResp.getJSONObject("data").getJSONObject("qosIpInstanceIdMap");
                                                Iterator<String> sIterator = jsonObject.keys();
                                                while (sIterator.hasNext()) {
                                                    String key = sIterator.next();
                                                    try {
                                                        String value = jsonObject.getString(key);
                                                        qosIpInstanceMap.put(key, value);
                                                    } catch (JSONException e) {
                                                        Logger2.error("ENQSDK", String.format("startQosApp parse qosIpInstanceMap failed:%s", e.toString()));
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            info = String.format("startQosApp parse qos server response failed:%s", e.toString());
                                            errorcode = ErrorCode.ERROR_HTTP_RESP_INVALID.getCodeText();
                                            netEvets.put("eventcode", errorcode);
                                            Logger2.info("ENQSDK", info);
                                            return;
                                        }
                                        netEvets.put("qosUuid", qosUuid);
                                        // Recorded for the requested IP even when uuid is empty.
                                        QosManager.getInstance().putIpCorrelation(ip, qosUuid);
                                        QosManager.getInstance().setTag(qosTag);
                                        netEvets.put("qosIp", qosIpInstanceMap.keySet().toString());
                                        netEvets.put("qosDuration", String.valueOf(qosDuration));
                                        netEvets.put("qosReferIp", qosedIps.toString());
                                        netEvets.put("qosTag", qosTag);
                                        try {
                                            data.put("qosTag", qosTag);
                                            data.put("qosUuid", qosUuid);
                                            int validIpLen = qosIpInstanceMap.size();
                                            // Because of the clamp, a parsed reply always has
                                            // qosDuration between 1 and 3600, so registerIps
                                            // rejects the call only for an empty map, which this
                                            // check already excludes.
                                            if (validIpLen > 0 && qosDuration > 0) {
                                                ArrayList<String> qosed = QosManager.getInstance().registerIps(qosIpInstanceMap, qosDuration);
                                                if (qosed != null) {
                                                    netEvets.put("qosRes", qosed.toString()); //qos 注册状态上报。
                                                }
                                                // qosState is recomputed after registration, and the
                                                // start time is reported in epoch seconds.
                                                if (qosed != null && qosed.size() >= 1) {
                                                    data.put("qosState", QosManager.getInstance().hasActiveQos());
                                                    data.put("qosStartUnixTimestamp", System.currentTimeMillis() / 1000);
                                                    data.put("qosDuration", qosDuration);
                                                    // When exactly one IP was registered and it is the
                                                    // requested one, a line is only logged.
                                                    if (qosed.size() == 1) {
                                                        String qos189Ip = qosed.get(0);
                                                        if (qos189Ip.compareToIgnoreCase(ip) == 0) {
                                                            Logger2.info("ENQSDK", "startQosApp qosed ip has been monitored");
                                                        }
                                                    }

                                                } else {
                                                    Logger2.info("ENQSDK", "startQosApp none ip has been qos");
                                                }
                                            }
                                            // The ping monitor starts on a separate thread; the
                                            // clamped values are copied to finals so the inner
                                            // class can capture them.
                                            if (isOpenPingMonitor) {
                                                final int monitorDurationFinal = monitorDuration;
                                                final int monitorFinal = monitor;
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Under the lock, any old monitor for this IP is
                                                            // stopped, then a new one is started and stored, so
                                                            // the map holds one live monitor per IP.
                                                            synchronized (QosManager.this) {
                                                            if (QosManager.this.pingMonitors.containsKey(ip) && QosManager.this.pingMonitors.get(ip) != null) {
                                                                QosManager.this.pingMonitors.get(ip).stop();
                                                                Logger2.info("ENQSDK", "startQosApp ip:" + ip + ",stop old pingMonitor");
                                                            }
                                                            MonitorTask mt = new MonitorTask();
                                                            mt.start(ip, monitorDurationFinal, monitorFinal, "", null);
                                                            QosManager.this.pingMonitors.put(ip, mt);
                                                            Logger2.info("ENQSDK", "startQosApp ip:" + ip + ",create new pingMonitor");
                                                            }
                                                        } catch (Exception e) {
                                                            Logger2.error("ENQSDK", "startQosApp ip:" + ip + ",start local pingMonitor error: " + e.toString());
                                                        }
                                                    }
                                                }).start();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Logger2.info("ENQSDK", "startQosApp " + e.toString());
                                        }
                                        // Success is set whenever the reply was non-null and
                                        // parsed, whether or not any IP was registered.
                                        errorcode = ErrorCode.SUCCESS.getCodeText();
                                        info = "startQosApp ok";
                                        netEvets.put("eventcode", errorcode);
                                        Logger2.info("ENQSDK", "startQosApp ok");
                                    } else {
                                        info = "startQosApp enq qos server response is null";
                                        errorcode = ErrorCode.ERROR_HTTP_RESP_NULL.getCodeText();
                                        netEvets.put("eventcode", errorcode);
                                        Logger2.error("ENQSDK", "startQosApp enq qos server response is null");
                                    }
                        }
                    } catch (Exception e) {
                        info = String.format("startQosApp start qos error:%s", e.toString());
                        errorcode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCodeText();
                        netEvets.put("eventcode", errorcode);
                        Logger2.info("ENQSDK", info);
                    } finally {
                try {
                    // The package carries the final code text, message, original command
                    // parameters, data and cmd, wrapped under localTaskApi.
                    qos.put("code", errorcode);
                    qos.put("msg", info);
                    qos.put("param", CommandMessage.toJson(cm));
                    qos.put("data", data);
                    qos.put("cmd", cm.cmd);
                    JSONObject pkg = new JSONObject();
                    pkg.put("localTaskApi", qos);
                    // With no listener, only a log line is written; the Reporter call below still
                    // runs.
                    if(Transceiver.getInstance().listener != null){
                        Logger2.info("ENQSDK","startQosApp enter TransceiverManager.getInstance().signalPipeCallback is not null");
                        Transceiver.getInstance().listener.parse(pkg.toString());
                    }else{
                        Logger2.info("ENQSDK","startQosApp check TransceiverManager.getInstance().signalPipeCallback is null");
                    }
                    // Reports netEvets whether the start succeeded or failed, unless building the
                    // package threw first.
                    Reporter.getInstance().report("qosInfo", netEvets);
                }catch(JSONException e1){
                    e1.printStackTrace();
                    Logger2.info("ENQSDK",String.format("startQosApp Exceptin:%s",e1.toString()));
                }
                    }

            }
        }).start();
        // SUCCESS here means only that the worker thread was started.
        return ErrorCode.SUCCESS.getCode();
    }
}
