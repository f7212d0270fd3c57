/*
 * Routes tagged log messages at five priority levels to one pluggable LogFormatter held in a
 * static field. Each logging method reads that field once and does nothing when it is null.
 * Otherwise it captures the current thread's stack and lets getCallerStackTraceElement pick out
 * the frame of the code that called the logger. It then hands the formatter the priority, that
 * frame's file, method and line, and the message prefixed with the tag in angle brackets.
 */
package com.tencent.start.baselayout.utils;

import androidx.annotation.NonNull;

public final class StartLog {
    /**
     * The priorities are distinct powers of two (1, 2, 4, 8, 16), passed as the formatter's first
     * argument.
     */
    public static int REPORT_LOG_DEBUG = 1;
    public static int REPORT_LOG_INFO = 2;
    public static int REPORT_LOG_WARNING = 4;
    public static int REPORT_LOG_ERROR = 8;
    public static int REPORT_LOG_FATAL = 16;

    /**
     * Shared by every thread and every logging method, and null disables logging. Being public, it
     * can also be assigned directly rather than through setLogFormatter.
     */
    public static LogFormatter logFormatter = null;

    public static void setLogFormatter(LogFormatter aLogFormatter) {
        logFormatter = aLogFormatter;
    }

    public static void d(final String tag, final String message) {
        // The field is copied into a local so the null check and the log call use the same
        // formatter, even if another thread clears the field in between.
        final LogFormatter formatter = logFormatter;
        if (formatter != null) {
            // The trace is taken inside this method, so the first StartLog frame in it is d itself
            // and the frame after it belongs to the caller.
            final StackTraceElement stackTraceElement = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (stackTraceElement != null) {
                // Example: tag "Net" and message "ok" are sent as "<Net>ok"; a frame with no file
                // name is sent as "?".
                formatter.log(REPORT_LOG_DEBUG,
                        stackTraceElement.getFileName() != null ? stackTraceElement.getFileName() : "?",
                        stackTraceElement.getMethodName(),
                        stackTraceElement.getLineNumber(),
                        "<" + tag + ">" + message);
            } else {
                formatter.log(REPORT_LOG_DEBUG, "?", "?", 0, "<" + tag + ">" + message);
            }
        }
    }

    public static void e(final String tag, final String message) {
        final LogFormatter formatter = logFormatter;
        if (formatter != null) {
            final StackTraceElement stackTraceElement = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (stackTraceElement != null) {
                formatter.log(REPORT_LOG_ERROR,
                        stackTraceElement.getFileName() != null ? stackTraceElement.getFileName() : "?",
                        stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), "<" + tag + ">" + message);
            } else {
                formatter.log(REPORT_LOG_ERROR, "?", "?", 0, "<" + tag + ">" + message);
            }
        }
    }

    public static void i(final String tag, final String message) {
        final LogFormatter formatter = logFormatter;
        if (formatter != null) {
            final StackTraceElement stackTraceElement = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (stackTraceElement != null) {
                formatter.log(REPORT_LOG_INFO,
                        stackTraceElement.getFileName() != null ? stackTraceElement.getFileName() : "?",
                        stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), "<" + tag + ">" + message);
            } else {
                formatter.log(REPORT_LOG_INFO, "?", "?", 0, "<" + tag + ">" + message);
            }
        }
    }

    public static void w(final String tag, final String message) {
        final LogFormatter formatter = logFormatter;
        if (formatter != null) {
            final StackTraceElement stackTraceElement = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (stackTraceElement != null) {
                formatter.log(REPORT_LOG_WARNING,
                        stackTraceElement.getFileName() != null ? stackTraceElement.getFileName() : "?",
                        stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), "<" + tag + ">" + message);
            } else {
                formatter.log(REPORT_LOG_WARNING, "?", "?", 0, "<" + tag + ">" + message);
            }
        }
    }

    public static void e(final String tag, final String message, @NonNull final Throwable t) {
        final LogFormatter formatter = logFormatter;
        if (formatter != null) {
            final StackTraceElement stackTraceElement = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (stackTraceElement != null) {
                // The throwable's toString is appended in its own brackets, e.g.
                // "<Net>failed<java.io.IOException: timeout>".
                formatter.log(REPORT_LOG_ERROR,
                        stackTraceElement.getFileName() != null ? stackTraceElement.getFileName() : "?",
                        stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), "<" + tag + ">" + message + "<" + t.toString() + ">");
            } else {
                formatter.log(REPORT_LOG_ERROR, "?", "?", 0, "<" + tag + ">" + message);
            }
        }
    }

    public static void w(final String tag, final String message, @NonNull final Throwable t) {
        final LogFormatter formatter = logFormatter;
        if (formatter != null) {
            final StackTraceElement stackTraceElement = getCallerStackTraceElement(Thread.currentThread().getStackTrace());
            if (stackTraceElement != null) {
                formatter.log(REPORT_LOG_WARNING,
                        stackTraceElement.getFileName() != null ? stackTraceElement.getFileName() : "?",
                        stackTraceElement.getMethodName(), stackTraceElement.getLineNumber(), "<" + tag + ">" + message + "<" + t.toString() + ">");
            } else {
                formatter.log(REPORT_LOG_WARNING, "?", "?", 0, "<" + tag + ">" + message);
            }
        }
    }

    /**
     * Scans from the top of the trace for the first frame whose class name is exactly StartLog's
     * and returns the frame just below it, which is the logging method's caller. Nested classes
     * such as StartLog$LogFormatter have different names and do not match. Returns null for a null
     * array, when no StartLog frame exists, or when the only match is the last element.
     */
    public static StackTraceElement getCallerStackTraceElement(final StackTraceElement[] stackTrace) {
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.length; i++) {
                // The second condition keeps i + 1 inside the array.
                if (stackTrace[i].getClassName().equals(StartLog.class.getName()) && i != stackTrace.length - 1) {
                    return stackTrace[i + 1];
                }
            }
        }

        return null;
    }

    /**
     * The file and method names it receives are never null, because a missing file name is
     * replaced with "?". The line number is what the stack frame reports, or 0 when no frame was
     * found.
     */
    public interface LogFormatter {
        /**
         * @param reportLogPriority   priority
         * @param fileName            class file name
         * @param functionName        method name
         * @param lineNumber          line number
         * @param message             message of log
         */
        void log(int reportLogPriority, @NonNull final String fileName,
                 @NonNull final String functionName, final int lineNumber, @NonNull final String message);
    }
}
