/*
 * Exposes the SDK's logging switches, shared request headers, error-code texts and a section/key
 * settings store, forwarding every call to native methods on StartNativeManager and keeping no
 * state of its own. The named accessors for zone, fps and resolution are thin wrappers over the
 * same generic section/key store that putExtra and getExtra reach. Integers are written as decimal
 * text and parsed back on read. One instance is handed out through getInstance, since the
 * constructor is private.
 */
package com.tencent.start.sdk.settings;

import com.tencent.start.sdk.jni.StartNativeManager;
import com.tencent.start.sdk.utils.Singleton;

public class CGSettings {
    /**
     * The factory ignores any arguments passed to create and builds the object through the private
     * constructor, so code outside this class gets an instance only through getInstance.
     */
    public static Singleton<CGSettings> mInstance = new Singleton<CGSettings>() {
        @Override
        public CGSettings create(Object... args) {
            return new CGSettings();
        }
    };

    private CGSettings() {
    }

    public static CGSettings getInstance() {
        return mInstance.get();
    }

    // CGSLog接口
    public void setLogLevel(int level) {
        StartNativeManager.nativeSetLogLevel(level);
    }

    public void setLogEnable(boolean enable) {
        StartNativeManager.nativeSetLogEnable(enable);
    }

    public void setLogFileEnable(boolean enable) {
        StartNativeManager.nativeSetLogFileEnable(enable);
    }

    // CGSettings 接口
    public void addCommonHeader(String key, String value, boolean encrypt) {
        StartNativeManager.nativeAddStartCommonHeader(key, value, encrypt);
    }

    public void addCommonHeader(String key, String value) {
        // Headers added without an explicit flag are passed with encrypt set to true.
        StartNativeManager.nativeAddStartCommonHeader(key, value, true);
    }

    public void removeCommonHeader(String key) {
        StartNativeManager.nativeRemoveStartCommonHeader(key);
    }

    public void clearCommonHeader() {
        StartNativeManager.nativeClearStartCommonHeader();
    }

    public void setMaxGameSupportResolution(String gameId, int width, int height) {
        StartNativeManager.nativeSetMaxGameSupportResolution(gameId, width, height);
    }

    public Boolean getBool(String section, String key) {
        return StartNativeManager.nativeGetBoolSettings(section, key);
    }

    public String getStartSDKHttpUA() {
        return StartNativeManager.nativeGetStartSDKHttpUA();
    }

    public String getStartSDKCommonHeaderEncryptText() {
        return StartNativeManager.nativeGetStartSDKCommonHeaderEncryptText();
    }

    public String getGameCloudData(String section, String key, String gameId) {
        return StartNativeManager.nativeGetGameCloudSetting(section, key, gameId);
    }

    public String getErrorCodeDesc(int errorCode, int gsErrorCode) {
        return StartNativeManager.nativeGetErrorCodeDesc(errorCode, gsErrorCode);
    }

    public String getErrorCodeDesc(int errorCode) {
        return StartNativeManager.nativeGetErrorCodeDesc(errorCode);
    }

    /**
     * CGSettings中setting段相关接口
     */
    public void setZone(String zone) {
        // Stored in section "setting" under the key "region", not "zone", so getExtra("setting",
        // "region") reads the same value.
        StartNativeManager.nativeSetSettings(CGSysCfgConstant.kSecSetting, CGSysCfgConstant.kKeyZone, zone);
    }

    public String getZone() {
        return StartNativeManager.nativeGetSettings(CGSysCfgConstant.kSecSetting, CGSysCfgConstant.kKeyZone);
    }

    /**
     * CGSettings中game段相关接口
     */
    public void setFps(int value) {
        // The value is stored as its decimal text in section "game", so setFps(60) stores "60",
        // and putExtra("game", "fps", "60") has the same effect.
        StartNativeManager.nativeSetSettings(CGSysCfgConstant.kSecGame, CGSysCfgConstant.kKeyFps, String.valueOf(value));
    }

    public int getFps() {
        String fps = StartNativeManager.nativeGetSettings(CGSysCfgConstant.kSecGame, CGSysCfgConstant.kKeyFps);
        // Integer.valueOf parses the stored text and the result is auto-unboxed; stored text that
        // is not a decimal integer throws NumberFormatException.
        return Integer.valueOf(fps);
    }

    public void setResolution(int width, int height) {
        // Width and height are two separate native writes, width first, and their boolean results
        // are ignored, unlike putExtra, which returns its result.
        StartNativeManager.nativeSetSettings(CGSysCfgConstant.kSecGame, CGSysCfgConstant.kKeyWidth, String.valueOf(width));
        StartNativeManager.nativeSetSettings(CGSysCfgConstant.kSecGame, CGSysCfgConstant.kKeyHeight, String.valueOf(height));
    }

    public int getResolutionWidth() {
        String width = StartNativeManager.nativeGetSettings(CGSysCfgConstant.kSecGame, CGSysCfgConstant.kKeyWidth);
        return Integer.valueOf(width);
    }

    public int getResolutionHeight() {
        String height = StartNativeManager.nativeGetSettings(CGSysCfgConstant.kSecGame, CGSysCfgConstant.kKeyHeight);
        return Integer.valueOf(height);
    }

    /**
     * CGSettings中任意段的读写接口
     */
    public boolean putExtra(String section, String key, String value) {
        return StartNativeManager.nativeSetSettings(section, key, value);
    }

    public String getExtra(String section, String key) {
        return StartNativeManager.nativeGetSettings(section, key);
    }

    public boolean putLocalExtra(String section, String key, String value) {
        // The local variants go through separate native calls, so values written with
        // putLocalExtra are read back with getLocalExtra, not with getExtra.
        return StartNativeManager.nativeSetLocalSettings(section, key, value);
    }

    public String getLocalExtra(String section, String key) {
        return StartNativeManager.nativeGetLocalSettings(section, key);
    }

}
