/*
 * Has the configured host probe the generated ctrlKey domain, then stores the answer in shared
 * Transceiver state. The task is valid only once ctrlKey is set. executeTask may first refresh
 * cloudConfig from a v6 host, then waits two seconds and sends the Base64-encoded domain to the
 * probe endpoint. A non-empty answer becomes pendingHost and marks the task DONE, an empty one
 * leaves it REDO, and any exception marks it FAILED.
 */
package app.enq.task.dns;

import android.util.Base64;

import app.build.Transceiver;
import app.enq.task.BaseTask;
import app.result.ErrorCode;
import app.result.TaskStatus;
import app.util.HttpClient;
import app.util.Logger2;

import java.util.HashMap;

public class AutoDnsTask extends BaseTask {
    /**
     * Copies arg_reqParam into a new map, so later changes to the caller's map do not reach the
     * task; a null map throws.
     */
    public AutoDnsTask(String arg_name, long arg_taskId, String arg_reportKey, HashMap<String, String> arg_reqParam, String arg_scene) {
        this.name = arg_name;
        this.scene = arg_scene;
        this.taskId = arg_taskId;
        this.reportKey = arg_reportKey;
        this.requestParams = new HashMap<>();
        this.requestParams.putAll(arg_reqParam);
        this.reportParams = new HashMap<>();
        this.reportParams.put("taskScene", arg_scene);
    }

    @Override
    public boolean checkParamValid() {
        if (Transceiver.getInstance().ctrlKey == null) {
            return false;
        }
        return true;
    }

    @Override
    public void executeTask() {
        Logger2.info(TAG, "[AutoDnsTask.executeTask] Begin! ");
        try {
            HttpClient httpClient = new HttpClient();
            httpClient.setConnectTimeout(3000);
            httpClient.setReadTimeout(3000);
            // The v6 lookup runs only when deviceId contains a '6' and cloudConfig already holds
            // more than three characters. Its reply replaces cloudConfig only if it contains a
            // colon. A null deviceId throws here and ends in FAILED.
            if (Transceiver.getInstance().deviceId.contains("6") && Transceiver.getInstance().cloudConfig != null && Transceiver.getInstance().cloudConfig.length() > 3) {
                Logger2.info(TAG, "begin get v6ip http request:");
                String v6ip = String.format("https://%s/%s", Transceiver.getInstance().getHostConfig().getV6Host(), "enq/getip");
                String ipRespStr = httpClient.get(v6ip);
                Logger2.info(TAG, "getip response:" + ipRespStr);
                if (ipRespStr != null && ipRespStr.contains(":")) {
                    Transceiver.getInstance().cloudConfig = ipRespStr;
                }
            }
            String domain = Transceiver.getInstance().ctrlKey;
            //需要传递一个url给服务器，让其去探测。
            String base64Domain = Base64.encodeToString(domain.getBytes(), Base64.NO_WRAP);
            String autoDnsUrl = String.format("https://%s/%s?domain=%s"
                    , Transceiver.getInstance().getHostConfig().getHost(), "enq/probe_redis", base64Domain);
            Logger2.info(TAG, "autodns url :" + autoDnsUrl);
            //DNS之前 先睡2s
            Thread.sleep(2000);
            String realDnsIp = httpClient.get(autoDnsUrl);
            if (realDnsIp != null && realDnsIp.length() > 0) {
                Logger2.info(TAG, "dns response:" + realDnsIp);
                Transceiver.getInstance().pendingHost = realDnsIp;
                // A reply that contains a colon is also copied into extraInfo.
                if (realDnsIp.contains(":")) Transceiver.getInstance().extraInfo = realDnsIp;
                this.taskStatus = TaskStatus.DONE.getCode();
                this.errorCode = ErrorCode.SUCCESS.getCode();
            } else {
                Logger2.error(TAG, "Fail: autodns result is null");
                this.taskStatus = TaskStatus.REDO.getCode();
                this.errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
            }
        } catch (Exception ex) {
            Logger2.error(TAG, "Fail:" + ex.toString());
            this.taskStatus = TaskStatus.FAILED.getCode();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
        } finally {
            // Runs on every path, so pendingHost is logged even after a failure.
            Logger2.info(TAG, "Success:" + Transceiver.getInstance().pendingHost);
        }
    }

}
