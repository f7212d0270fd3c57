/*
 * Captures Android logcat output into one file per log buffer for a bounded time, zips those
 * files, uploads the archive and reports the outcome. checkParamValid fills defaults and clamps
 * limits in requestParams. executeTask then creates the directories, builds one worker thread per
 * requested buffer, and starts a coordinator thread that runs runThreads, then uploadLogs, then
 * reportStatus. Workers share resultBuffer, logDir and two latches with the task: createLatch
 * counts their starts and threadsLatch counts their finishes. Workers and runThreads parse
 * max_size and duration with no fallback, so those keys must be set, as checkParamValid does,
 * before executeTask runs.
 */
package app.logcat;

import app.build.Transceiver;
import app.enq.task.BaseTask;
import app.report.Reporter;
import app.result.ErrorCode;
import app.result.TaskStatus;
import app.util.FileUtils;
import app.util.IdGenerator;
import app.util.Logger2;
import app.util.TimeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * logcat日志采集任务
 */
public class LogcatTask extends BaseTask {
    /**
     * 子线程完成情况Latch
     */
    public CountDownLatch threadsLatch = null;
    /**
     * 子线程开始采集阻塞Latch
     */
    public CountDownLatch createLatch = null;
    /**
     * 临时存放日志文件夹目录
     */
    public String logDir = "";
    /**
     * 存放zip文件目录
     */
    public String zipDir = "";

    /**
     * 日志缺省最大值MB
     */
    public static final long MAX_LOG_SIZE = 1024;

    /**
     * Coordinator thread. executeTask builds and starts it only while this is null, so one task
     * starts at most one coordinator.
     */
    public Thread logThread = null;

    /**
     * Keyed by LogType tag, so each log buffer has at most one worker. createWorkers fills it and
     * runThreads starts its entries.
     */
    public Map<String, LogcatWorker> workers;
    /**
     * Interrupting a worker either ends its read loop, which records "done", or breaks its
     * lock.wait with InterruptedException, which records "failed". The map is emptied afterwards,
     * so a second call returns at once.
     */
    public void stopThreads() {
        if(workers.size() < 1) {
            return;
        }
        for (Thread t: workers.values()) {
            if(t != null) {
                t.interrupt();
            }
        }
        workers.clear();
    }

    /**
     * A StringBuffer because several workers append "tag:done;" or "tag:failed;" concurrently. The
     * coordinator reports its text as threads_result.
     */
    public StringBuffer resultBuffer = new StringBuffer();

    public String zipPath = "";
    /**
     * Per-task logs go to <cache>/ENQSDK/logcat/<taskId> and archives to
     * <cache>/ENQSDK/logcat/zipFiles/.
     */
    public static final String LOG_DIR_SUFFIX = "/ENQSDK/logcat/";

    /**
     * Copies params into a new map, so the defaults checkParamValid adds never touch the caller's
     * map.
     */
    public LogcatTask(String scene, long taskId, String type, Map<String, String> params, String name) {
        this.scene = scene;
        this.name = name;
        this.taskId = taskId;
        this.reportKey = type;

        reportParams = new HashMap<>();
        requestParams = new HashMap<>();
        requestParams.putAll(params);
        workers = new HashMap<>();

        // Every report key is pre-filled with an empty string, so each key is present even when
        // the task stops early. Each task gets a fresh event_id.
        reportParams.put("taskid", String.valueOf(taskId));
        reportParams.put("event_id", IdGenerator.generate());
        reportParams.put("event_type", scene);
        reportParams.put("network_type", "");
        reportParams.put("client_addr", "");
        reportParams.put("type_filter", "");
        reportParams.put("duration", "");
        reportParams.put("threads_result", "");
        reportParams.put("threads_status", "");
        reportParams.put("exec_time", "");
        reportParams.put("filename", "");
        reportParams.put("filesize", "");
        reportParams.put("client_path", "");
        reportParams.put("server_path", "");
        reportParams.put("upload_time", "");
        reportParams.put("event_code", "");
        reportParams.put("event_total_time", "");
    }

    /**
     * logcat采集线程执行器
     */
    public class LogcatWorker extends Thread {
        /**
         * Selects the logcat buffer, and its tag names the worker's file and map key.
         */
        public LogType logType;
        public String filter;
        /**
         * For example, radio with filter "RIL" gives [/system/bin/logcat, -b, radio, -s, RIL]. For
         * base with an empty filter the command is only the binary path.
         */
        public List<String> readCommand = new ArrayList<>();
        public List<String> clearCommand = new ArrayList<>();
        public String logFile = "";
        /**
         * Used only for a timed 300 ms wait between polls, which an interrupt can cut short.
         */
        public final Object lock = new Object();
        public LogcatWorker(String filter, LogType logType) {
            this.logType = logType;
            this.filter = filter;

            readCommand.add("/system/bin/logcat");
            if(logType != LogType.base) {
                readCommand.add("-b");
                readCommand.add(logType.getTag());
            }
            if(filter != null && !filter.isEmpty()) {
                readCommand.add("-s");
                readCommand.add(filter);
            }

            clearCommand.add("/system/bin/logcat");
            clearCommand.add("-c");

            // logFile stays empty when logDir is empty. executeTask sets logDir before
            // createWorkers, so workers get paths such as <logDir>/logcat_radio.log.
            if(logDir.length() > 0) {
                logFile = String.format("%s/logcat_%s.log", logDir, logType.getTag());
            }
        }

        @Override
        public void run() {
            super.run();
            //放入启动倒数闩
            if(createLatch != null) {
                // Counted down before any file or process work, so executeTask's 5 s wait measures
                // only whether each thread started.
                createLatch.countDown();
            }
            Logger2.info("ENQSDK", String.format(
                    "日志线程[%s]开始执行[type=%s][filter=%s]",
                    getName(),
                    logType.getTag(),
                    filter
            ));

            // Removes any leftover file, first through FileUtils and then directly if it still
            // exists, because createNewFile below returns false for an existing file.
            if(!FileUtils.deleteFile(logFile)) {
                Logger2.error("ENQSDK", String.format(
                        "删除文件[%s]失败",
                        logFile
                ));
            }
            File file = new File(logFile);
            if(file.exists()) {
                if(!file.delete()) {
                    Logger2.error("ENQSDK", String.format(
                            "删除文件[%s]失败",
                            logFile
                    ));
                }
            }
            ProcessBuilder pb = new ProcessBuilder();
            //记录子进程
            Process p = null;
            Process c = null;
            //获取输入流
            InputStream is = null;
            //记录输入流读取内容
            InputStreamReader isr = null;
            //读取日志缓冲流
            BufferedReader reader = null;
            FileOutputStream fos = null;

            try {
                boolean success = true;
                // A false result means the file could not be freshly created. The worker then
                // records "failed" and captures nothing.
                success = file.createNewFile();
                if(!success) {
                    Logger2.error("ENQSDK", String.format(
                            "创建文件[%s]失败",
                            logFile
                    ));
                    resultBuffer.append(String.format("%s:failed;", logType.getTag()));
                }
                else {
                    Logger2.info("ENQSDK", String.format(
                            "创建文件[%s]成功",
                            logFile
                    ));

                    Logger2.info("ENQSDK", String.format(
                            "开始采集[%s]日志",
                            logType.getTag()
                    ));
                    fos = new FileOutputStream(file, true);
                    //清除原有日志
                    c = pb.command(clearCommand).start();
                    c.waitFor();
                    c.destroy();

                    p = pb.command(readCommand).start();
                    is = p.getInputStream();

                    isr = new InputStreamReader(is);
                    reader = new BufferedReader(isr);
                    // max_size is in MB, and a non-numeric value lands in the
                    // NumberFormatException handler below.
                    long max_size = Long.parseLong(requestParams.get("max_size"));
                    long total_size = 0;
                    String line = "";

                    success = true;
                    // Each pass drains whatever lines are ready and then waits 300 ms. The loop
                    // ends on interrupt or when the size limit sets success to false.
                    while ((!Thread.currentThread().isInterrupted()) && success) {
                        // Calling readLine only when ready() is true keeps the thread mostly in
                        // the timed wait, where an interrupt reaches it.
                        while (!Thread.currentThread().isInterrupted() && reader.ready()) {
                            line = reader.readLine();
                            if(line == null) {
                                break;
                            }
                            // Bytes are counted as written, including the added newline, so "abc"
                            // adds 4 to total_size.
                            byte[] lineByte = String.format("%s\n", line).getBytes();
                            fos.write(lineByte);//写入文件
                            total_size += lineByte.length;
                            // The comparison uses long arithmetic: 1024 MB gives 1073741824 bytes.
                            // The line that crosses the limit is already written, so a file can
                            // exceed the limit by at most one line.
                            if(total_size >= (max_size * 1024 * 1024)) {
                                success = false;
                                break;
                            }
                        }

                        // The thread waits only when nothing is buffered, so a steady stream is
                        // written without pauses.
                        if(success && !reader.ready()) {
                            synchronized (lock) {
                                lock.wait(300);
                            }
                        }
                    }
                    Logger2.info("ENQSDK", String.format(
                            "停止采集[%s]日志",
                            logType.getTag()
                    ));
                    // Recorded both when the size limit is hit and when an interrupt is seen in
                    // the loop condition.
                    resultBuffer.append(String.format("%s:done;", logType.getTag()));
                }
            }
            catch (IOException err) {
                Logger2.error("ENQSDK", String.format(
                        "创建文件[%s]失败",
                        logFile
                ));
                resultBuffer.append(String.format("%s:failed;", logType.getTag()));
            }
            catch (InterruptedException err) {
                Logger2.error("ENQSDK", String.format(
                        "线程[%s]被中断",
                        getName()
                ));
                resultBuffer.append(String.format("%s:failed;", logType.getTag()));
            }
            catch (NumberFormatException err) {
                Logger2.error("ENQSDK", String.format(
                        "线程[%s]获取最大值失败",
                        getName()
                ));
                resultBuffer.append(String.format("%s:failed;", logType.getTag()));
            }
            finally {
                // The logcat process is destroyed here, and the file is closed, on every exit path
                // including exceptions.
                if(is != null) {
                    try {
                        is.close();
                    }
                    catch (IOException err) {
                        err.printStackTrace();
                    }
                }

                if(p != null) {
                    p.destroy();
                }

                if(fos != null) {
                    try
                    {
                        fos.close();
                    }catch(IOException e)
                    {
                        e.printStackTrace() ;
                    }
                }
            }
            Logger2.info("ENQSDK", String.format(
                    "日志线程[%s]结束执行[type=%s][filter=%s]",
                    getName(),
                    logType.getTag(),
                    filter
            ));
            //放入采集倒数闩
            if(threadsLatch != null) {
                // Counted down only after cleanup, so runThreads' wait returns after each finished
                // worker has closed its file.
                threadsLatch.countDown();
            }
        }
    }

    /**
     * Parses type_filter entries of the form "type:keyword" separated by ";". For example,
     * "radio:RIL;main" yields a radio worker filtered on RIL and a main worker with no filter.
     * "base:" splits to ["base"], giving an empty keyword.
     */
    private int createWorkers() {
        String[] filters = requestParams.get("type_filter").split(";");
        for (String filter: filters) {
            String[] s = filter.split(":");

            String logType = s[0].trim();
            String keyword = "";
            if(s.length > 1) {
                keyword = s[1].trim();
            }
            try {
                // valueOf matches constant names case-sensitively, so "Radio", an empty segment or
                // an unknown name throws. That entry is logged and skipped.
                LogType type = LogType.valueOf(logType);
                // A repeated type keeps the first worker and its keyword.
                if(workers.containsKey(type.getTag())) {
                    Logger2.info("ENQSDK", String.format("type[%s]已存在", type.getTag()));
                }
                else {
                    LogcatWorker t = new LogcatWorker(keyword, type);
                    // Daemon workers do not keep the JVM alive.
                    t.setDaemon(true);
                    t.setName(String.format("enq_log_%s_thread", type.getTag()));
                    workers.put(type.getTag(), t);
                }
            }
            catch (Exception e) {
                Logger2.error("ENQSDK", String.format(
                        "日志类型[%s]不存在",
                        filter
                ));
            }
        }
        // The result is ERROR_PARAM_REQ_INVALID only when no entry produced a worker.
        if(workers.size() < 1) {
            return ErrorCode.ERROR_PARAM_REQ_INVALID.getCode();
        }
        else {
            return ErrorCode.SUCCESS.getCode();
        }
    }

    private int runThreads() {
        if(threadsLatch != null) {
            threadsLatch = null;
        }
        // The latch is built with the worker count before any worker starts, so no countDown is
        // lost.
        threadsLatch = new CountDownLatch(workers.size());
        long execStartStamp = System.currentTimeMillis();
        try {
            for (Thread worker: workers.values()) {
                Logger2.info("ENQSDK", String.format(
                        "线程[%s]启动",
                        worker.getName()
                ));
                worker.start();
            }
            long wait = Integer.parseInt(requestParams.get("duration"));
            // With duration 60 the wait lasts up to 60 s. It returns sooner if every worker ends
            // first, for example when each reaches its size limit.
            boolean isOver = threadsLatch.await(wait, TimeUnit.SECONDS);
            if(isOver) {
                Logger2.warn("ENQSDK", "所有子线程已停止");
            }
            else {
                Logger2.info("ENQSDK", "达到执行超时时间，主动停止子线程");
                // stopThreads only interrupts the workers and clears the map, so wait up to 5 s
                // for every worker to count down.
                stopThreads();
                threadsLatch.await(5, TimeUnit.SECONDS);
            }
        }
        catch (InterruptedException e) {
            Logger2.info("ENQSDK", "收到中断信号");
            stopThreads();
        }
        long execEndStamp = System.currentTimeMillis();
        long execSpent = execEndStamp - execStartStamp;
        // exec_time is in milliseconds and includes thread start and any stop wait. The method
        // returns SUCCESS on every path.
        reportParams.put("exec_time", String.valueOf(execSpent));
        return ErrorCode.SUCCESS.getCode();
    }

    private boolean compressLogs() {
        File file = new File(logDir);
        File zip = new File(zipDir);
        // Both the log directory and the archive directory must already exist, or the result is
        // false.
        if(file.exists() && zip.exists()) {
            String destName = requestParams.get("destName");
            // zipDir ends with "/", so destName "a.zip" gives
            // <cache>/ENQSDK/logcat/zipFiles/a.zip.
            String path = zipDir + destName;
            try {
                String basePath = zip.getCanonicalPath() + File.separator;
                // Comparing canonical paths rejects a destName such as "../x.zip" that resolves
                // outside zipDir.
                if(!new File(path).getCanonicalPath().startsWith(basePath)) {
                    Logger2.error("ENQSDK", String.format(
                            "压缩文件路径[%s]不在目录[%s]内",
                            path,
                            zipDir
                    ));
                    return false;
                }
            }
            catch (IOException err) {
                return false;
            }
            // zipPath is set only after the check passes, so a rejected name leaves its previous
            // value.
            zipPath = path;
            return FileUtils.zip(logDir, zipPath);
        }
        return false;
    }

    public int uploadLogs() {
        if(!compressLogs()) {
            Logger2.error("ENQSDK", "生成压缩文件失败");
            // A failed archive returns the IO error without attempting an upload. Otherwise the
            // upload's own code is returned, and the coordinator compares it with SUCCESS.
            return ErrorCode.ERROR_SYSTEM_IO.getCode();
        }
        String fileName = requestParams.get("destName");
        String authCode = requestParams.get("authCode");
        String url = requestParams.get("url");
        String method = requestParams.get("method");
        int upRet = Reporter.getInstance().upload(zipPath, fileName, url, authCode, method);
        return upRet;
    }

    /**
     * 默认logcat日志文件最大值1024M
     * 默认传输方式tdm-binary
     */
    @Override
    public boolean checkParamValid() {
        // authCode, url and destName must be non-empty. All three are checked before returning, so
        // when any is missing no defaults are written.
        boolean result = true;
        if (requestParams == null) {
            result = false;
        }
        else {
            if (requestParams.containsKey("authCode") && requestParams.get("authCode") != null
                    && requestParams.get("authCode").length() >= 1) {

            }
            else {
                result = false;
            }

            if (requestParams.containsKey("url") && requestParams.get("url") != null
                    && requestParams.get("url").length() >= 1) {

            }
            else {
                result = false;
            }

            if (requestParams.containsKey("destName") && requestParams.get("destName") != null
                    && requestParams.get("destName").length() >= 1) {

            }
            else {
                result = false;
            }

            if (!result) {
                return result;
            }

            // Missing optional keys get defaults: method tdm-binary, type_filter "base:", duration
            // 3600 s, max_size 1024 MB.
            if (requestParams.containsKey("method") && requestParams.get("method") != null && requestParams.get("method").length() >= 1) {

            }
            else {
                requestParams.put("method", "tdm-binary");
            }

            if (requestParams.containsKey("type_filter") && requestParams.get("type_filter") != null && requestParams.get("type_filter").length() >= 1) {

            }
            else {
                requestParams.put("type_filter", "base:");
            }

            if(requestParams.containsKey("duration") && requestParams.get("duration") != null && requestParams.get("duration").length() >= 1) {

            }
            else {
                requestParams.put("duration", String.valueOf(3600));
            }

            if(requestParams.containsKey("max_size") && requestParams.get("max_size") != null && requestParams.get("max_size").length() >= 1) {

            }
            else {
                requestParams.put("max_size", String.valueOf(MAX_LOG_SIZE));
            }

            // A non-numeric max_size or duration throws NumberFormatException out of this method.
            long maxsize = Long.parseLong(requestParams.get("max_size"));
            // Out-of-range values are replaced with the maximum, not the nearest bound. For
            // example, max_size 0 becomes 1024 and duration 0 becomes 3600.
            if (maxsize < 1 || maxsize > MAX_LOG_SIZE) {
                requestParams.put("max_size", String.valueOf(MAX_LOG_SIZE));
            }

            int duration = Integer.parseInt(requestParams.get("duration"));
            if(duration > 3600 || duration < 1) {
                requestParams.put("duration", String.valueOf(3600));
            }

            // Unlike the other keys, sensitiveInfo may be an empty string. Only a missing or null
            // value is replaced.
            if(requestParams.containsKey("sensitiveInfo") && requestParams.get("sensitiveInfo") != null
                    ) {

            }
            else {
                requestParams.put("sensitiveInfo", "");
            }
        }

        return result;
    }

    @Override
    public void executeTask() {
        long startstamp = System.currentTimeMillis();
        //日志中不输出授权码
        Map<String, String> logParams = new HashMap<>(requestParams);
        logParams.remove("authCode");
        Logger2.info("ENQSDK",
                String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, logParams.toString(), startstamp));
        try {
            reportParams.put("duration", requestParams.get("duration"));
            reportParams.put("type_filter", requestParams.get("type_filter"));
            reportParams.put("network_type",  Transceiver.getInstance().networkType);
            reportParams.put("client_addr", Transceiver.getInstance().tempValue);
            // The task runs only when its reportKey appears in the control config's enabled
            // functions. Otherwise errorCode is set here, and the finally block marks the task
            // FAILED because createLatch is still null.
            if(Transceiver.getInstance().getControlConfig().getTaskFuncs().contains(reportKey)) {
                String cashPath = FileUtils.getCachePath(Transceiver.getInstance().getAppContext());

                // Must be set before createWorkers, since each worker's constructor derives its
                // file path from logDir.
                logDir = cashPath + LOG_DIR_SUFFIX + taskId;
                if(!FileUtils.createDir(logDir)) {
                    Logger2.error("ENQSDK", String.format(
                            "创建任务日志文件夹失败: %s",
                            logDir
                    ));
                    taskStatus = TaskStatus.FAILED.getCode();
                    errorCode = ErrorCode.ERROR_SYSTEM_IO.getCode();
                    return;
                }

                zipDir = cashPath + LOG_DIR_SUFFIX +  "zipFiles" + "/";
                if(!FileUtils.createDir(zipDir)) {
                    Logger2.error("ENQSDK", String.format(
                            "创建任务日志压缩包文件夹失败: %s",
                            zipDir
                    ));
                    taskStatus = TaskStatus.FAILED.getCode();
                    errorCode = ErrorCode.ERROR_SYSTEM_IO.getCode();
                    return;
                }

                errorCode = createWorkers();
                if(errorCode == ErrorCode.SUCCESS.getCode()) {
                    if(createLatch == null){
                        // Sized to the number of workers and created before logThread starts them,
                        // so each worker's countDown lands on this latch.
                        createLatch = new CountDownLatch(workers.size());
                    }
                    if(logThread == null) {
                        // The coordinator uploads even when runThreads reports failure. It later
                        // overwrites the taskStatus and errorCode that the finally block sets,
                        // then calls reportStatus with the upload fields filled in.
                        logThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                errorCode = runThreads();
                                if(errorCode == ErrorCode.SUCCESS.getCode()) {
                                    taskStatus = TaskStatus.DONE.getCode();
                                    Logger2.info("ENQSDK", "logcat线程执行完成");
                                }
                                else {
                                    taskStatus = TaskStatus.FAILED.getCode();
                                    Logger2.info("ENQSDK", "logcat线程执行失败");
                                }

                                //上传日志
                                errorCode = uploadLogs();
                                if(errorCode == ErrorCode.SUCCESS.getCode()) {
                                    taskStatus = TaskStatus.DONE.getCode();
                                    Logger2.info("ENQSDK", "logcat上传日志完成");

                                    // filename comes from the logPath request parameter, and
                                    // server_path comes from destName.
                                    reportParams.put("filename", requestParams.get("logPath"));
                                    reportParams.put("filesize", String.valueOf(FileUtils.getFileSize(zipPath)));
                                    reportParams.put("client_path", zipPath);
                                    reportParams.put("server_path", requestParams.get("destName"));
                                    reportParams.put("upload_time", TimeUtil.formatCurrentTime(TimeUtil.DatePattern.PATTERN2.getPattern()));
                                }
                                else {
                                    taskStatus = TaskStatus.FAILED.getCode();
                                    Logger2.info("ENQSDK", "logcat上传日志失败");
                                }
                                reportParams.put("threads_status", "done");
                                reportParams.put("threads_result", resultBuffer.toString());
                                reportStatus();
                            }
                        };
                        logThread.start();
                    }
                }
                else {
                    taskStatus = TaskStatus.FAILED.getCode();
                    Logger2.info("ENQSDK", "执行失败");
                    return;
                }
            }
            else {
                Logger2.error("ENQSDK", String.format("forbidden task type %s", name));
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                return;
            }
        }
        catch (Exception e) {
            // Any exception, for example from the config lookup, lands here. The finally block
            // then still decides the final status from createLatch.
            taskStatus = TaskStatus.FAILED.getCode();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            Logger2.info("ENQSDK", String.format(
                    Locale.getDefault(), "TaskId=%d Fail:%s", taskId, e.toString()
            ));
        }
        finally {
            try{
                // Waits up to 5 s for every worker to count down createLatch. A null latch means
                // no workers were created, and the error code assigned above is kept. Otherwise
                // the status, error code and threads_status set here replace whatever the
                // branches above assigned.
                if(createLatch == null) {
                    taskStatus = TaskStatus.FAILED.getCode();
                    reportParams.put("threads_status", "failed");
                }
                else if(!createLatch.await(5, TimeUnit.SECONDS)){
                    Logger2.warn("ENQSDK", "达到等待超时时间，可能创建子线程失败");
                    taskStatus = TaskStatus.FAILED.getCode();
                    errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_TIMEOUT.getCode();
                    reportParams.put("threads_status", "failed");
                }
                else{
                    Logger2.info("ENQSDK", "所有子线程已创建");
                    taskStatus = TaskStatus.DONE.getCode();
                    errorCode = ErrorCode.SUCCESS.getCode();
                    reportParams.put("threads_status", "created");
                }
            }catch(InterruptedException e) {
                // An interrupt during the start-up wait stops all workers and leaves taskStatus
                // and errorCode as they were.
                Logger2.info("ENQSDK", "收到中断信号");
                stopThreads();
            }
            Logger2.info("ENQSDK", String.format(
                    Locale.getDefault(), "TaskId=%d End ", taskId
            ));
            // event_code and event_total_time describe only the start-up phase, and the
            // coordinator thread does not rewrite them.
            reportParams.put("event_code", String.valueOf(errorCode));
            long stopstamp = System.currentTimeMillis();
            reportParams.put("event_total_time", String.valueOf(stopstamp - startstamp));
        }
    }

    /**
     * Constant names equal their tags. createWorkers matches names, while tags supply the -b
     * argument, file names and worker keys. base passes no -b option.
     */
    public enum LogType {
        /**
         * 默认日志
         */
        base("base"),
        /**
         * 无线电日志
         */
        radio("radio"),
        /**
         * 系统日志
         */
        system("system"),
        /**
         * 事件日志
         */
        events("events"),
        /**
         * 主日志
         */
        main("main");

        public String tag = "";
        LogType(String tag) {
            this.tag = tag;
        }
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
