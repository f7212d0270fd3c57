/*
 * Checks a request to upload a local file and then runs the upload on a cached thread pool. A
 * background task first asks a server for upload credentials, posting the request parameters plus
 * the file size and MD5. It then zips the file into the app's files directory, sends the zip to
 * the returned host using the returned auth codes, and deletes the zip. enqueue checks parameters
 * on the caller's thread and returns an error code right away. Each later outcome is built into
 * one JSON shape, passed to the callback when one is given, and sent to Reporter. Response2 parses
 * the credential response, and parseResponse stores its cosHost and authCodes on the task for the
 * later upload step.
 */
package net.alletec;

import app.build.Transceiver;
import app.build.ValueParser;
import app.talravan.CommandMessage;
import app.talravan.DeviceInfo;
import app.report.Reporter;
import app.result.ErrorCode;
import app.util.FileUtils;
import app.util.HttpClient;
import app.util.IdGenerator;
import app.util.Logger2;
import app.util.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; all per-upload state lives in the UploadTask made for each enqueue
 * call.
 */
public class LocalTaskApi2 implements LocalTaskApi {
    /****
     * upload data to cloud
     * @param task 网络探测任务消息
     * @param taskUuid  任务的Id
     * @param callback  上传结果的回调函数
     *
     * 返回 SUCCESS 的错误码：成功
     * 返回其他错误码: 失败
     */
    @Override
    public int enqueue(final CommandMessage task, String taskUuid, final ValueParser callback)
    {
        //1. 检查参数
        int res = validateParams(task.param);
        // Validation runs before any thread work, so a failure code returns straight to the caller
        // and the callback is never invoked for it; task and task.param must be non-null because
        // task.param is read directly.
        if(res != ErrorCode.SUCCESS.getCode())
            return res;
        //2. 任务放入线程池
        String url = String.format("https://%s/%s", Transceiver.getInstance().getHostConfig().getHost(), "enq/getfiletoken");
        UploadTask uploadTask = new UploadTask(url, task, taskUuid, callback);
        // executeCached runs the task asynchronously, so the SUCCESS returned below only means the
        // task was queued, not that anything was uploaded.
        ThreadPoolManager.getInstance().executeCached(uploadTask);
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Returns SUCCESS only when the SDK has an app context and "filename" names a path whose
     * canonical form lies inside the app's data directory or the parent of its external files
     * directory.
     */
    @Override
    public int validateParams(HashMap<String, String> param)
    {
        // Without an app context neither allowed root can be computed, so the check stops here
        // with ERROR_DATA_INIT_INVALID.
        if(Transceiver.getInstance().getAppContext() == null)
        {
            Logger2.error("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getCode();
        }

        // Rejects a missing filename and any name shorter than two characters, so "" and "a" both
        // fail with ERROR_PARAM_TASK_INVALID; whether the file exists is checked later, in run.
        if(param.get("filename") == null || param.get("filename").length() < 2)
        {
            Logger2.error("ENQSDK", "no filename");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        //试图上传其他app的数据
        String canonicalName;
        try {
            // The canonical path resolves ".." segments and symbolic links, so a name such as
            // dataDir + "/../other" is compared by where it really points and not by its spelling.
            canonicalName = new File(param.get("filename")).getCanonicalPath();
        } catch (IOException e) {
            Logger2.error("ENQSDK", "invalid filename");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
        }
        // Android returns null here when external storage is not available; the null is passed
        // through, and isUnderDir then rejects that root.
        File extFilesDir = Transceiver.getInstance().getAppContext().getExternalFilesDir(null);
        // The file passes if it sits under either root, the data directory or the external app
        // directory one level above getExternalFilesDir; under neither, the result is
        // ERROR_PRIVATE_FILE.
        if(!isUnderDir(canonicalName, new File(Transceiver.getInstance().getAppContext().getApplicationInfo().dataDir))
                && !isUnderDir(canonicalName, extFilesDir == null ? null : extFilesDir.getParentFile()))
        {
            Logger2.error("ENQSDK", "can not upload other app data");
            return ErrorCode.ERROR_PRIVATE_FILE.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Canonicalizes dir as well, so both sides are compared in the same resolved form; a null dir
     * or an IOException counts as "not under".
     */
    private static boolean isUnderDir(String path, File dir)
    {
        if(dir == null)
            return false;
        try {
            String base = dir.getCanonicalPath();
            // The separator is appended before the prefix test, so with base "/x/app" the path
            // "/x/app/f.txt" matches while "/x/app2/f.txt" does not; the directory itself also
            // matches.
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One instance is made per enqueue call and run once on a pool thread; cosHost and authCodes
     * are empty until parseResponse fills them, and run reads them only after it has returned
     * true.
     */
    public static class UploadTask implements Runnable{
        public String url;
        public CommandMessage task;
        public String taskUuid;
        public ValueParser callback;

        /**
         * Starts as SUCCESS and is overwritten on every exit path of run before the result is
         * delivered.
         */
        public int resultCode = ErrorCode.SUCCESS.getCode();
        public String cosHost;
        public String authCodes;
        public UploadTask(String url, CommandMessage task, String taskUuid, ValueParser callback){
            this.url = url;
            this.task = task;
            this.taskUuid = taskUuid;
            this.callback = callback;
        }

        /**
         * Returns true only when the body is valid JSON, Response2.parse succeeds, code is 0, and
         * both authCodes and cosHost are present with at least two characters each; on false, the
         * two fields may hold partial values, which run never uses.
         */
        private boolean parseResponse(String response) {
            if(response == null)
                return false;
            try {
                Response2 cloudresp = new Response2();
                // Response2.parse handles its own JSONException and returns false, while a body
                // that is not JSON at all throws from the JSONObject constructor and is caught
                // below.
                if(false == cloudresp.parse(new JSONObject(response)))
                    return false;
                // A well-formed response with any non-zero code is treated the same as a malformed
                // one.
                if(cloudresp.code != 0)
                    return false;

                authCodes = cloudresp.data.get("authCodes");
                cosHost = cloudresp.data.get("cosHost");
                if(authCodes == null || authCodes.length() < 2 || cosHost == null || cosHost.length() < 2)
                    return false;
                cosHost = String.format("https://%s", cosHost);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void run(){
            JSONObject responseOfTask = new JSONObject();
            JSONObject tmpResponse = new JSONObject();
            JSONObject dataOfTask = new JSONObject();
            long starttime = System.currentTimeMillis();
            String resultString = "";
            // Read again from task.param because validateParams only checked the name's form, so
            // the file may be missing or may have been removed since enqueue.
            String fileName = task.param.get("filename");
            try {
                //一、检查文件是否存在
                if(FileUtils.exists(fileName) == false)
                {
                    Logger2.error("ENQSDK", "src file is not existed");
                    resultCode = ErrorCode.ERROR_SYSTEM_NO_FILE.getCode();
                    try {
                        // The same delivery block follows every failure: result goes into data as
                        // a string while code stays an int, invokeCode is always empty, and
                        // executeResult is the data object as JSON text.
                        dataOfTask.put("result", String.valueOf(resultCode));
                        tmpResponse.put("code", resultCode);
                        tmpResponse.put("msg", "src file is not existed");
                        tmpResponse.put("param", CommandMessage.toJson(task));
                        tmpResponse.put("data", dataOfTask);
                        tmpResponse.put("cmd", task.cmd);
                        responseOfTask.put("localTaskApi", tmpResponse);

                        if (callback != null)
                        { //执行结果回调
                            callback.parse(responseOfTask.toString());
                        }
                        //数据上报
                        long duration =  System.currentTimeMillis() - starttime;
                        HashMap<String, String> reportParam = new HashMap<String, String>();
                        reportParam.put("type", task.type);
                        reportParam.put("cmd", task.cmd);
                        reportParam.put("name", task.name);
                        reportParam.put("param", CommandMessage.toJson(task));
                        reportParam.put("taskUuid", taskUuid);
                        reportParam.put("invokeCode", "");
                        reportParam.put("executeCode", String.valueOf(resultCode));
                        reportParam.put("executeTime", String.valueOf(duration));
                        reportParam.put("executeResult", dataOfTask.toString());
                        Reporter.getInstance().report("localTaskApi", reportParam);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }

                //二、向服务器请求scrtoken
                String requestData;
                //多加文件大小和文件的MD5作为入参
                HashMap<String, String> refinedParam = new HashMap<String, String>(task.param);
                refinedParam.put("filesize", String.valueOf(FileUtils.getFileSize(fileName)));
                // Both the size and the MD5 are computed from the whole file on this pool thread
                // before any network call is made.
                refinedParam.put("md5", IdGenerator.fileMd5(fileName));
                Transceiver.getInstance().refreshNetworkInfo();
                requestData = new DeviceInfo(refinedParam).toJson();
                // A null request body stops the task with ERROR_PARAM_REQ_INVALID before anything
                // is sent.
                if(requestData == null)
                {
                    Logger2.error("ENQSDK", "generate requestData failed");
                    resultCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getCode();
                    try {
                        dataOfTask.put("result", String.valueOf(resultCode));
                        tmpResponse.put("code", resultCode);
                        tmpResponse.put("msg", "generate requestData failed");
                        tmpResponse.put("param", CommandMessage.toJson(task));
                        tmpResponse.put("data", dataOfTask);
                        tmpResponse.put("cmd", task.cmd);
                        responseOfTask.put("localTaskApi", tmpResponse);

                        if (callback != null)
                        { //执行结果回调
                            callback.parse(responseOfTask.toString());
                        }
                        //数据上报
                        long duration =  System.currentTimeMillis() - starttime;
                        HashMap<String, String> reportParam = new HashMap<String, String>();
                        reportParam.put("type", task.type);
                        reportParam.put("cmd", task.cmd);
                        reportParam.put("name", task.name);
                        reportParam.put("param", CommandMessage.toJson(task));
                        reportParam.put("taskUuid", taskUuid);
                        reportParam.put("invokeCode", "");
                        reportParam.put("executeCode", String.valueOf(resultCode));
                        reportParam.put("executeTime", String.valueOf(duration));
                        reportParam.put("executeResult", dataOfTask.toString());
                        Reporter.getInstance().report("localTaskApi", reportParam);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }

                Logger2.info("ENQSDK", String.format("request remote server Data:%s", requestData));
                HttpClient httpClient = new HttpClient();
                // The token request allows 1 s to connect and 3 s to read, while the later file
                // upload allows 3 s for each.
                httpClient.setConnectTimeout(1000);
                httpClient.setReadTimeout(3000);
                String remoteResponse = httpClient.post(url, requestData);
                if(remoteResponse == null)
                {
                    Logger2.error("ENQSDK", "remote server response:null");
                    // A null from post is the only case mapped to ERROR_HTTP_RESP_NULL at this
                    // step; a non-null body with an error code is handled by parseResponse below.
                    resultCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
                    try {
                        dataOfTask.put("result", String.valueOf(resultCode));
                        tmpResponse.put("code", resultCode);
                        tmpResponse.put("msg", "no response from remote svr");
                        tmpResponse.put("param", CommandMessage.toJson(task));
                        tmpResponse.put("data", dataOfTask);
                        tmpResponse.put("cmd", task.cmd);
                        responseOfTask.put("localTaskApi", tmpResponse);

                        if (callback != null)
                        { //执行结果回调
                            callback.parse(responseOfTask.toString());
                        }
                        //数据上报
                        long duration =  System.currentTimeMillis() - starttime;
                        HashMap<String, String> reportParam = new HashMap<String, String>();
                        reportParam.put("type", task.type);
                        reportParam.put("cmd", task.cmd);
                        reportParam.put("name", task.name);
                        reportParam.put("param", CommandMessage.toJson(task));
                        reportParam.put("taskUuid", taskUuid);
                        reportParam.put("invokeCode", "");
                        reportParam.put("executeCode", String.valueOf(resultCode));
                        reportParam.put("executeTime", String.valueOf(duration));
                        reportParam.put("executeResult", dataOfTask.toString());
                        Reporter.getInstance().report("localTaskApi", reportParam);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                } else { //服务器返回error不算，要检查response的格式对不对
                    //响应中含有上传授权信息，只记录长度
                    Logger2.info("ENQSDK", String.format("remote server response length:%d", remoteResponse.length()));
                    // Besides checking the response, this call stores cosHost and authCodes on
                    // this task for the uploadFile call further down.
                    if(parseResponse(remoteResponse) == false)
                    {
                        // 服务器端返回的数据格式不合法
                        Logger2.error("ENQSDK", "remote server invalid response");
                        resultCode = ErrorCode.ERROR_HTTP_RESP_INVALID.getCode();
                        try {
                            dataOfTask.put("result", String.valueOf(resultCode));
                            tmpResponse.put("code", resultCode);
                            tmpResponse.put("msg", "invalid response");
                            tmpResponse.put("param", CommandMessage.toJson(task));
                            tmpResponse.put("data", dataOfTask);
                            tmpResponse.put("cmd", task.cmd);
                            responseOfTask.put("localTaskApi", tmpResponse);

                            if (callback != null)
                            { //执行结果回调
                                callback.parse(responseOfTask.toString());
                            }
                            //数据上报
                            long duration =  System.currentTimeMillis() - starttime;
                            HashMap<String, String> reportParam = new HashMap<String, String>();
                            reportParam.put("type", task.type);
                            reportParam.put("cmd", task.cmd);
                            reportParam.put("name", task.name);
                            reportParam.put("param", CommandMessage.toJson(task));
                            reportParam.put("taskUuid", taskUuid);
                            reportParam.put("invokeCode", "");
                            reportParam.put("executeCode", String.valueOf(resultCode));
                            reportParam.put("executeTime", String.valueOf(duration));
                            reportParam.put("executeResult", dataOfTask.toString());
                            Reporter.getInstance().report("localTaskApi", reportParam);
                        } catch (Exception e) {
                            Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                //打包文件存放的目录存在吗
                String zipdir = String.format("%s/%s", FileUtils.getFilesPath(Transceiver.getInstance().getAppContext()), "ENQSDK/upload");
                if(FileUtils.createDir(zipdir) == false)
                {
                    Logger2.error("ENQSDK", "create dir failed");
                    // A directory that cannot be created is reported as ERROR_SYSTEM_NO_FILE, the
                    // same code used for a missing source file.
                    resultCode = ErrorCode.ERROR_SYSTEM_NO_FILE.getCode();
                    try {
                        dataOfTask.put("result", String.valueOf(resultCode));
                        tmpResponse.put("code", resultCode);
                        tmpResponse.put("msg", "create dir failed");
                        tmpResponse.put("param", CommandMessage.toJson(task));
                        tmpResponse.put("data", dataOfTask);
                        tmpResponse.put("cmd", task.cmd);
                        responseOfTask.put("localTaskApi", tmpResponse);

                        if (callback != null)
                        { //执行结果回调
                            callback.parse(responseOfTask.toString());
                        }
                        //数据上报
                        long duration =  System.currentTimeMillis() - starttime;
                        HashMap<String, String> reportParam = new HashMap<String, String>();
                        reportParam.put("type", task.type);
                        reportParam.put("cmd", task.cmd);
                        reportParam.put("name", task.name);
                        reportParam.put("param", CommandMessage.toJson(task));
                        reportParam.put("taskUuid", taskUuid);
                        reportParam.put("invokeCode", "");
                        reportParam.put("executeCode", String.valueOf(resultCode));
                        reportParam.put("executeTime", String.valueOf(duration));
                        reportParam.put("executeResult", dataOfTask.toString());
                        Reporter.getInstance().report("localTaskApi", reportParam);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }

                //三、将文件打包
                String zipFile = String.format("%s/uploadFile_%s.zip", zipdir, taskUuid);
                //文件已经存在

                if(FileUtils.exists(zipFile) == true)
                {
                    // The zip is named by taskUuid, so with taskUuid "t1" it is zipdir +
                    // "/uploadFile_t1.zip"; if that file already exists, for example from another
                    // task with the same id, this task stops with ERROR_SYSTEM_IO instead of
                    // overwriting it.
                    Logger2.error("ENQSDK", "zipfile has been existed");
                    resultCode = ErrorCode.ERROR_SYSTEM_IO.getCode();
                    try {
                        dataOfTask.put("result", String.valueOf(resultCode));
                        tmpResponse.put("code", resultCode);
                        tmpResponse.put("msg", "create dir failed");
                        tmpResponse.put("param", CommandMessage.toJson(task));
                        tmpResponse.put("data", dataOfTask);
                        tmpResponse.put("cmd", task.cmd);
                        responseOfTask.put("localTaskApi", tmpResponse);

                        if (callback != null)
                        { //执行结果回调
                            callback.parse(responseOfTask.toString());
                        }
                        //数据上报
                        long duration =  System.currentTimeMillis() - starttime;
                        HashMap<String, String> reportParam = new HashMap<String, String>();
                        reportParam.put("type", task.type);
                        reportParam.put("cmd", task.cmd);
                        reportParam.put("name", task.name);
                        reportParam.put("param", CommandMessage.toJson(task));
                        reportParam.put("taskUuid", taskUuid);
                        reportParam.put("invokeCode", "");
                        reportParam.put("executeCode", String.valueOf(resultCode));
                        reportParam.put("executeTime", String.valueOf(duration));
                        reportParam.put("executeResult", dataOfTask.toString());
                        Reporter.getInstance().report("localTaskApi", reportParam);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }

                // A failed zip also ends with ERROR_SYSTEM_IO, and it happens after the
                // credentials were obtained, so those credentials go unused.
                if(FileUtils.zip(fileName, zipFile) == false)
                {
                    Logger2.error("ENQSDK", "zipfile has been existed");
                    resultCode = ErrorCode.ERROR_SYSTEM_IO.getCode();
                    try {
                        dataOfTask.put("result", String.valueOf(resultCode));
                        tmpResponse.put("code", resultCode);
                        tmpResponse.put("msg", "create dir failed");
                        tmpResponse.put("param", CommandMessage.toJson(task));
                        tmpResponse.put("data", dataOfTask);
                        tmpResponse.put("cmd", task.cmd);
                        responseOfTask.put("localTaskApi", tmpResponse);

                        if (callback != null)
                        { //执行结果回调
                            callback.parse(responseOfTask.toString());
                        }
                        //数据上报
                        long duration =  System.currentTimeMillis() - starttime;
                        HashMap<String, String> reportParam = new HashMap<String, String>();
                        reportParam.put("type", task.type);
                        reportParam.put("cmd", task.cmd);
                        reportParam.put("name", task.name);
                        reportParam.put("param", CommandMessage.toJson(task));
                        reportParam.put("taskUuid", taskUuid);
                        reportParam.put("invokeCode", "");
                        reportParam.put("executeCode", String.valueOf(resultCode));
                        reportParam.put("executeTime", String.valueOf(duration));
                        reportParam.put("executeResult", dataOfTask.toString());
                        Reporter.getInstance().report("localTaskApi", reportParam);
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                        e.printStackTrace();
                    }
                    return;
                }

                // A fresh client is used for the upload so its timeouts do not depend on the token
                // client's settings.
                httpClient = new HttpClient();
                httpClient.setReadTimeout(3000);
                httpClient.setConnectTimeout(3000);
                // The zip is deleted as soon as uploadFile returns and before its status is
                // examined, so it is removed whatever status comes back.
                int httpStatus = httpClient.uploadFile(cosHost, authCodes, zipFile);
                //delete the tmp zipfile from phone
                FileUtils.delete(zipFile);
                // Status maps as 0 → ERROR_HTTP_RESP_NULL, 200 → SUCCESS with an empty msg, and
                // any other value, for example 403 or 500 → ERROR_AUTH_COS.
                if(httpStatus == 0)
                {
                    Logger2.debug("ENQSDK", "cosServer resp is null");
                    resultCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
                    resultString = "cosServer resp is null";
                }
                else if(httpStatus == 200)
                {
                    Logger2.debug("ENQSDK", "uplod file to cos, ok");
                    resultCode = ErrorCode.SUCCESS.getCode();
                    resultString = "";
                } else {
                    Logger2.error("ENQSDK", "cosServer response: auth fail");
                    resultCode = ErrorCode.ERROR_AUTH_COS.getCode();
                    resultString =  "cosServer response: auth fail";
                }
                // The only delivery reached after an upload attempt, with resultCode and
                // resultString set by the status mapping above.
                try {
                    dataOfTask.put("result", String.valueOf(resultCode));
                    tmpResponse.put("code", resultCode);
                    tmpResponse.put("msg", resultString);
                    tmpResponse.put("param", CommandMessage.toJson(task));
                    tmpResponse.put("data", dataOfTask);
                    tmpResponse.put("cmd", task.cmd);
                    responseOfTask.put("localTaskApi", tmpResponse);

                    if (callback != null)
                    { //执行结果回调
                        callback.parse(responseOfTask.toString());
                    }
                    //数据上报
                    long duration =  System.currentTimeMillis() - starttime;
                    HashMap<String, String> reportParam = new HashMap<String, String>();
                    reportParam.put("type", task.type);
                    reportParam.put("cmd", task.cmd);
                    reportParam.put("name", task.name);
                    reportParam.put("param", CommandMessage.toJson(task));
                    reportParam.put("taskUuid", taskUuid);
                    reportParam.put("invokeCode", "");
                    reportParam.put("executeCode", String.valueOf(resultCode));
                    reportParam.put("executeTime", String.valueOf(duration));
                    reportParam.put("executeResult", dataOfTask.toString());
                    Reporter.getInstance().report("localTaskApi", reportParam);
                } catch (Exception e) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Catches any Exception thrown by the steps outside the inner delivery blocks,
                // such as size, MD5, HTTP or zip work, reports it as ERROR_TASK_FAIL_UNKNOWN with
                // the exception text as msg, and does not rethrow it.
                resultCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
                resultString = e.toString();
                Logger2.error("ENQSDK", String.format("Exception:%s", e.toString()));

                try {
                    dataOfTask.put("result", String.valueOf(resultCode));
                    tmpResponse.put("code", resultCode);
                    tmpResponse.put("msg", resultString);
                    tmpResponse.put("param", CommandMessage.toJson(task));
                    tmpResponse.put("data", dataOfTask);
                    tmpResponse.put("cmd", task.cmd);
                    responseOfTask.put("localTaskApi", tmpResponse);

                    if (callback != null)
                    { //执行结果回调
                        callback.parse(responseOfTask.toString());
                    }
                    //数据上报
                    long duration =  System.currentTimeMillis() - starttime;
                    HashMap<String, String> reportParam = new HashMap<String, String>();
                    reportParam.put("type", task.type);
                    reportParam.put("cmd", task.cmd);
                    reportParam.put("name", task.name);
                    reportParam.put("param", CommandMessage.toJson(task));
                    reportParam.put("taskUuid", taskUuid);
                    reportParam.put("invokeCode", "");
                    reportParam.put("executeCode", String.valueOf(resultCode));
                    reportParam.put("executeTime", String.valueOf(duration));
                    reportParam.put("executeResult", dataOfTask.toString());
                    Reporter.getInstance().report("localTaskApi", reportParam);
                } catch (Exception e2) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", e2.toString()));
                    e2.printStackTrace();
                }
            } catch (Throwable t) {
                //非Exception的错误：先回调并上报当前结果，再重新抛出
                resultCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
                resultString = t.toString();
                try {
                    dataOfTask.put("result", String.valueOf(resultCode));
                    tmpResponse.put("code", resultCode);
                    tmpResponse.put("msg", resultString);
                    tmpResponse.put("param", CommandMessage.toJson(task));
                    tmpResponse.put("data", dataOfTask);
                    tmpResponse.put("cmd", task.cmd);
                    responseOfTask.put("localTaskApi", tmpResponse);

                    if (callback != null)
                    { //执行结果回调
                        callback.parse(responseOfTask.toString());
                    }
                    //数据上报
                    long duration =  System.currentTimeMillis() - starttime;
                    HashMap<String, String> reportParam = new HashMap<String, String>();
                    reportParam.put("type", task.type);
                    reportParam.put("cmd", task.cmd);
                    reportParam.put("name", task.name);
                    reportParam.put("param", CommandMessage.toJson(task));
                    reportParam.put("taskUuid", taskUuid);
                    reportParam.put("invokeCode", "");
                    reportParam.put("executeCode", String.valueOf(resultCode));
                    reportParam.put("executeTime", String.valueOf(duration));
                    reportParam.put("executeResult", dataOfTask.toString());
                    Reporter.getInstance().report("localTaskApi", reportParam);
                } catch (Exception e2) {
                    Logger2.error("ENQSDK", String.format("Exception:%s", e2.toString()));
                    e2.printStackTrace();
                }
                // Java's precise rethrow lets run() rethrow t without a throws clause, since only
                // unchecked throwables can reach here; the error reaches the pool thread only
                // after the callback and report have been attempted.
                throw t;
            }
        }
    }

    /**
     * Holds the parsed credential response; code starts at -1 so an object that was never filled
     * can never look like the success value 0 that parseResponse requires.
     */
    public static class Response2{
        public int code = -1;
        public String errMsg = "";
        /**
         * Filled only by parse, and parseResponse creates a new instance for each response, so
         * keys from different responses never mix.
         */
        public HashMap<String, String> data = new HashMap<String, String>();

        /**
         * Returns false when "code", "errmsg" or "data" is missing or has the wrong type; fields
         * read before the failure keep their new values.
         */
        public boolean parse(JSONObject response)
        {
            try {
                this.code = response.getInt("code");
                this.errMsg = response.getString("errmsg");
                JSONObject dataobj = response.getJSONObject("data");
                Iterator<String> keys = dataobj.keys();

                while(keys.hasNext()) {
                    String key = keys.next();
                    // isNull is true both for a JSON null and for an absent key, so such entries
                    // are left out of data, and lookups for them in parseResponse return null and
                    // fail its checks.
                    if (dataobj.isNull(key)) {
                        continue;
                    }
                    this.data.put(key, dataobj.getString(key));
                }
            } catch (JSONException e) {
                Logger2.error("ENQSDK", e.toString());
                return false;
            }
            return true;
        }
    }

}
