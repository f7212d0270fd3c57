/*
 * Sends log messages and error reports from Java into the native layer. Each level method finds
 * the frame that called into this class and takes its file, method and line. logReport then passes
 * these, with a bit-flag level, to StartNativeManager.nativeLog. cgerror logs its message at error
 * level and also builds an error-code event, which CGReport forwards to native reporting.
 */
package com.tencent.start.sdk.report;

import com.tencent.start.sdk.jni.StartNativeManager;

import java.util.HashMap;
import java.util.Map;

public class CGLogger {
    /**
     * Each level is a single bit (TRACE 1, INFO 2, WARNING 4, ERROR 8, FATAL 16, DEBUG 32), so
     * levels can be combined into a mask.
     */
    public static final int REPORT_LOG_DEBUG = 1 << 5;
    public static final int REPORT_LOG_ERROR = 1 << 3;
    public static final int REPORT_LOG_FATAL = 1 << 4;
    public static final int REPORT_LOG_INFO = 1 << 1;
    public static final int REPORT_LOG_TRACE = 1 << 0;
    public static final int REPORT_LOG_WARNING = 1 << 2;

    public CGLogger() {}

    /**
     * Logs err first, then sends the same text as an error-code event together with the
     * sub-module, code and sub-code. The module field is always the string "6".
     */
    public static void cgerror(int submodule, int code, int subcode, String err) {
        cgloge(err);
        Map<String, String> data = new HashMap<String, String>();
        data.put("module", String.valueOf(6));
        data.put("sub_module", String.valueOf(submodule));
        data.put("code", String.valueOf(code));
        data.put("sub_code", String.valueOf(subcode));
        data.put("message", err);
        CGReport.reportEventToNative(CGReport.EVENT_ERROR_CODE, data);
    }

    public static void cglogd(String msg) {}

    public static void cgloge(String msg) {
        if (true) {
            // The stack array is built before getCallerStackTraceElement runs, so that method's
            // own frame is not in it and the first frame of this class is cgloge itself.
            StackTraceElement thisTe = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (thisTe != null) {
                // A frame may carry no file name, in which case "?" is logged instead.
                String FileName = "?";
                if (thisTe.getFileName() != null) {
                    FileName = thisTe.getFileName();
                }
                logReport(
                    REPORT_LOG_ERROR,
                    FileName,
                    thisTe.getMethodName(),
                    thisTe.getLineNumber(),
                    msg);
            } else {
                // If no caller frame is found, the message is still logged, with "?" for file and
                // method and 0 for line.
                logReport(
                    REPORT_LOG_ERROR,
                    "?",
                    "?",
                    0,
                    msg);
            }
        }
    }

    public static void cglogf(String msg) {
        if (true) {
            StackTraceElement thisTe = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (thisTe != null) {
                String FileName = "?";
                if (thisTe.getFileName() != null) {
                    FileName = thisTe.getFileName();
                }
                logReport(
                    REPORT_LOG_FATAL,
                    FileName,
                    thisTe.getMethodName(),
                    thisTe.getLineNumber(),
                    msg);
            } else {
                logReport(
                    REPORT_LOG_FATAL,
                    "?",
                    "?",
                    0,
                    msg);
            }
        }
    }

    public static void cglogi(String msg) {
        if (true) {
            StackTraceElement thisTe = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (thisTe != null) {
                String FileName = "?";
                if (thisTe.getFileName() != null) {
                    FileName = thisTe.getFileName();
                }
                logReport(
                    REPORT_LOG_INFO,
                    FileName,
                    thisTe.getMethodName(),
                    thisTe.getLineNumber(),
                    msg);
            } else {
                logReport(
                    REPORT_LOG_INFO,
                    "?",
                    "?",
                    0,
                    msg);
            }
        }
    }

    public static void cglogw(String msg) {
        if (true) {
            StackTraceElement thisTe = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (thisTe != null) {
                String FileName = "?";
                if (thisTe.getFileName() != null) {
                    FileName = thisTe.getFileName();
                }
                logReport(
                    REPORT_LOG_WARNING,
                    FileName,
                    thisTe.getMethodName(),
                    thisTe.getLineNumber(),
                    msg);
            } else {
                logReport(
                    REPORT_LOG_WARNING,
                    "?",
                    "?",
                    0,
                    msg);
            }
        }
    }

    public static void logReport(int level, String FileName, String MethodName, int LineNumber, String msg) {
        StartNativeManager.nativeLog(level, FileName, MethodName, LineNumber, msg);
    }

    /**
     * Returns the frame just after the first frame whose class is CGLogger. Because getStackTrace
     * lists the newest frame first, that is the logging method's caller: for entries
     * getStackTrace, cglogi, Foo.run it returns Foo.run. When cgerror is the caller, the frame
     * after cgloge is cgerror itself, so the logged location lies inside this class.
     */
    public static StackTraceElement getCallerStackTraceElement(StackTraceElement[] te) {
        if (te != null) {
            for (int i = 0; i < te.length; ++i) {
                if (te[i].getClassName().equals(CGLogger.class.getName())) {
                    // A CGLogger frame at the very end has no caller, so the loop stops and null
                    // is returned; a null or empty array also gives null.
                    if (i == te.length - 1) {
                        break;
                    } else {
                        return te[i + 1];
                    }
                }
            }
        }

        return null;
    }
}
