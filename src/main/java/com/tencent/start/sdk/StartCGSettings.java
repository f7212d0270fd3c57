/*
 * Implements the settings interface by forwarding nearly every call unchanged to a CGSettings
 * object fetched once in the constructor. Two setters first turn a vertical resolution such as
 * 1080 into a width and height pair through the same switch, falling back to 1280x720 with a
 * warning. The zone list is read straight from the native layer instead of from the settings
 * object.
 */
package com.tencent.start.sdk;

import com.tencent.start.sdk.jni.StartNativeManager;
import com.tencent.start.sdk.report.CGLogger;
import com.tencent.start.sdk.settings.CGSettings;

public class StartCGSettings implements IStartCGSettings {

    /**
     * Every method except getZoneList delegates to this object, and because the field is public,
     * callers can also reach it directly.
     */
    public CGSettings internalSettings;

    public StartCGSettings() {
        internalSettings = CGSettings.getInstance();
    }

    @Override
    public void setLogEnable(boolean enable) {
        internalSettings.setLogEnable(enable);
    }

    @Override
    public void setLogFileEnable(boolean enable) {
        internalSettings.setLogFileEnable(enable);
    }

    @Override
    public void setLogLevel(int level) {
        internalSettings.setLogLevel(level);
    }

    @Override
    public void addCommonHeader(String headerKey, String headerVal) {
        internalSettings.addCommonHeader(headerKey, headerVal);
    }

    @Override
    public void removeCommonHeader(String headerKey) {
        internalSettings.removeCommonHeader(headerKey);
    }

    @Override
    public void clearCommonHeader() {
        internalSettings.clearCommonHeader();
    }

    @Override
    public String getStartSDKCommonHeaderEncryptText() {
        return internalSettings.getStartSDKCommonHeaderEncryptText();
    }

    @Override
    public String getStartSDKHttpUA() {
        return internalSettings.getStartSDKHttpUA();
    }

    @Override
    public boolean putExtra(String section, String key, String value) {
        return internalSettings.putExtra(section, key, value);
    }

    @Override
    public boolean putLocalExtra(String section, String key, String value) {
        return internalSettings.putLocalExtra(section, key, value);
    }

    @Override
    public String getExtra(String section, String key) {
        return internalSettings.getExtra(section, key);
    }

    @Override
    public String getLocalExtra(String section, String key) {
        return internalSettings.getLocalExtra(section, key);
    }

    @Override
    public void setZone(String zone) {
        internalSettings.setZone(zone);
    }

    @Override
    public String getZone() {
        return internalSettings.getZone();
    }

    @Override
    public String getZoneList() {
        // Bypasses internalSettings and returns whatever string the native call produces.
        return StartNativeManager.nativeGetZones();
    }

    @Override
    public void setFps(int fps) {
        internalSettings.setFps(fps);
    }

    @Override
    public int getFps() {
        return internalSettings.getFps();
    }

    @Override
    public void setResolution(int resolution) {
        // Starts at 1280x720 so the default branch needs no assignment. For example,
        // setResolution(900) logs a warning and stores 1280x720, while setResolution(1440) stores
        // 2560x1440.
        int width = 1280;
        int height = 720;
        // Only the five listed heights are accepted, each paired with a 16:9 width. Any other
        // value, including 0 or a negative, falls to the default branch.
        switch (resolution) {
            case 720:
                width = 1280;
                height = 720;
                break;
            case 1080:
                width = 1920;
                height = 1080;
                break;
            case 1440:
                width = 2560;
                height = 1440;
                break;
            case 2160:
                width = 3840;
                height = 2160;
                break;
            case 576:
                width = 1024;
                height = 576;
                break;
            default:
                // 如果是不支持的分辨率先设置为默认分辨率
                CGLogger.cglogw("Unsupported resolution " + resolution + "p using default 720p");
                break;
        }
        internalSettings.setResolution(width, height);
    }

    @Override
    public int getResolution() {
        // Returns only the stored height, the same unit that setResolution accepts, not the width.
        return internalSettings.getResolutionHeight();
    }

    @Override
    public void setMaxGameSupportResolution(String gameId, int resolution) {
        // Uses the same height-to-size table and 720p fallback as setResolution. A change to
        // either switch must be repeated in the other, or the two setters will map the same input
        // differently.
        int width = 1280;
        int height = 720;
        switch (resolution) {
            case 720:
                width = 1280;
                height = 720;
                break;
            case 1080:
                width = 1920;
                height = 1080;
                break;
            case 1440:
                width = 2560;
                height = 1440;
                break;
            case 2160:
                width = 3840;
                height = 2160;
                break;
            case 576:
                width = 1024;
                height = 576;
                break;
            default:
                // 如果是不支持的分辨率先设置为默认分辨率
                CGLogger.cglogw("Unsupported resolution " + resolution + "p using default 720p");
                break;
        }
        // Passes the resolved width and height, together with the game id, to CGSettings.
        internalSettings.setMaxGameSupportResolution(gameId, width, height);
    }

    @Override
    public String getErrorCodeDesc(int errorType, int errorCode) {
        return internalSettings.getErrorCodeDesc(errorType, errorCode);
    }

    @Override
    public String getErrorCodeDesc(int errorCode) {
        // The single-argument form omits the error type and leaves its handling to CGSettings.
        return internalSettings.getErrorCodeDesc(errorCode);
    }

}
