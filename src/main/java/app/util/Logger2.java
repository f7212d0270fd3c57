/*
 * Every logging method ends in write, which drops lines below the level, prints the rest to logcat
 * with Log.println, and appends a timestamped copy to logFile when one is set. The level and the
 * file are volatile statics shared by all threads, so setLevel and disableFileLog take effect for
 * every caller at once. The short names (d, i, e, w) and the logError/exception variants only
 * forward to the long-named methods.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The one app logger: static tag+message calls on android.util.Log. Calls without a tag use TAG.
 * Lines below the level (an android.util.Log priority) are dropped. While a log file is set
 * (initLogFile/enableFileLog), every line that passes the level is also appended to it.
 */
public final class Logger2 {
    public static final String TAG = "Logger2";

    /**
     * Starts at DEBUG, so VERBOSE lines from trace and v are dropped until setLevel lowers it.
     */
    private static volatile int level = Log.DEBUG;
    private static volatile File logFile = null;

    private Logger2() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    /**
     * Uses the file at path as the log file when it exists; returns whether it does.
     */
    public static boolean initLogFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only an existing regular file is accepted and none is ever created; on a false return
        // any earlier log file stays in use.
        if (!file.isFile()) {
            return false;
        }
        logFile = file;
        return true;
    }

    public static boolean enableFileLog(String path) {
        return initLogFile(path);
    }

    public static void disableFileLog() {
        logFile = null;
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        // Comparing numbers works because Android priorities rise with severity, from VERBOSE 2 to
        // ASSERT 7.
        if (priority < level) {
            return;
        }
        // A null msg prints as "null" instead of failing.
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        // A null tag falls back to TAG.
        String name = tag == null ? TAG : tag;
        Log.println(priority, name, text);
        // Reads the field once, so a disableFileLog on another thread can't clear it between the
        // null check and the append.
        File file = logFile;
        if (file != null) {
            // A new SimpleDateFormat is made for each line because instances are not thread-safe.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // The class lock keeps lines from different threads from interleaving; the file is
            // reopened in append mode for each line.
            synchronized (Logger2.class) {
                try (FileWriter writer = new FileWriter(file, true)) {
                    // The priority, clamped to 0..7, indexes one letter per Android level: for
                    // example WARN 5 gives 'W', ERROR 6 gives 'E', ASSERT 7 gives 'A', and 0 to 2
                    // give 'V'.
                    writer.write(time + " " + "VVVDIWEA".charAt(Math.min(Math.max(priority, 0), 7)) + "/" + name + ": " + text + "\n");
                } catch (IOException ignored) {
                    // The file log is best effort; the line is already in logcat.
                }
            }
        }
    }

    public static void trace(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String msg) {
        write(Log.VERBOSE, TAG, msg, null);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Logs msg at info level, formatted with args when there are any.
     */
    public static void log(Object msg, Object... args) {
        String text = String.valueOf(msg);
        // Formats only when args are given, so a message with a literal '%' and no args is logged
        // unchanged.
        write(Log.INFO, TAG, args == null || args.length == 0 ? text : String.format(text, args), null);
    }

    public static void warn(String msg) {
        write(Log.WARN, TAG, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, TAG, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    /**
     * Both argument orders log msg with the throwable's stack trace appended after a newline.
     */
    public static void error(Throwable tr, String msg) {
        write(Log.ERROR, TAG, msg, tr);
    }

    public static void error(String msg, Throwable tr) {
        write(Log.ERROR, TAG, msg, tr);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(Throwable tr, String msg) {
        error(tr, msg);
    }

    /**
     * The only error method that takes both a tag and a throwable.
     */
    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(Throwable tr, String msg) {
        error(tr, msg);
    }

    public static void exception(Throwable tr, String msg) {
        error(tr, msg);
    }

    public static void logException(Throwable tr, String msg) {
        error(tr, msg);
    }

    public static void logThrowable(Throwable tr, String msg) {
        error(tr, msg);
    }
}
