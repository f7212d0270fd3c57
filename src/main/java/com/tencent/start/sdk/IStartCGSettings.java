/*
 * Declares the SDK settings surface: logging switches and level, shared request headers, remote
 * and local key-value extras grouped by section, zone, frame rate, resolution limits and
 * error-code text lookup.
 */
package com.tencent.start.sdk;

public interface IStartCGSettings {
    /**
     * Each level is a distinct power of two from 1 to 16, so the values rise with severity and can
     * be OR-ed without overlapping.
     */
    int kStartReportLogLevelDebug = 1;
    int kStartReportLogLevelInfo = 2;
    int kStartReportLogLevelWarning = 4;
    int kStartReportLogLevelError = 8;
    int kStartReportLogLevelFatal = 16;

    void setLogEnable(boolean enable);

    void setLogFileEnable(boolean enable);

    void setLogLevel(int level);

    void addCommonHeader(String headerKey, String headerVal);

    void removeCommonHeader(String headerKey);

    void clearCommonHeader();

    String getStartSDKCommonHeaderEncryptText();

    String getStartSDKHttpUA();

    boolean putExtra(String section, String key, String value);

    boolean putLocalExtra(String section, String key, String value);

    String getExtra(String section, String key);

    String getLocalExtra(String section, String key);

    void setZone(String zone);

    String getZone();

    String getZoneList();

    void setFps(int fps);

    int getFps();

    void setResolution(int resolution);

    int getResolution();

    void setMaxGameSupportResolution(String deviceId, int resolution);

    String getErrorCodeDesc(int errorType, int errorCode);

    String getErrorCodeDesc(int errorCode);
}
