/*
 * Holds shared limits, timeouts, path fragments and key strings as static fields. In the code
 * here, SignalPipeTask reads MIN_OS_VERSION, LOG_FILE_NAME, LOG_TAG and the two log-mode keys from
 * this class. LOG_DIR is the only field that is not final, so it is the one value that can be
 * reassigned at run time.
 */
package app.result;

public class EnqConstants {
    public static final int MAX_CONNECTIONS = 16;
    public static final int PING_COUNT = 3;
    public static final int PACKET_COUNT = 20;
    public static final int MAX_DURATION_SEC = 30;
    public static final int DEFAULT_PROTOCOL = 1;
    public static final int PROBE_TIMES = 6;
    public static final String DEFAULT_DNS_IP= "1.1.1.1";
    public static final String DEFAULT_IPV6_HOST= "[203.0.113.6]";
    public static final int DEFAULT_PORT = 6666;
    /**
     * 100 * 1024 * 1024 evaluates to 104,857,600 bytes, which still fits in an int.
     */
    public static final int MAX_FILE_SIZE = 100*1024*1024;
    public static final int MAX_UPLOAD_SIZE = 20*1024*1024;
    public static final int MAX_LIST_SIZE = 10;
    public static final String PRODUCT_NAME = "transceivertool";
    public static final int SAMPLE_LIMIT = 1000000;
    /**
     * SignalPipeTask.checkOsVersion compares this against Build.VERSION.SDK_INT, so a device on
     * API level 20 or lower fails that check.
     */
    public static final int MIN_OS_VERSION = 21;
    /**
     * SignalPipeTask matches the incoming signal against this key and CLOSE_LOG_MODE_KEY with
     * compareToIgnoreCase, so letter case in the signal does not matter.
     */
    public static final String OPEN_LOG_MODE_KEY = "D00QPGxYAdSXy67zRwv";
    public static final String CLOSE_LOG_MODE_KEY = "D99QmaNDQhsfTUJMkWj";
    public static final String CLOUD_NAME = "qCloud";
    public static final String CTCC_NETWORK = "ctcc4G";
    public static final String CMCC_NETWORK = "cmcc4G";
    public static final String LOG_TAG = "ENQSDK";
    public static final String ROOT_DIR = "TGPA/.tgpacloud";
    public static String LOG_DIR = "ENQSDK/.enq";
    public static final String SDK_VERSION = "1.3.0";
    public static final int BUFFER_SIZE_KB = 11;
    public static final int CONFIG_ID = 20014;
    /**
     * Both log-mode methods of SignalPipeTask build <base dir>/ENQSDK/enq.log from this name. They
     * must agree so that the close path deletes the file the open path created.
     */
    public static final String LOG_FILE_NAME = "enq.log";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final int WAIT_INTERVAL = 10;
    public static final int PERCENT_LIMIT = 100;
    public static final int LOCAL_TIMEOUT_MS = 10000;
    public static final int RETRY_TIMES = 3;
    public static final String PROBE_SERVER_PATH = "enq/probe_server";
    public static final String MONITOR_SERVER_PATH = "enq/monitor_server";
    public static final String CLOUD_CTRL_PATH = "cloudctrl/cloud_ctrl";
    public static final String PROBE_REDIS_PATH = "enq/probe_redis";
    public static final String GET_IP_PATH = "enq/getip";
    public static final String GET_FILE_TOKEN_PATH = "enq/getfiletoken";
    public static final String CUSTOM_PIPE_PATH = "enq/custompipe";
    public static final String START_QOS_PATH = "enq/startQos";
    public static final String STOP_QOS_PATH = "enq/stopQos";
    public static final String QUERY_QOS_PATH = "enq/queryQos";

    /**
     * The _MS suffix marks values in milliseconds, as with LOCAL_TIMEOUT_MS above, while
     * MAX_DURATION_SEC is in seconds.
     */
    public static final int CONNECT_TIMEOUT_MS = 2000;
    public static final int READ_TIMEOUT_MS = 1000;
    public static final int UPLOAD_TIMEOUT_MS = 3000;
    public static final int DETECT_TIMEOUT_MS = 1500;

}
