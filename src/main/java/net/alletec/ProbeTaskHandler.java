/*
 * Runs a DNS-then-HTTP probe task off the caller's thread. enqueue checks that the SDK has an app
 * context, hands a ProbeRunnable to the cached thread pool and returns at once. The runnable
 * resolves a name built from the task UUID, waits two seconds, then fetches a result over HTTPS
 * from the configured host. Whether that succeeds or fails, it then sends a JSON envelope to the
 * callback and a flat record to Reporter.
 */
package net.alletec;

import android.util.Base64;

import app.build.Transceiver;
import app.build.ValueParser;
import app.talravan.CommandMessage;
import app.report.Reporter;
import app.result.ErrorCode;
import app.util.HttpClient;
import app.util.Logger2;
import app.util.ThreadPoolManager;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ProbeTaskHandler implements LocalTaskApi {

    @Override
    public int enqueue(CommandMessage request, String taskUuid, ValueParser callback) {
        // A failing check code is returned as-is and nothing is queued.
        int validateParamsResult = validateParams(request.param);
        if (validateParamsResult != ErrorCode.SUCCESS.getCode()) return validateParamsResult;
        ThreadPoolManager.getInstance().executeCached(new ProbeRunnable(request, taskUuid, callback));
        // Success here means only that the task was queued; the outcome arrives later through the
        // callback.
        return ErrorCode.SUCCESS.getCode();
    }

    public static class ProbeRunnable implements Runnable {
        public CommandMessage request;
        public String taskUuid;
        public ValueParser callback;
        /**
         * Starts as success and is overwritten by run on a null response or an exception; the
         * finally block reads it.
         */
        public int resultCode = ErrorCode.SUCCESS.getCode();


        public ProbeRunnable(CommandMessage request, String taskUuid, ValueParser callback) {
            this.request = request;
            this.taskUuid = taskUuid;
            this.callback = callback;
        }

        @Override
        public void run() {
            JSONObject localTaskApi = new JSONObject();
            JSONObject executeTask = new JSONObject();
            String errorMsg = "";
            long start = System.currentTimeMillis();
            JSONObject probeTaskResult = new JSONObject();
            try {
                Transceiver.getInstance().refreshNetworkInfo();
                // dns解析一次探测服务器域名，等待一段时间再请求结果
                String probeDomain = String.format("%s.dnsprobe.example", this.taskUuid);
                // The returned address is discarded. A name that cannot be resolved throws
                // UnknownHostException, so the task fails with ERROR_TASK_FAIL_UNKNOWN before any
                // HTTP request.
                InetAddress.getByName(probeDomain);
                Thread.sleep(2000);
                HttpClient httpClient = new HttpClient();
                httpClient.setConnectTimeout(3000);
                httpClient.setReadTimeout(3000);
                Locale locale = Locale.getDefault();
                // The domain query value is the Base64 of the probe name, encoded without line
                // breaks, sent to the host from the current host config.
                String targetUrl = String.format(locale, "https://%s/%s?domain=%s", Transceiver.getInstance().getHostConfig().getHost(), "enq/probe_redis", Base64.encodeToString(probeDomain.getBytes(), Base64.NO_WRAP));
                String result = httpClient.get(targetUrl);
                // A null body maps to ERROR_HTTP_RESP_NULL with an empty result string.
                if (null == result) {
                    Logger2.error("ENQSDK", "remote server response:null");
                    resultCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
                    errorMsg = "no response from remote svr";
                    probeTaskResult.put("result", "");
                } else {
                    probeTaskResult.put("result", result);
                    Logger2.info("ENQSDK", String.format("remote server response:%s", result));
                }
            } catch (Exception e) {
                // Any other failure, including an interrupt during the two-second sleep, ends
                // here; data stays {} if the exception came before a result was stored.
                resultCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
                errorMsg = e.toString();
                Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
            } finally {
                try {

                    // The callback receives {"localTaskApi":{"code","msg","param","data","cmd"}}.
                    executeTask.put("code", resultCode);
                    executeTask.put("msg", errorMsg);

                    executeTask.put("param", CommandMessage.toJson(request));
                    executeTask.put("data", probeTaskResult);
                    executeTask.put("cmd", request.cmd);
                    localTaskApi.put("localTaskApi", executeTask);

                    if (callback != null) {
                        callback.parse(localTaskApi.toString());
                    }

                    // Measured from the start of run, so it includes the lookup, the two-second
                    // wait and the HTTP request.
                    long executeTime = System.currentTimeMillis() - start;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", request.type);
                    params.put("cmd", request.cmd);
                    params.put("name", request.name);
                    params.put("param", CommandMessage.toJson(request));
                    params.put("taskUuid", taskUuid);
                    params.put("invokeCode", "");
                    params.put("executeCode", String.valueOf(resultCode));
                    params.put("executeTime", String.valueOf(executeTime));
                    params.put("executeResult", probeTaskResult.toString());
                    Reporter.getInstance().report("localTaskApi", params);

                } catch (Exception e) {
                    // A failure while building or reporting is only logged, and the callback or
                    // report may then be skipped.
                    Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int validateParams(HashMap<String, String> getParams) {
        // The only check made: the passed parameters are not inspected.
        if (Transceiver.getInstance().getAppContext() == null) {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }
}
