/*
 * Runs the cloud-game SDK entry point as a single shared object: init sets up environment info,
 * analytics and a local socket, then starts and version-checks the native service. Most other
 * methods make one synchronous StartNativeManager call that returns a JSON string and wrap it in
 * ResponseStatus. A non-zero error code goes to the listener's onError with its module, code and
 * sub-code. Otherwise fields are read from the same JSON and passed to onSuccess, and a
 * JSONException becomes module 6 with a per-method code; every callback runs on the caller's
 * thread before the method returns. Session control shares the state field and one
 * GameManagerWrapper registered on the socket, so init must succeed before startGame or
 * startStreaming, and the view, input and stop calls act on whichever wrapper was created last.
 */
package com.tencent.start.sdk.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.qimei.sdk.QimeiSDK;
import com.tencent.repidalib.RepidaSDK;
import com.tencent.start.sdk.BuildConfig;
import com.tencent.start.sdk.StartEventLooper;
import com.tencent.start.sdk.StartGameView;
import com.tencent.start.sdk.StartHttpRequestInterface;
import com.tencent.start.sdk.envinfo.CGEnvInfo;
import com.tencent.start.sdk.jni.PersistentConnectionServiceManager;
import com.tencent.start.sdk.jni.ResponseStatus;
import com.tencent.start.sdk.jni.StartLocalSocket;
import com.tencent.start.sdk.jni.StartNativeManager;
import com.tencent.start.sdk.listener.CGAreaSupportedListener;
import com.tencent.start.sdk.listener.CGAsyncRequestListener;
import com.tencent.start.sdk.listener.CGAuthorizedResultListener;
import com.tencent.start.sdk.listener.CGBlackListListener;
import com.tencent.start.sdk.listener.CGCouponListListener;
import com.tencent.start.sdk.listener.CGGameListResultListener;
import com.tencent.start.sdk.listener.CGGameMaintainStatusListener;
import com.tencent.start.sdk.listener.CGGameQueueInfoListener;
import com.tencent.start.sdk.listener.CGGameRecoverStatusListener;
import com.tencent.start.sdk.listener.CGGameStatusListener;
import com.tencent.start.sdk.listener.CGHangUpListener;
import com.tencent.start.sdk.listener.CGHttpRequestListener;
import com.tencent.start.sdk.listener.CGHttpWithMsgRequestListener;
import com.tencent.start.sdk.listener.CGInitParam;
import com.tencent.start.sdk.listener.CGInitResultListener;
import com.tencent.start.sdk.listener.CGPayChannelConfigListener;
import com.tencent.start.sdk.listener.CGPopupWindowButtonClickCallbackListener;
import com.tencent.start.sdk.listener.CGPopupWindowListener;
import com.tencent.start.sdk.listener.CGQueryWelfareActListListener;
import com.tencent.start.sdk.listener.CGQuitGameQueueListener;
import com.tencent.start.sdk.listener.CGRequestMbUrlListener;
import com.tencent.start.sdk.listener.CGServiceStatusListener;
import com.tencent.start.sdk.listener.CGStartChildProtectListener;
import com.tencent.start.sdk.listener.CGStartFeedbackUrlListener;
import com.tencent.start.sdk.listener.CGStartGameParam;
import com.tencent.start.sdk.listener.CGStartInternalMessageListener;
import com.tencent.start.sdk.listener.CGStartLoginQRCodeListener;
import com.tencent.start.sdk.listener.CGStartMiniProgramQrCodeListener;
import com.tencent.start.sdk.listener.CGStartPersistentConnectionServiceListener;
import com.tencent.start.sdk.listener.CGStartProductListListener;
import com.tencent.start.sdk.listener.CGStartRedirectUrlListener;
import com.tencent.start.sdk.listener.CGStartTempTokenListener;
import com.tencent.start.sdk.listener.CGStartUserAssetsListener;
import com.tencent.start.sdk.listener.CGStartUserConsumeListListener;
import com.tencent.start.sdk.listener.CGStartUserDialogListListener;
import com.tencent.start.sdk.listener.CGStartUserInfoListener;
import com.tencent.start.sdk.listener.CGStartUserIntegralListener;
import com.tencent.start.sdk.listener.CGStartUserPresentActivityTimeListener;
import com.tencent.start.sdk.listener.CGStartUserTimeInfoListener;
import com.tencent.start.sdk.listener.CGStartUserTimeListListener;
import com.tencent.start.sdk.listener.CGStartUserVipInfoListener;
import com.tencent.start.sdk.listener.CGSwitchQueueListener;
import com.tencent.start.sdk.listener.CGTouristAuthorizedResultListener;
import com.tencent.start.sdk.listener.CGVerifyMbaSigListener;
import com.tencent.start.sdk.listener.CGZoneListResultListener;
import com.tencent.start.sdk.report.CGLogger;
import com.tencent.start.sdk.report.CGReport;
import com.tencent.start.sdk.utils.AssertUtils;
import com.tencent.start.sdk.utils.BuglyUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public and changed only by init, unInit and the start, queue and stop methods
 * below. Everything else reads these fields and leaves them as they are.
 */
public class StartSDKInner {
  /**
   * Assigned by init after its already-initialized check, and left in place even when init then
   * fails. It is null until the first init, so recordGameId skips its Config write before then.
   */
  public Context appContext;

  /**
   * Lifecycle value: 0 means not initialized, which is also the value after unInit or a failed
   * init. 1 means initialized, 2 means a game or stream was started on gameManagerWrapper, and 3
   * means that session was stopped. Most guards test only for 0, so states 1, 2 and 3 all allow a
   * new start.
   */
  public int state;
  /**
   * Created by init only when null, so it is reused across calls. Init failure and unInit clear
   * its callbacks, uninitialize it and set it back to null. The start methods register the current
   * wrapper on it and return false when it is null.
   */
  public StartLocalSocket startLocalSocket;
  /**
   * Holds the single current session. startGame, startStreaming and queueSuccess replace it, and
   * only unInit sets it back to null. The stop methods keep it, so view, input and microphone
   * calls still reach a stopped session until a new start or unInit.
   */
  public GameManagerWrapper gameManagerWrapper;
  /**
   * Independent of init and state. It exists only between startPersistentConnectionService and
   * stopPersistentConnectionService, and the methods that forward to it do nothing while it is
   * null.
   */
  public PersistentConnectionServiceManager persistentConnectionServiceManager;
  /**
   * Starts as mobile_sdk and is overwritten by each init that gets past the already-initialized
   * check. The value is then handed to CGEnvInfo and logged.
   */
  public String payChannel;
  /**
   * Cache for getVersion; an empty string means the native version has not been fetched yet.
   */
  public String sdkVersion;

  /**
   * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, on the first
   * getInstance call. Class initialization runs once even under concurrent first calls, so one
   * StartSDKInner exists per class loader.
   */
  public static class SingleTonHolder {
    public static StartSDKInner INSTANCE = new StartSDKInner();

  }

  /**
   * Always returns the same object. Because it is never replaced, an unInit followed by init
   * reuses the cached sdkVersion and the last payChannel.
   */
  public static StartSDKInner getInstance() {
    return SingleTonHolder.INSTANCE;
  }

  /**
   * Static and independent of state: it hands the interface straight to StartNativeManager, so it
   * can be installed before getInstance or init is ever called.
   */
  public static void setHttpRequest(StartHttpRequestInterface httpRequest) {
    StartNativeManager.setHttpRequestInterface(httpRequest);
  }

  /**
   * Private, so the holder is the only way to get an instance. It starts at state 0 with no
   * socket, no wrapper and no persistent service.
   */
  private StartSDKInner() {
    state = 0;
    payChannel = "mobile_sdk";
    sdkVersion = "";
  }

  /**
   * Performs startup synchronously in a fixed order. First CGEnvInfo, then crash-report user data,
   * Beacon and Qimei analytics and Repida base info. Then come the three native steps: socket
   * init, service init and version check, each run only if the previous one passed. The listener
   * receives exactly one onSuccess or one onError per call, and state becomes 1 only when all
   * three native steps succeed. A failed call leaves state at 0, so init can simply be called
   * again.
   */
  public void init(@NonNull Context context, @NonNull CGInitParam cgInitParam, @NonNull CGInitResultListener cgInitResultListener) {
    // Any non-zero state, including 2 or 3 during or after a session, counts as already
    // initialized. The new context and cgInitParam are then ignored entirely and onSuccess fires
    // at once.
    if(state != 0) {
      CGLogger.cglogi("start sdk already init.");
      cgInitResultListener.onSuccess();
      return;
    }

    // Stored before anything can fail, so a failed init still leaves this context and the new
    // payChannel in place.
    appContext = context;
    payChannel = cgInitParam.getPayChannel();
    // Must come first because the native init call below takes its temp directory from CGEnvInfo.
    CGEnvInfo.getInstance().init(
            context,
            cgInitParam.getEnvType(),
            cgInitParam.getSupplyId(),
            payChannel,
            cgInitParam.getAuthInfo(),
            cgInitParam.getDeviceId(),
            cgInitParam.getDeviceType(),
            cgInitParam.getSource(),
            cgInitParam.getClientType(),
            cgInitParam.getAppVersion()
    );

    CGLogger.cglogi("start sdk init. cgInitParam=" + cgInitParam);
    // getVersion here triggers the native version query and fills sdkVersion. Writing version and
    // device values as crash-report user data this early means a crash in the later init steps
    // already carries them.
    BuglyUtils.putUserData(context, "StartSDKVersion", getVersion());
    BuglyUtils.putUserData(context, "StartAppVersion", cgInitParam.getAppVersion());
    BuglyUtils.putUserData(context, "StartDeviceId", cgInitParam.getDeviceId());

    //初始化beacon信息
    BeaconConfig.Builder builder = BeaconConfig.builder();
    // envParams is an optional JSON object string. Null or empty skips every host override and
    // leaves the builder's defaults.
    String envParams = cgInitParam.getEnvParams();
    if (!TextUtils.isEmpty(envParams)) {
      try {
        JSONObject envParamsJson = new JSONObject(cgInitParam.getEnvParams());
        // JSONObject.get throws JSONException for a missing key, so if this key is absent the keys
        // after it are never read. The catch below only logs, and init goes on with whatever the
        // builder already holds.
        String beaconUploadHost = (String) envParamsJson.get("key_beacon_upload_host");
        // An empty string value counts as absent and keeps the builder's default upload host.
        if (!TextUtils.isEmpty(beaconUploadHost)) {
          builder.setUploadHost(beaconUploadHost);
        }
        String beaconConfigHost = (String) envParamsJson.get("key_beacon_config_host");
        if (!TextUtils.isEmpty(beaconConfigHost)) {
          builder.setConfigHost(beaconConfigHost);
        }
        String snowflakeStrategyHost = (String) envParamsJson.get("https://snowflake.qq.com");
        if (!TextUtils.isEmpty(snowflakeStrategyHost)) {
          // The strategy report domain is the given host with /ola appended; for example, a value
          // of hostA becomes hostA/ola.
          QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getStrategy().setReportDomain(snowflakeStrategyHost + "/ola");
        }
      } catch (JSONException e) {
        CGLogger.cgloge(e.toString());
      }
    }

    // With no caller-supplied device id, the builder is told not to initialize Qimei itself and
    // QimeiSDK is set up directly here instead. With a device id, neither step runs and the
    // builder keeps its own setting.
    if (TextUtils.isEmpty(cgInitParam.getDeviceId())) {
      builder.setNeedInitQimei(false);
      QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").setLogAble(BuildConfig.ENABLE_LOG);
      QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").init(context);
    }
    BeaconReport.getInstance().setLogAble(BuildConfig.ENABLE_LOG);
    // build() is called once here, so the configuration the builder had at this point is what
    // reporting starts with.
    BeaconReport.getInstance().start(context, "YOUR_BEACON_APP_KEY", builder.build());
    BeaconReport.getInstance().setAppVersion(cgInitParam.getAppVersion());
    //初始化Repida相关操作
    RepidaSDK.initSDKBaseInfo(context);

    //创建localSocket
    // result: 0 成功, 1 localSocket失败, 2 service init失败, 3 checkVersion失败
    int result = 0;
    // The socket field is null on the first init and after any failed init or unInit, so a fresh
    // socket is created in those cases.
    if(startLocalSocket == null) {
      startLocalSocket = new StartLocalSocket();
    }

    // Socket failure is reported with module 6, code 50001 and sub-code 0, and the native service
    // is never started.
    if(!startLocalSocket.init()) {
      String err = "local socket init failed";
      CGLogger.cgerror(6, 50001, 0, err);
      cgInitResultListener.onError(6, 50001, 0);
      result = 1;
    } else {
      //service init
      String response = StartNativeManager.nativeInitWrapper(CGEnvInfo.getInstance().getTempDirectory(),
          cgInitParam.getClientType(), cgInitParam.getEnvType(), cgInitParam.getEnvParams(), cgInitParam.getHttpSolution());
      // Module, error code and sub-code from the native init status go to the listener unchanged,
      // so callers see native codes rather than local ones.
      ResponseStatus responseStatus = new ResponseStatus(response);
      if (responseStatus.getErrorCode() != 0) {
        CGLogger.cgloge("init failed. error=" + responseStatus.getErrorCode() +
            ", subCode=" + responseStatus.getSubCode());
        cgInitResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
        result = 2;
      } else {
        //checkVersion
        String checkVersion = StartNativeManager.nativeCheckVersion();
        // The version check runs only after a successful service init. Its failure also leaves
        // state at 0 and sends its own status to the listener.
        ResponseStatus checkVersionStatus = new ResponseStatus(checkVersion);
        if (checkVersionStatus.getErrorCode() != 0) {
          CGLogger.cgloge("checkversion failed. error=" + checkVersionStatus.getErrorCode() +
              ", subCode=" + checkVersionStatus.getSubCode());
          cgInitResultListener.onError(checkVersionStatus.getModule(), checkVersionStatus.getErrorCode(), checkVersionStatus.getSubCode());
          result = 3;
        } else {
          // This is the only place in the class where state becomes 1.
          state = 1;
        }
      }
    }
    // Sent on every path, after any onError but before onSuccess. result is one of the four values
    // listed above; for example, a failed version check sends 3 with fail.
    CGReport.reportCommon(25000,
            result,
            "start sdk init",
            result == 0 ? "success" : "fail");

    CGLogger.cglogi("start sdk init.result=" + result + ", this="+ this + ", start sdk version=" + getVersion()
        +", pay channle=" + payChannel);
    // onSuccess comes last, after state is 1 and the report is sent, so code run from the callback
    // already sees isInit() return true.
    if(0 == result) {
      cgInitResultListener.onSuccess();
    } else {
      // On any failure the socket's callbacks are cleared, the socket is uninitialized and the
      // field is nulled, so the next init builds a new one.
      if(startLocalSocket != null) {
        startLocalSocket.clearGameStatusCallbackListener();
        startLocalSocket.unInit();
        startLocalSocket = null;
      }
    }
  }

  /**
   * The order of steps matters. state drops to 0 first, so the state-guarded methods stop acting.
   * Then the native service is shut down, the session wrapper is uninitialized and unregistered,
   * and the socket is cleared last. The persistent connection service is not touched here and
   * stays as it was until stopPersistentConnectionService.
   */
  public void unInit() {
    CGLogger.cglogi("start sdk unInit.");

    state = 0;
    //service unInit
    StartNativeManager.nativeUnInit();
    // The wrapper is unregistered while the socket still exists. The field is then nulled, so
    // hasStartGame returns false and the wrapper-guarded methods become no-ops.
    if(gameManagerWrapper != null) {
      gameManagerWrapper.unInit();
      if(startLocalSocket != null) {
        startLocalSocket.removeGameStatusCallbackListener(gameManagerWrapper);
      }
      gameManagerWrapper = null;
    }
    if(startLocalSocket != null) {
      startLocalSocket.clearGameStatusCallbackListener();
      startLocalSocket.unInit();
      startLocalSocket = null;
    }
    CGLogger.cglogi("start sdk unInit success.");
  }

  /**
   * True for state 1, 2 or 3, so a stopped session still counts as initialized.
   */
  public boolean isInit() {
    return !(state == 0);
  }

  /**
   * Fetched lazily. If native returns null or empty, nothing is cached and the next call asks
   * native again.
   */
  public String getVersion() {
    if (TextUtils.isEmpty(sdkVersion)) {
      sdkVersion = StartNativeManager.nativeGetSDKVersion();
    }
    return sdkVersion;
  }

  /**
   * This and the next two version getters call native on every call, with no caching, unlike
   * getVersion.
   */
  public String getRepidaSdkVersion() {
    return StartNativeManager.nativeGetRepidaSdkVersion();
  }

  public String getCGPlayerSdkVersion() {
    return StartNativeManager.nativeGetCGPlayerSdkVersion();
  }

  public String getVideoEngineVersion() {
    return StartNativeManager.nativeGetVideoEngineVersion();
  }

  /**
   * Needs neither init nor state. The previous manager's listener is cleared before the field is
   * switched to a new manager, which is then started.
   */
  public void startPersistentConnectionService(CGStartPersistentConnectionServiceListener listener) {
    if (persistentConnectionServiceManager != null) {
      persistentConnectionServiceManager.clearListener();
    }
    persistentConnectionServiceManager = new PersistentConnectionServiceManager(listener);
    persistentConnectionServiceManager.startService();
  }

  /**
   * Does nothing when no service exists. Otherwise it clears the listener, stops the service and
   * drops the reference, in that order.
   */
  public void stopPersistentConnectionService() {
    if (persistentConnectionServiceManager != null) {
      persistentConnectionServiceManager.clearListener();
      persistentConnectionServiceManager.stopService();
      persistentConnectionServiceManager = null;
    }
  }

  /**
   * Silently dropped while no service exists; nothing stores the login info for a later start.
   */
  public void syncUserLoginInfo(String loginInfo) {
    if (persistentConnectionServiceManager != null) {
      persistentConnectionServiceManager.syncUserLoginInfo(loginInfo);
    }
  }

  /**
   * Both ReportError overloads and reportLog return early while state is 0, so errors raised
   * before init succeeds or after unInit never reach native.
   */
  public void ReportError(int module, int errorCode, int subCode, String error, String traceId) {
    if (state == 0) {
      return;
    }
    StartNativeManager.nativeReportErrorWithTraceId(module, errorCode, subCode, error, traceId);
  }

  /**
   * Same state guard as above, but the native call carries no trace id.
   */
  public void ReportError(int module, int errorCode, int subCode, String error) {
    if (state == 0) {
      return;
    }
    StartNativeManager.nativeReportError(module, errorCode, subCode, error);
  }

  /**
   * The arguments are forwarded in the same order to nativeLog. mouleName keeps its spelling as a
   * parameter name.
   */
  public void reportLog(int level, String logType, String mouleName, int logResult, String extendInfo) {
    if (state == 0) {
      return;
    }

    StartNativeManager.nativeLog(level, logType, mouleName, logResult, extendInfo);
  }

  /**
   * Authorizes by openId and channel through one native call. A non-zero code forwards module,
   * code, sub-code and extra. Otherwise the response's userId is stored as crash-report user data
   * and the whole raw JSON response, not just the id, goes to onSuccess. Event 25001 is reported
   * afterwards with the native error code, so a local parse failure still reports success.
   */
  public void loginAuth(@NonNull String openId, @NonNull String channel, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByOpenId(openId, channel);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authResult = new JSONObject(response);
        // A missing userId throws before onSuccess, so the listener never receives a success
        // response without a user id; it gets module 6 and code 50002 instead.
        String userId = (String)authResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50002;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "auth result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25001,
            responseStatus.getErrorCode(),
            "start auth",
            responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Same handling as the two-argument loginAuth with gameId added to the request, including code
   * 50002 and the 25001 report.
   */
  public void loginAuth(@NonNull String openId, @NonNull String gameId, @NonNull String channel, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByOpenIdGameId(openId, gameId, channel);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authResult = new JSONObject(response);
        String userId = (String)authResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50002;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "auth result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25001,
        responseStatus.getErrorCode(),
        "start auth",
        responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * accountInfo goes to native unchanged. The success path matches loginAuth, this flow reports
   * event 25002, and a parse failure gives the listener code 50002.
   */
  public void loginAuthByAuthCode(@NonNull String accountInfo, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByAuthCode(accountInfo);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authResult = new JSONObject(response);
        String userId = (String)authResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50002;
        int subErr = 0;
        CGLogger.cgerror(6, 50003, subErr, "auth result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25002,
            responseStatus.getErrorCode(),
            "start auth",
            responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Desktop login keyed by a code and an integer service code. Reply handling and the 25002 report
   * match loginAuthByAuthCode.
   */
  public void loginAuthByCode(@NonNull String keyAuthCode, @NonNull int serviceCode, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestDesktopAuthByCode(keyAuthCode, serviceCode);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authResult = new JSONObject(response);
        String userId = (String)authResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50002;
        int subErr = 0;
        CGLogger.cgerror(6, 50003, subErr, "auth result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25002,
            responseStatus.getErrorCode(),
            "start auth",
            responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Check-code login with the same reply handling and the same 25002 report as the other
   * code-based logins.
   */
  public void loginAuthByCheckCode(@NonNull String checkcode, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByCheckCode(checkcode);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authResult = new JSONObject(response);
        String userId = (String)authResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50002;
        int subErr = 0;
        CGLogger.cgerror(6, 50003, subErr, "auth result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25002,
        responseStatus.getErrorCode(),
        "start auth",
        responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Unlike most logins, no CGReport event is sent, and a reply without userId gives code 50030.
   */
  public void loginAuthByStartQrCode(@NonNull String authCode, @NonNull String cloudGameCode, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByStartCode(authCode, cloudGameCode);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authCodeResult = new JSONObject(response);
        String userId = (String)authCodeResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50030;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "token info parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }
  }

  /**
   * cl, openId, openKey and accessToken go to native in that order. It reports event 25003 and
   * uses code 50002 when the reply cannot be parsed.
   */
  public void loginByIDIP(@NonNull String cl, @NonNull String openId, @NonNull String openKey, @NonNull String accessToken, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByIdip(cl, openId, openKey, accessToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authResult = new JSONObject(response);
        String userId = (String)authResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50002;
        int subErr = 0;
        CGLogger.cgerror(6, 50003, subErr, "auth result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25003,
            responseStatus.getErrorCode(),
            "start auth",
            responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * The userId parameter is sent in the request, while the id stored for crash reports comes from
   * the response. That id is held in userId2 because Java forbids a local with a parameter's name.
   * No report event is sent; a parse failure uses code 50009.
   */
  public void loginAuthByPaas(@NonNull String offlineKey, @NonNull String openKeyToken, @NonNull String tokenTime, @NonNull String role, @NonNull String userId, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByPaas(offlineKey, openKeyToken, tokenTime, role, userId);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject tokenResult = new JSONObject(response);
        String userId2 = (String)tokenResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId2);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50009;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "token info parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }
  }

  /**
   * Token login with no report event; a reply without userId gives code 50009.
   */
  public void loginAuthByToken(@NonNull String token, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByToken(token);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject tokenResult = new JSONObject(response);
        String userId = (String)tokenResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50009;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "token info parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }
  }

  /**
   * The tourist listener's onError takes no extra string, so the status's extra is not forwarded.
   * A parse failure uses 50009, and no report event is sent.
   */
  public void loginAuthByTourist(@NonNull String cl, @NonNull String openkey, @NonNull CGTouristAuthorizedResultListener cgTouristAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByTourist(cl, openkey);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgTouristAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject tokenResult = new JSONObject(response);
        String userId = (String)tokenResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgTouristAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50009;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "token info parse failed.e=" + e);
        cgTouristAuthorizedResultListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * tempToken is read as a string and expire with getInt, which also converts a numeric string
   * such as "7200" to 7200. Event 25008 is reported with the native error code, and parse failures
   * use 50022.
   */
  public void requestStartTempTokenByCode(int appId, @NonNull String code, @NonNull CGStartTempTokenListener cgStartTempTokenListener) {
    String response = StartNativeManager.nativeRequestTempTokenByCode(appId, code);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartTempTokenListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject tokenResult = new JSONObject(response);
        String tempToken = (String)tokenResult.get("tempToken");
        int expire = tokenResult.getInt("expire");
        cgStartTempTokenListener.onSuccess(tempToken, expire);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50022;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "temptoken result parse failed.e=" + e);
        cgStartTempTokenListener.onError(6, err, subErr);
      }
    }

    CGReport.reportCommon(25008,
            responseStatus.getErrorCode(),
            "temp token",
            responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Only calls native; state, gameManagerWrapper and the persistent service are not changed here.
   */
  public void logout() {
    StartNativeManager.nativeLogout();
  }

  /**
   * type is forwarded unchanged. This flow reports event 25009, and a reply without userId gives
   * code 50023.
   */
  public void loginAuthByPassword(@NonNull String userName, @NonNull String password, @NonNull String type, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthByPassword(userName, password, type);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authResult = new JSONObject(response);
        String userId = (String)authResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50023;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "auth result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25009,
            responseStatus.getErrorCode(),
            "start auth",
            responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * The reply nests JSON inside strings three levels deep. The response's start_login_qr string is
   * itself JSON, and its data field is another JSON string holding qrcode_url, state_url, key,
   * loop_seconds and expired. A missing key or a malformed layer at any level gives code 50029.
   */
  public void requestStartLoginQRCode(@NonNull CGStartLoginQRCodeListener cgStartLoginQRCodeListener) {
    String response = StartNativeManager.nativeRequestStartLoginQRCode();
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartLoginQRCodeListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject startQRLoginRespJson = new JSONObject(response);
        String startQRLoginRespStr = startQRLoginRespJson.getString("start_login_qr");

        JSONObject resultJson = new JSONObject(startQRLoginRespStr);
        String resultStr = resultJson.getString("data");
        JSONObject qrJson = new JSONObject(resultStr);
        String qrUrl = qrJson.getString("qrcode_url");
        String stateUrl = qrJson.getString("state_url");
        String sessionKey = qrJson.getString("key");
        int refreshIntervalTime = qrJson.getInt("loop_seconds");
        int expireTime = qrJson.getInt("expired");
        cgStartLoginQRCodeListener.onSuccess(qrUrl, stateUrl, sessionKey, refreshIntervalTime, expireTime);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50029;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse http get response failed. e=" + e);
        cgStartLoginQRCodeListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Returns an empty string, not null, when no wrapper exists.
   */
  public String getLatestSceneMsg() {
      if (gameManagerWrapper != null) {
          return gameManagerWrapper.getLatestSceneMsg();
      }
      return "";
  }

  /**
   * Like getLatestSceneMsg: an empty string when no wrapper exists.
   */
  public String getLatestStartPlatformMsg() {
    if (gameManagerWrapper != null) {
      return gameManagerWrapper.getLatestStartPlatformMsg();
    }
    return "";
  }

  /**
   * True once a start or queueSuccess has created a wrapper, even after stopGame or a start
   * refused for a missing socket, because only unInit clears it.
   */
  public boolean hasStartGame() {
      return gameManagerWrapper != null;
  }
  /**
   * Only the url field reaches onSuccess; a reply without it gives code 50035.
   */
  public void requestMbUrl(@NonNull String sourceId, @NonNull String subSourceId, @NonNull String uin, @NonNull CGRequestMbUrlListener cgRequestMbUrlListener) {
    String response = StartNativeManager.nativeRequestMbUrl(sourceId, subSourceId, uin);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgRequestMbUrlListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject authCodeResult = new JSONObject(response);
        String url = (String)authCodeResult.get("url");
        cgRequestMbUrlListener.onSuccess(url);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50035;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "request mba url parse failed.e=" + e);
        cgRequestMbUrlListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * No body is parsed: a zero error code alone means the signature passed.
   */
  public void verifyMbaSig(@NonNull String sig, @NonNull String sourceId, @NonNull String subSourceId, @NonNull CGVerifyMbaSigListener cgVerifyMbaSigListener) {
    String response = StartNativeManager.nativeVerifyMbaSig(sig, sourceId, subSourceId);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgVerifyMbaSigListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      cgVerifyMbaSigListener.onSuccess();
    }
  }

  /**
   * action equal to 1 means the reply carries a protection instruction whose seven fields are all
   * required; any other action, such as 0 or 2, calls onOK. The value in the tips position is read
   * from the reply's trace_id field. Any missing field or non-numeric action gives code 50018.
   */
  public void childProtectJudgeLogin(@NonNull String params, @NonNull String traceId, @NonNull String productId, CGStartChildProtectListener cgStartChildProtectListener) {
    String response = StartNativeManager.nativeChildProtectJudgeLogin(params, traceId, productId);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartChildProtectListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject startChildProtectJudgeLoginRespJson = new JSONObject(response);
        int action = startChildProtectJudgeLoginRespJson.getInt("action");

        if (action == 1) {
          int type = startChildProtectJudgeLoginRespJson.getInt("type");
          String title = startChildProtectJudgeLoginRespJson.getString("title");
          String msg = startChildProtectJudgeLoginRespJson.getString("msg");
          String url = startChildProtectJudgeLoginRespJson.getString("url");
          int modal = startChildProtectJudgeLoginRespJson.getInt("modal");
          String ruleName = startChildProtectJudgeLoginRespJson.getString("rule_name");
          String tips = startChildProtectJudgeLoginRespJson.getString("trace_id");
          cgStartChildProtectListener.onProtectInstruction(type, title, msg, url, modal, ruleName, tips);
        } else {
          cgStartChildProtectListener.onOK();
        }
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50018;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "get child protect failed. e=" + e);
        cgStartChildProtectListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * No listener and no result: the arguments go to native and nothing comes back.
   */
  public void childProtectReportExecute(@NonNull String traceId, @NonNull String ruleName, @NonNull String ruleSource, @NonNull String deviceType, @NonNull String channel) {
    StartNativeManager.nativeChildProtectReportExecute(traceId, ruleName, ruleSource, deviceType, channel);
  }

  /**
   * Logs the full raw response, then passes only its result field on. A reply without result gives
   * code 50065.
   */
  public void hotSearch(int handleType, int handleValue, CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeHotSearch(handleType, handleValue);
    CGLogger.cglogi("hotSearch response is : " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject hotSearchRespJson = new JSONObject(response);
        String hotSearchRespStr = hotSearchRespJson.getString("result");
        cgHttpRequestListener.onSuccess(hotSearchRespStr);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50065;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse hotSearch failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * platForm is turned into JSON array text for native, so the list android, pc becomes
   * ["android","pc"]. Only the reply's result field is passed on, and parse failures use 50066.
   */
  public void searchResult(int searchType, int page, String uid, String input, String clickGameId, String extendedData,  List<String> platForm, String searchId, CGHttpRequestListener cgHttpRequestListener) {
    JSONArray jsonArray = new JSONArray(platForm);
    String response = StartNativeManager.nativeSearchResult(searchType, page, uid, input, clickGameId, extendedData, jsonArray.toString(), searchId);
    CGLogger.cglogi("searchResult response is : " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject searchResultRespJson = new JSONObject(response);
        String searchResultRespStr = searchResultRespJson.getString("result");
        cgHttpRequestListener.onSuccess(searchResultRespStr);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50066;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse searchResult failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Passes the product_list field as a string; a reply without it gives code 50019.
   */
  public void getStartProductList(@NonNull String productID, @NonNull String openKeyToken, CGStartProductListListener cgProductListProcessListener) {
    String response = StartNativeManager.nativeGetStartProductList(productID, openKeyToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgProductListProcessListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject productListRespJson = new JSONObject(response);
        String productListRespStr = productListRespJson.getString("product_list");
        cgProductListProcessListener.onSuccess(productListRespStr);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50019;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "get start product failed. e=" + e);
        cgProductListProcessListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Passes the data field as a string; a reply without it gives code 50045.
   */
  public void getUserAssets(String openKeyToken, CGStartUserAssetsListener cgStartUserAssetsListener) {
    String response = StartNativeManager.nativeGetUserAssets(openKeyToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartUserAssetsListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userAssetsRespJson = new JSONObject(response);
        String data = userAssetsRespJson.getString("data");
        cgStartUserAssetsListener.onSuccess(data);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50045;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse user assets failed. e=" + e);
        cgStartUserAssetsListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Takes no token argument. The raw response is logged, only result is passed on, and parse
   * failures use 50047.
   */
  public void getUserProperty(@NonNull CGHttpRequestListener httpRequestListener) {
    String response = StartNativeManager.nativeGetUserProperty();
    CGLogger.cglogi("getUserProperty response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      httpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userPropertyRespJson = new JSONObject(response);
        String data = userPropertyRespJson.getString("result");
        httpRequestListener.onSuccess(data);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50047;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse userProperty failed. e=" + e);
        httpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Passes the data field; a reply without it gives code 50031.
   */
  public void getUserDialogList(String openKeyToken, CGStartUserDialogListListener cgStartUserDialogListListener) {
    String response = StartNativeManager.nativeGetUserDialogList(openKeyToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartUserDialogListListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject dialogListRespJson = new JSONObject(response);
        String data = dialogListRespJson.getString("data");
        cgStartUserDialogListListener.onSuccess(data);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50031;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse user dialog list failed. e=" + e);
        cgStartUserDialogListListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Passes the data field; a reply without it gives code 50044.
   */
  public void getUserIntegral(String openKeyToken, CGStartUserIntegralListener cgStartUserIntegralListener) {
    String response = StartNativeManager.nativeGetUserIntegral(openKeyToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartUserIntegralListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userIntegralRespJson = new JSONObject(response);
        String data = userIntegralRespJson.getString("data");
        cgStartUserIntegralListener.onSuccess(data);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50044;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse user integral failed. e=" + e);
        cgStartUserIntegralListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Makes the same native call as getStartUserVipInfo with the flag false. Both read userInfo and
   * map a parse failure to 50008, so that code alone does not show which call failed.
   */
  public void getStartUserInfo(@NonNull String openKeyToken, @NonNull CGStartUserInfoListener userInfoProcessListener) {
    String response = StartNativeManager.nativeGetStartUserInfo(openKeyToken, false);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      userInfoProcessListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userInfoRespJson = new JSONObject(response);
        String userInfoStr = (String) userInfoRespJson.get("userInfo");
        userInfoProcessListener.onSuccess(userInfoStr);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50008;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "user info parse failed.e=" + e);
        userInfoProcessListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * The flag true selects the VIP form of the same request; the reply is still read from userInfo.
   */
  public void getStartUserVipInfo(@NonNull String openKeyToken, @NonNull CGStartUserVipInfoListener userVipInfoProcessListener) {
    String response = StartNativeManager.nativeGetStartUserInfo(openKeyToken, true);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      userVipInfoProcessListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userVipInfoRespJson = new JSONObject(response);
        String userInfoStr = (String) userVipInfoRespJson.get("userInfo");
        userVipInfoProcessListener.onSuccess(userInfoStr);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50008;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "user vip info parse failed.e=" + e);
        userVipInfoProcessListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Passes the userTimeInfo field; a reply without it gives code 50015.
   */
  public void getStartUserTimeInfo(@NonNull String openKeyToken, @NonNull CGStartUserTimeInfoListener userTimeInfoProcessListener) {
    String response = StartNativeManager.nativeGetStartUserTimeInfo(openKeyToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      userTimeInfoProcessListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userTimeInfoRespJson = new JSONObject(response);
        String userTimeStr = (String) userTimeInfoRespJson.get("userTimeInfo");
        userTimeInfoProcessListener.onSuccess(userTimeStr);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50015;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "user remain time info parse failed.e=" + e);
        userTimeInfoProcessListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Passes the userTimeList field; a reply without it gives code 50011.
   */
  public void getStartUserTimeList(@NonNull String openKeyToken, @NonNull CGStartUserTimeListListener userTimeListProcessListener) {
    String response = StartNativeManager.nativeGetStartUserTimeList(openKeyToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      userTimeListProcessListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userTimeInfoRespJson = new JSONObject(response);
        String userTimeStr = (String) userTimeInfoRespJson.get("userTimeList");
        userTimeListProcessListener.onSuccess(userTimeStr);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50011;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "user remain time info parse failed.e=" + e);
        userTimeListProcessListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Passes the userConsumeList field; a reply without it gives code 50016.
   */
  public void getStartUserConsumeList(@NonNull String openKeyToken, @NonNull CGStartUserConsumeListListener userConsumeListProcessListener) {
    String response = StartNativeManager.nativeGetStartUserConsumeList(openKeyToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      userConsumeListProcessListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userConsumeListRespJson = new JSONObject(response);
        String userConsumeListStr = (String) userConsumeListRespJson.get("userConsumeList");
        userConsumeListProcessListener.onSuccess(userConsumeListStr);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50016;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "user consume list parse failed.e=" + e);
        userConsumeListProcessListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * activityCode must be numeric, and the reply's tips field is passed in the taskHeader position.
   * Any missing field gives code 50017.
   */
  public void getStartUserPresentActivityTime(@NonNull String openKeyToken, @NonNull CGStartUserPresentActivityTimeListener userPresentTimeListProcessListener) {
    String response = StartNativeManager.nativeGetStartUserPresentActivityTime(openKeyToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      userPresentTimeListProcessListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject userTimeInfoRespJson = new JSONObject(response);
        int activityCode = userTimeInfoRespJson.getInt("activityCode");
        String picUrl = userTimeInfoRespJson.getString("picUrl");
        String taskHeader = userTimeInfoRespJson.getString("tips");
        userPresentTimeListProcessListener.onSuccess(activityCode, picUrl, taskHeader);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50017;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "user consume list parse failed.e=" + e);
        userPresentTimeListProcessListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * The id is saved through Config under lastLaunchGameId only after init has stored a context.
   * The native record is made either way.
   */
  public void recordGameId(String gameId) {
    Context context = this.appContext;
    if (context != null) {
      Config.setParam(this.appContext, "lastLaunchGameId", gameId);
    }
    StartNativeManager.nativeRecordLaunchGameId(gameId);
  }
  /**
   * This overload only forwards to native: it neither checks state nor creates a wrapper, and
   * state stays as it was, unlike the listener overload below.
   */
  public void startStreaming(int currentMachineNum, String streamingId) {
    StartNativeManager.nativeStartStreaming(currentMachineNum, streamingId);
    CGLogger.cglogi("startStreaming response: ");
  }

  /**
   * Starts a streaming session. It refuses while state is 0 and stops a running session first.
   * Then it builds a new wrapper, registers it on the socket, initializes it with the stored
   * context and starts streaming. Returns false when not initialized or when the socket is null;
   * otherwise true, with state set to 2.
   */
  public boolean startStreaming(int currentMachineNum, @NonNull CGGameStatusListener cgGameStatusListener) {
    if(state == 0) {
      CGLogger.cgloge("startStreaming when  state is error.");
      return false;
    }

    CGLogger.cglogi("startStreaming. gameManagerWrapper=" + gameManagerWrapper + ", state=" + state);
    if(gameManagerWrapper != null) {
      // Only state 2 counts as a running session. Its old listener gets status 10002 with the
      // payload {"state":2}, then the session is stopped with reason 0 and destroyClient true,
      // which sets state to 3.
      if (state == 2) {
        CGGameStatusListener oldListener = gameManagerWrapper.getCgGameStatusListener();
        if(oldListener != null) {
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put("state", state);
            oldListener.onGameStatus(10002, jsonObject.toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        stopStreaming(0, true);
      }

      // Whatever its state, the old wrapper is unregistered before being replaced, so socket
      // callbacks stop reaching it.
      if (startLocalSocket != null) {
        startLocalSocket.removeGameStatusCallbackListener(gameManagerWrapper);
      }
    }

    // Assigned before the socket check. On the false return below, the new wrapper has replaced
    // the old one but is neither registered nor initialized, and state is unchanged.
    gameManagerWrapper = new GameManagerWrapper(cgGameStatusListener);
    if (startLocalSocket == null) {
      CGLogger.cgloge("start local socket is null obj.");
      return false;
    }

    // Registration comes before init and start, so status callbacks raised while starting can
    // reach the new wrapper.
    startLocalSocket.addGameStatusCallbackListener(gameManagerWrapper);
    gameManagerWrapper.init(appContext);

    // Crash reports tag streaming sessions with the literal game id streaming instead of a real
    // id.
    BuglyUtils.putUserData(appContext, "StartGameId", "streaming");

    CGLogger.cglogi("create new game instance." );
    gameManagerWrapper.startStreaming(currentMachineNum);
    state = 2;

    return true;
  }

  /**
   * Only sets the wrapper's listener to null. The wrapper, its socket registration and state stay
   * as they are.
   */
  public void resetGame() {
    if (gameManagerWrapper == null) {
      return;
    }
    CGLogger.cglogi("resetGame!!!!!!!!!!!!");
    gameManagerWrapper.setCgGameStatusListener(null);
  }

  /**
   * Does nothing without a wrapper. Otherwise the listener is swapped in before scheduling, so
   * events raised by scheduleGame go to the new listener.
   */
  public void scheduleGame(@NonNull String param, @NonNull CGGameStatusListener cgGameStatusListener) {
    if (gameManagerWrapper == null) {
      return;
    }
    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.scheduleGame(param);
  }

  /**
   * Starts or resumes a game session and returns false while state is 0. If state is 2, the old
   * listener gets status 10002. When native says this user, token and game can reconnect, the
   * existing wrapper is reused with the new listener and restarted; otherwise the old session is
   * stopped. A new wrapper then reconnects or starts fresh, chosen by the same native check, and
   * state becomes 2.
   */
  public boolean startGame(@NonNull CGStartGameParam cgStartGameParam, @NonNull CGGameStatusListener cgGameStatusListener) {
    if(state == 0) {
      CGLogger.cgloge("start game when state is error.");
      return false;
    }

    CGLogger.cglogi("start game enter. gameManagerWrapper=" + gameManagerWrapper + ", state=" + state);

    // Set before any later return, so StartEventLooper holds this game id even if the start is
    // then refused because the socket is null.
    StartEventLooper.gameId = cgStartGameParam.getGameId();

    if(gameManagerWrapper != null) {
      if (state == 2) {
        CGGameStatusListener oldListener = gameManagerWrapper.getCgGameStatusListener();
       if(oldListener != null) {
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put("state", state);
            oldListener.onGameStatus(10002, jsonObject.toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
       }

        // On the reconnect path the existing wrapper and its socket registration are kept, nothing
        // is re-created, and state stays 2.
        if(StartNativeManager.nativeCheckIfCanReconnectEx(cgStartGameParam.getUserId(), cgStartGameParam.getToken(), cgStartGameParam.getGameId())) {
          gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
          gameManagerWrapper.reStart();
          return true;

        } else {
          // stopGame sets state to 3; the wrapper is then unregistered and replaced below.
          stopGame(0, true);
        }
      }

      if(startLocalSocket != null) {
        startLocalSocket.removeGameStatusCallbackListener(gameManagerWrapper);
      }
    }

    // As in startStreaming, the field is replaced before the socket check, so a false return
    // leaves an unregistered, uninitialized wrapper in place.
    gameManagerWrapper = new GameManagerWrapper(cgGameStatusListener);
    if(startLocalSocket == null) {
      CGLogger.cgloge("start local socket is null obj.");
      return false;
    }

    startLocalSocket.addGameStatusCallbackListener(gameManagerWrapper);
    gameManagerWrapper.init(appContext);

    BuglyUtils.putUserData(appContext, "StartGameId", cgStartGameParam.getGameId());

    // The native check runs again with the same user, token and game id. For a wrapper that was
    // not running, such as after stopGame left state at 3, a true answer makes the new wrapper
    // call reconnectGame instead of startGame.
    if(StartNativeManager.nativeCheckIfCanReconnectEx(cgStartGameParam.getUserId(), cgStartGameParam.getToken(), cgStartGameParam.getGameId())) {
      CGLogger.cglogi("reconnect game instance." );
      gameManagerWrapper.reconnectGame(cgStartGameParam);
    } else {
      CGLogger.cglogi("create new game instance." );
      gameManagerWrapper.startGame(cgStartGameParam);
    }

    state = 2;
    return true;
  }

  /**
   * Hands a finished queue to a session and returns nothing, so a refusal or a null socket is only
   * logged. A running session in state 2 just gets the new listener and the parameters. Otherwise
   * the old wrapper is unregistered and a new one is created, registered, initialized and given
   * the parameters, and state becomes 2.
   */
  public void queueSuccess(CGStartGameParam cgStartGameParam, CGGameStatusListener cgGameStatusListener) {
    // Refuses only when a wrapper exists and state is 0; with no wrapper it continues even at
    // state 0 and can set state to 2.
    if (gameManagerWrapper != null && state == 0) {
      CGLogger.cgloge("queueSuccess when state is error.");
      return;
    }

    CGLogger.cglogi("queueSuccess. gameManagerWrapper=" + gameManagerWrapper + ", state=" + state);
    // Updated before the wrapper checks, as in startGame, so the event looper holds the new game
    // id on every path past the guard.
    StartEventLooper.gameId = cgStartGameParam.getGameId();
    if (gameManagerWrapper != null) {
      if (state == 2) {
        gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
        gameManagerWrapper.queueSuccess(cgStartGameParam);
        return;
      }

      if (startLocalSocket != null) {
        startLocalSocket.removeGameStatusCallbackListener(gameManagerWrapper);
      }
    }

    gameManagerWrapper = new GameManagerWrapper(cgGameStatusListener);
    if(startLocalSocket == null) {
      CGLogger.cgloge("queueSuccess local socket is null obj.");
      return;
    }

    startLocalSocket.addGameStatusCallbackListener(gameManagerWrapper);
    gameManagerWrapper.init(appContext);

    BuglyUtils.putUserData(appContext, "StartGameId", cgStartGameParam.getGameId());

    CGLogger.cglogi("queueSuccess create new game instance." );
    gameManagerWrapper.queueSuccess(cgStartGameParam);
    state = 2;
  }


  /**
   * Third-party account login by language, platform id, openId and multiAccountId. It is handled
   * like the two-argument loginAuth, including the 25001 report and code 50002.
   */
  public void loginAuth(@NonNull String language, @NonNull String platId, @NonNull String openId, @NonNull String multiAccountId, @NonNull String channel, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAuthBy3rdOpenIdGameId(language, platId, openId, multiAccountId, channel);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject authResult = new JSONObject(response);
        String userId = (String)authResult.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50002;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "auth result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25001,
        responseStatus.getErrorCode(),
        "start auth",
        responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Binds the session to a view. Without a wrapper, or while state is 0, the listener gets status
   * 36 with an empty payload and nothing is shown. Otherwise the listener is installed before
   * show, so status raised while showing reaches this caller. The wrapper check comes first, so
   * both failures look the same to the caller.
   */
  public void showGame(@NonNull SurfaceView containerView, @NonNull CGGameStatusListener cgGameStatusListener) {
    AssertUtils.checkNotNull(gameManagerWrapper, "showGame when gameManagerWrapper is null");
    if (gameManagerWrapper == null) {
      CGLogger.cgloge("show game. game instance invalid.");
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }

    if(state == 0) {
      CGLogger.cgloge("show game. sdk state is error. state=" + state);
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }

    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.show(containerView);
  }

  /**
   * TextureView form with the same two checks and the same status 36.
   */
  public void showGame(@NonNull TextureView containerView, @NonNull CGGameStatusListener cgGameStatusListener) {
    AssertUtils.checkNotNull(gameManagerWrapper, "showGame when gameManagerWrapper is null");
    if (gameManagerWrapper == null) {
      CGLogger.cgloge("show game. game instance invalid.");
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }

    if(state == 0) {
      CGLogger.cgloge("show game. sdk state is error. state=" + state);
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }

    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.show(containerView);
  }

  /**
   * StartGameView form; showStream below follows the same path.
   */
  public void showGame(@NonNull StartGameView startGameView, @NonNull CGGameStatusListener cgGameStatusListener) {
    AssertUtils.checkNotNull(gameManagerWrapper, "showGame when gameManagerWrapper is null");
    if (gameManagerWrapper == null) {
      CGLogger.cgloge("show game. game instance invalid.");
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }

    if(state == 0) {
      CGLogger.cgloge("show game. sdk state is error. state=" + state);
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }

    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.show(startGameView);
  }

  /**
   * Does nothing without a wrapper. None of the view and input methods from here to
   * signalTouchAsLeftClick check state, so they also act on a stopped session.
   */
  public void restoreView() {
    AssertUtils.checkNotNull(gameManagerWrapper, "restoreView when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.restoreView();
    }
  }


  /**
   * Forwards the focus point and scale factor unchanged; nothing is clamped here.
   */
  public void zoomView(int x, int y, float scale) {
    AssertUtils.checkNotNull(gameManagerWrapper, "zoomView when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.zoomView(x, y, scale);
    }
  }

  /**
   * Forwards the scale factor alone, with no focus point.
   */
  public void scaleView(float scale) {
    AssertUtils.checkNotNull(gameManagerWrapper, "scaleView when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.scaleView(scale);
    }
  }

  /**
   * zoomMoveBegin, zoomMoveView and zoomMoveEnd form one drag. Each forwards only when a wrapper
   * exists, so once unInit clears it, the remaining steps of the drag are dropped.
   */
  public void zoomMoveBegin(int x, int y) {
    AssertUtils.checkNotNull(gameManagerWrapper, "zoomMoveBegin when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.zoomMoveBegin(x, y);
    }
  }

  public void zoomMoveView(int x, int y) {
    AssertUtils.checkNotNull(gameManagerWrapper, "zoomMoveView when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.zoomMoveView(x, y);
    }
  }

  public void zoomMoveEnd() {
    AssertUtils.checkNotNull(gameManagerWrapper, "zoomMoveEnd when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.zoomMoveEnd();
    }
  }


  /**
   * Sends the zoom flag to the current wrapper; without one it is dropped.
   */
  public void signalViewZoom(boolean zoom) {
    AssertUtils.checkNotNull(gameManagerWrapper, "signalViewZoom when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.signalViewZoom(zoom);
    }
  }

  /**
   * Sends the touch-as-left-click flag to the current wrapper; without one it is dropped.
   */
  public void signalTouchAsLeftClick(boolean touchAsLeftClick) {
    AssertUtils.checkNotNull(gameManagerWrapper, "signalTouchAsLeftClick when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.signalTouchAsLeftClick(touchAsLeftClick);
    }
  }

  /**
   * Pairs with resumeGame; neither checks state, only that a wrapper exists.
   */
  public void suspendGame() {
    AssertUtils.checkNotNull(gameManagerWrapper, "suspendGame when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.suspend();
    }
  }

  /**
   * autoHideSoftInput is forwarded as given; the no-argument overload below passes false.
   */
  public void resumeGame(boolean autoHideSoftInput) {
    AssertUtils.checkNotNull(gameManagerWrapper, "resumeGame when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.resume(autoHideSoftInput);
    }
  }

  public void resumeGame() {
    resumeGame(false);
  }

  /**
   * Returns silently without a wrapper, whereas playGameWithGameView reports status 36 in that
   * case.
   */
  public void playGame(@NonNull CGGameStatusListener cgGameStatusListener) {
    AssertUtils.checkNotNull(gameManagerWrapper, "playGame when gameManagerWrapper is null");
    if (gameManagerWrapper == null) {
      return;
    }
    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.play();
  }

  /**
   * Stops the current session. It sets state to 3 even when there is no wrapper, as long as state
   * is not 0; at state 0 it only logs. destroyClient goes to the wrapper's stop together with the
   * reason code.
   */
  public void stopStreaming(int cgGameStopReason, boolean destroyClient) {
    if(state == 0) {
      CGLogger.cgloge("stopStreaming when state is error.");
      return;
    }

    AssertUtils.checkNotNull(gameManagerWrapper, "stopStreaming when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.stop(cgGameStopReason, destroyClient);
      CGLogger.cglogi("stopStreaming finish!!!!!!!!!!!!");
    }
    state = 3;
  }

  /**
   * Reports status 36 only when the wrapper is missing; unlike showGame it does not check state.
   */
  public void playGameWithGameView(@NonNull StartGameView gameView, @NonNull CGGameStatusListener cgGameStatusListener) {
    AssertUtils.checkNotNull(gameManagerWrapper, "playGameWithGameView when gameManagerWrapper is null");
    if (gameManagerWrapper == null) {
      CGLogger.cgloge("play Game With GameView. game instance invalid.");
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }
    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.playGameWithGameView(gameView);
  }

  /**
   * Same steps as stopStreaming apart from the log text. startGame calls it with reason 0 and
   * destroyClient true when a running session cannot be reconnected.
   */
  public void stopGame(int cgGameStopReason, boolean destroyClient) {
    if(state == 0) {
      CGLogger.cgloge("stop game when state is error.");
      return;
    }

    AssertUtils.checkNotNull(gameManagerWrapper, "stopGame when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.stop(cgGameStopReason, destroyClient);
      CGLogger.cglogi("stop game finish!!!!!!!!!!!!");
    }
    state = 3;
  }

  /**
   * Needs an existing wrapper; otherwise it returns without calling the listener.
   */
  public void doBandwidthTest(@NonNull CGGameStatusListener cgGameStatusListener) {
    if (gameManagerWrapper == null) {
      return;
    }
    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.doBandwidthTest();
  }

  //获取可使用的优惠券列表
  public void queryCouponListCallback(@NonNull String params, @NonNull CGCouponListListener couponListListener) {
    // params goes to native as given. The raw response is logged in full, only result is passed
    // on, and parse failures use 50034.
    String response = StartNativeManager.nativeQueryCouponList(params);
    CGLogger.cglogi("queryCouponListCallback response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      couponListListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject queryCouponListCallbackJson = new JSONObject(response);
        String queryCouponListCallbackResult = queryCouponListCallbackJson.getString("result");
        couponListListener.onSuccess(queryCouponListCallbackResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50034;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse queryCouponList failed. e=" + e);
        couponListListener.onError(6, err, subErr);
      }
    }
  }

  //获取查询排队信息
  public void queryGameQueueInfoCallback(@NonNull String params, @NonNull CGGameQueueInfoListener gameQueueInfoListener) {
    // Same pattern as the coupon query: the raw response is logged, result is passed on, and parse
    // failures use 50036.
    String response = StartNativeManager.nativeQueryGameQueueInfo(params);
    CGLogger.cglogi("queryGameQueueInfoCallback response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      gameQueueInfoListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject queryGameQueueInfoCallbackJson = new JSONObject(response);
        String queryGameQueueInfoCallbackResult = queryGameQueueInfoCallbackJson.getString("result");
        gameQueueInfoListener.onSuccess(queryGameQueueInfoCallbackResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50036;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse queryGameQueueInfo failed. e=" + e);
        gameQueueInfoListener.onError(6, err, subErr);
      }
    }
  }

  //排队切换云端机器
  public void switchQueue(@NonNull String accessToken, @NonNull String openId, @NonNull int macType, @NonNull String gameId, @NonNull CGSwitchQueueListener switchQueueListener) {
    // macType is forwarded as an int alongside the token, openId and game id. Only result is
    // passed on, and parse failures use 50038.
    String response = StartNativeManager.nativeSwitchQueue(accessToken, openId, macType, gameId);
    CGLogger.cglogi("switchGameQueueCallback response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      switchQueueListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject switchQueueJson = new JSONObject(response);
        String switchQueueResult = switchQueueJson.getString("result");
        switchQueueListener.onSuccess(switchQueueResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50038;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse switchQueue failed. e=" + e);
        switchQueueListener.onError(6, err, subErr);
      }
    }
  }

  //获取弹窗配置项
  public void requestWindowInfo(@NonNull String openId, @NonNull String accessToken, @NonNull String gameId, @NonNull String params, @NonNull CGPopupWindowListener windowListener) {
    // The four strings go to native in the order shown. Only result is passed on, and a reply
    // without it gives code 50033.
    String response = StartNativeManager.nativeRequestWindowInfo(openId, accessToken, gameId, params);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      windowListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject windowInfoJson = new JSONObject(response);
        String windowInfoResult = windowInfoJson.getString("result");
        windowListener.onSuccess(windowInfoResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50033;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse popup window failed. e=" + e);
        windowListener.onError(6, err, subErr);
      }
    }
  }

  //弹窗结果回调接口
  public void requestWindowButtonClickCallback(@NonNull String openId, @NonNull String accessToken, int buttonId, @NonNull CGPopupWindowButtonClickCallbackListener buttonClickCallbackListener) {
    // No body is parsed; a zero error code alone calls onSuccess.
    String response = StartNativeManager.nativeRequestWindowButtonClickCallback(openId, accessToken, buttonId);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      buttonClickCallbackListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      buttonClickCallbackListener.onSuccess();
    }
  }

  //退出排队
  public void quitGameQueue(@NonNull String accessToken, @NonNull String params, @NonNull CGQuitGameQueueListener quitGameQueueListener) {
    // Logs the raw response and passes on result; a reply without it gives code 50037.
    String response = StartNativeManager.nativeQuitGameQueue(accessToken, params);
    CGLogger.cglogi("quitGameQueueCallback response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      quitGameQueueListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject quitGameQueueJson = new JSONObject(response);
        String quitGameQueueResult = quitGameQueueJson.getString("result");
        quitGameQueueListener.onSuccess(quitGameQueueResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50037;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse quitGameQueue failed. e=" + e);
        quitGameQueueListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * startHangUp, stopHangUp and checkHangUpStatus share one listener type and differ only in the
   * native call and the parse code: 50039, 50040 and 50041. Each logs the raw response and passes
   * on result.
   */
  public void startHangUp(@NonNull String params, @NonNull String openId, @NonNull int infoFrom, @NonNull String accessToken, @NonNull CGHangUpListener hangUpListener) {
    String response = StartNativeManager.nativeStartHangUp(params, openId, infoFrom, accessToken);
    CGLogger.cglogi("startHangUp response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      hangUpListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject startHangUpJson = new JSONObject(response);
        String startHangUpResult = startHangUpJson.getString("result");
        hangUpListener.onSuccess(startHangUpResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50039;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse startHangUp failed. e=" + e);
        hangUpListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Unlike startHangUp, it takes no infoFrom value.
   */
  public void stopHangUp(@NonNull String params, @NonNull String openId, @NonNull String accessToken, @NonNull CGHangUpListener hangUpListener) {
    String response = StartNativeManager.nativeStopHangUp(params, openId, accessToken);
    CGLogger.cglogi("stopHangUp response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      hangUpListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject stopHangUpJson = new JSONObject(response);
        String stopHangUpResult = stopHangUpJson.getString("result");
        hangUpListener.onSuccess(stopHangUpResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50040;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse stopHangUp failed. e=" + e);
        hangUpListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Takes only params; a reply without result gives code 50041.
   */
  public void checkHangUpStatus(@NonNull String params, @NonNull CGHangUpListener hangUpListener) {
    String response = StartNativeManager.nativeCheckHangUpStatus(params);
    CGLogger.cglogi("checkHangUp response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      hangUpListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject checkGameHangUpJson = new JSONObject(response);
        String checkGameHangUpResult = checkGameHangUpJson.getString("result");
        hangUpListener.onSuccess(checkGameHangUpResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50041;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse checkHangUp failed. e=" + e);
        hangUpListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Both lists are turned into JSON array text, so city ids 1 and 2 become [1,2]. Only result is
   * passed on, and parse failures use 50042.
   */
  public void getUserInterests(@NonNull String title, @NonNull List<String> interestTagIdList, @NonNull String source, @NonNull List<Integer> attrCityIds, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    JSONArray interestTagIdArray = new JSONArray(interestTagIdList);
    JSONArray cityIdArray = new JSONArray(attrCityIds);
    String response = StartNativeManager.nativeGetUserInterests(title, interestTagIdArray.toString(), source, cityIdArray.toString());
    CGLogger.cglogi("getInterests response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject getInterestsJson = new JSONObject(response);
        String getInterestsResult = getInterestsJson.getString("result");
        cgHttpRequestListener.onSuccess(getInterestsResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50042;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse getInterests failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * The tag id list is sent as JSON array text; a reply without result gives code 50043.
   */
  public void takeUserTriableInterests(@NonNull String title, @NonNull List<String> interestTagIdList, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    JSONArray interestTagIdArray = new JSONArray(interestTagIdList);
    String response = StartNativeManager.nativeTakeUserTriableInterests(title, interestTagIdArray.toString());
    CGLogger.cglogi("takeInterests response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject takeInterestsJson = new JSONObject(response);
        String takeInterestsResult = takeInterestsJson.getString("result");
        cgHttpRequestListener.onSuccess(takeInterestsResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50043;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse takeInterests failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * str is not marked NonNull and goes to native as given. Only result is passed on, and parse
   * failures use 50048.
   */
  public void getSceneTasks(@NonNull String appid, @NonNull String platform, @NonNull String vtoken, String str, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeGetSceneTasks(appid, platform, vtoken, str);
    CGLogger.cglogi("getSceneTasks response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject getSceneTasksJson = new JSONObject(response);
        String getSceneTasksResult = getSceneTasksJson.getString("result");
        cgHttpRequestListener.onSuccess(getSceneTasksResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50048;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "getSceneTasks failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }



  /**
   * Logs the raw response, passes on result, and uses 50067 for parse failures.
   */
  public void getUserGameTime(@NonNull String appId, @NonNull String vToken, @NonNull String gameId, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeGetUserGameTime(appId, vToken, gameId);
    CGLogger.cglogi("getUserGameTime response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject getUserGameTimeJson = new JSONObject(response);
        String getUserGameTimeResult = getUserGameTimeJson.getString("result");
        cgHttpRequestListener.onSuccess(getUserGameTimeResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50067;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse getUserGameTime failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Logs the raw response, passes on result, and uses 50069 for parse failures.
   */
  public void payUserGameCoin(@NonNull String appId, @NonNull String vToken, @NonNull String gameId, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativePayUserGameCoin(appId, vToken, gameId);
    CGLogger.cglogi("payUserGameCoin response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject payUserGameCoinJson = new JSONObject(response);
        String payUserGameCoinResult = payUserGameCoinJson.getString("result");
        cgHttpRequestListener.onSuccess(payUserGameCoinResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50069;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse payUserGameCoin failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * isConsent is forwarded as a boolean. Only result is passed on, and parse failures use 50068.
   */
  public void saveUserGameCoinAgreement(@NonNull String appId, @NonNull String vToken, boolean isConsent, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeSaveUserGameCoinAgreement(appId, vToken, isConsent);
    CGLogger.cglogi("saveUserGameCoinAgreement response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject saveUserGameCoinAgreementJson = new JSONObject(response);
        String saveUserGameCoinAgreementResult = saveUserGameCoinAgreementJson.getString("result");
        cgHttpRequestListener.onSuccess(saveUserGameCoinAgreementResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50068;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse saveUserGameCoinAgreement failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * settings is serialized with toString, so an object with k set to 1 is sent as {"k":1}. Only
   * result is passed on, and a reply without it gives code 50051.
   */
  public void saveUserSettings(@NonNull String source, @NonNull String cid, @NonNull JSONObject settings, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeSaveUserSettings(source, cid, settings.toString());
    CGLogger.cglogi("saveUserSettings response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject saveUserSettingsJson = new JSONObject(response);
        String saveUserSettingsResult = saveUserSettingsJson.getString("result");
        cgHttpRequestListener.onSuccess(saveUserSettingsResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50051;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse getUserSettings failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  //获取用户相关设置
  public void getUserSettings(@NonNull String source, @NonNull List<String> cids, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    // cids becomes JSON array text; a reply without result gives code 50050.
    JSONArray cidArray = new JSONArray(cids);
    String response = StartNativeManager.nativeGetUserSettings(source, cidArray.toString());
    CGLogger.cglogi("getUserSettings response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject getUserSettingsJson = new JSONObject(response);
        String getUserSettingsResult = getUserSettingsJson.getString("result");
        cgHttpRequestListener.onSuccess(getUserSettingsResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50050;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse getUserSettings failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  public void getWelfareRedPointCallback(@NonNull String params, @NonNull CGQueryWelfareActListListener welfareActListListener) {
    // Shares parse code 50050 with getUserSettings, so the code alone does not show which call
    // failed.
    String response = StartNativeManager.nativeGetWelfareRedPoint(params);
    CGLogger.cglogi("getWelfareRedPointCallback response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      welfareActListListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject getWelfareRedPointJson = new JSONObject(response);
        String getWelfareRedPointResult = getWelfareRedPointJson.getString("result");
        welfareActListListener.onSuccess(getWelfareRedPointResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50050;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse getWelfareRedPoint failed. e=" + e);
        welfareActListListener.onError(6, err, subErr);
      }
    }
  }

  public void queryWelfareActListCallback(@NonNull String params, boolean isTowerFloor, @NonNull CGQueryWelfareActListListener welfareActListCallbackListener) {
    // isTowerFloor is forwarded as a boolean. Only result is passed on, and parse failures use
    // 50049.
    String response = StartNativeManager.nativeQueryWelfareActList(params, isTowerFloor);
    CGLogger.cglogi("queryWelfareActListCallback response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      welfareActListCallbackListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject queryWelfareActListJson = new JSONObject(response);
        String queryWelfareActListResult = queryWelfareActListJson.getString("result");
        welfareActListCallbackListener.onSuccess(queryWelfareActListResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50049;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse queryWelfareActList failed. e=" + e);
        welfareActListCallbackListener.onError(6, err, subErr);
      }
    }
  }

  public void queryCloudDesktopAssets(@NonNull String params, @NonNull int appid, @NonNull int subAppid, @NonNull CGHttpRequestListener httpRequestListener) {
    // appid and subAppid are ints forwarded with params. Only result is passed on, and parse
    // failures use 50061.
    String response = StartNativeManager.nativeQueryCloudDesktopAssets(params, appid, subAppid);
    CGLogger.cglogi("queryCloudDesktopAssets response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      httpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject queryCloudDesktopAssetsJson = new JSONObject(response);
        String queryCloudDesktopAssetsResult = queryCloudDesktopAssetsJson.getString("result");
        httpRequestListener.onSuccess(queryCloudDesktopAssetsResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50061;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse queryCloudDesktopAssets failed. e=" + e);
        httpRequestListener.onError(6, err, subErr);
      }
    }
  }

  public void queryCloudDesktopEnvironmentList(@NonNull String params, @NonNull CGHttpRequestListener httpRequestListener) {
    // Logs the raw response and passes on result; a reply without it gives code 50054.
    String response = StartNativeManager.nativeQueryCloudDesktopEnvironmentList(params);
    CGLogger.cglogi("queryCloudDesktopEnvironmentList response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      httpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject getSDManagerOptionsJson = new JSONObject(response);
        String getSDManagerOptionsResult = getSDManagerOptionsJson.getString("result");
        httpRequestListener.onSuccess(getSDManagerOptionsResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50054;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse queryCloudDesktopEnvironmentList failed. e=" + e);
        httpRequestListener.onError(6, err, subErr);
      }
    }
  }

  public void requestCloudDesktopFilesResult(@NonNull CGHttpRequestListener httpRequestListener) {
    // Takes no request arguments; a reply without result gives code 50052.
    String response = StartNativeManager.nativeRequestCloudDesktopFilesResult();
    CGLogger.cglogi("requestCloudDesktopFilesResult response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      httpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject requestCloudDesktopFilesJson = new JSONObject(response);
        String requestCloudDesktopFilesResult = requestCloudDesktopFilesJson.getString("result");
        httpRequestListener.onSuccess(requestCloudDesktopFilesResult);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50052;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse cloud desktop files failed. e=" + e);
        httpRequestListener.onError(6, err, subErr);
      }
    }
  }


  /**
   * Sends the request and returns nothing, with no state or wrapper check.
   */
  public void requestShowMultiStreaming(int appid, String windpkId, String streamId, int packetId, int domainFlag) {
    StartNativeManager.nativeRequestShowMultiStreaming(appid, windpkId, streamId, packetId, domainFlag);
    CGLogger.cglogi("requestShowMultiStreaming response: ");
  }

  /**
   * Forwards one display's index, stream ids, position, size and enable flag to native and returns
   * nothing.
   */
  public void sendClientDisplayTopology(int index, int streamId, int streamIdIndex, int xPosition, int yPosition, int width, int height, int monitorEnable) {
    StartNativeManager.nativeSendClientDisplayTopology(index, streamId, streamIdIndex, xPosition, yPosition, width, height, monitorEnable);
    CGLogger.cglogi("startStreaming response: ");
  }

  /**
   * Returns the native clock value directly.
   */
  public long timeNow() {
    return StartNativeManager.nativeTimeNow();
  }

  /**
   * Returns the reply's response field. A native error or a parse failure, logged as 50059, yields
   * an empty string, so callers cannot tell a failure from an empty result.
   */
  public String decryptHttpInfo(@NonNull String params) {
    String response = StartNativeManager.nativeDecryptHttpInfo(params);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      return "";
    } else {
      try {
        JSONObject jsonObject = new JSONObject(response);
        String result = jsonObject.getString("response");
        return result;
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50059;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "decrypt http info failed. e=" + e);
      }
      return "";
    }
  }


  /**
   * Mirrors decryptHttpInfo, logging parse failures as 50058 and returning an empty string on any
   * failure.
   */
  public String encryptHttpInfo(@NonNull String params) {
    String response = StartNativeManager.nativeEncryptHttpInfo(params);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      return "";
    } else {
      try {
        JSONObject jsonObject = new JSONObject(response);
        String result = jsonObject.getString("response");
        return result;
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50058;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "encrypt http info failed. e=" + e);
      }
      return "";
    }
  }

  /**
   * Stored on CGEnvInfo with no state or wrapper check, so it can be set before init.
   */
  public void setDeviceCodecAbility(int decodeAbility, int encodeAbility, int hookDecodeResult, String supportFormat) {
    CGEnvInfo.getInstance().setDeviceCodecAbility(decodeAbility, encodeAbility, hookDecodeResult, supportFormat);
  }

  /**
   * The listener may be null. Without a wrapper the request is dropped and the listener, if given,
   * is never called.
   */
  public void requestChangeVideoSettings(@Nullable CGAsyncRequestListener cgAsyncRequestListener, int gamePlayFrameRate) {
    AssertUtils.checkNotNull(gameManagerWrapper, "requestChangeVideoSettings when gameManagerWrapper is null");
    if (gameManagerWrapper == null) {
      return;
    }
    gameManagerWrapper.requestChangeVideoSettings(cgAsyncRequestListener, gamePlayFrameRate);
  }


  /**
   * Passes the login_info value, not the whole response, to onSuccess; a reply without it gives
   * code 50060.
   */
  public void requestQQLoginInfo(@NonNull String userId,@NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestQQLoginInfo(userId);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject getLoginInfoJsonObject = new JSONObject(response);
        String loginUrl = getLoginInfoJsonObject.getString("login_info");
        cgAuthorizedResultListener.onSuccess(loginUrl);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50060;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "login info parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }
  }

  /**
   * Unlike the methods that pass on the result field, onSuccess here receives the full raw
   * response string; a parse failure gives code 50057.
   */
  public void authByQrToken(String qrToken, CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeAuthByQrToken(qrToken);
    CGLogger.cglogi("authByQrToken response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        // only checks that the response is valid JSON
        new JSONObject(response);
        cgHttpRequestListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50057;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse authByQrCode failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * entryExtra travels with params. Only result is passed on, and parse failures use 50070.
   */
  public void queryUserInstanceStatus(@NonNull String params, @NonNull String entryExtra, CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeQueryUserInstanceStatus(params, entryExtra);
    CGLogger.cglogi("queryUserInstanceStatus response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject response2 = new JSONObject(response);
        String response3 = response2.getString("result");
        cgHttpRequestListener.onSuccess(response3);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50070;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse queryUserInstanceStatus failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * sessionKey travels with params. Only result is passed on, and parse failures use 50053.
   */
  public void createCloudDesktopEnvironment(@NonNull String params, @NonNull String sessionKey, CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeCreateCloudDesktopEnvironment(params, sessionKey);
    CGLogger.cglogi("createCloudDesktopEnvironment response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject response2 = new JSONObject(response);
        String response3 = response2.getString("result");
        cgHttpRequestListener.onSuccess(response3);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50053;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse createCloudDesktopEnvironment failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Logs the raw response, passes on result, and uses 50062 for parse failures.
   */
  public void destroyCloudDesktop(@NonNull String params, @NonNull String sessionKey, CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeDestroyCloudDesktop(params, sessionKey);
    CGLogger.cglogi("destroyCloudDesktop response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject response2 = new JSONObject(response);
        String response3 = response2.getString("result");
        cgHttpRequestListener.onSuccess(response3);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50062;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse destroyCloudDesktop failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Uses the listener type whose onError carries a message. Native errors forward getErrMsg, while
   * a parse failure sends code 50056 with an empty message.
   */
  public void resetCloudDesktopMachine(@NonNull String params, @NonNull String syncOther, @NonNull CGHttpWithMsgRequestListener cgHttpRequestWithMsgListener) {
    String response = StartNativeManager.nativeResetCloudDesktopMachine(params, syncOther);
    CGLogger.cglogi("resetCloudDesktopMachine response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestWithMsgListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getErrMsg());
    } else {
      try {
        JSONObject response2 = new JSONObject(response);
        String response3 = response2.getString("result");
        cgHttpRequestWithMsgListener.onSuccess(response3);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50056;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse resetCloudDesktopMachine failed. e=" + e);
        cgHttpRequestWithMsgListener.onError(6, err, subErr, "");
      }
    }
  }

  /**
   * Returns the native boolean directly, with no status parsing or logging.
   */
  public boolean takeOverCloudDesktopMachine(@NonNull String params, @NonNull String sessionKey) {
    return StartNativeManager.nativeTakeOverCloudDesktopMachine(params, sessionKey);
  }

  /**
   * Follows the closeCloudDesktopMachine pattern with parse code 50064: the "result" string of the
   * reply goes to onSuccess.
   */
  public void queryCloudDesktopStatus(@NonNull String params, @NonNull String sessionKey, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeQueryCloudDesktopStatus(params, sessionKey);
    CGLogger.cglogi("queryCloudDesktopStatus response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        // Parsing and field lookup happen in one expression; either one failing lands in the catch
        // below.
        cgHttpRequestListener.onSuccess(new JSONObject(response).getString("result"));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        CGLogger.cgerror(6, 50064, 0, "parse queryCloudDesktopStatus failed. e=" + e);
        cgHttpRequestListener.onError(6, 50064, 0);
      }
    }
  }

  /**
   * Logs the raw response, passes on result, and uses 50055 for parse failures.
   */
  public void closeCloudDesktopMachine(@NonNull String params, @NonNull String sessionKey, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeCloseCloudDesktopMachine(params, sessionKey);
    CGLogger.cglogi("closeCloudDesktopMachine response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject response2 = new JSONObject(response);
        String response3 = response2.getString("result");
        cgHttpRequestListener.onSuccess(response3);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50055;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse closeCloudDesktopMachine failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * recall_type is forwarded as an int. On success the userId is stored and the raw response
   * passed on, as in the login calls. Parse failures use 50032, and event 25010 is reported with
   * the native error code.
   */
  public void accountRecall(@NonNull String _accesstoken,int recall_type,@NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeRequestAccountRecall(_accesstoken, recall_type);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject json = new JSONObject(response);
        String userId = (String)json.get("userId");
        BuglyUtils.putUserData(appContext, "StartUserId", userId);
        cgAuthorizedResultListener.onSuccess(response);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50032;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "recall result parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }

    CGReport.reportCommon(25010,
        responseStatus.getErrorCode(),
        "start account recall",
        responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Passes the account_status value, not the raw response, to onSuccess. A parse failure gives
   * code 50046, and no event is reported.
   */
  public void checkAccountStatus(@NonNull String _accessToken, @NonNull CGAuthorizedResultListener cgAuthorizedResultListener) {
    String response = StartNativeManager.nativeCheckAccountStatus(_accessToken);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAuthorizedResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode(), responseStatus.getExtra());
    } else {
      try {
        JSONObject json = new JSONObject(response);
        String accountStatus = json.getString("account_status");
        cgAuthorizedResultListener.onSuccess(accountStatus);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50046;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "account status parse failed.e=" + e);
        cgAuthorizedResultListener.onError(6, err, subErr, "");
      }
    }
  }

  /**
   * eventKey must not be null, because isEmpty is called on it. An empty key is dropped, and
   * paramMap is passed to CGReport as given.
   */
  public void reportEvent(String eventKey, Map<String, String> paramMap) {
    if (!eventKey.isEmpty()) {
      CGReport.reportEventToNative(eventKey, paramMap);
    }
  }

  /**
   * Does nothing without a wrapper; it needs no particular state.
   */
  public void forceResetDecoder() {
    AssertUtils.checkNotNull(gameManagerWrapper, "forceResetDecoder when gameManagerWrapper is null");
    if (gameManagerWrapper == null) {
      return;
    }
    gameManagerWrapper.forceResetDecoder();
  }

  /**
   * seconds is forwarded unchanged to the current wrapper.
   */
  public void sendArchiveSkipAction(int seconds) {
    AssertUtils.checkNotNull(gameManagerWrapper, "sendArchiveSkipAction when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.sendArchiveSkipAction(seconds);
    }
  }

  /**
   * The three ints are forwarded in order; comfirmCount keeps its spelling.
   */
  public void sendBandwidthConfig(int businessType, int comfirmCount, int forbidCount) {
    AssertUtils.checkNotNull(gameManagerWrapper, "sendArchiveSkipAction when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.sendBandwidthConfig(businessType, comfirmCount, forbidCount);
    }
  }

  /**
   * The flag is forwarded to the current wrapper; without one it is dropped.
   */
  public void setVirtualCursorEnabled(boolean enable) {
    AssertUtils.checkNotNull(gameManagerWrapper, "setVirtualCursorEnabled when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.setVirtualCursorEnabled(enable);
    }
  }

  /**
   * The drawable is handed to the current wrapper without being copied or checked for null.
   */
  public void setCustomCursorImage(Drawable drawable) {
    AssertUtils.checkNotNull(gameManagerWrapper, "setCustomCursorImage when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.setCustomCursorImage(drawable);
    }
  }

  /**
   * The width and height are forwarded as given, with no range check here.
   */
  public void setCursorImageSize(int width, int height) {
    AssertUtils.checkNotNull(gameManagerWrapper, "setCursorImageSize when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.setCursorImageSize(width, height);
    }
  }

  /**
   * A JSONException from the wrapper is posted to crash reporting and swallowed, so the caller
   * gets no sign of failure.
   */
  public void requestSoftInput(boolean visible) {
    AssertUtils.checkNotNull(gameManagerWrapper, "gameManagerWrapper when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      try {
        gameManagerWrapper.requestSoftInputView(visible);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
      }
    }
  }

  /**
   * Returns false when no wrapper exists; otherwise it returns the wrapper's own answer.
   */
  public boolean openMicrophone() {
    AssertUtils.checkNotNull(gameManagerWrapper, "openMicrophone when gameManagerWrapper is null");
    return gameManagerWrapper != null && gameManagerWrapper.openMicrophone();
  }

  /**
   * Without a wrapper the call is dropped and nothing happens.
   */
  public void closeMicrophone() {
    AssertUtils.checkNotNull(gameManagerWrapper, "closeMicrophone when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.closeMicrophone();
    }
  }

  /**
   * A wrapper in state 2 is told the machine is ready. A wrapper in state 1 or 3 is only
   * unregistered from the socket. A wrapper at state 0 is logged and left alone, and with no
   * wrapper nothing happens.
   */
  public void machineReady() {
    if (gameManagerWrapper != null && state == 0) {
      CGLogger.cgloge("machineReady when state is error.");
      return;
    }

    if (gameManagerWrapper != null) {
      if (state == 2) {
        gameManagerWrapper.machineReady();
      } else {
        if (startLocalSocket != null) {
          startLocalSocket.removeGameStatusCallbackListener(gameManagerWrapper);
        }
      }
    }
  }

  /**
   * Returns false when no wrapper exists; otherwise it returns the wrapper's answer for the flag
   * and stream type.
   */
  public boolean enableMultiChannel(boolean enable, int multiChannelStreamType) {
    AssertUtils.checkNotNull(gameManagerWrapper, "enableMultiChannel when gameManagerWrapper is null");
    return gameManagerWrapper != null && gameManagerWrapper.enableMultiChannel(enable, multiChannelStreamType);
  }

  /**
   * The flag is forwarded to the current wrapper; without one it is dropped.
   */
  public void setClickMoveEnabled(boolean enable) {
    AssertUtils.checkNotNull(gameManagerWrapper, "setClickMoveEnabled when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.setClickMoveEnabled(enable);
    }
  }

  /**
   * The quality value is forwarded unchanged to the current wrapper.
   */
  public void sendSwitchGameVideoEnhanceQualityValue(int qualityValue) {
    AssertUtils.checkNotNull(gameManagerWrapper, "sendSwitchGameVideoEnhanceQualityValue when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.sendSwitchGameVideoEnhanceQualityValue(qualityValue);
    }
  }

  /**
   * Stored on CGEnvInfo, so it works with or without a session.
   */
  public void enableVibration(boolean vibrationEnabled) {
    CGEnvInfo.getInstance().enableVibration(vibrationEnabled);
  }

  /**
   * The flag is forwarded to the current wrapper; without one it is dropped.
   */
  public void setAlwaysShowCursor(boolean alwaysShowCursor) {
    AssertUtils.checkNotNull(gameManagerWrapper, "setAlwaysShowCursor when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.setAlwaysShowCursor(alwaysShowCursor);
    }
  }

  /**
   * Builds an authenticated feedback address in two native round trips. First the access token is
   * turned into encrypted parameters. Then a base address chosen from the token is joined with
   * them, merged custom data is URL-encoded and appended, and the resulting address is resolved
   * with userId and busiId into the final url. A failure at any stage calls onError once and
   * stops.
   */
  public void requestFeedbackUrl(@NonNull String userId, @NonNull String accessToken, @Nullable String custom, int busiId, @Nullable String specialParam, @NonNull CGStartFeedbackUrlListener feedbackUrlListener) {
    String response1 = StartNativeManager.nativeEncryptFeedbackParams(accessToken);
    ResponseStatus responseStatus1 = new ResponseStatus(response1);
    if (responseStatus1.getErrorCode() != 0) {
      feedbackUrlListener.onError(responseStatus1.getModule(), responseStatus1.getErrorCode(), responseStatus1.getSubCode());
    } else {
      // Stays empty only until the parse below; a parse failure returns early after onError with
      // 50012.
      String feedbackEncryptedParams = "";
      try {
        JSONObject jsonObject1 = new JSONObject(response1);
        feedbackEncryptedParams = (String)jsonObject1.get("feedbackEncryptedParams");
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50012;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "feedback encrypted param parse failed.e=" + e);
        feedbackUrlListener.onError(6, err, subErr);
        return;
      }

      // Merged JSON of custom and the common report parameters. It can be null only when custom
      // was null and merging failed.
      String customData = appendReportCommonParams(custom);

      // The encrypted text follows the base directly; each base ends in a question mark, so base
      // plus E yields base?E.
      String url = getFeedbackUrl(accessToken, specialParam) + feedbackEncryptedParams;
      if (customData != null && !customData.isEmpty()) {
        String feedbackCustomizedParams = "";
        try {
          // URLEncoder escapes the merged JSON, so {"a":"b c"} becomes %7B%22a%22%3A%22b+c%22%7D,
          // with the space turned into a plus sign.
          feedbackCustomizedParams = URLEncoder.encode(customData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          CGLogger.cglogi("requestFeedbackUrl error: " + e.getMessage());
        }
        url += "&custom=" + feedbackCustomizedParams;
      }


      // The authenticated native call resolves the assembled address for this userId and busiId;
      // its url field is what the listener receives.
      String response2 = StartNativeManager.nativeGetUrlWithAuth(url, userId, busiId);
      ResponseStatus responseStatus2 = new ResponseStatus(response2);
      if (responseStatus2.getErrorCode() != 0) {
        feedbackUrlListener.onError(responseStatus2.getModule(), responseStatus2.getErrorCode(), responseStatus2.getSubCode());
      } else {
        try {
          JSONObject jsonObject2 = new JSONObject(response2);
          String feedbackUrl = (String)jsonObject2.get("url");

          CGLogger.cglogi("get feedback url=" + feedbackUrl);
          feedbackUrlListener.onSuccess(feedbackUrl);
        } catch (JSONException e) {
          BuglyUtils.postCatchedException(e);
          int err = 50013;
          int subErr = 0;
          CGLogger.cgerror(6, err, subErr, "get url with auth failed.e=" + e);
          feedbackUrlListener.onError(6, err, subErr);
        }
      }
    }
  }

  /**
   * Same flow as the overload above, but it takes no userId, so the final step uses the
   * unauthenticated nativeGetUrl. A parse failure at that step uses 50024.
   */
  public void requestFeedbackUrl(@NonNull String accessToken, @Nullable String custom, int busiId, @Nullable String specialParam, @NonNull CGStartFeedbackUrlListener feedbackUrlListener) {
    String response1 = StartNativeManager.nativeEncryptFeedbackParams(accessToken);
    ResponseStatus responseStatus1 = new ResponseStatus(response1);
    if (responseStatus1.getErrorCode() != 0) {
      feedbackUrlListener.onError(responseStatus1.getModule(), responseStatus1.getErrorCode(), responseStatus1.getSubCode());
    } else {
      String feedbackEncryptedParams = "";
      try {
        JSONObject jsonObject1 = new JSONObject(response1);
        feedbackEncryptedParams = (String)jsonObject1.get("feedbackEncryptedParams");
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50012;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "feedback encrypted param parse failed.e=" + e);
        feedbackUrlListener.onError(6, err, subErr);
        return;
      }

      String customData = appendReportCommonParams(custom);

      String url = getFeedbackUrl(accessToken, specialParam) + feedbackEncryptedParams;
      if (customData != null && !customData.isEmpty()) {
        String feedbackCustomizedParams = "";
        try {
          feedbackCustomizedParams = URLEncoder.encode(customData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          CGLogger.cglogi("requestFeedbackUrl error: " + e.getMessage());
        }
        url += "&custom=" + feedbackCustomizedParams;
      }

      String response2 = StartNativeManager.nativeGetUrl(url, busiId);
      ResponseStatus responseStatus2 = new ResponseStatus(response2);
      if (responseStatus2.getErrorCode() != 0) {
        feedbackUrlListener.onError(responseStatus2.getModule(), responseStatus2.getErrorCode(), responseStatus2.getSubCode());
      } else {
        try {
          JSONObject jsonObject2 = new JSONObject(response2);
          String feedbackUrl = (String)jsonObject2.get("url");

          CGLogger.cglogi("get feedback url=" + feedbackUrl);
          feedbackUrlListener.onSuccess(feedbackUrl);
        } catch (JSONException e) {
          BuglyUtils.postCatchedException(e);
          int err = 50024;
          int subErr = 0;
          CGLogger.cgerror(6, err, subErr, "get url without auth failed.e=" + e);
          feedbackUrlListener.onError(6, err, subErr);
        }
      }
    }
  }

  /**
   * Merges the native common report parameters into the caller's custom JSON, and keys already in
   * custom win. For example, custom {"a":"1"} with common {"a":"x","b":"2"} gives
   * {"a":"1","b":"2"}. If either string is not valid JSON, the exception is printed and custom is
   * returned unchanged, which may be null.
   */
  public String appendReportCommonParams(@Nullable String custom) {
    String customData = custom;
    String reportCommonParams = getReportCommonParams();
    try {
      // A null custom starts from an empty object, so the result then holds only the common
      // parameters.
      JSONObject customDataJson = customData != null ? new JSONObject(customData) : new JSONObject();
      JSONObject reportCommonParamsJson = new JSONObject(reportCommonParams);
      Iterator<String> iterator = reportCommonParamsJson.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        if (!customDataJson.has(key)) {
          // Values are copied with getString, so a numeric common value such as 3 is stored as the
          // string "3".
          customDataJson.put(key, reportCommonParamsJson.getString(key));
        }
      }
      customData = customDataJson.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return customData;
  }

  /**
   * Chooses the base address by the first marker found in the access token, checking
   * feedback_send, then feedback_list, then feedback_faq_detail, with a general index page as the
   * fallback. Only the FAQ base embeds specialParam in its path; it is concatenated as is, so a
   * null value inserts the text null.
   */
  private String getFeedbackUrl(@NonNull String accessToken, @Nullable String specialParam) {
    String url;
    if (accessToken.contains("feedback_send")) {
      url = "https://feedback.example/submit?";
    } else if (accessToken.contains("feedback_list")) {
      url = "https://feedback.example/user-feedbacks?";
    } else if (accessToken.contains("feedback_faq_detail")) {
      url = "https://faq.example/faqs/" + specialParam + "?";
    } else {
      url = "https://feedback.example/index?";
    }
    return url;
  }

  /**
   * Returns the native JSON string that appendReportCommonParams merges into feedback custom data.
   */
  public String getReportCommonParams() {
    return StartNativeManager.nativeGetReportCommonParams();
  }

  /**
   * Calls only the listener; state and all other fields are left unchanged whatever the outcome.
   */
  public void checkAppValid(String clientId, String clientSecret, String packetName, String packetSign, CGInitResultListener cgInitResultListener) {
    String response = StartNativeManager.nativeCheckAppValid(clientId, clientSecret, packetName, packetSign);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      CGLogger.cgloge("checkAppValid failed. error=" + responseStatus.getErrorCode() +
          ", subCode=" + responseStatus.getSubCode());
      cgInitResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      cgInitResultListener.onSuccess();
    }
  }

  /**
   * All four fields are required. need_pull_mails equal to 1 becomes true, and any other number,
   * such as 0 or 2, becomes false.
   */
  public void getStatisticInfo(@NonNull String accessToken, int appId, CGStartInternalMessageListener cgStartInternalMessageListener) {
    String response = StartNativeManager.nativeGetStatisticInfo(accessToken, appId);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartInternalMessageListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject productListRespJson = new JSONObject(response);
        int latestMailId = productListRespJson.getInt("latest_mail_idx");
        int unreadMsgCount = productListRespJson.getInt("unread_cnt");
        int totalMsgCount = productListRespJson.getInt("total_cnt");
        boolean needPullLatestMsgs = productListRespJson.getInt("need_pull_mails") == 1 ? true : false;
        cgStartInternalMessageListener.onSuccess(latestMailId, unreadMsgCount, totalMsgCount, needPullLatestMsgs);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50019;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "get start product failed. e=" + e);
        cgStartInternalMessageListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * ttl and scene are forwarded with the token and game id. The reply's mini_program_expire must
   * be numeric, and mini_program_qr is passed on as a string. Parse failures use 50020.
   */
  public void getMiniProgramQrCode(@NonNull String tempToken, int ttl, @NonNull String gameId, @NonNull String params, @NonNull String scene, CGStartMiniProgramQrCodeListener cgStartMiniProgramQrCodeListener) {
    String response = StartNativeManager.nativeGetMiniProgramQrCode(tempToken, ttl, gameId, params, scene);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartMiniProgramQrCodeListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject miniProgramReqJson = new JSONObject(response);
        int expire = miniProgramReqJson.getInt("mini_program_expire");
        String qrImgBase64 = miniProgramReqJson.getString("mini_program_qr");
        cgStartMiniProgramQrCodeListener.onSuccess(expire, qrImgBase64);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50020;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "get mini program qr code failed. e=" + e);
        cgStartMiniProgramQrCodeListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * gameId may be null. The serviceStatus field is a JSON string holding nine values, all
   * required, for the global service, the game and the server time. A missing value gives code
   * 50006, and two report events follow a success.
   */
  public void checkCloudGameServiceAvailable(@Nullable String gameId, @NonNull CGServiceStatusListener cgServiceStatusListener) {
    String response = StartNativeManager.nativeCheckCloudGameServiceAvailable(gameId);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgServiceStatusListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(),
          responseStatus.getSubCode());
    } else {
      try {
        JSONObject serviceStatusRespJson = new JSONObject(response);
        JSONObject serviceStatusJsonObj = new JSONObject(serviceStatusRespJson.getString("serviceStatus"));
        boolean globalServiceAvailable = serviceStatusJsonObj.getBoolean("global_enabled");
        int globalServiceStatus = serviceStatusJsonObj.getInt("global_real_status");
        long globalServiceOnlineTime = serviceStatusJsonObj.getLong("global_online_time");
        long globalServiceOfflineTime = serviceStatusJsonObj.getLong("global_offline_time");
        boolean currentGameServiceAvailable = serviceStatusJsonObj.getBoolean("game_enabled");
        int currentGameServiceStatus = serviceStatusJsonObj.getInt("game_real_status");
        long currentGameServiceOnlineTime = serviceStatusJsonObj.getLong("game_online_time");
        long currentGameServiceOfflineTime = serviceStatusJsonObj.getLong("game_offline_time");
        long serverTime = serviceStatusJsonObj.getLong("server_time");
        cgServiceStatusListener.onSuccess(globalServiceAvailable, globalServiceStatus,
                globalServiceOnlineTime, globalServiceOfflineTime, currentGameServiceAvailable,
                currentGameServiceStatus, currentGameServiceOnlineTime, currentGameServiceOfflineTime, serverTime);
        // Sent after onSuccess. The result is 1 only when both the global and the game service are
        // enabled, so global true and game false reports 0.
        CGReport.reportCommon(25007,
                globalServiceAvailable && currentGameServiceAvailable ? 1 : 0,
                "start cloud game service status",
                globalServiceAvailable && currentGameServiceAvailable ? "available" : "not available");
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50006;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "game service parse failed.e=" + e);
        cgServiceStatusListener.onError(6, err, subErr);
      }
    }

    // Always sent last, using only the native error code, so it reads success even when parsing
    // then failed.
    CGReport.reportCommon(25006,
            responseStatus.getErrorCode(),
            "start check cloud game service",
            responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Area check: availableStatus is a nested JSON string, and its available flag is the answer.
   * Parse failures use 50007, and event 25004 is always reported last.
   */
  public void checkCurrentAreaSupported(@NonNull CGAreaSupportedListener cgAreaSupportedListener) {
    String response = StartNativeManager.nativeCheckCurrentAreaSupported();
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgAreaSupportedListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(),
          responseStatus.getSubCode());
    } else {
      try {
        JSONObject areaSupportedRespJson = new JSONObject(response);
        JSONObject areaSupportedJsonObj = new JSONObject(areaSupportedRespJson.getString("availableStatus"));
        boolean areaSupported = areaSupportedJsonObj.getBoolean("available");
        // Unlike the service check, this report is sent before the listener's onSuccess.
        CGReport.reportCommon(25005,
                areaSupported ? 1 : 0,
                "start area status",
                areaSupported ? "available" : "not available");
        cgAreaSupportedListener.onSuccess(areaSupported);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50007;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "area supported parse failed.e=" + e);
        cgAreaSupportedListener.onError(6, err, subErr);
      }
    }

    CGReport.reportCommon(25004,
            responseStatus.getErrorCode(),
            "start area check",
            responseStatus.getErrorCode() == 0 ? "success" : "fail");
  }

  /**
   * Dropped silently while no persistent service exists.
   */
  public void sendQueryQueueInfo(String csUrl) {
    if (persistentConnectionServiceManager != null) {
      persistentConnectionServiceManager.sendQueryQueueInfo(csUrl);
    }
  }

  /**
   * len is passed separately from serverId, so it need not equal the array length.
   */
  public void sendStrategyCenterQueryRequest(int streamingId, byte[] serverId, int len) {
    StartNativeManager.nativeSendStrategyCenterQueryRequest(streamingId, serverId, len);
  }

  /**
   * At state 0 it returns without calling the listener. The appContext used is the parameter,
   * which hides the field of the same name.
   */
  public void checkHardwareSupported(@NonNull Context appContext, boolean isOffline, @NonNull CGBlackListListener cgBlackListListener) {
    if (state == 0) {
      CGLogger.cgloge("check hardware when invalid sdk state.");
      return;
    }
    PhoneDecodePerformance.checkHardwareSupported(appContext, isOffline, cgBlackListListener);
  }

  /**
   * pay_need equal to 0 gives false, and any other number, such as 1 or 2, gives true. A reply
   * without it gives code 50026.
   */
  public void getPayChannelConfig(@NonNull String gameId, @NonNull CGPayChannelConfigListener cgPayChannelConfigListener) {
    String response = StartNativeManager.nativeGetPayChannelConfig(gameId);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgPayChannelConfigListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject payChannelJson = new JSONObject(response);
        int payNeed = payChannelJson.getInt("pay_need");
        cgPayChannelConfigListener.onSuccess(payNeed == 0 ? false : true);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50026;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse pay channel config failed. e=" + e);
        cgPayChannelConfigListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * extroUrl is forwarded as named. Only result is passed on, and parse failures use 50063.
   */
  public void checkCloudDesktopCrossRegion(@NonNull String gameId, @NonNull String extroUrl, CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeCheckCloudDesktopCrossRegion(gameId, extroUrl);
    CGLogger.cglogi("checkCloudDesktopCrossRegion response: " + response);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject response2 = new JSONObject(response);
        String response3 = response2.getString("result");
        cgHttpRequestListener.onSuccess(response3);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50063;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse checkCloudDesktopCrossRegion failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }


  /**
   * needHead and needCallback are forwarded as ints. The reply's response field, not result, is
   * passed on, and parse failures use 50027.
   */
  public void httpGet(@NonNull String useRequest, int needHead, int needCallback, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeHttpGet(useRequest, needHead, needCallback);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject response2 = new JSONObject(response);
        String response3 = response2.getString("response");
        cgHttpRequestListener.onSuccess(response3);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50027;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse http get response failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * useParams may be null and isFormData is forwarded as given. The reply's response field is
   * passed on, and parse failures use 50028.
   */
  public void httpPost(@NonNull String usePath, @Nullable String useParams, int useProxyTunnel, int needHead, int needCallback, boolean isFormData, @NonNull CGHttpRequestListener cgHttpRequestListener) {
    String response = StartNativeManager.nativeHttpPost(usePath, useParams, useProxyTunnel, needHead, needCallback, isFormData);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgHttpRequestListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject response2 = new JSONObject(response);
        String response3 = response2.getString("response");
        cgHttpRequestListener.onSuccess(response3);
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50028;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "parse http get response failed. e=" + e);
        cgHttpRequestListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * The flag goes straight to native, with no state or wrapper check.
   */
  public void enableInputDebugInformation(boolean enable) {
    StartNativeManager.nativeEnableInputDebugInformation(enable);
  }

  public void SendQuickLaunchCommandLaunch(String command) {
    StartNativeManager.nativeSendQuickLaunchCommandLaunch(command);
  }

  public void SendQuickLaunchCommandRefresh() {
    StartNativeManager.nativeSendQuickLaunchCommandRefresh();
  }

  /**
   * Stored through CGReport and not checked here.
   */
  public void addExtraData(String key, String value) {
    CGReport.addExtraData(key, value);
  }

  /**
   * Uses the same native check that startGame uses to choose reconnect. It has no error path: the
   * listener always gets onSuccess with the boolean.
   */
  public void checkGameRecoverableEx(@NonNull String userId, @NonNull String token, @NonNull String gameId, @NonNull CGGameRecoverStatusListener cgGameRecoverStatusListener) {
    cgGameRecoverStatusListener.onSuccess(StartNativeManager.nativeCheckIfCanReconnectEx(userId, token, gameId));
  }

  public void clearUserInfo() {
    StartNativeManager.nativeClearUserReconnectInfo();
  }

  public void continueDesktopLaunch(boolean isContinue) {
    StartNativeManager.nativeContinueDesktopLaunch(isContinue);
  }

  /**
   * Logs every value it returns, so frequent calls add a log line each time.
   */
  public long getCurrentTickCount() {
    long currentTickCount = StartNativeManager.nativeGetCurrentTickCount();
    CGLogger.cglogi("getCurrentTickCount current=" + currentTickCount);
    return currentTickCount;
  }

  /**
   * Returns the native answer directly, with no check on its result.
   */
  public String getIpByHostName(String hostName) {
    return StartNativeManager.nativeGetIpByHostName(hostName);
  }

  /**
   * An empty userId selects the unauthenticated nativeGetUrl; any other value uses the
   * authenticated call. expire is read as a string and parsed, so "3600" becomes 3600. A reply
   * without url or expire gives code 50014.
   */
  public void getStartRedirectUrl(@NonNull String url, @NonNull String userId, int processType, CGStartRedirectUrlListener cgStartRedirectUrlListener) {
    String response;
    if (userId.isEmpty()) {
      response = StartNativeManager.nativeGetUrl(url, processType);
    } else {
      response = StartNativeManager.nativeGetUrlWithAuth(url, userId, processType);
    }
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgStartRedirectUrlListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject redirectUrlJson = new JSONObject(response);
        String redirectUrl = (String) redirectUrlJson.get("url");
        String expire = (String) redirectUrlJson.get("expire");
        CGLogger.cglogi("get start redirectUrl = " + redirectUrl);
        cgStartRedirectUrlListener.onSuccess(redirectUrl, Integer.parseInt(expire));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50014;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "get url with auth failed.e=" + e);
        cgStartRedirectUrlListener.onError(6, err, subErr);
      }
    }
  }

  public void hookMediaPlayerInvokeImpl() {
    StartNativeManager.nativeHookMediaPlayerInvokeImpl();
  }

  /**
   * Returns the native boolean directly.
   */
  public boolean kickUserInstance(@NonNull String userId, String token, String gameId) {
    return StartNativeManager.nativeKickUserInstance(userId, token, gameId);
  }

  /**
   * Direct pass-through to CGReport.reportCommon, the same call the login and init paths use.
   */
  public void reportCommonEvt(int eventCode, int result, String eventName, String resultDesc) {
    CGReport.reportCommon(eventCode, result, eventName, resultDesc);
  }

  public void reportLogin(@NonNull String userId, int loginType) {
    StartNativeManager.nativeReportLogin(userId, loginType);
  }

  /**
   * All six values are forwarded to native in the order received.
   */
  public void reportPlayerLoginEvent(String userId, int loginType, String openId, String gameId, String channel, String extra) {
    StartNativeManager.nativeReportPlayerLoginEvent(userId, loginType, openId, gameId, channel, extra);
  }

  /**
   * Forwards the dialog action and extra to native; nothing is returned.
   */
  public void reportUserDialogExecute(String openKeyToken, String dialogId, int action, String extra) {
    StartNativeManager.nativeReportUserDialogExecute(openKeyToken, dialogId, action, extra);
  }

  /**
   * tags becomes JSON array text for native. The gameList field is passed on, and parse failures
   * use 50005.
   */
  public void requestGameList(@NonNull String userId, @NonNull String token, @NonNull String zoneId, @NonNull String channel, @Nullable List<String> tags, @NonNull CGGameListResultListener cgGameListResultListener) {
    String response = StartNativeManager.nativeRequestGameList(userId, token, zoneId, channel, new JSONArray(tags).toString());
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgGameListResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject gameListJson = new JSONObject(response);
        cgGameListResultListener.onSuccess((String) gameListJson.get("gameList"));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50005;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "game list parse failed.e=" + e);
        cgGameListResultListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Asks native for maintenance status and reshapes the reply before passing it on. The listener
   * is called only on success; a non-zero error code or a parse failure produces no callback, and
   * a parse failure is only posted to crash reporting.
   */
  public void requestGameMaintainStatus(@Nullable List<String> gameIds, @NonNull CGGameMaintainStatusListener cgGameMaintainStatusListener) {
    JSONObject requestJson = new JSONObject();
    // A null gameIds sends {}; the ids g1 and g2 send {"game_ids":["g1","g2"]}.
    if (gameIds != null) {
      JSONArray gameIdArray = new JSONArray(gameIds);
      try {
        requestJson.put("game_ids", gameIdArray);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    String response = StartNativeManager.nativeRequestGameStatus(requestJson.toString());
    if (new ResponseStatus(response).getErrorCode() == 0) {
      try {
        // gameStatus is a JSON string whose data object holds a game array and a global object.
        String gameStatusStr = (String) new JSONObject(response).get("gameStatus");
        JSONObject dataJson = new JSONObject(gameStatusStr).getJSONObject("data");
        JSONArray gameArray = dataJson.getJSONArray("game");
        JSONObject resultJson = new JSONObject();
        JSONArray statusArray = new JSONArray();
        // Each game entry is renamed field by field, so game_id g1, real_status 2, online_time t1
        // and offline_time t2 become gameId g1, gameStatus 2, onlineTime t1 and offlineTime t2.
        for (int i = 0; i < gameArray.length(); i++) {
          JSONObject gameJson = gameArray.getJSONObject(i);
          JSONObject statusJson = new JSONObject();
          statusJson.put("gameId", gameJson.getString("game_id"));
          statusJson.put("gameStatus", gameJson.getInt("real_status"));
          statusJson.put("onlineTime", gameJson.getString("online_time"));
          statusJson.put("offlineTime", gameJson.getString("offline_time"));
          statusArray.put(statusJson);
        }
        resultJson.put("data", statusArray);
        JSONObject globalJson = dataJson.getJSONObject("global");
        // The global values are read with getString, so a boolean enable of true becomes the
        // string "true". The mts field is passed out as serverTime.
        resultJson.put("serviceAvailable", globalJson.getString("enable"));
        resultJson.put("serviceStatus", globalJson.getString("real_status"));
        resultJson.put("serviceOnlineTime", globalJson.getString("online_time"));
        resultJson.put("serviceOfflineTime", globalJson.getString("offline_time"));
        resultJson.put("serverTime", globalJson.getString("mts"));
        cgGameMaintainStatusListener.onSuccess(resultJson.toString());
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
      }
    }
  }

  /**
   * needDetail and needAll are forwarded as booleans. The zoneList field is passed on, and parse
   * failures use 50010.
   */
  public void requestGameZoneList(@NonNull String gameId, boolean needDetail, boolean needAll, @NonNull CGZoneListResultListener cgZoneListResultListener) {
    String response = StartNativeManager.nativeRequestGameZoneList(gameId, needDetail, needAll);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgZoneListResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject zoneListJson = new JSONObject(response);
        cgZoneListResultListener.onSuccess((String) zoneListJson.get("zoneList"));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50010;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "zone list parse failed.e=" + e);
        cgZoneListResultListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * The game id array is the first native argument, ahead of userId. The gameInfos field is passed
   * on, and parse failures use 50005.
   */
  public void requestMyGameInfos(@NonNull String userId, @NonNull String token, @NonNull String zoneId, @NonNull String channel, @Nullable List<String> tags, @Nullable List<String> gameIds, @NonNull CGGameListResultListener cgGameListResultListener) {
    JSONArray tagArray = new JSONArray(tags);
    String response = StartNativeManager.nativeRequestMyGameInfoByGameIds(new JSONArray(gameIds).toString(), userId, token, zoneId, channel,
        tagArray.toString());
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgGameListResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject gameInfosJson = new JSONObject(response);
        cgGameListResultListener.onSuccess((String) gameInfosJson.get("gameInfos"));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50005;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "game info parse failed.e=" + e);
        cgGameListResultListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Same shape as requestGameList with a different native call, reading gameList and using 50005.
   */
  public void requestMyGameList(@NonNull String userId, @NonNull String token, @NonNull String zoneId, @NonNull String channel, @Nullable List<String> tags, @NonNull CGGameListResultListener cgGameListResultListener) {
    String response = StartNativeManager.nativeRequestMyGameList(userId, token, zoneId, channel, new JSONArray(tags).toString());
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgGameListResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject gameListJson = new JSONObject(response);
        cgGameListResultListener.onSuccess((String) gameListJson.get("gameList"));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50005;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "game list parse failed.e=" + e);
        cgGameListResultListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * offlineKey leads the native arguments. The gameList field is passed on, and parse failures use
   * 50005.
   */
  public void requestPaasGameList(@NonNull String offlineKey, @NonNull String userId, @NonNull String token, @NonNull String zoneId, @NonNull String channel, @Nullable List<String> tags, @NonNull CGGameListResultListener cgGameListResultListener) {
    String response = StartNativeManager.nativeRequestPaasGameList(offlineKey, userId, token, zoneId, channel, new JSONArray(tags).toString());
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgGameListResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject gameListJson = new JSONObject(response);
        cgGameListResultListener.onSuccess((String) gameListJson.get("gameList"));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50005;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "paas game list parse failed.e=" + e);
        cgGameListResultListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * offlineKey comes first, then the game id array. The gameInfos field is passed on, and parse
   * failures use 50005.
   */
  public void requestPaasMyGameInfos(@NonNull String offlineKey, @NonNull String userId, @NonNull String token, @NonNull String zoneId, @NonNull String channel, @Nullable List<String> tags, @Nullable List<String> gameIds, @NonNull CGGameListResultListener cgGameListResultListener) {
    JSONArray tagArray = new JSONArray(tags);
    String response = StartNativeManager.nativeRequestPaasMyGameInfoByGameIds(offlineKey, new JSONArray(gameIds).toString(), userId, token,
        zoneId, channel, tagArray.toString());
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgGameListResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject gameInfosJson = new JSONObject(response);
        cgGameListResultListener.onSuccess((String) gameInfosJson.get("gameInfos"));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50005;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "paas game info parse failed.e=" + e);
        cgGameListResultListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Unlike requestGameZoneList, it has no needAll flag; it reads zoneList and uses 50010.
   */
  public void requestStartGameZoneList(@NonNull String gameId, boolean needDetail, @NonNull CGZoneListResultListener cgZoneListResultListener) {
    String response = StartNativeManager.nativeRequestStartGameZoneList(gameId, needDetail);
    ResponseStatus responseStatus = new ResponseStatus(response);
    if (responseStatus.getErrorCode() != 0) {
      cgZoneListResultListener.onError(responseStatus.getModule(), responseStatus.getErrorCode(), responseStatus.getSubCode());
    } else {
      try {
        JSONObject zoneListJson = new JSONObject(response);
        cgZoneListResultListener.onSuccess((String) zoneListJson.get("zoneList"));
      } catch (JSONException e) {
        BuglyUtils.postCatchedException(e);
        int err = 50010;
        int subErr = 0;
        CGLogger.cgerror(6, err, subErr, "zone list parse failed.e=" + e);
        cgZoneListResultListener.onError(6, err, subErr);
      }
    }
  }

  /**
   * Like the scheduleGame overload that takes a param string, the listener is installed before
   * scheduling, and nothing happens without a wrapper.
   */
  public void scheduleGame(@NonNull CGGameStatusListener cgGameStatusListener) {
    if (gameManagerWrapper == null) {
      return;
    }
    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.scheduleGame();
  }

  /**
   * len is passed separately from data; the call is dropped while no persistent service exists.
   */
  public void sendPersistentConnectionData(int type, byte[] data, int len) {
    if (persistentConnectionServiceManager != null) {
      persistentConnectionServiceManager.sendPersistentConnectionServiceData(type, data, len);
    }
  }

  /**
   * The length comes from the array itself, so data must not be null.
   */
  public void sendStartChannelData(int type, byte[] data) {
    StartNativeManager.nativeSendStartChannelData(type, data, data.length);
  }

  /**
   * Same checks and status 36 as showGame; it shows the given StartGameView on the current
   * wrapper.
   */
  public void showStream(int index, int streamId, String streamingId, StartGameView startGameView, @NonNull CGGameStatusListener cgGameStatusListener) {
    AssertUtils.checkNotNull(gameManagerWrapper, "showStream when gameManagerWrapper is null");
    if (gameManagerWrapper == null) {
      CGLogger.cgloge("showStream instance invalid.");
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }

    if(state == 0) {
      CGLogger.cgloge("showStream. sdk state is error. state=" + state);
      cgGameStatusListener.onGameStatus(36, "");
      return;
    }

    gameManagerWrapper.setCgGameStatusListener(cgGameStatusListener);
    gameManagerWrapper.show(startGameView);
  }

  /**
   * The feature and value pair goes to the current wrapper unchanged.
   */
  public void switchGameVideoFeatureValue(int feature, int value) {
    AssertUtils.checkNotNull(gameManagerWrapper, "setGameVideoFeature when gameManagerWrapper is null");
    if (gameManagerWrapper != null) {
      gameManagerWrapper.switchGameVideoFeatureValue(feature, value);
    }
  }

  /**
   * This and the next two flag updates go straight to native with no state or wrapper check.
   */
  public void updateSvipFlag(int svipFlag) {
    StartNativeManager.nativeUpdateSvipFlag(svipFlag);
  }

  public void updateUserPayType(int payType) {
    StartNativeManager.nativeUpdateUserPayType(payType);
  }

  public void updateVipFlag(int vipFlag) {
    StartNativeManager.nativeUpdateVipFlag(vipFlag);
  }

}
