/*
 * Shares the run of a single-host probe. A subclass's checkParamValid sets host, and anything else
 * its probe needs, from requestParams, so it has to run before executeTask, which otherwise sees
 * the empty default. executeTask gates on the enabled task functions and the host whitelist, then
 * calls probe. probe writes its figures into reportParams and may change errorCode. taskStatus,
 * errorCode and reportParams are the state the caller reads afterwards.
 */
package net.alletec.task;

import app.build.Transceiver;
import app.enq.task.BaseTask;
import app.result.ErrorCode;
import app.result.TaskStatus;
import app.util.IdGenerator;
import app.util.Logger2;

import java.util.HashMap;
import java.util.Locale;

/**
 * Common run of the task-loop probes of one host (ping, httpboce, tracert): the task type must be
 * among the cloud task functions and the host in the whitelist; the probe fills reportParams, and
 * event_code/event_total_time are always set for the report.
 */
public abstract class HostProbeTask extends BaseTask {
    public String host = "";

    public HostProbeTask(String name, long taskId, String reportKey, HashMap<String, String> msg, String scene) {
        this.name = name;
        this.taskId = taskId;
        this.reportKey = reportKey;
        this.scene = scene;
        // The caller's map is copied, so later changes to it don't reach this task; a null msg
        // leaves requestParams empty.
        this.requestParams = new HashMap<>();
        if (msg != null) {
            this.requestParams.putAll(msg);
        }
        this.reportParams = new HashMap<>();
        this.reportParams.put("taskScene", scene);
        this.reportParams.put("taskid", String.valueOf(taskId));
        this.reportParams.put("event_id", IdGenerator.generate());
        this.reportParams.put("event_type", name);
        // domain, server_addr and network_type start empty, so they are present even when the run
        // stops before filling them.
        this.reportParams.put("domain", "");
        this.reportParams.put("server_addr", "");
        this.reportParams.put("network_type", "");
    }

    /** Integer parameter key, or def when missing or unparsable; values outside min..max give def. */
    protected int intParam(String key, int def, int min, int max) {
        try {
            // A missing key reaches parseInt as null and throws, giving def; def itself is never
            // range-checked. Example: intParam("count", 3, 1, 100) gives 50 for "50", and 3 for
            // "0", "abc" or no entry.
            int value = Integer.parseInt(this.requestParams.get(key));
            return value < min || value > max ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    protected abstract void probe() throws Exception;

    @Override
    public void executeTask() {
        long startTime = System.currentTimeMillis();
        try {
            // domain and network_type are filled before the checks, so rejected tasks carry them
            // too.
            this.reportParams.put("domain", this.host);
            this.reportParams.put("network_type", Transceiver.getInstance().networkType);
            if (!Transceiver.getInstance().getControlConfig().getTaskFuncs().contains(this.reportKey)) {
                Logger2.error(TAG, String.format("forbidden task type %s", this.name));
                this.taskStatus = TaskStatus.FAILED.getCode();
                this.errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                return;
            }
            if (!Transceiver.getInstance().getHostConfig().matchesWhitelist(this.host)) {
                this.taskStatus = TaskStatus.FAILED.getCode();
                this.errorCode = ErrorCode.ERROR_IP_NOT_IN_WHITELIST.getCode();
                return;
            }
            // errorCode is set before probe, so a probe can replace it with its own code and still
            // end as DONE.
            this.errorCode = ErrorCode.SUCCESS.getCode();
            probe();
            this.taskStatus = TaskStatus.DONE.getCode();
        } catch (Exception e) {
            this.taskStatus = TaskStatus.FAILED.getCode();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            Logger2.error(TAG, String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, e.toString()));
        } finally {
            // finally also runs on the early returns, so event_code and event_total_time are set
            // on every path.
            this.reportParams.put("event_code", String.valueOf(this.errorCode));
            this.reportParams.put("event_total_time", String.valueOf(System.currentTimeMillis() - startTime));
        }
    }
}
