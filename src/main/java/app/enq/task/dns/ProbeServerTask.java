/*
 * Fetches the probe tasks for the current scene and queues one subtask for each supported entry,
 * capped at ten per list. executeTask first times a local DNS lookup of a random domain under the
 * ldns domain, and that lookup also queues an AutoDnsTask. While Transceiver.lastQueryTime is
 * still 0 it reuses cached tasks; otherwise it posts a SceneRequest to the probe_server endpoint.
 * requestCloudConfig parses the reply, queues and caches its tasks, and returns their count or -1.
 * Counts, timings, the HTTP code and the queued task ids end up in reportParams, and lastQueryTime
 * is stamped at the end.
 */
package app.enq.task.dns;

import app.build.Transceiver;
import app.enq.task.BaseTask;
import app.logcat.LogcatTask;
import app.talravan.SceneRequest;
import app.talravan.Task;
import app.talravan.TaskResponse;
import app.result.ErrorCode;
import app.result.TaskStatus;
import app.util.HttpClient;
import app.util.IdGenerator;
import app.util.Logger2;
import app.util.TaskCache;

import enq.signal.SignalPipeTask;
import net.alletec.task.DetectTask;
import net.alletec.task.HttpBoceTask;
import net.alletec.task.PingTask;
import net.alletec.task.TracertTask;
import transfer.logs.LogUploadTask;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ProbeServerTask extends BaseTask {
    /**
     * Caps how many tasks runTasks queues from a single list.
     */
    private static final int MAX_TASK_LIMIT = 10;
    /**
     * Reset to "-1" at the start of each run. It keeps that value on the cached path and whenever
     * no post is made.
     */
    public String httpCode;
    /**
     * Holds the ids handled in this run, each preceded by a comma, for example ",12,15".
     */
    public String taskList;

    public ProbeServerTask(String arg_name, long arg_taskId, String arg_reportKey, HashMap<String, String> arg_reqParam, String arg_scene) {
        this.httpCode = "-1";
        this.taskList = "";
        this.name = arg_name;
        this.scene = arg_scene;
        this.taskId = arg_taskId;
        this.reportKey = arg_reportKey;
        this.requestParams = new HashMap<>();
        this.requestParams.putAll(arg_reqParam);
        this.reportParams = new HashMap<>();
        // Set to empty up front so the key is present even when no reply gets parsed.
        this.reportParams.put("response_code", "");
        this.reportParams.put("taskScene", arg_scene);

    }

    @Override
    public boolean checkParamValid() {
        return true;
    }

    /**
     * Returns the number of tasks in the reply, or -1 with errorCode set. A missing respData gives
     * ERROR_HTTP_RESP_NULL, which executeTask turns into REDO. Any exception gives
     * ERROR_DATA_INIT_PARSE, which becomes FAILED.
     */
    private int requestCloudConfig(String destUrl, String payloadJson) {
        //http request
        String cloudConfig = null;
        TaskResponse probeResp = new TaskResponse();
        HttpClient httpClient = new HttpClient();
        httpClient.setConnectTimeout(3000);
        httpClient.setReadTimeout(3000);
        try {
            HashMap<String, String> result = httpClient.postWithCode(destUrl, payloadJson);
            cloudConfig = result.get("respData");
            // Stored before the null check, so the report carries the HTTP code even when the body
            // is missing.
            httpCode = result.get("httpCode");
            Logger2.info(TAG, String.format("cloudconfig response:%s", cloudConfig));
            if (cloudConfig == null) {
                this.errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
                return -1;
            }
            JSONObject tmpObj = new JSONObject(cloudConfig);
            //解析json
            probeResp.parseJson(tmpObj);
            this.reportParams.put("response_code", String.valueOf(probeResp.code));

            Transceiver.getInstance().tempValue = probeResp.ip;
            // Tasks are queued before they are cached. An exception while saving therefore returns
            // -1 even though tasks were already queued.
            runTasks(probeResp.tasks);
            for (Task tmpTask : probeResp.tasks) {
                TaskCache.getInstance().save(String.valueOf(tmpTask.taskId), tmpTask);
            }

        } catch (Exception e) {
            Logger2.error(TAG, "Parse Remote response Fail!");
            e.printStackTrace();
            //json 解析异常
            this.errorCode = ErrorCode.ERROR_DATA_INIT_PARSE.getCode();
            return -1;
        }
        // Counts every parsed task, not just the queued ones, so a reply with 15 tasks reports 15
        // while only 10 are queued.
        return probeResp.tasks.size();
    }

    /**
     * Returns the milliseconds spent resolving a freshly generated domain. It returns 0 when ldns
     * is disabled, when ctrlKey already exists, or when pendingHost holds more than one character.
     */
    private long measureLdnsTime() {
        if (!Transceiver.getInstance().getHostConfig().isLdnsEnabled()) {
            Logger2.info(TAG, "ldns has been close by baseConfig");
            return 0;
        }
        long realDnsLdnsDiff = 0;
        if (Transceiver.getInstance().ctrlKey == null) {
            // ctrlKey is set before the pendingHost check, so even a skipped lookup leaves a key
            // that keeps this block from running again.
            Transceiver.getInstance().ctrlKey = String.format("%s.%s", IdGenerator.generate(), Transceiver.getInstance().getHostConfig().getLdnsDomain());
            //如果已经生成过 就不重复了
            if (Transceiver.getInstance().pendingHost != null && Transceiver.getInstance().pendingHost.length() > 1) {
                return 0;
            }
            Logger2.info(TAG, String.format("randomUrl = %s", Transceiver.getInstance().ctrlKey));
            long ldnsBegin = System.currentTimeMillis();
            try {
                // Resolving the name is the step being timed. The AutoDnsTask is queued only if
                // this lookup returns without throwing; a failed lookup is still timed up to the
                // exception.
                InetAddress inetAddress = InetAddress.getByName(Transceiver.getInstance().ctrlKey);
                Logger2.info(TAG, inetAddress.toString());
                HashMap<String, String> extra = new HashMap<>();
                //需要执行异步DNS请求
                BaseTask task = new AutoDnsTask("dns", 1, "dns", extra, this.scene);
                // The task is queued with id 1 and report key "dns", and its checkParamValid
                // passes because of the ctrlKey set above.
                Transceiver.getInstance().addTask(-1, task);
            } catch (Exception e) {
                Logger2.info(TAG, "InetAddress.getByName timeout");
            }
            long ldnsEnd = System.currentTimeMillis();
            realDnsLdnsDiff = ldnsEnd - ldnsBegin;
            Logger2.info(TAG, String.format(Locale.getDefault(), "getByName cost time is %d", realDnsLdnsDiff));
        }
        return realDnsLdnsDiff;
    }


    @Override
    public void executeTask() {
        this.httpCode = "-1";
        this.taskList = "";
        //测试ldns耗时
        long processBegin = System.currentTimeMillis();
        Logger2.info(TAG, String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", this.taskId, this.requestParams.toString(), processBegin));
        // Measured first so its time can be subtracted from the total to give http_time.
        long accTime = measureLdnsTime();
        Logger2.debug(TAG, String.valueOf(accTime));
        //最大任务条数
        int maxTaskCount = 0;
        ArrayList<Task> tmpTasks = TaskCache.getInstance().loadValidTasks();
        // Cached tasks are used only while lastQueryTime is 0. This method stamps lastQueryTime at
        // its end, so later runs query the server unless it is reset.
        if (tmpTasks != null && tmpTasks.size() > 0 && Transceiver.getInstance().lastQueryTime == 0) {
            maxTaskCount = tmpTasks.size();
            runTasks(tmpTasks);
            this.taskStatus = TaskStatus.DONE.getCode();
            this.errorCode = ErrorCode.SUCCESS.getCode();
        } else {
            SceneRequest probeReq = new SceneRequest(this.scene);
            final String enqServer = String.format("https://%s/%s", Transceiver.getInstance().getHostConfig().getHost(), "enq/probe_server");
            String payloadJson = probeReq.toJson();
            // Ends the run as FAILED without posting anything, and maxTaskCount stays 0 for the
            // report.
            if (payloadJson == null) {
                //如果把格式搞错了 上传不了 那直接退出先
                Logger2.error(TAG, String.format(Locale.getDefault(), "Taskid=%d Failed,generate request info failed ", this.taskId));
                this.taskStatus = TaskStatus.FAILED.getCode();
                this.errorCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getCode();
            } else {
                Logger2.info(TAG, String.format(Locale.getDefault(), "Taskid=%d  request_info:%s ", this.taskId, payloadJson));
                // Only -1 means failure. A value of 0 is a successful reply with no tasks and
                // still ends as DONE.
                maxTaskCount = requestCloudConfig(enqServer, payloadJson);
                if (maxTaskCount == -1) {
                    //http返回null时，执行REDO otherwise 执行 FAILED
                    if (this.errorCode == ErrorCode.ERROR_HTTP_RESP_NULL.getCode()) {
                        this.taskStatus = TaskStatus.REDO.getCode();
                        Logger2.error(TAG, String.format(Locale.getDefault(), "Taskid=%d Failed,response info is null ", this.taskId));
                    } else {
                        this.taskStatus = TaskStatus.FAILED.getCode();
                        Logger2.error(TAG, String.format(Locale.getDefault(), "Taskid=%d Failed,parse response info failed ", this.taskId));
                    }
                } else {
                    this.taskStatus = TaskStatus.DONE.getCode();
                    this.errorCode = ErrorCode.SUCCESS.getCode();
                }
            }
        }

        long processEnd = System.currentTimeMillis();
        Logger2.info(TAG, String.format(Locale.getDefault(), "process done,cost %dms,errorCode=%d", processEnd - processBegin, this.errorCode));

        // Written even on failure, so the -1 path reports task_num as "-1".
        this.reportParams.put("task_num", String.valueOf(maxTaskCount));
        this.reportParams.put("ldns_time", String.valueOf(accTime));
        // For example, a 1500 ms total with a 400 ms lookup gives an http_time of 1100. On the
        // cached path this figure covers loading and queuing the cached tasks.
        this.reportParams.put("http_time", String.valueOf(processEnd - processBegin - accTime));
        this.reportParams.put("event_code", String.valueOf(this.errorCode));
        this.reportParams.put("event_total_time", String.valueOf(processEnd - processBegin));
        // This is null when the reply map had no httpCode entry.
        this.reportParams.put("http_code", httpCode);
        this.reportParams.put("task_list", this.taskList);
        Transceiver.getInstance().lastQueryTime = System.currentTimeMillis();

    }


    /**
     * Matches each entry's name to a task class, ignoring case, and queues it. Unknown names are
     * logged and skipped, but their ids still go into taskList.
     */
    private void runTasks(List<Task> tasks) {
        // subList is a view of the given list. For example, 15 tasks yield indices 0 to 9.
        List<Task> limitedTasks = tasks.subList(0, Math.min(tasks.size(), MAX_TASK_LIMIT));
        //遍历这些任务列表
        for (Task tmptask : limitedTasks) {
            // Starting from "", each id is appended after a comma, so ids 3 and 7 give ",3,7".
            this.taskList = String.format(Locale.getDefault(), "%s,%d", this.taskList, tmptask.taskId);
            BaseTask tmpTask = null;
            if (tmptask.name.compareToIgnoreCase("ping") == 0) {
                tmpTask = new PingTask(tmptask.name, tmptask.taskId, "ping", tmptask.msg, this.scene);
            } else if (tmptask.name.compareToIgnoreCase("boce") == 0) {
                tmpTask = new DetectTask(tmptask.name, tmptask.taskId, "boce", tmptask.msg, this.scene);
            } else if (tmptask.name.compareToIgnoreCase("httpboce") == 0) {
                tmpTask = new HttpBoceTask(tmptask.name, tmptask.taskId, "httpboce", tmptask.msg, this.scene);
            } else if (tmptask.name.compareToIgnoreCase("tracert") == 0) {
                tmpTask = new TracertTask(tmptask.name, tmptask.taskId, "tracert", tmptask.msg, this.scene);
            } else if (tmptask.name.compareToIgnoreCase("syslog") == 0) {
                tmpTask = new LogcatTask(tmptask.name, tmptask.taskId, "syslog", tmptask.msg, this.scene);
            } else if (tmptask.name.compareToIgnoreCase("log") == 0) {
                tmpTask = new LogUploadTask(tmptask.name, tmptask.taskId, "log", tmptask.msg, this.scene);
            } else if (tmptask.name.compareToIgnoreCase("signal") == 0) {
                tmpTask = new SignalPipeTask(tmptask.name, tmptask.taskId, "signal",tmptask.msg, this.scene);
            } else {
                Logger2.info(TAG, String.format("unsupport task type %s", tmptask.name));
            }
            if (tmpTask != null) {
                Transceiver.getInstance().addTask(-1, tmpTask);
            }
        }
    }
}
