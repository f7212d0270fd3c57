/*
 * Maps each outcome to a fixed integer code: 0 means success, and the failure codes are grouped by
 * hundreds. 1xx covers parameter and config checks, 2xx HTTP, 3xx authorisation and file access,
 * 4xx status, 5xx data parsing, 6xx command execution, 7xx task handling, 8xx system and 9xx
 * detection. Callers such as SignalPipeTask store the integer from getCode in task fields, not the
 * enum constant itself.
 */
package app.result;

/**
 * @brief 错误代码
 * @filename ErrorCode.java
 */
public enum ErrorCode {
    SUCCESS(0),
    // 参数检验
    ERROR_PARAM_TASK_INVALID(101),
    ERROR_PARAM_REQ_INVALID(102),
    ERROR_CONFIG_FUNC_CLOSE(103),
    ERROR_CONFIG_PARAM_INVALID(104),
    // 请求异常
    ERROR_HTTP_TIMEOUT(201),
    ERROR_HTTP_CONNECT_TIMEOUT(202),
    ERROR_HTTP_READ_TIMEOUT(204),
    ERROR_HTTP_UPLOAD_TIMEOUT(205),
    ERROR_HTTP_RESP_NULL(206),
    ERROR_HTTP_RESP_INVALID(207),
    ERROR_AUTH_CC(301),
    ERROR_AUTH_COS(302),
    ERROR_AUTH_EXTERNAL_STORAGE(303),
    ERROR_AUTH_READ_FILE(304),
    ERROR_AUTH_WRITE_FILE(305),
    ERROR_PRIVATE_FILE(306),
    ERROR_AUTH_DECRYPT(307),
    ERROR_STATUS_UNSUPPORT(401),
    ERROR_DATA_DNS_PARSE(501),
    ERROR_DATA_INIT_PARSE(502),
    ERROR_DATA_UPLOAD_PARSE(503),
    ERROR_DATA_INIT_INVALID(504),
    // 任务执行
    ERROR_PROCESS_NO_CMD(600),
    ERROR_PROCESS_EXECUTE_TIMEOUT(601),
    ERROR_PROCESS_EXECUTE_READ(602),
    ERROR_PROCESS_EXECUTE_PARSE(603),
    ERROR_NETSTACK_UNSUPPORT(604),
    ERROR_NETENV_UNSUPPORT(605),
    // 任务处理
    ERROR_TASK_OVER_MAXIMUM(700),
    ERROR_TASK_FAIL_UNKNOWN(701),
    // 系统错误
    ERROR_SYSTEM_STORAGE(800),
    ERROR_SYSTEM_NO_FILE(801),
    ERROR_SYSTEM_FILE_SIZE(802),
    ERROR_SYSTEM_IO(803),
    ERROR_SYSTEM_FILELIST_EMPTY(804),
    ERROR_SYSTEM_COMPRESS(805),
    ERROR_OSVERSION_UNSUPPORT(806),
    ERROR_REPORTER_UNAVAIL(807),
    ERROR_REPORTER_EXE_FAIL(808),
    ERROR_REPORTER_METHOD_UNSUPPORT(809),
    // detect
    ERROR_DETECT_TIMEOUT(901),
    ERROR_NETWORK_EXCEPTION(902),
    ERROR_IP_NOT_IN_WHITELIST(903),
    ;

    public int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Returns the decimal text of the code, e.g. ERROR_PROCESS_NO_CMD yields "600", which
     * SignalPipeTask puts straight into its report map.
     */
    public String getCodeText() {
        return String.valueOf(this.code);
    }
}
