/*
 * Runs one signal-pipe task. The constructor copies the request parameters and pre-fills every
 * report field, and checkParamValid validates and normalises the request. executeTask gates on
 * remote config and OS level, then routes the signal. Two fixed keys switch the SDK's file logging
 * on or off through openSdkLogMode and closeSdkLogMode; any other signal is wrapped in JSON and
 * handed to the listener registered on Transceiver. Outcomes land in the taskStatus, errorCode and
 * reportParams fields inherited from BaseTask.
 */
package enq.signal;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.build.Transceiver;
import app.result.EnqConstants;
import app.result.ErrorCode;
import app.result.TaskStatus;
import app.enq.task.BaseTask;
import app.util.FileUtils;
import app.util.IdGenerator;
import app.util.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * @brief 执行任务
 */
public class SignalPipeTask extends BaseTask{
    /**
     * Every report key is created up front with an empty value, so a report taken after an early
     * exit still has the full key set. The type argument becomes reportKey, which executeTask
     * looks up in the configured task list. params is copied into requestParams, so
     * checkParamValid's edits do not touch the caller's map; a null params makes putAll throw
     * NullPointerException.
     */
    public SignalPipeTask(String task,
                          long taskId,
                          String type,
                          Map<String, String> params,
                          String scene) {
        this.name = task;
        this.scene = scene;
        this.taskId = taskId;
        this.reportKey = type;
        reportParams = new HashMap<>();
        requestParams = new HashMap<>();
        requestParams.putAll(params);
        reportParams.put("taskScene", scene);
        reportParams.put("taskid", String.valueOf(taskId));
        reportParams.put("event_id", IdGenerator.newId());
        reportParams.put("event_type", name);
        reportParams.put("client_addr", "");
        reportParams.put("network_type", "");
        reportParams.put("signal_name", "");
        reportParams.put("signal_time", "");
        reportParams.put("signal_result", "");
        reportParams.put("event_code", "");
        reportParams.put("event_total_time", "");
    };

    /**
     * True when the device API level is at least MIN_OS_VERSION, e.g. API 21 passes and API 20
     * fails.
     */
    private boolean checkOsVersion() {
        if (Build.VERSION.SDK_INT >= EnqConstants.MIN_OS_VERSION) {
            return true;
        }
        return false;
    }

    /**
     * Requires a type key, whose value may be null, and a signal of 1 to 2048 characters, so a
     * 2049-character signal returns false. A missing or null sensitiveInfo is not an error; it is
     * set to the empty string, which means this check also changes requestParams.
     */
    @Override
    public boolean checkParamValid() {
        if (requestParams == null) {
            return false;
        }
        if (!requestParams.containsKey("type")) {
            return false;
        }
        if (!requestParams.containsKey("signal")
                || requestParams.get("signal") == null
                || requestParams.get("signal").length() < 1
                || requestParams.get("signal").length() > 2048) {
            return false;
        }
        if (!requestParams.containsKey("sensitiveInfo")
            || requestParams.get("sensitiveInfo") == null) {
            requestParams.put("sensitiveInfo", "");
        }
        return true;
    }

    /**
     * Returns an ErrorCode integer instead of throwing: 504 when no app context is available, 803
     * when any step throws, otherwise 0. The directory and file are created before enableFileLog
     * is called. The debug level (2) is set only when enableFileLog reports true.
     */
    private int openSdkLogMode() {
        Context context = Transceiver.getInstance().getAppContext();
        if (context == null) {
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }
        try {
            String dir = FileUtils.getBaseDir(context);
            String path = String.format("%s/ENQSDK/%s", dir, EnqConstants.LOG_FILE_NAME);
            FileUtils.createDir(String.format("%s/ENQSDK/", dir));
            FileUtils.createFile(path);
            if (Logger2.enableFileLog(path)) {
                Logger2.debug(EnqConstants.LOG_TAG, "found log file. logfile path: "+path);
                Logger2.setLevel(2);
            }
        } catch (Exception ex) {
            Logger2.error(EnqConstants.LOG_TAG, ex.toString());
            return ErrorCode.ERROR_SYSTEM_IO.getCode();
        }

        Logger2.info(EnqConstants.LOG_TAG, "开启SDK日志模式成功");
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Uses the same path as openSdkLogMode and the same 504/803/0 results. The file is deleted
     * only if it exists, the delete result is only traced, and file logging is switched off even
     * when nothing was deleted.
     */
    private int closeSdkLogMode() {
        Context context = Transceiver.getInstance().getAppContext();
        if (context == null) {
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }
        try {
            String dir = FileUtils.getBaseDir(context);
            String path = String.format("%s/ENQSDK/%s", dir, EnqConstants.LOG_FILE_NAME);
            File file = new File(path);
            if (file.exists()) {
                boolean delres = file.delete();
                Logger2.trace(EnqConstants.LOG_TAG, String.valueOf(delres));
            }
            Logger2.disableFileLog();
            Log.i(EnqConstants.LOG_TAG, "关闭SDK日志模式成功");
        } catch (Exception ex) {
            Logger2.error(EnqConstants.LOG_TAG, ex.toString());
            return ErrorCode.ERROR_SYSTEM_IO.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Checks run in a fixed order: the signal-pipe switch, the allowed task list, the OS level,
     * then the signal itself. The first failure sets FAILED with its error code and returns.
     */
    @Override
    public void executeTask() {
        int callCode;
        long startTimeStamp = System.currentTimeMillis();
        Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, requestParams.toString(), startTimeStamp));
        // This check sits before the try, so its early return skips the finally block and leaves
        // event_code and event_total_time as the empty strings set in the constructor.
        if (!Transceiver.getInstance().getControlConfig().isSignalpipeEnabled()) {
            Logger2.debug(EnqConstants.LOG_TAG, "[SignalPipeTask.executeTask] failed,callback func is closed");
            taskStatus = TaskStatus.FAILED.getCode();
            errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
            return;
        }
        try {
            // A reportKey missing from the configured list fails with 103, the same code as a
            // disabled switch.
            if (!Transceiver.getInstance().getControlConfig().getTaskFuncs().contains(reportKey)) {
                Logger2.error(EnqConstants.LOG_TAG, String.format("forbidden task type %s", name));
                taskStatus = TaskStatus.FAILED.getCode();
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                return;
            }
            // 校验操作系统是否支持
            if (!checkOsVersion()) {
                Logger2.error(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                        "TaskId=%d Failed: CheckOSVerion fail", taskId));
                taskStatus = TaskStatus.FAILED.getCode();
                errorCode = ErrorCode.ERROR_OSVERSION_UNSUPPORT.getCode();
                return;
            }
            // 校验信令
            String signalCtx = requestParams.get("signal");
            // Only a null signal fails here; an empty string goes on to routing, since this method
            // does not call checkParamValid.
            if (signalCtx == null) {
                Logger2.error(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                        "TaskId=%d Failed: CheckContext fail", taskId));
                taskStatus = TaskStatus.FAILED.getCode();
                errorCode = ErrorCode.ERROR_AUTH_DECRYPT.getCode();
                return;
            }

            // Both log-mode branches set errorCode to 0 whatever callCode is; the handler's own
            // result goes to signal_result, and signal_time covers only the handler call.
            if (0 == signalCtx.compareToIgnoreCase(EnqConstants.OPEN_LOG_MODE_KEY)) {
                Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                        "TaskId=%d signalCtx=%s:sdk openSDKLogMode execute begin ", taskId,signalCtx));
                long signalStartTime = System.currentTimeMillis();
                callCode = openSdkLogMode();
                reportParams.put("signal_time",  String.valueOf(System.currentTimeMillis()-signalStartTime));
                Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                        "TaskId=%d signalCtx=%s:sdk openSDKLogMode execute end ", taskId,signalCtx));
                reportParams.put("signal_result", String.valueOf(callCode));
                errorCode = ErrorCode.SUCCESS.getCode();
            }
            else if (0 == signalCtx.compareToIgnoreCase(EnqConstants.CLOSE_LOG_MODE_KEY)) {
                Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                        "TaskId=%d signalCtx=%s:sdk closeSDKLogMode execute begin ", taskId,signalCtx));
                long signalStartTime = System.currentTimeMillis();
                callCode = closeSdkLogMode();
                reportParams.put("signal_time",  String.valueOf(System.currentTimeMillis()-signalStartTime));
                Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                        "TaskId=%d signalCtx=%s:sdk closeSDKLogMode execute end ", taskId,signalCtx));
                reportParams.put("signal_result", String.valueOf(callCode));
                errorCode = ErrorCode.SUCCESS.getCode();
            }
            else {
                // With no listener registered the task still ends DONE, but errorCode and
                // signal_result are both 600 and signal_time is "0".
                if (Transceiver.getInstance().listener == null) {
                    Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                            "TaskId=%d Fail:game callback unregisted ", taskId));
                    reportParams.put("signal_time",  "0");
                    reportParams.put("signal_result", ErrorCode.ERROR_PROCESS_NO_CMD.getCodeText());
                    errorCode = ErrorCode.ERROR_PROCESS_NO_CMD.getCode();
                } else {
                    Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                            "TaskId=%d signalCtx=%s:game callback execute begin ", taskId,signalCtx));
                    long signalStartTime = System.currentTimeMillis();
                    // For the signal abc the listener receives {"signalpipe":"abc"}. Its integer
                    // return is reported as signal_result while errorCode stays 0. JSONObject.put
                    // can throw JSONException, which the catch below turns into 701.
                    JSONObject signalPipe = new JSONObject();
                    signalPipe.put("signalpipe", signalCtx);
                    callCode = Transceiver.getInstance().listener.parse(signalPipe.toString());
                    errorCode = ErrorCode.SUCCESS.getCode();
                    reportParams.put("signal_time",  String.valueOf(System.currentTimeMillis()-signalStartTime));
                    Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                            "TaskId=%d signalCtx=%s:game callback execute end ", taskId,signalCtx));
                    reportParams.put("signal_result", String.valueOf(callCode));
                    errorCode = ErrorCode.SUCCESS.getCode();
                }
            }
            // These fields are filled only when routing finishes without an exception; after a
            // caught exception they keep their empty values.
            reportParams.put("client_addr", Transceiver.getInstance().tempValue);
            reportParams.put("network_type", Transceiver.getInstance().networkType);
            reportParams.put("signal_name", signalCtx);
            taskStatus = TaskStatus.DONE.getCode();
        } catch (Exception ex) {
            // Any exception inside the try, including one thrown by the listener, ends the task
            // FAILED with 701.
            taskStatus = TaskStatus.FAILED.getCode();
            // 默认未知错误
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(),
                    "TaskId=%d Fail:%s ", taskId, ex.toString()));
        } finally {
            // This also runs after the returns inside the try, so event_code takes whichever
            // errorCode was set last. event_total_time is end minus start, e.g. 1250 - 1000 gives
            // "250".
            Logger2.info(EnqConstants.LOG_TAG, String.format(Locale.getDefault(), "TaskId=%d End ", taskId));
            reportParams.put("event_code", String.valueOf(errorCode));
            long endTimeStamp = System.currentTimeMillis();
            reportParams.put("event_total_time", String.valueOf(endTimeStamp-startTimeStamp));
        }
    }
}
