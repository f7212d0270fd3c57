/*
 * Gathers shared int codes, bit-flag masks, string keys and log levels as interface fields, which
 * Java makes implicitly public static final. Most are literal compile-time constants. The primary
 * and secondary codes, the issue-type lists and the log levels are instead read from
 * MonitorDefaults.defaults and LogLevel when the interface is first initialized. The
 * source-retained annotations exist only at compile time.
 */
package app.monitor;

import androidx.annotation.RestrictTo;

import app.perf.monitor.core.config.MonitorDefaults;
import app.perf.monitor.util.log.LogLevel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 配置常量
 */
public interface MonitorConfig {

    /**
     * The 100-series codes run from 100 to 113 alongside the deprecated entries below, while the
     * 200 series skips 204 and 206.
     */
    int CODE_100 = 100;
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;

    /**
     * RestrictTo with LIBRARY_GROUP lets Android lint flag uses of this field from outside the
     * library group.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Deprecated
    int DEPRECATED_CODE_105 = 105;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Deprecated
    int DEPRECATED_CODE_106 = 106;

    /**
     * Shares the value 106 with DEPRECATED_CODE_106, so the two compare equal and cannot both be
     * case labels in one switch.
     */
    int CODE_106 = 106;

    int CODE_107 = 107;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Deprecated
    int DEPRECATED_CODE_108 = 108;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Deprecated
    int DEPRECATED_CODE_109 = 109;

    /**
     * Equal to DEPRECATED_CODE_109 (109), so code reading the int cannot tell which name produced
     * it.
     */
    int CODE_109 = 109;

    int CODE_110 = 110;

    int CODE_111 = 111;

    int CODE_112 = 112;

    int CODE_113 = 113;

    int CODE_201 = 201;

    int CODE_202 = 202;

    int CODE_203 = 203;

    int CODE_205 = 205;

    int CODE_207 = 207;

    int CODE_208 = 208;

    int CODE_209 = 209;

    int CODE_210 = 210;

    int CODE_211 = 211;

    int CODE_212 = 212;

    int CODE_213 = 213;

    int CODE_214 = 214;

    int CODE_215 = 215;

    int CODE_216 = 216;

    int CODE_217 = 217;

    /**
     * 1 << 6 = 64
     */
    int FLAG_BIT_6 = 1 << 6;

    /**
     * 1
     */
    int FLAG_BIT_0 = 1;

    /**
     * 1 << 1 = 2
     */
    int FLAG_BIT_1 = 1 << 1;

    /**
     * 1 << 2 = 4
     */
    int FLAG_BIT_2 = 1 << 2;

    /**
     * 1 << 3 = 8
     */
    int FLAG_BIT_3 = 1 << 3;

    /**
     * 1 << 3 = 8
     */
    int FLAG_BIT_3_ALIAS = 1 << 3;

    /**
     * 1 << 20 = 1048576
     */
    int FLAG_BIT_20 = 1 << 20;

    /**
     * 1 << 21 = 2097152
     */
    int FLAG_BIT_21 = 1 << 21;

    /**
     * 1 << 16 = 65536
     */
    int FLAG_BIT_16 = 1 << 16;

    /**
     * 1 << 17 = 131072
     */
    int FLAG_BIT_17 = 1 << 17;

    /**
     * 1 << 5 = 32
     */
    int FLAG_BIT_5 = 1 << 5;

    /**
     * Not a compile-time constant: the value is fetched from MonitorDefaults.defaults during
     * interface initialization, so it cannot serve as a switch case label.
     */
    int PRIMARY_CODE = MonitorDefaults.defaults.getPrimaryCode();

    int SECONDARY_CODE = MonitorDefaults.defaults.getSecondaryCode();

    interface BuildChannel {
        String UNKNOWN = "Unknown";
        String DEBUG = "Debug";
        String GRAY = "Gray";
        String RELEASE = "Release";
    }

    interface IssueType {

        String LOOPER_METRIC = "looper_metric";

        String LOOPER_STACK = "looper_stack";

        String WORK_THREAD_LAG = "work_thread_lag";

        String LAUNCH_METRIC = "launch_metric";

        String ACTIVITY_LEAK = "activity_leak";
        String BIG_BITMAP = "big_bitmap";

        String FD_LEAK = "fd_leak";

        String NATIVE_MEMORY = "native_memory";

        /**
         * Both lists come from MonitorDefaults.defaults, so their contents and mutability depend
         * on that object and not on the keys declared above.
         */
        List<String> ALL_ISSUE_TYPES = MonitorDefaults.defaults.getAllIssueTypes();

        List<String> STACK_ISSUE_TYPES = MonitorDefaults.defaults.getStackIssueTypes();
    }

    /**
     * 日志级别
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LogLevelAnnotation {
    }

    /**
     * 日志级别：关闭
     */
    int LOG_LEVEL_OFF = LogLevel.OFF.getValue();

    /**
     * 日志级别：异常
     */
    int LOG_LEVEL_ERROR = LogLevel.ERROR.getValue();

    /**
     * 日志级别：警告
     */
    int LOG_LEVEL_WARN = LogLevel.WARN.getValue();

    /**
     * 日志级别：信息
     */
    int LOG_LEVEL_INFO = LogLevel.INFO.getValue();

    /**
     * 日志级别：调试
     */
    int LOG_LEVEL_DEBUG = LogLevel.DEBUG.getValue();

    /**
     * 日志级别：全部
     */
    int LOG_LEVEL_VERBOSE = LogLevel.VERBOS.getValue();

    /**
     * Log level and monitors the app starts the monitor with (CrashReporter.initMonitor).
     */
    int levelInfo = LOG_LEVEL_INFO;
    /**
     * Holds the same List reference as IssueType.ALL_ISSUE_TYPES, not a copy.
     */
    List<String> defaultMonitors = IssueType.ALL_ISSUE_TYPES;

    /**
     * SOURCE retention makes the compiler discard these annotations, so reflection cannot see them
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface IssueTypeAnnotation {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ChannelAnnotation {

    }
}
