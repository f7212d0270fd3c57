/*
 * Connects Java code to the native libraries that the static initializer loads. The framework*
 * methods hand device, network, HTTP, remote-input and persistent-connection services to callers
 * that reach them by name. The native declarations are the entry points into those libraries for
 * sessions, login, input, settings and reporting. Two static fields carry state across calls: the
 * HTTP delegate, which must be set before either framework HTTP method runs, and a 16-slot array
 * that remembers remote button states. Initialization goes through nativeInitWrapper, which loads
 * the libraries the static block defers on API 18 to 20 when the device type is 4, and then calls
 * nativeInit.
 */
package com.tencent.start.sdk.jni;

import android.os.Build;
import android.util.Pair;
import android.view.Surface;

import androidx.annotation.Keep;

import com.tencent.start.sdk.StartHttpRequestInterface;
import com.tencent.start.sdk.StartSDK;
import com.tencent.start.sdk.envinfo.CGEnvInfo;
import com.tencent.start.sdk.envinfo.StartDebugManager;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so it is used without instances. Each native method is resolved
 * against the libraries loaded below the first time it is called; calling one whose library was
 * not loaded throws UnsatisfiedLinkError.
 */
public class StartNativeManager {
    /**
     * Delegate that performs the requests for frameworkHttpRequestGet and
     * frameworkHttpRequestPost. One instance serves the whole process and setHttpRequestInterface
     * replaces it. It is dereferenced with no null check, so a request made before it is set
     * throws NullPointerException.
     */
    public static StartHttpRequestInterface httpRequestInterface;
    /**
     * Last known state of each remote input button, indexed the same way as the array given to
     * frameworkOnRemoteInputEvent. The static block allocates it with 16 slots, all false at the
     * start; being final, the array itself is never swapped and only its entries change.
     */
    public static final boolean[] remoteInputButtons;

    static {
        // On API 18-20 the video libraries are loaded later, in nativeInitWrapper
        int sdkInt = Build.VERSION.SDK_INT;
        // True outside the range 18 to 20. On API 30 or API 17 the three libraries load here,
        // while on API 19 they are skipped and left to nativeInitWrapper.
        if (sdkInt >= 21 || sdkInt < 18) {
            System.loadLibrary("repidasdk");
            System.loadLibrary("cgplayer_sdk");
            System.loadLibrary("VideoEngine");
        }
        // Loaded on every API level, and after the three video libraries whenever those load here.
        // If any loadLibrary call in this block throws UnsatisfiedLinkError, class initialization
        // fails and later uses of the class throw NoClassDefFoundError.
        System.loadLibrary("startlib");
        // Allocated after all the loads, so the array exists only once every library above has
        // loaded.
        remoteInputButtons = new boolean[16];
    }

    @Keep
    public static float frameworkGetCPUUsage() {
        // Returns StartDebugManager's CPU usage value unchanged.
        return StartDebugManager.getCPUUsage();
    }

    @Keep
    public static int frameworkGetDeviceType() {
        // Like the other CGEnvInfo getters in this class, reads the singleton on each call and
        // keeps no copy, so the value reflects CGEnvInfo's state at call time.
        return CGEnvInfo.getInstance().getDeviceType();
    }

    @Keep
    public static String frameworkGetHttpUserAgent() {
        // Appends the default locale to CGEnvInfo's user agent: an agent "UA/1" with locale en_US
        // yields "UA/1 Language/en_US". The locale is read on each call, so a locale change shows
        // up on the next request.
        return CGEnvInfo.getInstance().getHttpUserAgent() + " Language/" + Locale.getDefault().toString();
    }

    @Keep
    public static boolean frameworkGetMobileUserEnable() {
        return CGEnvInfo.getInstance().isMobileDataUserEnable();
    }

    @Keep
    public static int frameworkGetNetType() {
        return CGEnvInfo.getInstance().getNetType();
    }

    @Keep
    public static long frameworkGetNetWifiFrequency() {
        // Returned as a long, passed through from CGEnvInfo without conversion.
        return CGEnvInfo.getInstance().getNetWifiFrequency();
    }

    @Keep
    public static String frameworkGetPayChannel() {
        return CGEnvInfo.getInstance().getPayChannel();
    }

    @Keep
    public static String frameworkGetPersistentDirectory() {
        return CGEnvInfo.getInstance().getPersistentDirectory();
    }

    @Keep
    public static String frameworkGetPlatformInformation() {
        return CGEnvInfo.getInstance().getPlatformInformation();
    }

    @Keep
    public static String frameworkGetQIMEI() {
        // Returns the device id held by CGEnvInfo.
        return CGEnvInfo.getInstance().getDeviceId();
    }

    @Keep
    public static float frameworkGetRamUsage() {
        // Returns StartDebugManager's RAM usage value unchanged, in the same way as
        // frameworkGetCPUUsage.
        return StartDebugManager.getRamUsage();
    }

    @Keep
    public static int frameworkGetSIMCardNum() {
        return CGEnvInfo.getInstance().getSIMCardNum();
    }

    @Keep
    public static int frameworkGetSubNetType() {
        return CGEnvInfo.getInstance().getSubNetType();
    }

    @Keep
    public static String frameworkGetTempDirectory() {
        return CGEnvInfo.getInstance().getTempDirectory();
    }

    @Keep
    public static String frameworkGetUUID() {
        // Builds a new random UUID on each call, so callers get a fresh value every time, in the
        // 36-character hyphenated hex form.
        return UUID.randomUUID().toString();
    }

    @Keep
    public static String frameworkHttpRequestGet(String url, String header, int connectTimeout, int readTimeout) {
        // Waits for the delegate's GET to return. The Pair's first element becomes "data" and its
        // second becomes "code".
        Pair pair = httpRequestInterface.get(url, header, connectTimeout, readTimeout);
        JSONObject object = new JSONObject();
        try {
            // For a Pair of ("ok", 200) the result is {"data":"ok","code":200}. If first is null,
            // JSONObject.put removes the key, so "data" is simply absent from the output.
            object.put("data", pair.first);
            object.put("code", pair.second);
            return object.toString();
        } catch (JSONException e) {
            // Logs through the native logger with "?" as the file and function names and 0 as the
            // line, and includes the data that failed to serialize.
            nativeLog(8, "?", "?", 0, "frameworkHttpRequestGet put jsonexception" + (String) pair.first);
            try {
                // Falls back to data "{}" (a string, not a nested object) and code -4. This
                // overwrites any keys already put, so the caller still receives JSON text.
                object.put("data", "{}");
                object.put("code", -4);
            } catch (JSONException e1) {}
            return object.toString();
        }
    }

    @Keep
    public static String frameworkHttpRequestPost(String url, String header, String body, String contentType,
                                                  int connectTimeout, int readTimeout) {
        // Same flow as frameworkHttpRequestGet, with body and contentType passed on to the
        // delegate's POST. The result and fallback JSON have the same shape.
        Pair pair = httpRequestInterface.post(url, header, body, contentType, connectTimeout, readTimeout);
        JSONObject object = new JSONObject();
        try {
            object.put("data", pair.first);
            object.put("code", pair.second);
            return object.toString();
        } catch (JSONException e) {
            nativeLog(8, "?", "?", 0, "frameworkHttpRequestPost put jsonexception" + (String) pair.first);
            try {
                object.put("data", "{}");
                object.put("code", -4);
            } catch (JSONException e1) {}
            return object.toString();
        }
    }

    @Keep
    public static void frameworkOnRemoteControlEvent(String content) {
        // Wraps the content string, unparsed, in an EventRemoteControl and posts it on the default
        // EventBus, where registered subscribers receive it.
        EventBus.getDefault().post(new StartSDK.EventRemoteControl(content));
    }

    @Keep
    public static void frameworkOnRemoteInputEvent(boolean[] buttons) {
        // Only changed button states are posted
        for (int index = 0; index < buttons.length; index++) {
            // With the stored state all false, buttons {false, true, false} posts (1, true) only.
            // The same array again posts nothing, and a later {false, false, false} posts (1,
            // false).
            if (buttons[index] != remoteInputButtons[index]) {
                // The event is posted before the stored state is updated, so a subscriber
                // delivered on the posting thread still sees the previous value in
                // remoteInputButtons.
                EventBus.getDefault().post(new StartSDK.EventRemoteKeyInput(index, buttons[index]));
                // Only slots that differed are written, so unchanged buttons keep their old
                // entries.
                remoteInputButtons[index] = buttons[index];
            }
        }
    }

    @Keep
    public static void frameworkOnRemoteInputMouseEvent(int mouseKey) {
        // Posts the mouse key code without comparing it to earlier calls, unlike the button path,
        // so a repeated code is posted again each time.
        EventBus.getDefault().post(new StartSDK.EventRemoteMouseKeyInput(mouseKey));
    }

    @Keep
    public static void frameworkProcessVibration(int index, short leftStrength, short rightStrength) {
        // Passes the controller index and both strength values straight to CGEnvInfo, which
        // handles the vibration.
        CGEnvInfo.getInstance().processVibration(index, leftStrength, rightStrength);
    }

    @Keep
    public static void frameworkSendCmdData(String data) {
        // Forwards the command string to StartLocalSocket unchanged.
        StartLocalSocket.handleSendData(data);
    }

    @Keep
    public static void frameworkSendPersistentConnectionCmdData(int cmdId, String requestId, String data) {
        // Passes the command id, request id and payload to PersistentConnectionServiceManager;
        // status updates reach the same manager through the next method.
        PersistentConnectionServiceManager.handlePersistentConnectionCmdData(cmdId, requestId, data);
    }

    @Keep
    public static void frameworkSendPersistentConnectionStatusData(int status, String message) {
        // Forwards a connection status code and its message to PersistentConnectionServiceManager.
        PersistentConnectionServiceManager.handlePersistentConnectionStatusData(status, message);
    }

    /**
     * Loads the three deferred libraries only when deviceType is 4 and the API level is 18 to 20.
     * For example, on API 19 with deviceType 4 they load before nativeInit, while on API 26 the
     * inner check fails because the static block already loaded them. Other device types on API 18
     * to 20 reach nativeInit without them.
     */
    public static String nativeInitWrapper(String targetPath, int deviceType, int appId, String openId, int serverRegion) {
        if (deviceType == 4) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < 21 && sdkInt >= 18) {
                System.loadLibrary("repidasdk");
                System.loadLibrary("cgplayer_sdk");
                System.loadLibrary("VideoEngine");
            }
        }
        // Passes all arguments through as given and returns nativeInit's string unchanged.
        return nativeInit(targetPath, deviceType, appId, openId, serverRegion);
    }

    public static void setHttpRequestInterface(StartHttpRequestInterface httpRequestInterface) {
        // Replaces the process-wide delegate; later HTTP callbacks use the new one.
        StartNativeManager.httpRequestInterface = httpRequestInterface;
    }

    @Keep
    public static void frameworkShowSoftInput(boolean show) {}

    /**
     * Called by nativeInitWrapper after its library loading; calling it directly on API 18 to 20
     * skips that step.
     */
    public static native String nativeInit(String targetPath, int deviceType, int appId, String OpenId, int serverRegion);

    /**
     * Counterpart of nativeInit, taking no arguments and returning nothing.
     */
    public static native void nativeUnInit();
    /**
     * Takes the surface together with its width and height and reports the outcome as a boolean;
     * the next method takes a new size alone, without a surface.
     */
    public static native boolean nativeSetSurface(Surface surface, int width, int height);
    public static native void nativeUpdateRenderTargetSize(int width, int height);
    public static native void nativeUpdateCursorPos(int x, int y);

    public static native void nativeRecordLaunchGameId(String gameId);
    /**
     * Two start variants: the zone-id one adds zoneId between tokenType and the firstLaunch and
     * startFromStream flags. Both report the outcome as a boolean.
     */
    public static native boolean nativeStartGame(String gameId, String openId,
                                                 String token, String tokenType, boolean firstLaunch, boolean startFromStream);
    public static native boolean nativeStartGameWithZoneId(String gameId, String openId,
                                                 String token, String tokenType, String zoneId,
                                                 boolean firstLaunch, boolean startFromStream);
    public static native boolean nativePlayGame();
    /**
     * Suspend and both resume forms return int codes; only the overload with rewind lets the
     * caller pass that option.
     */
    public static native int nativeSuspendGame();
    public static native int nativeResumeGame();
    public static native int nativeResumeGame(boolean rewind);
    /**
     * Takes openId before gameId, the reverse of the start calls, plus needSwitch as a flag.
     */
    public static native boolean nativeReconnectGame(String openId, String gameId, boolean needSwitch);
    /**
     * Takes a code together with releaseEngine as a flag and returns nothing.
     */
    public static native void nativeStopGame(int code, boolean releaseEngine);

    /**
     * Takes level, source file, function and line alongside the message; the HTTP fallbacks in
     * this class call it with placeholder values.
     */
    public static native void nativeLog(int level, String fileName, String funcName,
                                        int line, String message);
    /**
     * The enable switch, the file-output switch and the level are each set through their own call.
     */
    public static native void nativeSetLogEnable(boolean enable);
    public static native void nativeSetLogFileEnable(boolean enable);
    public static native void nativeSetLogLevel(int level);
    public static native void nativeReportError(int unionType, int cloudDesktopErrCode,
                                                int errorCode, String errorMessage);
    /**
     * Each version query returns a string for one of the loaded libraries, and nativeGetSDKVersion
     * does the same for the SDK itself.
     */
    public static native String nativeGetCGPlayerSdkVersion();
    public static native String nativeGetVideoEngineVersion();
    public static native String nativeGetRepidaSdkVersion();
    public static native String nativeGetSDKVersion();
    /**
     * Sends an event name with its data and returns nothing; the next method returns the shared
     * report parameters as a string.
     */
    public static native void nativeBeaconReport(String eventName, String eventData);
    public static native String nativeGetReportCommonParams();

    // Token相关
    public static native String nativeRequestAuthByToken(String ticket);
    /**
     * The auth requests differ by the credential they send, and each returns its response as a
     * string.
     */
    public static native String nativeRequestAuthByTourist(String touristCode, String serverRegion);
    public static native String nativeRequestAuthByStartCode(String StartCode, String token_url);
    public static native String nativeRequestAuthBy3rdOpenIdGameId(String openId, String type, String gameId,
                                                                    String os, String macKey);
    public static native String nativeRequestAuthByIdip(String gameId, String openId, String serverRegion, String idip);
    public static native String nativeRequestAuthByOpenId(String openId, String type);
    public static native String nativeRequestAuthByOpenIdGameId(String openId, String type, String gameId);
    /**
     * Returns nothing, unlike the auth requests around it.
     */
    public static native void nativeSyncUserLoginInfo(String openId);
    public static native String nativeRequestAuthByCheckCode(String request);
    public static native String nativeRequestAuthByAuthCode(String request);
    public static native String nativeRequestStartLoginQRCode();
    public static native String nativeCheckAccountStatus(String request);
    /**
     * Logout takes no arguments and returns nothing.
     */
    public static native void nativeLogout();
    public static native String nativeAuthByQrToken(String request);
    public static native String nativeGetStartUserPresentActivityTime(String request);
    public static native String nativeRequestDesktopAuthByCode(String code, int type);
    public static native String nativeRequestTempTokenByCode(int codeType, String code);
    public static native String nativeRequestMbUrl(String openId, String gameId, String extendJson);
    /**
     * Takes appId, data and signature and returns a string rather than a boolean.
     */
    public static native String nativeVerifyMbaSig(String appId, String data, String signature);
    /**
     * rewriteIfExist decides whether an existing header with the same key is replaced; the next
     * two calls remove one header by key or clear them all.
     */
    public static native void nativeAddStartCommonHeader(String healerKey, String healer_value, boolean rewriteIfExist);
    public static native void nativeRemoveStartCommonHeader(String healerKey);
    public static native void nativeClearStartCommonHeader();

    // 二维码相关
    public static native String nativeGetMiniProgramQrCode(String fileFormat, int eventID, String source,
                                                           String configJson, String path);

    /**
     * Takes a package name, MD5 and SHA-1 strings and an origin URL, and returns a string.
     */
    public static native String nativeCheckAppValid(String packetname, String md5, String sha1,
                                                           String originUrl);

    // 游戏列表相关
    public static native String nativeRequestGameList(String openId, String type, String serverRegion,
                                                      String extendJson, String accessToken);

    /**
     * The zone list request takes two boolean flags; the Start variant below takes only reqLive.
     */
    public static native String nativeRequestGameZoneList(String gameId, boolean reqLive, boolean reqAppState);

    public static native String nativeRequestStartGameZoneList(String gameId, boolean reqLive);

    public static native String nativeRequestMyGameList(String openId, String type, String serverRegion,
                                                        String extendJson, String accessToken);
    /**
     * Takes the game ids as a single string, together with the token and token type.
     */
    public static native String nativeRequestPaasMyGameInfoByGameIds(String openId, String type, String gameIds,
                                                      String token, String tokenType, String serverRegion,
                                                      String extendJson);
    public static native String nativeRequestPaasGameList(String openId, String type, String serverRegion,
                                                        String extendJson, String accessToken, String paasInfo);

    public static native String nativeRequestMyGameInfoByGameIds(String openId, String type, String gameIds,
                                                                  String serverRegion,
                                                                  String accessToken, String extendJson);
    /**
     * Search takes match type and zone id as ints and the rest as strings.
     */
    public static native String nativeSearchResult(int match_type,int zone_id, String search_text,String open_id, String search_id,String game_id,
                                                   String user_token,String terminal_type);

    public static native String nativeRequestGameStatus(String gameId);
    public static native String nativeHotSearch(int rank_type,int zone_id);
    // 版本相关
    public static native long nativeTimeNow();
    /**
     * Both time queries return a long.
     */
    public static native long nativeGetCurrentTickCount();
    public static native String nativeCheckVersion();

    // 播放相关
    public static native void nativeRequestShowMultiStreaming(int channel_id, String game_id, String browser_token, int flag, int trigger_type);
    /**
     * Sets the encoder and recorder flags together in one call and reports the outcome as a
     * boolean.
     */
    public static native boolean nativeEnableAudioEncoderAndRecorder(boolean enable_audio_encoder, boolean enable_audio_recorder);
    public static native void nativeSetMaxGameSupportResolution(String gameId, int width, int height);
    public static native void nativeUpdateUserPayType(int type);
    public static native void nativeUpdateVipFlag(int vipFlag);
    public static native void nativeUpdateSvipFlag(int svipFlag);
    /**
     * Scheduling comes with and without a zone id, matching the two start variants.
     */
    public static native void nativeScheduleGame();
    public static native void nativeScheduleGameWithZoneId(String zoneId);
    public static native void nativeStartStreaming(int channelId, String game_id);
    public static native void nativeSendQuickLaunchCommandLaunch(String game_id);
    public static native void nativeSendQuickLaunchCommandRefresh();
    /**
     * Takes eight ints; use_landscape, use_ultra_hd and ultra_hd_config are passed as ints, not
     * booleans.
     */
    public static native void nativeSendClientDisplayTopology(int width, int height, int physical_width, int physical_height, int orientation, int use_landscape, int use_ultra_hd, int ultra_hd_config);
    public static native void nativeSendQueryQueueInfo(String gameId);
    public static native void nativeSendStartTouchKeyEvent(int key_id, boolean operation_, int left_top_x, int left_top_y);
    public static native void nativeSendStartTouchMoveEvent(int left_top_x, int left_top_y);

    // 设置相关
    public static native String nativeGetLocalSettings(String section, String key);
    /**
     * Writing a setting returns a boolean while reading returns a string;
     * nativeGetGameCloudSetting adds a game id to the section and key.
     */
    public static native boolean nativeSetLocalSettings(String section, String key, String value);
    public static native String nativeGetGameCloudSetting(String gameId, String section, String key);
    public static native void nativeSetStartGamepadMaxCount(int count);
    /**
     * The resolution level is passed as a byte.
     */
    public static native void nativeRefreshGameVideoSettings(byte resolution_level);
    public static native void nativeEnableInputDebugInformation(boolean enable);

    public static native void nativeSendArchiveSkipAction(int skip_type);

    // 带宽测试
    public static native void nativeDoBandwidthTest();

    // 解码性能测试
    public static native int nativeDoDecodePerformanceTest(byte[] data, int dataLen, int codec, int width, int height, int fps);
    /**
     * The surface variant adds frameCount, timeout and flags and returns a string, while the
     * array-only variant returns an int.
     */
    public static native String nativeDoDecodePerformanceTestWithSurface(Surface surface, byte[] data, int dataLen, int codec,
                                                                         int width, int height, int fps, int frameCount,
                                                                         int timeout, int flags);
    /**
     * Takes no arguments, for stopping a decode performance test.
     */
    public static native void nativeStopDoDecodePerformanceTest();
    public static native String nativeDoDetectDecodeAbility();

    public static native String nativeGetInputState();
    /**
     * finalQueue is passed along with the queue session key and tokens.
     */
    public static native void nativeQueueSuccess(String game_id, String openId, String token, String tokenType,
                                                 String accessToken, String queueSessionKey, boolean finalQueue);
    public static native void nativeMachineReady();
    public static native String nativeQuitGameQueue(String openId, String gameId);
    /**
     * Kicking an instance needs game id, open id and game session id, and returns a boolean.
     */
    public static native boolean nativeKickUserInstance(String gameId, String openId, String gameSessionId);
    public static native String nativeQueryUserInstanceStatus(String openId, String token);
    public static native String nativeSwitchQueue(String openId, String token, int type, String json_string);
    public static native boolean nativeEnableMultiChannel(boolean enable, int channel_id);
    public static native boolean nativeGetBoolSettings(String section, String key);
    public static native String nativeGetStatisticInfo(String game_id, int type);

    /**
     * Mouse button events carry the position and a double_key flag.
     */
    public static native void nativeSendStartMouseKeyEvent(int button_id, boolean operation_, int mouse_pos_x, int mouse_pos_y, boolean double_key);
    public static native void nativeSendStartMouseWheelEvent(float delta, boolean is_horizontal);
    public static native void nativeSendStartMouseMoveEvent(int mouse_pos_x, int mouse_pos_y, boolean mouse_relative);
    /**
     * The "2" forms of move and delta add screen width and height to the arguments of the plain
     * forms.
     */
    public static native void nativeSendStartMouseMoveEvent2(int mouse_pos_x, int mouse_pos_y, int screen_width, int screen_height, boolean mouse_relative);
    public static native void nativeSendStartMouseMoveDelta(int delta_x, int delta_y, boolean mouse_relative);
    public static native void nativeSendStartMouseMoveDelta2(int delta_x, int delta_y, int screen_width, int screen_height, boolean mouse_relative);
    /**
     * Touch data is passed as a byte array with a separate size.
     */
    public static native void nativeSendStartMultiTouchEvent(byte[] touchData, int size);
    public static native void nativeSendSwitchGameVideoEnhanceQualityValue(int value);
    public static native void nativeForceResetDecoder(int width, int height, int frame_rate);
    public static native void nativeSwitchGameVideoFeatureValue(int feature, int value);

    // 游戏手柄手柄按键
    public static native void nativeSendStartGamepadAxisEvent(String gamepadID, int axe_id, float position_x,float pos_y);
    /**
     * Every gamepad call identifies the pad by its gamepadID string.
     */
    public static native void nativeSendStartGamepadKeyEvent(String gamepadID, int button_id,boolean operation_);
    public static native void nativeSendStartGamepadDirectionEvent(String gamepadID, boolean w, boolean a,boolean s,boolean d);

    public static native void nativeSendStartGamepadTriggerEvent(String gamepadID, int gamepadTriggerSize, float button_value);


    /**
     * Sends the whole pad state at once: a button array plus six floats for the sticks and
     * triggers.
     */
    public static native void nativeSendStartGamepadEvent(String gamepadID, boolean[] buttons, float xrt, float yrt, float xlt, float ylt, float lt, float rt);

    /**
     * Connect and disconnect events take a type, the pad id and info string, and return an int.
     */
    public static native int nativeSendStartGamepadInOutEvent(int type, String gamepadID, boolean isConnected, String gamepadInfo);

    // 用户信息相关
    public static native String nativeGetStartUserInfo(String openId, boolean getInvitationInfo);

    // 获取排队信息
    public static native String nativeQueryGameQueueInfo(String gameId);

    // 键盘按键
    public static native void nativeSendStartKeyboardKeyEvent(int key_code, int scan_code, boolean operation_, int modifiers);

    /**
     * Passes the ByteBuffer together with a separate data size.
     */
    public static native void nativeSendRecorderData(ByteBuffer buffer, int dataSize);

    // 读取配置 Get or Set
    public static native String nativeGetSettings(String section, String key);
    /**
     * Like nativeSetLocalSettings, returns a boolean while the getter returns a string.
     */
    public static native boolean nativeSetSettings(String section, String key, String value);

    // 多渠道数据传输
    public static native void nativeSendStartChannelData(int channelID, byte[] data, int dataLen);

    /**
     * Asset, dialog and coupon queries are keyed by open id or open info and return strings.
     */
    public static native String nativeGetUserAssets(String openId);

    public static native String nativeGetUserDialogList(String openId);

    public static native void nativeReportUserDialogExecute(String openId,String dialogToken, int volume, String reliability);

    // 查询优惠券
    public static native String nativeQueryCouponList(String openInfo);


    /**
     * The user time and consume queries each take one JSON-named string in and return a string.
     */
    public static native String nativeGetStartUserTimeList(String in_json);

    public static native String nativeGetStartUserConsumeList(String in_json);

    public static native String nativeGetStartUserTimeInfo(String in_json);

    public static native String nativeCheckHangUpStatus(String zone_id);

    /**
     * Starting a hang-up passes info with an explicit info_len; stopping it takes the same
     * session, info and token without a length.
     */
    public static native String nativeStartHangUp(String session,String info,int info_len,String token);

    public static native String nativeStopHangUp(String session,String info,String token);

    public static native void nativeHookMediaPlayerInvokeImpl();

    public static native void nativeContinueDesktopLaunch(boolean need);

    /**
     * Sends a request byte array with its length for the given role.
     */
    public static native void nativeSendStrategyCenterQueryRequest(int role, byte[] request, int length);

    public static native String nativeGetSceneTasks(String scene_id, String sec_id, String is_vip, String session);

    /**
     * Takes game id, language and user agent strings and returns a boolean.
     */
    public static native boolean nativeCheckIfCanReconnectEx(String gameId, String language, String ua);

    public static native void nativeReportPlayerLoginEvent(String userName, int type, String gameId, String gender, String session, String level);

    /**
     * Password auth takes user name, password and extra info, and returns the response string.
     */
    public static native String nativeRequestAuthByPassword(String userName, String password, String extraInfo);

    public static native String nativeCheckCurrentAreaSupported();

    public static native String nativeGetZones();

    public static native void nativeReportLogin(String session, int ret);

    /**
     * Passes the message length explicitly alongside the message and the trace id.
     */
    public static native void nativeReportErrorWithTraceId(int type, int errorCode, int msgLen, String errMsg, String traceId);

    public static native void nativeClearUserReconnectInfo();

    /**
     * The cloud desktop calls are mostly keyed by session id; takeover returns a boolean, the
     * others strings.
     */
    public static native String nativeQueryCloudDesktopEnvironmentList(String url);
    public static native String nativeCheckCloudDesktopCrossRegion(String sessionId, String extraParam);
    public static native String nativeRequestCloudDesktopFilesResult();
    public static native String nativeCreateCloudDesktopEnvironment(String sessionId, String params);
    public static native boolean nativeTakeOverCloudDesktopMachine(String sessionId, String gameId);
    public static native String nativeCloseCloudDesktopMachine(String sessionId, String gameId);
    public static native String nativeResetCloudDesktopMachine(String sessionId, String gameId);
    /**
     * The asset query window is given as int start and end times.
     */
    public static native String nativeQueryCloudDesktopAssets(String sessionId, int startTime, int endTime);
    public static native String nativeQueryCloudDesktopStatus(String sessionId, String params);
    public static native String nativeDestroyCloudDesktop(String sessionId, String gameId);

    public static native void nativeSendPersistentConnectionServiceData(int cmd_id, byte[] message, int len);

    /**
     * Starting the persistent connection service reports success as a boolean; sending takes a
     * command id with a byte message and its length.
     */
    public static native boolean nativeStartPersistentConnectionService();

    public static native void nativeStopPersistentConnectionService();

    public static native String nativeGetErrorCodeDesc(int error_code);

    /**
     * Overload that adds an error type to the code.
     */
    public static native String nativeGetErrorCodeDesc(int error_code, int error_type);

    public static native boolean nativeGetIMEEnabled();

    /**
     * The three text input calls take a byte array with its length, and only the first carries the
     * isImeRichEditor flag.
     */
    public static native void nativeSendStartInputTextMessage(byte[] data, int length, boolean isImeRichEditor);

    public static native void nativeSendStartInputTextMessageByKeyboardKey(byte[] data, int length);
    public static native void nativeSendStartInputTextMessageByIMEText(byte[] data, int length);

    /**
     * Upload and download rates and the test mode are passed as ints.
     */
    public static native void nativeSendBandwidthConfig(int up_rate, int down_rate, int testMode);
    public static native String nativeGetUserProperty();

    public static native String nativeGetUserSettings(String key, String domainName);

    /**
     * Saving mirrors nativeGetUserSettings with an added value and returns a string.
     */
    public static native String nativeSaveUserSettings(String key, String value, String domainName);

    public static native String nativeDecryptHttpInfo(String key);

    /**
     * Encrypt is the counterpart of nativeDecryptHttpInfo; both take and return strings.
     */
    public static native String nativeEncryptHttpInfo(String key);

    public static native String nativeGetIpByHostName(String hostName);

    public static native String nativeHttpGet(String url, int connectTimeout, int readTimeout);

    /**
     * The native POST adds a retry count and a common-header flag to the timeouts that the GET
     * takes.
     */
    public static native String nativeHttpPost(String url, String body, int connectTimeout, int readTimeout,
                                               int retryCount, boolean useCommonHeader);

    public static native String nativeGetUrl(String url, int urlType);
    public static native String nativeRequestAuthByPaas(String openId, String type, String serverRegion,
                                                        String extendJson, String accessToken);
    /**
     * Same as nativeGetUrl with an access token added.
     */
    public static native String nativeGetUrlWithAuth(String url, String accessToken, int urlType);

    public static native String nativeQueryWelfareActList(String user_id, boolean juejue);

    public static native String nativeGetWelfareRedPoint(String user_id);

    public static native String nativeGetStartProductList(String product_type, String page_index);

    public static native String nativeRequestAccountRecall(String in_json, int inter);

    /**
     * Takes the user id, an out trade number and a description, and returns a string.
     */
    public static native String nativePayUserGameCoin(String user_id, String out_trade_no, String inDescription);

    public static native String nativeGetUserIntegral(String json_string);

    public static native String nativeGetPayChannelConfig(String user_id);
    public static native String nativeGetUserGameTime(String user_id, String gameId, String interest_version);
    public static native String nativeGetUserInterests(String user_id, String gameId, String interest_version, String extendJson);
    public static native String nativeChildProtectJudgeLogin(String user_id, String out_data, String userLevel);

    public static native void nativeChildProtectReportExecute(String user_id, String gameId, String behaviorType, String target, String level);

    /**
     * Saves the agreement choice as a boolean per user and game.
     */
    public static native String nativeSaveUserGameCoinAgreement(String user_id, String gameId, boolean isAgree);

    public static native String nativeTakeUserTriableInterests(String user_id, String game_id);

    public static native String nativeEncryptFeedbackParams(String userid);

    public static native String nativeRequestQQLoginInfo(String user_id);

    public static native String nativeRequestWindowInfo(String value_param,String level,String user_id,String object_id);
    /**
     * Reports which button index was clicked, with the trace id and game id.
     */
    public static native String nativeRequestWindowButtonClickCallback(String trace_id,String gameId,int buttonIndex);

    public static native String nativeCheckCloudGameServiceAvailable(String game_id);

    /**
     * Returns the encrypted common header text as a string.
     */
    public static native String nativeGetStartSDKCommonHeaderEncryptText();

    /**
     * Returns the user agent string from the native side, separately from
     * frameworkGetHttpUserAgent.
     */
    public static native String nativeGetStartSDKHttpUA();

}
