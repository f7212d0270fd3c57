/*
 * Shared state and pre-run checks for the SDK's tasks. checkRunLimit, checkParams and markRunning
 * each return false when the task must not run, and they record why in taskStatus and errorCode.
 * Subclasses supply checkParamValid and executeTask. reportStatus sends reportParams under
 * reportKey only after the task has left its pending states.
 */
package app.enq.task;

import app.report.Reporter;
import app.result.ErrorCode;
import app.result.TaskStatus;
import app.util.Logger2;

import java.util.HashMap;
import java.util.Locale;

public abstract class BaseTask {
    public final String TAG = "ENQSDK";
    public int taskStatus;
    public long taskId;
    public String name;
    public String reportKey;
    public String scene;
    public HashMap<String, String> requestParams = null;

    public HashMap<String, String> reportParams = null;
    public int runCount;
    /**
     * Holds an ErrorCode code, and stays SUCCESS until a check or executeTask records a failure.
     */
    public int errorCode;

    public BaseTask() {
        this.taskStatus = TaskStatus.TODO.getCode();
        this.taskId = 0;
        this.name = "";
        this.reportKey = "";
        this.requestParams = null;
        this.reportParams = null;
        this.runCount = 0;
        this.errorCode = ErrorCode.SUCCESS.getCode();
        this.scene = "";
    }

    public abstract boolean checkParamValid();

    /**
     * Every call counts as one run. Calls one to three return true, and the fourth call (runCount
     * 4) discards the task with ERROR_TASK_OVER_MAXIMUM.
     */
    public boolean checkRunLimit() {
        this.runCount++;
        if (this.runCount > 3) {
            Logger2.error(TAG, String.format(Locale.getDefault(), "TaskId=%d Discard: it has run 3 times", this.taskId));
            this.taskStatus = TaskStatus.DISCARD.getCode();
            this.errorCode = ErrorCode.ERROR_TASK_OVER_MAXIMUM.getCode();
            return false;
        }
        return true;
    }

    public boolean checkParams() {
        if (!this.checkParamValid()) {
            Logger2.error(TAG, String.format(Locale.getDefault(), "TaskId=%d Failed: checkParamValid false", this.taskId));
            this.taskStatus = TaskStatus.FAILED.getCode();
            this.errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            return false;
        }
        return true;
    }

    public boolean markRunning() {
        if (this.taskStatus == TaskStatus.TODO.getCode()) {
            this.taskStatus = TaskStatus.DOING.getCode();
        } else if (this.taskStatus == TaskStatus.DOING.getCode()) {
            this.taskStatus = TaskStatus.REDO.getCode();
        } else {
            //错误的操作，不能执行
            Logger2.error(TAG, String.format(Locale.getDefault(), "TaskId=%d current status %d can not execute here,so this task is discarded!", this.taskId, this.taskStatus));
            this.taskStatus = TaskStatus.FAILED.getCode();
            this.errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getCode();
            return false;
        }
        return true;
    }

    public void reportStatus() {
        Logger2.info(TAG,  "report status=" + taskStatus);
        if (this.taskStatus == TaskStatus.UPLOAD.getCode() || this.taskStatus == TaskStatus.REDO.getCode() || this.taskStatus == TaskStatus.DOING.getCode() || this.taskStatus == TaskStatus.TODO.getCode()) {
            return;
        }
        Reporter.getInstance().report(this.reportKey, this.reportParams);
        this.taskStatus = TaskStatus.UPLOAD.getCode();
    }

    public abstract void executeTask();

}
