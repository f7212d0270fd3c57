/*
 * Validates a log-upload request, gathers the matching local files, and either fans them out as
 * one sub-task per file or zips a single file and uploads it, recording status, error code and
 * timings for reporting. checkParamValid copies and clamps the request parameters into the public
 * fields, and executeTask reads those fields, so validation is expected to run before execution.
 * executeTask checks the source path and the control config, resolves a relative path against the
 * external files directory, then calls collectFiles. Several matches each become a new
 * LogUploadTask queued on Transceiver with its own auth code, while one match goes through
 * sizeOfFirst, compressToZip, isInsideDir and Reporter.upload. reportParams is seeded in the
 * constructor and filled in as the task runs.
 */
package transfer.logs;

import app.build.Transceiver;
import app.report.Reporter;
import app.result.ErrorCode;
import app.result.TaskStatus;
import app.enq.task.BaseTask;
import app.util.FileUtils;
import app.util.IdGenerator;
import app.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * taskStatus and errorCode, inherited from BaseTask, hold the task's outcome; every exit path of
 * executeTask sets both before its finally block copies errorCode into reportParams.
 */
public class LogUploadTask extends BaseTask {

    /**
     * Filled from requestParams by checkParamValid; an empty value here means validation has not
     * run.
     */
    public String logPath = "";
    public String authCode = "";
    /**
     * Auth codes joined by ";;"; the piece before the first separator is never used, and the piece
     * at position i+1 goes to the i-th file when files are fanned out.
     */
    public String authCodes = "";

    public String url = "";

    /**
     * Name of the zip under ENQSDK/zipfiles/ and the name sent to the upload; fanned-out sub-tasks
     * get it with the suffix _1, _2 and so on.
     */
    public String destName = "";
    public String method = "";
    /**
     * Clamped to 1..10 by checkParamValid; caps both the number of queued sub-tasks and the number
     * of zip entries.
     */
    public int maxFileNum = 0;
    /**
     * Byte limit for the single source file, clamped to 1..104857600 (100 MiB) by checkParamValid.
     */
    public long maxFileSize = 0;

    /**
     * Copies requestParams into a new map, so defaults later written by checkParamValid do not
     * reach the caller's map. Every report key is pre-seeded with an empty string so the report
     * always carries the full key set, and each instance, including every fanned-out sub-task,
     * gets a fresh event_id.
     */
    public LogUploadTask(String type, long taskId, String reportKey, Map<String, String> requestParams, String source) {

        super();
        name = type;
        scene = source;
        this.taskId = taskId;
        this.reportKey = reportKey;
        this.reportParams = new HashMap<>();
        this.requestParams = new HashMap<>();
        this.requestParams.putAll(requestParams);

        this.reportParams.put("taskScene", this.scene);
        this.reportParams.put("taskid", String.valueOf(this.taskId));
        this.reportParams.put("event_id", IdGenerator.generate());
        this.reportParams.put("event_type", this.name);
        this.reportParams.put("network_type", "");
        this.reportParams.put("client_addr", "");
        this.reportParams.put("filename", "");
        this.reportParams.put("filesize", "");
        this.reportParams.put("client_path", "");
        this.reportParams.put("server_path", "");
        this.reportParams.put("upload_time", "");
        this.reportParams.put("event_code", "");
        this.reportParams.put("event_total_time", "");
    }

    /**
     * Sums the recorded sizes of the first maxFileList entries, returning 0 when the limit is
     * outside 1..10 so the caller's size check fails. executeTask calls it only when exactly one
     * file was found, so the result is that file's length as captured when its FileEntry was
     * built.
     */
    private long sizeOfFirst(ArrayList<FileEntry> fileEntries, int maxFileList) {
        long size = 0;
        if (maxFileList < 1 || maxFileList > 10) {
            return size;
        }

        int num = 0;
        for (FileEntry fileEntry : fileEntries) {
            if (num < maxFileList) {
                size += FileEntry.getSize(fileEntry);
                num++;
            } else {
                break;
            }
        }
        return size;
    }

    /**
     * Returns false if type is absent or any of logPath, authCode, authCodes, url or destName is
     * missing or empty. Otherwise it writes defaults for bucket, method, maxFileNum, maxFileSize
     * and sensitiveInfo back into requestParams, so sub-tasks built from a copy inherit them, and
     * returns true.
     */
    @Override
    public boolean checkParamValid() {
        if (this.requestParams == null) {
            return false;
        }

        if (!this.requestParams.containsKey("type")) {
            return false;
        }

        // logPath 保证不为null
        if (!this.requestParams.containsKey("logPath") || this.requestParams.get("logPath") == null || this.requestParams.get("logPath").length() < 1) {
            return false;
        } else {
            logPath = this.requestParams.get("logPath");
        }


        // authCode 不能为NULL
        if (!this.requestParams.containsKey("authCode") || this.requestParams.get("authCode") == null || this.requestParams.get("authCode").length() < 1) {
            return false;
        } else {
            authCode = this.requestParams.get("authCode");
        }

        // authCodes 不能为NULL
        if (!this.requestParams.containsKey("authCodes") || this.requestParams.get("authCodes") == null || this.requestParams.get("authCodes").length() < 1) {
            return false;
        } else {
            authCodes = this.requestParams.get("authCodes");
        }

        // url 不能为NULL
        if (!this.requestParams.containsKey("url") || this.requestParams.get("url") == null || this.requestParams.get("url").length() < 1) {
            return false;
        } else {
            url = this.requestParams.get("url");
        }
        // destName 不能为NULL
        if (!this.requestParams.containsKey("destName") || this.requestParams.get("destName") == null || this.requestParams.get("destName").length() < 1) {
            return false;
        } else {
            destName = this.requestParams.get("destName");
        }

        // bucket为空则设置默认值
        if (!this.requestParams.containsKey("bucket") || this.requestParams.get("bucket") == null || this.requestParams.get("bucket").length() < 1) {
            this.requestParams.put("bucket", "transceivertool");
        }

        // method为空则设置默认值
        if (!this.requestParams.containsKey("method") || this.requestParams.get("method") == null || this.requestParams.get("method").length() < 1) {
            this.requestParams.put("method", "tdm-binary");
        }
        method = this.requestParams.get("method");

        try {
            // A missing key gives parseInt(null), which throws and lands in the catch; both that
            // and an out-of-range value such as 0 or 25 become 10.
            int m = Integer.parseInt(this.requestParams.get("maxFileNum"));
            if (m < 1 || m > 10) {
                this.requestParams.put("maxFileNum", String.valueOf(10));
                m = 10;
            }
            maxFileNum = m;
        } catch (Exception e) {
            this.requestParams.put("maxFileNum", String.valueOf(10));
            maxFileNum = 10;
        }

        try {
            // Parsed as an int, so a value such as 3000000000 throws and falls back to 104857600;
            // a parsed value above 100 MiB is clamped to the same figure.
            long m = Integer.parseInt(this.requestParams.get("maxFileSize"));
            if (m < 1 || m > 100 * 1024 * 1024) {
                this.requestParams.put("maxFileSize", String.valueOf(104857600));
                m = 104857600L;
            }
            maxFileSize = m;
        } catch (Exception e) {
            this.requestParams.put("maxFileSize", String.valueOf(104857600));
            maxFileSize = 104857600L;
        }

        // Only a missing or null sensitiveInfo is replaced; an empty string is kept as given.
        if (!this.requestParams.containsKey("sensitiveInfo") || this.requestParams.get("sensitiveInfo") == null) {
            this.requestParams.put("sensitiveInfo", "");
        }
        return true;
    }

    /**
     * Every return inside the try still passes through the finally block, so event_code and
     * event_total_time reflect whichever branch exited.
     */
    @Override
    public void executeTask() {

        final long startTimeStamp = System.currentTimeMillis();
        // 日志中不输出鉴权码
        Map<String, String> loggedParams = new HashMap<>(requestParams);
        // The copy without the auth codes is used only for the begin log line.
        loggedParams.remove("authCode");
        loggedParams.remove("authCodes");
        Logger2.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, loggedParams.toString(), startTimeStamp));
        // The path check and the control-config check both run before any file is read, so a path
        // with ".." or an absolute path outside a package-named directory stops the task with
        // ERROR_PRIVATE_FILE.
        try {
            // 判断路径经过校验
            if (!checkPathValid(logPath)) {
                taskStatus = TaskStatus.FAILED.getCode();
                errorCode = ErrorCode.ERROR_PRIVATE_FILE.getCode();
                Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: checkFileGDPR fail", taskId));
                return;
            }
            // 增加对私有路径使用等的上报
            reportParams.put("filename", requestParams.get("logPath"));
            reportParams.put("client_path", requestParams.get("logPath"));
            reportParams.put("server_path", requestParams.get("destName"));
            reportParams.put("network_type", Transceiver.getInstance().networkType);
            reportParams.put("client_addr", Transceiver.getInstance().tempValue);

            // 任务被限制,则不再继续执行
            if (!Transceiver.getInstance().getControlConfig().getTaskFuncs().contains(this.reportKey)) {
                // Reached when the control config's task list lacks reportKey; fanned-out
                // sub-tasks use the key "log", so they run only if "log" is enabled.
                Logger2.e("ENQSDK", String.format("forbidden task type %s", this.name));
                taskStatus = TaskStatus.FAILED.getCode();
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getCode();
                return;
            }

            // 输入路径是相对路径的话, 以应用文件目录为根路径
            String realSrcPath = logPath;
            // A path without a leading '/' is joined onto the external files directory, so
            // collectFiles always receives an absolute path; for example logs/app.log becomes
            // exFileDir/logs/app.log.
            if (!realSrcPath.startsWith("/")) {
                String filesDir = FileUtils.getExFileDir(Transceiver.getInstance().getAppContext());
                realSrcPath = filesDir + File.separator + realSrcPath;
            }

            ArrayList<FileEntry> srcFileList = collectFiles(realSrcPath);

            // An empty list covers a missing path, an empty directory, a bad regex and a regex
            // with no match alike.
            if (srcFileList.size() == 0) {
                taskStatus = TaskStatus.FAILED.getCode();
                errorCode = ErrorCode.ERROR_SYSTEM_FILELIST_EMPTY.getCode();
                Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Get src filelist is empty", taskId));
            } else if (srcFileList.size() > 1){

                // With authCodes "x;;a;;b;;c" the split gives four pieces, and maxFileNum 3 passes
                // because 4 - 1 is not below 3; files 0, 1 and 2 then get "a", "b" and "c". The
                // check compares against maxFileNum, not the number of files found.
                String[] authcodes = authCodes.split(";;");
                if (authcodes.length - 1 < maxFileNum) {
                    taskStatus = TaskStatus.FAILED.getCode();
                    errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                    Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: maxFileNum=%d,authcode.size=%d", taskId, maxFileNum, authcodes.length));
                } else {
                    // At most maxFileNum sub-tasks are queued, taking files in collectFiles order.
                    // Each gets a copy of the validated params with its own authCode, a suffixed
                    // destName and the absolute path of one file as logPath; this task is then
                    // marked DONE without uploading anything itself.
                    for (int index = 0; index < srcFileList.size() && (index < maxFileNum); index++) {
                        String itemAuthCode = authcodes[index + 1];
                        String itemDestName = String.format(Locale.getDefault(), "%s_%d", destName, index + 1);;
                        String itemLogPath = FileEntry.getFile(srcFileList.get(index)).getPath();
                        Map<String, String> maps = new HashMap<>(requestParams);
                        maps.put("authCode", itemAuthCode);
                        maps.put("destName", itemDestName);
                        maps.put("logPath", itemLogPath);
                        Transceiver.getInstance().addTask(1, new LogUploadTask(name, taskId, "log", maps, scene));
                        Logger2.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d add task: logPath=%s,destName=%s", taskId, itemLogPath, itemDestName));
                    }
                    taskStatus = TaskStatus.DONE.getCode();
                    errorCode = ErrorCode.SUCCESS.getCode();
                }
            }else {
                // Only one entry exists here, so this is that file's size; zero-byte files and
                // files over maxFileSize fail.
                long fileSize = sizeOfFirst(srcFileList, maxFileNum);
                reportParams.put("filesize", String.valueOf(fileSize));
                if (fileSize > maxFileSize || fileSize < 1) {
                    taskStatus = TaskStatus.FAILED.getCode();
                    errorCode = ErrorCode.ERROR_SYSTEM_FILE_SIZE.getCode();
                    Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Src fileSize is not ok: %d", taskId, fileSize));
                } else {
                    String zipPath;
                    String exFileDir = FileUtils.getExFileDir(Transceiver.getInstance().getAppContext());
                    if (exFileDir == null || exFileDir.length() == 0) {
                        taskStatus = TaskStatus.FAILED.getCode();
                        Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: can not get exFileDir", taskId));
                        errorCode = ErrorCode.ERROR_SYSTEM_IO.getCode();
                    } else {
                        // Yields exFileDir/ENQSDK/zipfiles/ with exactly one slash after exFileDir
                        // whether or not it already ends in one.
                        if (!exFileDir.endsWith("/")) {
                            zipPath = String.format("%s/ENQSDK/zipfiles/", exFileDir);
                        } else {
                            zipPath = String.format("%sENQSDK/zipfiles/", exFileDir);
                        }
                        File desFileDir = new File(zipPath);
                        // The mkdirs result is only logged; if the directory cannot be made,
                        // opening the zip fails inside compressToZip and an error code is returned
                        // there.
                        if (!desFileDir.exists()) {
                            boolean res = desFileDir.mkdirs();
                            Logger2.d("ENQSDK", String.valueOf(res));
                        }
                        zipPath = String.format("%s%s", zipPath, this.destName);
                        // destName is appended as given, so a value like ../other resolves outside
                        // zipfiles; comparing canonical paths stops the task before anything is
                        // written there.
                        if (!isInsideDir(desFileDir, new File(zipPath))) {
                            taskStatus = TaskStatus.FAILED.getCode();
                            errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                            Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: invalid destName", taskId));
                            return;
                        }
                        // compressToZip's result overwrites errorCode and decides whether the
                        // upload happens.
                        errorCode = compressToZip(srcFileList, zipPath, maxFileNum);
                        long startUploadTimeStamp = System.currentTimeMillis();
                        Logger2.d("ENQSDK", String.valueOf(startUploadTimeStamp));
                        // Upload proceeds only when zipping succeeded and FileUtils.isLiteralPath
                        // accepts the zip path.
                        if (errorCode == ErrorCode.SUCCESS.getCode() && FileUtils.isLiteralPath(zipPath)) {
                            long zipFileSize = FileUtils.getFileSize(zipPath);
                            // The compressed file must be between 1 and 20971520 bytes (20 MiB), a
                            // tighter limit than the 100 MiB source cap.
                            if (zipFileSize > 20971520 || zipFileSize < 1) {
                                Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: compressed filesize is not ok: %d", taskId, zipFileSize));
                                taskStatus = TaskStatus.FAILED.getCode();
                                errorCode = ErrorCode.ERROR_SYSTEM_FILE_SIZE.getCode();
                            } else {
                                // startUploadTimeStamp was taken after compression, so upload_time
                                // covers the size check and this call but not the zipping.
                                errorCode = Reporter.getInstance().upload(zipPath, destName, url, authCode, method);
                                long endTimeStamp = System.currentTimeMillis();
                                reportParams.put("upload_time", String.valueOf(endTimeStamp - startUploadTimeStamp));
                                if (errorCode == ErrorCode.SUCCESS.getCode()) {
                                    taskStatus = TaskStatus.DONE.getCode();
                                } else if (errorCode == ErrorCode.ERROR_HTTP_RESP_NULL.getCode()) {
                                    taskStatus = TaskStatus.REDO.getCode();
                                    Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:response is null(timeout) ", taskId));
                                } else {
                                    taskStatus = TaskStatus.FAILED.getCode();
                                    Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Faild:cos server error(reporter invalid/auth fail/parse fail) ", taskId));
                                }
                            }
                        } else {
                            Logger2.e("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: Compress zip file %s", taskId, zipPath));
                            taskStatus = TaskStatus.FAILED.getCode();
                            errorCode = ErrorCode.ERROR_SYSTEM_COMPRESS.getCode();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an IOException from isInsideDir's canonical paths, becomes
            // ERROR_TASK_FAIL_UNKNOWN.
            taskStatus = TaskStatus.FAILED.getCode();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            Logger2.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, e.toString()));
        } finally {
            Logger2.i("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End ", taskId));
            // Runs on every exit, so event_code holds the final errorCode and event_total_time
            // spans from the start of executeTask to here.
            reportParams.put("event_code", String.valueOf(this.errorCode));
            final long endTimeStamp = System.currentTimeMillis();
            reportParams.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));
        }
    }

    /**
     * Streams each file into a new zip at desFileName in 1 KB chunks, one entry per file named by
     * its bare file name, creating or truncating the zip first. Returns SUCCESS,
     * ERROR_SYSTEM_NO_FILE when a file cannot be opened, or ERROR_SYSTEM_IO on other I/O errors;
     * the partly written zip stays on disk in the error cases.
     */
    private int compressToZip(ArrayList<FileEntry> fl, String desFileName, int maxFiles) {
        int zipStatus = ErrorCode.SUCCESS.getCode();
        File file = new File(desFileName);
        FileInputStream fis = null;
        ZipOutputStream zos = null;
        int index = 0;
        try {
            zos = new ZipOutputStream(new FileOutputStream(file));
            for (FileEntry src : fl) {
                fis = new FileInputStream(FileEntry.getFile(src));
                zos.putNextEntry(new ZipEntry(FileEntry.getFile(src).getName()));
                byte[] buffer = new byte[1024];
                int n = 0;
                while (-1 != (n = fis.read(buffer))) {
                    zos.write(buffer, 0, n);
                }
                fis.close();

                // 压缩文件数量限制为maxFiles
                index++;
                // Counting after each write means maxFiles 1 stores only the first entry; with
                // maxFiles 3 and five files, the fourth and fifth are skipped.
                if (index >= maxFiles) {
                    break;
                }
            }
            zos.close();
        } catch (FileNotFoundException e) {
            zipStatus = ErrorCode.ERROR_SYSTEM_NO_FILE.getCode();
        } catch (IOException e) {
            zipStatus = ErrorCode.ERROR_SYSTEM_IO.getCode();
        } finally {
            // Closes whatever an exception left open; on the normal path both streams were already
            // closed above.
            try {
                if (zos != null) {
                    zos.close();
                }
                if (fis != null) {
                    fis.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return zipStatus;
    }


    /**
     * Appending the separator keeps sibling names from passing: with dir /x/zipfiles,
     * /x/zipfiles2/a fails, and /x/zipfiles/../y fails since it resolves to /x/y. A target equal
     * to dir itself also fails, because its canonical path lacks the trailing separator.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Fails when the external files directory or the package name is unavailable, and for any path
     * containing "..". An absolute path passes only if its directory part names the package as a
     * whole segment; relative paths pass here and are resolved under the files directory later.
     */
    private boolean checkPathValid(String path) {
        String filesDir = FileUtils.getExFileDir(Transceiver.getInstance().getAppContext());
        String pkgName = Transceiver.getInstance().getAppContext().getPackageName();
        if (filesDir == null || filesDir.length() == 0 || pkgName == null || pkgName.length() == 0) {
            return false;
        }
        // Any occurrence of "..", even inside a name like a..b.log, rejects the path.
        if (path.contains("..")) {
            return false;
        }
        if (path.startsWith("/")) {
            // For /sdcard/Android/data/com.example.app/files/log.txt with package com.example.app,
            // the directory part /sdcard/Android/data/com.example.app/files/ contains
            // /com.example.app/, so it passes; the file name itself is not searched.
            String dirPart = path.substring(0, path.lastIndexOf('/') + 1);
            return dirPart.contains("/" + pkgName + "/");
        } else {
            return true;
        }
    }

    /**
     * A literal path yields the file itself or the direct child files of a directory, newest
     * first. Any other path treats its last segment as a regex over the files of its parent
     * directory and returns the matches unsorted.
     */
    private ArrayList<FileEntry> collectFiles(String path) {

        ArrayList<FileEntry> fileList = new ArrayList<>();

        /**
         *  path 可能的类别5种
         *  1. 文件路径
         *      完整文件路径(/data ...)
         *      相对路径
         *  2.目录路径
         *      完整路径
         *      相对路径
         *  3. 带正则表达式的完整路径
         */

        if (path != null && path.endsWith("/")) {
            // Strips one trailing slash, so /x/logs/ and /x/logs resolve to the same directory.
            path = path.substring(0, path.length() - 1);
        }
        // 先判断是否是直接路径, 剩余场景带正则表达式
        if (FileUtils.isLiteralPath(path)) {
            // 直接路径只查询当前目录/非递归
            File f = new File(path);

            // 如果是文件,则加入文件列表
            if (f.isFile()) {
                fileList.add(new FileEntry(f));
            } else if (f.isDirectory()) {

                File[] files = f.listFiles();

                if (files == null) {
                    return fileList;
                }

                // Listing is non-recursive; subdirectories and their contents are skipped.
                for (File ff : files) {
                    if (ff.isFile()) {
                        fileList.add(new FileEntry(ff));
                    }
                }
            }
        } else {
            // 非直接路径默认是正则表达式,正则匹配只支持文件
            String[] arrs = path.split("/");
            // At least three pieces are needed: /data/app_.* splits into "", "data" and "app_.*".
            if (arrs.length < 3 ) {
                return fileList;
            }

            // 最后一层作为正则项
            String fileName = arrs[arrs.length - 1];
            Pattern pattern;
            try {
                // An invalid pattern returns an empty list, which executeTask reports as an empty
                // file list.
                pattern = Pattern.compile(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                return fileList;
            }
            StringBuilder pathBuilder = new StringBuilder();
            // Rebuilds the parent from the non-empty pieces, each prefixed with '/', so the result
            // is absolute and repeated slashes collapse: /a//b/x.* gives /a/b.
            for (int i = 0; i < arrs.length - 1; i++) {
                if (arrs[i].length() > 0) {
                    pathBuilder.append("/");
                    pathBuilder.append(arrs[i]);
                }
            }
            File f = new File(pathBuilder.toString());

            // 倒数第二层是文件,直接加入到list,但是不进行正则匹配
            if (f.isFile()) {
                fileList.add(new FileEntry(f));
            }
            // 倒数第二层是目录的话, 进行正则匹配
            else if (f.isDirectory()) {
                File[] files = f.listFiles();

                if (files == null) {
                    return fileList;
                }

                for (File ff : files) {
                    // matches() requires the whole name to fit: app.* matches app1.log, but log
                    // does not match app.log.
                    if (ff.isFile() && pattern.matcher(ff.getName()).matches()) {
                        fileList.add(new FileEntry(ff));
                    }
                }
            }
            // 正则匹配的结果不排序
            return fileList;
        }

        // 文件列表排序
        Collections.sort(fileList);

        // 逆序, 返回最新的文件
        Collections.reverse(fileList);

        // Literal-path results arrive here sorted by lastModified ascending and then reversed, so
        // the newest file comes first and is the first to be queued or counted.
        return fileList;
    }

    /**
     * Holds a snapshot of a file's modification time and length taken at construction; later
     * changes to the file are not reflected. Ordering uses lastModified only, so files with equal
     * times compare as equal.
     */
    static public class FileEntry implements Comparable<FileEntry> {

        public File file;

        public long lastModified;

        public long size;

        static public File getFile(FileEntry fileEntry) {
            return fileEntry.file;
        }
        static public long getSize(FileEntry fileEntry) {
            return fileEntry.size;
        }

        @Override
        public int compareTo(FileEntry otherFileEntry) {
            // 按照修改时间排序
            return Long.compare(this.lastModified, otherFileEntry.lastModified);
        }

        /**
         * For a missing file, File.lastModified and File.length both return 0, so such an entry
         * fails the single-file size check.
         */
        public FileEntry(File file) {
            this.file = file;
            this.lastModified = file.lastModified();
            this.size = file.length();
        }
    }
}
