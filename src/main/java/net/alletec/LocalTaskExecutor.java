/*
 * Validates a command message, then hands a background job to the shared cached thread pool. That
 * job posts device data built from the message parameters to the configured host and delivers a
 * JSON outcome. enqueue calls validateParams first and returns its error code unchanged, so no job
 * starts when validation fails. On success it returns at once, before any network work. The job,
 * CustomPipeTask, records a code and message as it runs, and its finally block turns them into a
 * result for the parser callback and a report entry, whether the post succeeded, returned nothing
 * or threw.
 */
package net.alletec;

import java.util.HashMap;

import org.json.JSONObject;

import app.build.Transceiver;
import app.build.ValueParser;
import app.talravan.CommandMessage;
import app.talravan.DeviceInfo;
import app.report.Reporter;
import app.result.ErrorCode;
import app.util.HttpClient;
import app.util.Logger2;
import app.util.ThreadPoolManager;

/**
 * @desc LocalTaskApi implement.
 */
public class LocalTaskExecutor implements LocalTaskApi {

    @Override
    public int enqueue(CommandMessage taskMessage, String taskUuid, ValueParser valueParser) {
        // Any non-success code from validation is returned directly, so a task is queued only when
        // the app context exists and cmdId is acceptable.
        int errcode = validateParams(taskMessage.param);
        if (errcode != ErrorCode.SUCCESS.getCode()) {
            return errcode;
        }

        String path = "enq/custompipe";
        String url = String.format("https://%s/%s", Transceiver.getInstance().getHostConfig().getHost(), path);

        CustomPipeTask customPipeTask = new CustomPipeTask(url, taskMessage, taskUuid, valueParser);
        // The task runs asynchronously, so the success code returned below means only that it was
        // queued, not that the post worked.
        ThreadPoolManager.getInstance().executeCached(customPipeTask);

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int validateParams(HashMap<String, String> paramInfo) {
        // An unset application context means the transceiver was not initialised, and this is
        // checked before any parameter.
        if (Transceiver.getInstance().getAppContext() == null) {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        } else if (paramInfo.get("cmdId") == null || !paramInfo.containsKey("cmdId") || paramInfo.get("cmdId").length() < 2) {
            Logger2.error("ENQSDK", "no cmdId");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Holds everything one post needs in public fields set by the constructor; callback may be
     * null, in which case only the report is made.
     */
    public static class CustomPipeTask implements Runnable {
        public String url;
        public CommandMessage request;
        public String taskUuid;
        public ValueParser callback;

        public CustomPipeTask(String url, CommandMessage request, String taskUuid, ValueParser callback) {
            this.url = url;
            this.request = request;
            this.taskUuid = taskUuid;
            this.callback = callback;
        }

        @Override
        public void run() {
            JSONObject resultObj = new JSONObject();
            JSONObject localTaskApi = new JSONObject();
            JSONObject dataObj = new JSONObject();
            int errorCode = ErrorCode.SUCCESS.getCode();
            String msg = "";
            // The start time is taken before the network refresh, so the reported executeTime
            // covers the whole run.
            long  startTime = System.currentTimeMillis();

            try {
                Transceiver.getInstance().refreshNetworkInfo();

                String requestData = new DeviceInfo(request.param).toJson();
                if (requestData == null) {
                    Logger2.error("ENQSDK", "generate requestData failed");
                    errorCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getCode();
                    msg = "generate requestData failed";
                    // This early return still passes through finally, so the callback gets
                    // ERROR_PARAM_REQ_INVALID with a data object that has no result key.
                    return;
                }

                HttpClient httpClient = new HttpClient();
                httpClient.setConnectTimeout(1000);
                httpClient.setReadTimeout(3000);

                String response = httpClient.post(url, requestData);
                if (response == null) {
                    errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
                    msg = "no response from remote svr";
                    Logger2.info("ENQSDK", "response:null");
                    // Putting an empty result here separates a null response from a request-build
                    // failure, where data stays empty.
                    dataObj.put("result", "");
                    return;
                }

                dataObj.put("result", response);

                Logger2.info("ENQSDK", String.format("response:%s", response));
            } catch (Exception e) {
                // Any exception, whether from the network refresh, JSON building or the post, maps
                // to the unknown-failure code, with the exception text as msg.
                errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
                msg = e.toString();
                Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
            } finally {
                // the outcome is always handed to the callback and reported
                try {
                    localTaskApi.put("code", errorCode);
                    localTaskApi.put("msg", msg);
                    localTaskApi.put("param", CommandMessage.toJson(request));
                    localTaskApi.put("data", dataObj);
                    localTaskApi.put("cmd", request.cmd);
                    resultObj.put("localTaskApi", localTaskApi);
                    if (callback != null) {
                        callback.parse(resultObj.toString());
                    }

                    // This is measured after callback.parse returns, so time spent in the callback
                    // counts toward executeTime.
                    long executeTime = System.currentTimeMillis() - startTime;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", request.type);
                    params.put("cmd", request.cmd);
                    params.put("name", request.name);
                    params.put("param", CommandMessage.toJson(request));
                    params.put("taskUuid", taskUuid);
                    // executeCode carries the same code the callback received, and executeResult
                    // is the data object's JSON text.
                    params.put("invokeCode", "");
                    params.put("executeCode", String.valueOf(errorCode));
                    params.put("executeTime", String.valueOf(executeTime));
                    params.put("executeResult", dataObj.toString());

                    Reporter.getInstance().report("localTaskApi", params);
                } catch (Exception e) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                    e.printStackTrace();
                }
            }
        }
    }
}
