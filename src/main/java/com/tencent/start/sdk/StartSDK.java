/*
 * A static entry point that passes each call straight through to the singleton returned by
 * StartSDKInner.getInstance(), covering init, login, game start and stop, view zoom, queueing,
 * user queries, cloud desktop control, HTTP helpers and reporting. The class has no fields, so it
 * holds no state and caches nothing; the singleton is looked up again on every call. Results come
 * back through listener callbacks, apart from the few methods that return a value. Apart from
 * logging in three methods and the fallback in getCurrentTickCount, the class adds no logic of its
 * own. The @NonNull and @Nullable marks are androidx lint hints, so a null passed at run time
 * still reaches the inner call unchanged. The three nested classes are plain immutable event
 * holders and do not use the singleton.
 */
package com.tencent.start.sdk;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.start.sdk.game.StartSDKInner;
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

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * cg game sdk entrance
 */
public class StartSDK {
    /**
     * 发送快连刷新命令
     */
    public static void SendQuickLaunchCommandRefresh() {
        // Takes no payload, unlike the launch variant below, which forwards a command string.
        StartSDKInner.getInstance().SendQuickLaunchCommandRefresh();
    }

    /**
     * 发送快连launch命令
     *
     * @param command 命令内容
     */
    public static void SendQuickLaunchCommandLaunch(String command) {
        // The command string passes through untouched. No null or format check happens in this
        // class, so any validation belongs to the inner singleton.
        StartSDKInner.getInstance().SendQuickLaunchCommandLaunch(command);
    }

    /**
     * 云桌面是否继续拉起
     *
     * @param enable true继续拉起
     */
    public static void continueDesktopLaunch(boolean enable) {
        // The flag is forwarded as given. This class keeps no record of it, so the current choice
        // can only be known through the inner singleton.
        StartSDKInner.getInstance().continueDesktopLaunch(enable);
    }

    /**
     * 上报用户对话执行结果
     *
     * @param reply 上报内容
     * @param type  类型
     */
    public static void reportUserDialogExecute(String reply, String type, int duration, String random) {
        // All four values are forwarded in the same order, including duration and random, which
        // the Javadoc does not describe. No range check on duration is made here.
        StartSDKInner.getInstance().reportUserDialogExecute(reply, type, duration, random);
    }

    /**
     * 获取用户对话列表
     *
     * @param userToken 用户token
     * @param callback  回调
     */
    public static void getUserDialogList(String userToken, CGStartUserDialogListListener callback) {
        // The list arrives through the callback, not as a return value, as with the other queries
        // in this class. The token is not inspected before forwarding.
        StartSDKInner.getInstance().getUserDialogList(userToken, callback);
    }

    /**
     * @param state 状态
     */
    public static void sendArchiveSkipAction(int state) {
        // The integer state is passed as given. Which values mean what is decided by the inner
        // singleton, not here.
        StartSDKInner.getInstance().sendArchiveSkipAction(state);
    }

    /**
     * 获取用户资产信息
     *
     * @param userId        用户 uid
     * @param listener 回调
     */
    public static void getUserAssets(String userId, CGStartUserAssetsListener listener) {
        // userId is forwarded without a null or empty check. The listener receives whatever the
        // inner call reports.
        StartSDKInner.getInstance().getUserAssets(userId, listener);
    }

    /**
     * 获取用户积分
     *
     * @param userId       用户 uid
     * @param callback 回调
     */
    public static void getUserIntegral(String userId, CGStartUserIntegralListener callback) {
        // Same pattern as getUserAssets: one id and a listener, passed in the same order.
        StartSDKInner.getInstance().getUserIntegral(userId, callback);
    }

    /**
     * 获取用户活动赠送时间
     *
     * @param userId       用户 uid
     * @param callback 回调
     */
    public static void getStartUserPresentActivityTime(@NonNull String userId, @NonNull CGStartUserPresentActivityTimeListener callback) {
        // These @NonNull marks are lint hints only. Nothing at run time stops a null userId or
        // callback from reaching the inner call.
        StartSDKInner.getInstance().getStartUserPresentActivityTime(userId, callback);
    }

    /**
     * 获取用户消费列表
     *
     * @param userId       用户 uid
     * @param callback 回调
     */
    public static void getStartUserConsumeList(@NonNull String userId, @NonNull CGStartUserConsumeListListener callback) {
        // Same shape as the activity-time query above, but routed to a separate inner method.
        StartSDKInner.getInstance().getStartUserConsumeList(userId, callback);
    }

    /**
     * 清除埋点用户登录信息
     */
    public static void clearUserInfo() {
        // Nothing is cleared in this class, which has no fields. The whole effect lives in the
        // inner singleton.
        StartSDKInner.getInstance().clearUserInfo();
    }

    /**
     * 获取跳转地址
     *
     * @param userId       用户 uid
     * @param token    用户token
     * @param type     类型
     * @param callback 回调
     */
    public static void getStartRedirectUrl(@NonNull String userId, @NonNull String token, int type, CGStartRedirectUrlListener callback) {
        // callback lacks @NonNull, unlike userId and token, so lint will not warn when a caller
        // passes null. How a null callback is handled is up to the inner call.
        StartSDKInner.getInstance().getStartRedirectUrl(userId, token, type, callback);
    }

    /**
     * 获取商品列表
     *
     * @param userId   用户 uid
     * @param callback 回调
     */
    public static void getStartProductList(@NonNull String userId, @NonNull String cfrom, CGStartProductListListener callback) {
        // cfrom sits between userId and callback and keeps that position in the forwarded call. It
        // is not described in the Javadoc but is required by the signature.
        StartSDKInner.getInstance().getStartProductList(userId, cfrom, callback);
    }

    /**
     * 启动游戏
     *
     * @param param
     * @param callback
     */
    @SuppressWarnings("deprecation")
    public static boolean startGame(@NonNull CGStartGameParam param, @NonNull CGGameStatusListener callback) {
        // It returns the inner call's boolean directly and also reports through callback. This
        // class adds no meaning to either channel and performs no check on param.
        return StartSDKInner.getInstance().startGame(param, callback);
    }

    /**
     * The annotation silences deprecation warnings raised inside this method's body, such as from
     * the inner call. It does not mark suspendGame deprecated for its own callers.
     */
    @SuppressWarnings("deprecation")
    public static void suspendGame() {
        StartSDKInner.getInstance().suspendGame();
    }

    /**
     * The no-argument form goes to the inner no-argument resumeGame, not to the boolean overload
     * below. Do not assume the two are interchangeable.
     */
    @SuppressWarnings("deprecation")
    public static void resumeGame() {
        StartSDKInner.getInstance().resumeGame();
    }

    /**
     * Maps to the inner one-argument resumeGame with the flag unchanged. This overload carries no
     * deprecation suppression, unlike the one above.
     */
    public static void resumeGame(boolean resume) {
        StartSDKInner.getInstance().resumeGame(resume);
    }

    /**
     * Equivalent to stopGame(0, true): reason 0 and notify true are fixed here. Callers who want
     * another reason code, or a stop without notification, must use the two-argument overload.
     */
    @SuppressWarnings("deprecation")
    public static void stopGame() {
        StartSDKInner.getInstance().stopGame(0, true);
    }

    /**
     * Both values pass through as given. The meaning of particular reason codes, and of notify, is
     * defined by the inner singleton.
     */
    public static void stopGame(int reason, boolean notify) {
        StartSDKInner.getInstance().stopGame(reason, notify);
    }

    /**
     * Another no-argument pass-through, carrying the same deprecation suppression as suspendGame.
     */
    @SuppressWarnings("deprecation")
    public static void resetGame() {
        StartSDKInner.getInstance().resetGame();
    }

    /**
     * Forwards with no arguments and reports nothing back to the caller.
     */
    @SuppressWarnings("deprecation")
    public static void forceResetDecoder() {
        StartSDKInner.getInstance().forceResetDecoder();
    }

    /**
     * 调用zoomView方法需要先调用该方法
     *
     * @param enable
     */
    public static void signalViewZoom(boolean enable) {
        // Only the flag is forwarded, and this class keeps no zoom state. The requirement in the
        // Javadoc is therefore not enforced here: calling zoomView first still reaches the inner
        // singleton.
        StartSDKInner.getInstance().signalViewZoom(enable);
    }

    /**
     * @param x
     * @param y
     */
    public static void zoomMoveBegin(int x, int y) {
        // Begin, move and end are three separate entry points. This class enforces no order
        // between zoomMoveBegin, zoomMoveView and zoomMoveEnd, and leaves any such rule to the
        // inner singleton.
        StartSDKInner.getInstance().zoomMoveBegin(x, y);
    }

    /**
     * 请求清晰度变化
     *
     * @param callback
     * @param bitRate
     */
    public static void requestChangeVideoSettings(@Nullable CGAsyncRequestListener callback, int bitRate) {
        // callback is marked @Nullable, so callers may omit it. bitRate is forwarded without any
        // range check, and it comes after the callback in both signatures.
        StartSDKInner.getInstance().requestChangeVideoSettings(callback, bitRate);
    }

    /**
     * 关闭麦克风
     */
    public static void closeMicrophone() {
        // Returns nothing, while openMicrophone below returns the inner boolean. Only opening can
        // therefore report an outcome to the caller directly.
        StartSDKInner.getInstance().closeMicrophone();
    }

    /**
     * 打开麦克风
     */
    public static boolean openMicrophone() {
        // The boolean comes straight from the inner call and is not interpreted here.
        return StartSDKInner.getInstance().openMicrophone();
    }

    /**
     * 重置画面状态
     */
    public static void restoreView() {
        // Takes no arguments. Any interaction with a zoom gesture in progress is handled by the
        // inner singleton.
        StartSDKInner.getInstance().restoreView();
    }

    /**
     * 放大/缩小画面
     *
     * @param scale 缩放比例
     */
    public static void scaleView(float scale) {
        // scale is a float passed as is. Zero, negative or NaN values are not filtered in this
        // class.
        StartSDKInner.getInstance().scaleView(scale);
    }

    /**
     * 视角移动
     *
     * @param dx 横向偏移
     * @param dy 纵向偏移
     */
    public static void zoomMoveView(int dx, int dy) {
        // dx and dy are relative offsets per the Javadoc and are forwarded without clamping.
        StartSDKInner.getInstance().zoomMoveView(dx, dy);
    }

    /**
     * 放大缩小
     *
     * @param x
     * @param y
     * @param scale
     */
    public static void zoomView(int x, int y, float scale) {
        // Takes an absolute point plus a float scale in one call, whereas scaleView takes a scale
        // alone.
        StartSDKInner.getInstance().zoomView(x, y, scale);
    }

    public static void zoomMoveEnd() {
        // Closes the begin and move sequence. It carries no coordinates, so the end position is
        // whatever the inner singleton last received.
        StartSDKInner.getInstance().zoomMoveEnd();
    }

    /**
     * 检查游戏是否可恢复
     *
     * @param appId    appId
     * @param openId   用户openId
     * @param token    用户token
     * @param listener 回调处理
     */
    public static void checkGameRecoverableEx(@NonNull String appId, @NonNull String openId,
                                              @NonNull String token, @NonNull CGGameRecoverStatusListener listener) {
        // Every argument is marked @NonNull. The recoverable state comes back through listener,
        // not as a return value.
        StartSDKInner.getInstance().checkGameRecoverableEx(appId, openId, token, listener);
    }

    /**
     * 初始化CG游戏，在使用前必须初始化
     *
     * @param context  上下文
     * @param param    初始化参数
     * @param callback 回调检测结果
     */
    public static void init(@NonNull Context context, @NonNull CGInitParam param, @NonNull CGInitResultListener callback) {
        // Arguments are forwarded in the same order. The outcome arrives through callback, and
        // isInit below can be polled for the current state.
        StartSDKInner.getInstance().init(context, param, callback);
    }

    public static boolean isInit() {
        // Returns the inner flag directly and is not cached here, so it reflects init and unInit
        // as the inner singleton tracks them.
        return StartSDKInner.getInstance().isInit();
    }

    public static void unInit() {
        // Counterpart to init. It forwards straight to the inner unInit without touching any state
        // in this class, which has none.
        StartSDKInner.getInstance().unInit();
    }

    /**
     * 带宽测试
     *
     * @param callback 回调测试结果
     */
    public static void doBandwidthTest(@NonNull CGGameStatusListener callback) {
        // Uses the same CGGameStatusListener type as startGame and showGame, so one listener
        // implementation can serve all of them.
        StartSDKInner.getInstance().doBandwidthTest(callback);
    }

    public static void addExtraReportData(String key, String value) {
        // The public name differs from the inner one: addExtraReportData maps to addExtraData. key
        // and value pass through unchecked.
        StartSDKInner.getInstance().addExtraData(key, value);
    }

    public static void showGame(@NonNull SurfaceView surfaceView, @NonNull CGGameStatusListener callback) {
        // The three showGame overloads differ only in view type: SurfaceView, TextureView or
        // StartGameView. Java picks the overload from the argument's static type, so a variable
        // typed as a plain View will not compile here.
        StartSDKInner.getInstance().showGame(surfaceView, callback);
    }

    public static void showGame(@NonNull TextureView textureView, @NonNull CGGameStatusListener callback) {
        // TextureView variant. It routes to the inner overload with the same view type.
        StartSDKInner.getInstance().showGame(textureView, callback);
    }

    @MainThread
    public static void playGameWithGameView(@NonNull StartGameView v, @NonNull CGGameStatusListener callback) {
        // @MainThread is a lint annotation only. The method does not switch threads itself, so a
        // call from a worker thread reaches the inner call on that thread.
        StartSDKInner.getInstance().playGameWithGameView(v, callback);
    }

    public static void showGame(@NonNull StartGameView v, @NonNull CGGameStatusListener callback) {
        // StartGameView variant of showGame, separate from playGameWithGameView above, which
        // carries the main-thread mark.
        StartSDKInner.getInstance().showGame(v, callback);
    }

    public static void playGame(@NonNull CGGameStatusListener callback) {
        // Takes only a listener. Which game is played depends on state already held by the inner
        // singleton.
        StartSDKInner.getInstance().playGame(callback);
    }

    public static boolean hasStartGame() {
        // Returns the inner flag directly, without caching.
        return StartSDKInner.getInstance().hasStartGame();
    }

    public static void scheduleGame(@NonNull CGGameStatusListener callback) {
        // Two scheduleGame overloads exist. This one passes no game id, and the one below adds an
        // explicit gameId.
        StartSDKInner.getInstance().scheduleGame(callback);
    }

    public static void scheduleGame(@NonNull String gameId, @NonNull CGGameStatusListener callback) {
        // gameId is placed before the callback in the forwarded call.
        StartSDKInner.getInstance().scheduleGame(gameId, callback);
    }

    public static void queueSuccess(@NonNull CGStartGameParam param, @NonNull CGGameStatusListener callback) {
        // Takes the same CGStartGameParam and listener pair as startGame and forwards both
        // unchanged.
        StartSDKInner.getInstance().queueSuccess(param, callback);
    }

    /**
     * 云存凭证验证
     *
     * @param _uId    用户id
     * @param _token  用户登录态
     * @param _gameId 游戏id
     * @param _cb     回调
     */
    public static void verifyMbaSig(@NonNull String _uId, @NonNull String _token, @NonNull String _gameId,
                                    @NonNull CGVerifyMbaSigListener _cb) {
        // The underscore-prefixed parameters are passed positionally in the same order. This class
        // adds nothing.
        StartSDKInner.getInstance().verifyMbaSig(_uId, _token, _gameId, _cb);
    }

    /**
     * 请求反馈页面地址
     *
     * @param _channelId 渠道id
     * @param _uId       用户id
     * @param _gameId    游戏id
     * @param _type      类型
     * @param _token     用户登录态
     * @param _cb        回调
     */
    public static void requestFeedbackUrl(@NonNull String _channelId, @NonNull String _uId, @Nullable String _gameId,
                                          int _type, @Nullable String _token,
                                          @NonNull CGStartFeedbackUrlListener _cb) {
        // The six-argument form leads with _channelId. _gameId and _token are @Nullable in both
        // overloads and go through even when null.
        StartSDKInner.getInstance().requestFeedbackUrl(_channelId, _uId, _gameId, _type, _token, _cb);
    }

    /**
     * 请求反馈页面地址
     *
     * @param _uId    用户id
     * @param _gameId 游戏id
     * @param _type   类型
     * @param _token  用户登录态
     * @param _cb     回调
     */
    public static void requestFeedbackUrl(@NonNull String _uId, @Nullable String _gameId, int _type,
                                          @Nullable String _token,
                                          @NonNull CGStartFeedbackUrlListener _cb) {
        // The five-argument overload omits channelId and maps to the inner five-argument form, not
        // to the six-argument one with a default channel.
        StartSDKInner.getInstance().requestFeedbackUrl(_uId, _gameId, _type, _token, _cb);
    }

    public static void requestMbUrl(@NonNull String uid, @NonNull String token, @NonNull String gameId,
                                    @NonNull CGRequestMbUrlListener callback) {
        // Same uid, token and gameId triple as verifyMbaSig, but returned through
        // CGRequestMbUrlListener.
        StartSDKInner.getInstance().requestMbUrl(uid, token, gameId, callback);
    }

    /**
     * 获取支付渠道配置
     *
     * @param openId   用户id
     * @param listener 回调
     */
    public static void getPayChannelConfig(@NonNull String openId, @NonNull CGPayChannelConfigListener listener) {
        // openId is the only input, and the configuration arrives through listener.
        StartSDKInner.getInstance().getPayChannelConfig(openId, listener);
    }

    /**
     * 云挂机状态检测
     *
     * @param openId   用户id
     * @param callback 回调
     */
    public static void checkHangUpStatus(@NonNull String openId, @NonNull CGHangUpListener callback) {
        // Status query only; the start and stop calls below change hang-up state.
        StartSDKInner.getInstance().checkHangUpStatus(openId, callback);
    }

    /**
     * 云挂机开启
     *
     * @param openId   用户id
     * @param qqToken  用户token
     * @param type     类型
     * @param gameId   游戏id
     * @param listener 回调
     */
    public static void startHangUp(@NonNull String openId, @NonNull String qqToken, @NonNull int type, @NonNull String gameId,
                                   @NonNull CGHangUpListener listener) {
        // type is a primitive int, so the @NonNull mark on it has nothing to check. The order
        // openId, qqToken, type, gameId is kept exactly in the forwarded call.
        StartSDKInner.getInstance().startHangUp(openId, qqToken, type, gameId, listener);
    }

    /**
     * 云挂机关闭
     *
     * @param openId   用户id
     * @param qqToken  用户token
     * @param gameId   游戏id
     * @param listener 回调
     */
    public static void stopHangUp(@NonNull String openId, @NonNull String qqToken, @NonNull String gameId,
                                  @NonNull CGHangUpListener listener) {
        // Same arguments as startHangUp minus type, in the same order.
        StartSDKInner.getInstance().stopHangUp(openId, qqToken, gameId, listener);
    }

    /**
     * 上报start打点数据
     *
     * @param eventCode 上报的事件码
     * @param bizCode   业务状态码
     * @param desc      详细信息
     */
    public static void reportCommonEvt(int eventCode, int bizCode, String eventDetail, String desc) {
        // eventDetail, the third argument, stays between bizCode and desc in the forwarded call.
        // None of the strings is checked for null.
        StartSDKInner.getInstance().reportCommonEvt(eventCode, bizCode, eventDetail, desc);
    }

    /**
     * 排队状态查询
     *
     * @param gameId   游戏id
     * @param callback 回调
     */
    public static void queryGameQueueInfo(@NonNull String gameId, @NonNull CGGameQueueInfoListener callback) {
        // The public name drops the Callback suffix of the inner queryGameQueueInfoCallback. The
        // arguments are unchanged.
        StartSDKInner.getInstance().queryGameQueueInfoCallback(gameId, callback);
    }

    /**
     * 请求账号对应游戏列表
     *
     * @param pcdn     pcdn
     * @param startUid start流程的uid
     * @param openId   uid
     * @param qqToken  token
     * @param callback 结果回调
     */
    public static void requestMyGameInfos(@Nullable List<String> pcdn,
                                          @NonNull String startUid,
                                          @NonNull String openId,
                                          @NonNull String qqToken,
                                          @NonNull String zoneId,
                                          @Nullable List<String> filterGameIds,
                                          @NonNull CGGameListResultListener callback) {
        // Argument order changes here: pcdn comes first in this signature but is passed last to
        // the inner call, after filterGameIds. Both are List<String>, so swapping them by mistake
        // when editing either signature would still compile and misroute the lists.
        StartSDKInner.getInstance().requestMyGameInfos(startUid, openId, qqToken, zoneId, filterGameIds, pcdn, callback);
    }

    public static void requestGameList(@NonNull String startUid, @NonNull String openId, @NonNull String token,
                                       @NonNull String zoneId, @Nullable List<String> filterGameIds,
                                       @NonNull CGGameListResultListener callback) {
        // Same shape as requestMyGameInfos without pcdn, and with no reordering: startUid, openId,
        // token, zoneId, filterGameIds, callback.
        StartSDKInner.getInstance().requestGameList(startUid, openId, token, zoneId, filterGameIds, callback);
    }

    /**
     * 查询抵用券列表
     *
     * @param uid      用户id
     * @param listener 回调
     */
    public static void queryCouponList(@NonNull String uid, @NonNull CGCouponListListener listener) {
        // Another renamed pass-through: queryCouponList maps to the inner queryCouponListCallback.
        StartSDKInner.getInstance().queryCouponListCallback(uid, listener);
    }

    /**
     * 取消排队
     *
     * @param queueId  排队id
     * @param uid      用户id
     * @param listener 回调
     */
    public static void quitGameQueue(@NonNull String queueId, @NonNull String uid, @NonNull CGQuitGameQueueListener listener) {
        // queueId comes before uid, in both this signature and the forwarded call.
        StartSDKInner.getInstance().quitGameQueue(queueId, uid, listener);
    }

    /**
     * start sdk 的错误上报
     *
     * @param errType 错误类型
     * @param errCode 错误码
     * @param bizCode 业务码
     * @param desc    错误描述
     */
    public static void reportError(int errType, int errCode, int bizCode, String desc) {
        // Maps to the inner ReportError, with a capital R. This four-argument form omits extra;
        // the overload below adds it.
        StartSDKInner.getInstance().ReportError(errType, errCode, bizCode, desc);
    }

    public static void reportError(int errType, int errCode, int bizCode, String desc, String extra) {
        // Same as the four-argument form, with extra appended last.
        StartSDKInner.getInstance().ReportError(errType, errCode, bizCode, desc, extra);
    }

    /**
     * 开通/关闭游戏画质特性
     *
     * @param sdr    SDR 状态
     * @param hdr    HDR 状态
     */
    public static void switchGameVideoFeatureValue(int sdr, int hdr) {
        CGLogger.cglogi("setGameVideoFeature sdrQualityValue=" + hdr);
        // Both sdr and hdr are forwarded in declaration order after the log line.
        StartSDKInner.getInstance().switchGameVideoFeatureValue(sdr, hdr);
    }

    /**
     * 开关增强器
     *
     * @param enhanceQualityValue 增强值
     */
    public static void sendSwitchGameVideoEnhanceQualityValue(int enhanceQualityValue) {
        // The value is logged before forwarding, so the call shows in the log even if the inner
        // call then throws.
        CGLogger.cglogi("sendSwitchGameVideoEnhanceQualityValue enhanceQualityValue=" + enhanceQualityValue);
        StartSDKInner.getInstance().sendSwitchGameVideoEnhanceQualityValue(enhanceQualityValue);
    }

    public static void sendBandwidthConfig(int netDown, int netUp, int netLatency) {
        CGLogger.cglogi("sendBandwidthConfig netDown=" + netDown);
        // Only netDown is written to the log line; all three values go to the inner call.
        StartSDKInner.getInstance().sendBandwidthConfig(netDown, netUp, netLatency);
    }


    /**
     * 发送客户端显示区域信息
     *
     * @param screenWidth        屏幕宽度
     * @param screenHeight       屏幕高度
     * @param containerLeft      客户端父容器view left边距离
     * @param containerTop       客户端父容器view top边距离
     * @param containerRight     客户端父容器view right边距离
     * @param containerBottom    客户端父容器view bottom边距离
     * @param containerRealWidth view的width
     * @param containerRealHeight view的height
     */
    public static void sendClientDisplayTopology(int screenWidth, int screenHeight, int containerLeft, int containerTop,
                                                 int containerRight, int containerBottom, int containerRealWidth,
                                                 int containerRealHeight) {
        // The eight ints are forwarded in the declared order. This class does not check that right
        // exceeds left or that the container fits within the screen size.
        StartSDKInner.getInstance().sendClientDisplayTopology(screenWidth, screenHeight, containerLeft, containerTop, containerRight,
                containerBottom, containerRealWidth, containerRealHeight);
    }

    public static void setHttpRequest(StartHttpRequestInterface request){

        // Hands the given implementation to the inner singleton. A null is not rejected here.
        StartSDKInner.getInstance().setHttpRequest(request);
    }


    /**
     * 查询服务端维护游戏列表
     *
     * @param portalGameIds 入口游戏列表
     * @param callback      回调
     */
    public static void requestGameMaintainStatus(@Nullable List<String> portalGameIds, @NonNull CGGameMaintainStatusListener callback) {
        // portalGameIds is @Nullable and is forwarded as is.
        StartSDKInner.getInstance().requestGameMaintainStatus(portalGameIds, callback);
    }

    public static void requestWindowInfo(@NonNull String uid, @NonNull String token, @NonNull String gameId,
                                         @NonNull String scene, @NonNull CGPopupWindowListener callback) {
        // scene is a free string forwarded in fourth place. The popup details arrive through
        // callback.
        StartSDKInner.getInstance().requestWindowInfo(uid, token, gameId, scene, callback);
    }

    public static void requestWindowButtonClickCallback(@NonNull String uid, @NonNull String windowId, int buttonIndex,
                                                        @NonNull CGPopupWindowButtonClickCallbackListener callback) {
        // buttonIndex is an int forwarded without range checking against the window's buttons.
        StartSDKInner.getInstance().requestWindowButtonClickCallback(uid, windowId, buttonIndex, callback);
    }

    /**
     * 切换排队
     *
     * @param uid        用户id
     * @param openId     open id
     * @param s          时间戳
     * @param gameId     游戏id
     * @param callback   回调
     */
    public static void switchQueue(@NonNull String uid, @NonNull String openId, @NonNull int s,
                                   @NonNull String gameId,
                                   @NonNull CGSwitchQueueListener callback) {
        // s is an int forwarded unchanged in third place. Its @NonNull mark has no effect on a
        // primitive.
        StartSDKInner.getInstance().switchQueue(uid, openId, s, gameId, callback);
    }

    public static void checkCloudGameServiceAvailable(@Nullable String gameId, @NonNull CGServiceStatusListener callback) {
        // gameId may be null here, unlike most game-specific calls in this class.
        StartSDKInner.getInstance().checkCloudGameServiceAvailable(gameId, callback);
    }

    public static void getUserProperty(@NonNull CGHttpRequestListener callback) {
        // Takes only a listener. The user is whoever the inner singleton currently holds.
        StartSDKInner.getInstance().getUserProperty(callback);
    }

    /**
     * 发送start 通道数据
     *
     * @param channel 通道
     * @param data    数据
     */
    public static void sendStartChannelData(int channel, @NonNull byte[] data) {
        // The array reference itself is passed on; no copy is made at this level.
        StartSDKInner.getInstance().sendStartChannelData(channel, data);
    }

    /**
     * game模式，在输入上下文开始时调用
     */
    public static void machineReady() {
        // Takes no arguments and returns nothing. Timing relative to input setup is the caller's
        // responsibility.
        StartSDKInner.getInstance().machineReady();
    }

    /**
     * 回传接收到的消息
     *
     * @param type 消息结构类型
     * @param data 消息内容
     * @param size 消息数据长度
     */
    public static void sendPersistentConnectionData(int type, byte[] data, int size) {
        // size travels separately from data, and no check here ties it to data.length.
        StartSDKInner.getInstance().sendPersistentConnectionData(type, data, size);
    }

    /**
     * 服务端答案返回
     *
     * @param reqId 客户端发起的请求id
     * @param retCode 服务端的返回码
     * @param data 答案结构体byte数据
     */
    public static void sendStrategyCenterQueryRequest(int reqId, byte[] data, int retCode) {
        // The order is reqId, data, retCode, while the Javadoc lists retCode before data. The
        // inner call receives the order of this signature.
        StartSDKInner.getInstance().sendStrategyCenterQueryRequest(reqId, data, retCode);
    }

    /**
     * 开启长连接服务
     */
    public static void startPersistentConnectionService(CGStartPersistentConnectionServiceListener callback) {
        // The callback is forwarded without a null check. The matching stop call below takes no
        // listener.
        StartSDKInner.getInstance().startPersistentConnectionService(callback);
    }

    /**
     * 停止长连接
     */
    public static void stopPersistentConnectionService() {
        // Stops without any callback, so the caller gets no confirmation from this class.
        StartSDKInner.getInstance().stopPersistentConnectionService();
    }

    /**
     * 获取场景任务
     *
     * @param timeInterval 时间间隔
     * @param content      json字符串
     */
    public static void getSceneTask(@NonNull String timeInterval, @NonNull String type, @NonNull String content,
                                    String accessToken, @NonNull CGHttpRequestListener callback) {
        // The public name is singular while the inner one is getSceneTasks. accessToken lacks
        // @NonNull and may be null.
        StartSDKInner.getInstance().getSceneTasks(timeInterval, type, content, accessToken, callback);
    }

    /**
     * 使用扫码直接登录
     *
     * @param appId  appid
     * @param uuid   登录二维码uuid
     * @param callback 回调
     */
    public static void loginAuthByStartQrCode(@NonNull String appId, @NonNull String uuid, @NonNull CGAuthorizedResultListener callback) {
        // appId comes before uuid, and the result uses the shared CGAuthorizedResultListener type.
        StartSDKInner.getInstance().loginAuthByStartQrCode(appId, uuid, callback);
    }

    /**
     * 获取二维码
     * @param qrCodeListener 二维码回调
     */
    public static void requestStartLoginQRCode(@NonNull CGStartLoginQRCodeListener qrCodeListener) {
        // Takes only a listener. The code data arrives asynchronously.
        StartSDKInner.getInstance().requestStartLoginQRCode(qrCodeListener);
    }

    /**
     * 通过code查询临时票据
     * @param openLocation 通道来源
     * @param key code
     * @param listener 回调
     */
    public static void requestStartTempTokenByCode(int openLocation, @NonNull String key, @NonNull CGStartTempTokenListener listener) {
        // openLocation is an int forwarded first, then key.
        StartSDKInner.getInstance().requestStartTempTokenByCode(openLocation, key, listener);
    }

    public static void getMiniProgramQrCode(@NonNull String appId,
                                            int type,
                                            @NonNull String env,
                                            @NonNull String openId,
                                            @NonNull String qqToken,
                                            @NonNull CGStartMiniProgramQrCodeListener callback) {
        // Six arguments are forwarded in the same order, with type as the only int.
        StartSDKInner.getInstance().getMiniProgramQrCode(appId, type, env, openId, qqToken, callback);
    }

    /**
     * 获取统计信息
     * @param reportInterval 上报时间间隔
     */
    public static void getStatisticInfo(@NonNull String reportInterval, int type, CGStartInternalMessageListener callback) {
        // reportInterval is a String, not a number, and it is forwarded unchanged.
        StartSDKInner.getInstance().getStatisticInfo(reportInterval, type, callback);
    }

    public static void syncUserLoginInfo(String loginInfo) {
        // loginInfo is forwarded as a raw string with no parsing here.
        StartSDKInner.getInstance().syncUserLoginInfo(loginInfo);
    }

    /**
     * cgPlayer中上报的方法，给cg埋点上报时调用
     *
     * @param eventId           事件id
     * @param attachParam       附加参数
     */
    public static void reportPlayerLoginEvent(String eventId, int channelType, String uid, String token, String sk, String attachParam) {
        // All six values, including uid, token and sk, pass through in order. channelType is the
        // only int.
        StartSDKInner.getInstance().reportPlayerLoginEvent(eventId, channelType, uid, token, sk, attachParam);
    }

    /**
     * 获取用户设置
     * @param openId 用户id
     * @param ActionType 查询的设置项
     * @param callback 回调
     */
    public static void getUserSettings(@NonNull String openId, @NonNull List<String> ActionType, @NonNull CGHttpRequestListener callback) {
        // ActionType is a list of setting keys, forwarded as the same List reference.
        StartSDKInner.getInstance().getUserSettings(openId, ActionType, callback);
    }

    public static String getVideoEngineVersion() {
        // Returns the inner string directly, with no caching in this class.
        return StartSDKInner.getInstance().getVideoEngineVersion();
    }

    public static void queryWelfareActList(@NonNull String openId, boolean isBatch, @NonNull CGQueryWelfareActListListener listener) {
        // Maps to the inner queryWelfareActListCallback. isBatch sits between openId and listener.
        StartSDKInner.getInstance().queryWelfareActListCallback(openId, isBatch, listener);
    }

    public static void getWelfareRedPoint(@NonNull String openId, @NonNull CGQueryWelfareActListListener listener) {
        // Shares CGQueryWelfareActListListener with queryWelfareActList but maps to the inner
        // getWelfareRedPointCallback.
        StartSDKInner.getInstance().getWelfareRedPointCallback(openId, listener);
    }

    /**
     * 保存用户设置
     * @param openId 用户id
     * @param token 用户登录态
     * @param content 设置内容
     */
    public static void saveUserSettings(@NonNull String openId, @NonNull String token,
                                        @NonNull JSONObject content, @NonNull CGHttpRequestListener callback) {
        // content is a JSONObject passed by reference, not serialized at this level.
        StartSDKInner.getInstance().saveUserSettings(openId, token, content, callback);
    }

    /**
     * 保存用户游戏币协议
     * @param uid 用户id
     * @param token 用户登录态
     * @param useNewGold 是否同意
     */
    public static void saveUserGameCoinAgreement(@NonNull String uid, @NonNull String token,
                                                 boolean useNewGold, @NonNull CGHttpRequestListener callback) {
        // useNewGold is the only boolean and is forwarded in third place.
        StartSDKInner.getInstance().saveUserGameCoinAgreement(uid, token, useNewGold, callback);
    }

    /**
     * 获取用户游戏时长
     * @param openId 用户id
     * @param token 用户登录态
     * @param gameId 游戏id
     */
    public static void getUserGameTime(@NonNull String openId, @NonNull String token,
                                                   @NonNull String gameId, @NonNull CGHttpRequestListener callback) {
        // Same openId, token, gameId order as the other per-game queries.
        StartSDKInner.getInstance().getUserGameTime(openId, token, gameId, callback);
    }

    //防沉迷相关接口

    /**
     * 防沉迷登录判定
     * @param openId uid
     * @param token
     * @param timeStamp unix时间戳
     * @param callback 防沉迷回调
     */
    public static void childProtectJudgeLogin(@NonNull String openId, @NonNull String token, @NonNull String timeStamp, CGStartChildProtectListener callback) {
        // timeStamp is a String, not a long, and callback lacks @NonNull.
        StartSDKInner.getInstance().childProtectJudgeLogin(openId, token, timeStamp, callback);
    }

    /**
     * 防沉迷执行结果上报
     * @param uid OpenId
     * @param token token
     * @param pid pid
     * @param type 操作类型
     * @param random 随机串
     */
    public static void childProtectReportExecute(@NonNull String uid, @NonNull String token, @NonNull String pid, @NonNull String type, @NonNull String random) {
        // Returns nothing and takes no listener, so the caller gets no confirmation from this
        // class.
        StartSDKInner.getInstance().childProtectReportExecute(uid, token, pid, type, random);
    }

    /**
     * 检查start服务当前地域是否支持
     * @param listener 地域检测回调
     */
    public static void checkCurrentAreaSupported(@NonNull CGAreaSupportedListener listener) {
        // Takes only a listener. The region used is determined by the inner singleton.
        StartSDKInner.getInstance().checkCurrentAreaSupported(listener);
    }

    /**
     * 启动start登录流程
     *
     * @param channelId 渠道id
     * @param token     token
     * @param openId    openId
     * @param userExt   扩展信息
     * @param pid       pid
     * @param listener  auth结果回调
     */
    public static void loginAuth(@NonNull String channelId, @NonNull String token,
                                 @NonNull String openId, @NonNull String userExt, @NonNull String pid,
                                 @NonNull CGAuthorizedResultListener listener) {
        // loginAuth has four overloads, chosen by argument count: six, four, three or two. This
        // six-argument one passes channelId, token, openId, userExt and pid in order.
        StartSDKInner.getInstance().loginAuth(channelId, token, openId, userExt, pid, listener);
    }

    /**
     * 启动start登录流程
     *
     * @param appId    appId
     * @param token    token
     * @param userExt  扩展信息
     * @param listener auth结果回调
     */
    public static void loginAuth(@NonNull String appId, @NonNull String token, @NonNull String userExt, @NonNull CGAuthorizedResultListener listener) {
        // The four-argument overload forwards appId, token and userExt to the inner four-argument
        // loginAuth.
        StartSDKInner.getInstance().loginAuth(appId, token, userExt, listener);
    }

    /**
     * 启动start登录流程
     *
     * @param appId    appId
     * @param token    token
     * @param listener auth结果回调
     */
    public static void loginAuth(@NonNull String appId, @NonNull String token, @NonNull CGAuthorizedResultListener listener) {
        // The three-argument overload is the same without userExt.
        StartSDKInner.getInstance().loginAuth(appId, token, listener);
    }

    /**
     * 账号IDIP登录接入
     *
     * @param appId          appId
     * @param openId         自有账号id
     * @param accessToken    自有账号token
     * @param channelUserExt 扩展信息
     * @param listener       auth结果回调
     */
    public static void loginByIDIP(@NonNull String appId, @NonNull String openId, @NonNull String accessToken, @NonNull String channelUserExt, @NonNull CGAuthorizedResultListener listener) {
        // A separate method name rather than another loginAuth overload, with channelUserExt
        // passed fourth.
        StartSDKInner.getInstance().loginByIDIP(appId, openId, accessToken, channelUserExt, listener);
    }

    /**
     * 使用authCode启动start登录流程
     *
     * @param authCode authCode
     * @param listener auth结果回调
     */
    public static void loginAuth(@NonNull String authCode, @NonNull CGAuthorizedResultListener listener) {
        // Despite sharing the loginAuth name, this two-argument form treats its string as an
        // authCode and calls loginAuthByAuthCode. A mistaken call with any other single string
        // would compile and be sent as a code.
        StartSDKInner.getInstance().loginAuthByAuthCode(authCode, listener);
    }

    /**
     * 使用code启动start登录流程
     *
     * @param code     code
     * @param type     类型
     * @param listener auth结果回调
     */
    public static void loginAuthByCode(@NonNull String code, @NonNull int type, @NonNull CGAuthorizedResultListener listener) {
        // type is a primitive int, so its @NonNull mark checks nothing. code and type are
        // forwarded in order.
        StartSDKInner.getInstance().loginAuthByCode(code, type, listener);
    }

    /**
     * 使用检测码启动start登录流程
     *
     * @param code     检测码
     * @param listener auth结果回调
     */
    public static void loginAuthByCheckCode(@NonNull String code, @NonNull CGAuthorizedResultListener listener) {
        // Single-code login, like the authCode form, but routed to its own inner method.
        StartSDKInner.getInstance().loginAuthByCheckCode(code, listener);
    }

    /**
     * 获取QQ的登录信息
     * @param channelId 渠道id
     * @param listener 回调
     */
    public static void requestQQLoginInfo(@NonNull String channelId, @NonNull CGAuthorizedResultListener listener) {
        // channelId is the only input, and the login info arrives through listener.
        StartSDKInner.getInstance().requestQQLoginInfo(channelId, listener);
    }

    /**
     * 检查账号状态
     * @param token token
     * @param listener 回调
     */
    public static void checkAccountStatus(@NonNull String token, @NonNull CGAuthorizedResultListener listener) {
        // Only a token is needed, and the status comes back through the auth listener type.
        StartSDKInner.getInstance().checkAccountStatus(token, listener);
    }

    /**
     * 账号召回
     * @param token token
     * @param type 类型
     * @param listener  回调
     */
    public static void accountRecall(@NonNull String token, int type, @NonNull CGAuthorizedResultListener  listener){
        // type is forwarded between token and listener.
        StartSDKInner.getInstance().accountRecall(token, type, listener);
    }

    /**
     * 使用二维码token授权
     *
     * @param qrToken   二维码token
     * @param callback 结果回调
     */
    public static void authByQrToken(String qrToken, CGHttpRequestListener callback) {
        // Neither argument carries an annotation, and both pass through unchanged.
        StartSDKInner.getInstance().authByQrToken(qrToken, callback);
    }

    /**
     * 搜索结果
     *
     * @param userVersion 协议版本
     * @param pn          分页页码
     * @param offset      分页参数
     * @param tkey        缓存key
     * @param uname       用户昵称
     * @param pbName      渠道名
     * @param query       查询列表
     * @param keyword     用户搜索关键字
     * @param listener  请求回调
     */
    public static void searchResult(int userVersion, int pn, String offset, String tkey, String uname, String pbName, List<String> query,
                                    String keyword, CGHttpRequestListener listener) {
        // Eight values plus a listener are forwarded in the same order. query is passed as the
        // same List reference.
        StartSDKInner.getInstance().searchResult(userVersion, pn, offset, tkey, uname, pbName, query, keyword, listener);
    }

    /**
     * 获取热搜内容
     * @param _userVersion 协议版本
     * @param _searchCount 数量
     * @param _callback 结果回调
     */
    public static void hotSearch(int _userVersion, int _searchCount, CGHttpRequestListener _callback) {
        // Both ints are forwarded as given, with no bound on _searchCount here.
        StartSDKInner.getInstance().hotSearch(_userVersion, _searchCount, _callback);
    }

    /**
     * 使用token登录
     * @param token 登录成功后得到的token
     * @param listener 回调
     */
    public static void loginAuthByToken(@NonNull String token, @NonNull CGAuthorizedResultListener listener) {
        // A token-only login, separate from the authCode and code variants.
        StartSDKInner.getInstance().loginAuthByToken(token, listener);
    }

    /**
     * 游客登录
     * @param uId uid
     * @param token token
     * @param listener 回调
     */
    public static void loginAuthByTourist(@NonNull String uId, @NonNull String token, @NonNull CGTouristAuthorizedResultListener listener) {
        // The only login that uses CGTouristAuthorizedResultListener instead of
        // CGAuthorizedResultListener.
        StartSDKInner.getInstance().loginAuthByTourist(uId, token, listener);
    }

    /**
     * paas模式登录
     * @param qqId qqId
     * @param token 登录成功后得到的token
     * @param openId 获取到的openId
     * @param sk 入口参数
     * @param nickName 昵称
     * @param listener 回调
     */
    public static void loginAuthByPaas(@NonNull String qqId, @NonNull String token, @NonNull String openId, @NonNull String sk, @NonNull String nickName, @NonNull CGAuthorizedResultListener listener) {
        // All six arguments are forwarded in order, with nickName last before the listener.
        StartSDKInner.getInstance().loginAuthByPaas(qqId, token, openId, sk, nickName, listener);
    }

    /**
     * 获取云游戏分区信息
     */
    public static void requestStartZonelist(@NonNull String userVersion, boolean pn, @NonNull CGZoneListResultListener listener) {
        // requestStartZonelist maps to requestStartGameZoneList, an inner method distinct from the
        // requestGameZoneList used by requestZonelist.
        StartSDKInner.getInstance().requestStartGameZoneList(userVersion, pn, listener);
    }

    /**
     * 获取云游戏分区信息
     */
    public static void requestZonelist(@NonNull String userVersion, @NonNull CGZoneListResultListener listener) {
        // The short form fixes pn and refresh to false, so it equals requestZonelist(userVersion,
        // false, false, listener).
        StartSDKInner.getInstance().requestGameZoneList(userVersion, false, false, listener);
    }

    /**
     * 获取云游戏分区信息
     */
    public static void requestZonelist(@NonNull String userVersion, boolean pn, boolean refresh,
                                       @NonNull CGZoneListResultListener listener) {
        // Full form: pn and refresh pass through exactly as given.
        StartSDKInner.getInstance().requestGameZoneList(userVersion, pn, refresh, listener);
    }

    /**
     * 获取用户权益
     * @param channelId 渠道id
     * @param gameIds 游戏id列表
     * @param token 用户登录态
     * @param callback 回调
     */
    public static void getUserInterests(@NonNull String channelId, @NonNull List<String> gameIds, String token, @NonNull List<Integer> exposureInterests, @NonNull CGHttpRequestListener callback) {
        // token has no annotation while the other four parameters are @NonNull. exposureInterests
        // is a List<Integer> forwarded in fourth place.
        StartSDKInner.getInstance().getUserInterests(channelId, gameIds, token, exposureInterests, callback);
    }

    /**
     * 领取用户试玩时长
     * @param uId uid
     * @param gameIds 游戏id列表
     * @param callback 回调
     */
    public static void takeUserTriableInterests(@NonNull String uId, @NonNull List<String> gameIds, @NonNull CGHttpRequestListener callback) {
        // gameIds is forwarded as the same list, with no check for empty.
        StartSDKInner.getInstance().takeUserTriableInterests(uId, gameIds, callback);
    }

    //云电脑相关API

    //userId sdk 登录用户id
    //page 分页页码
    //pageSize 分页每页数量
    public static void queryCloudDesktopAssets(@NonNull String userId, @NonNull int page, @NonNull int pageSize, @NonNull CGHttpRequestListener callback) {
        // page and pageSize are primitives and are forwarded without bounds checks, so zero or
        // negative values reach the inner call.
        StartSDKInner.getInstance().queryCloudDesktopAssets(userId, page, pageSize, callback);
    }

    public static void queryCloudDesktopEnvironmentList(@NonNull String userId, @NonNull CGHttpRequestListener callback) {
        // Needs only userId, without a token, unlike create and status below.
        StartSDKInner.getInstance().queryCloudDesktopEnvironmentList(userId, callback);
    }

    public static void createCloudDesktopEnvironment(@NonNull String userId, @NonNull String token, CGHttpRequestListener callback) {
        // callback lacks @NonNull here, unlike the close and reset calls.
        StartSDKInner.getInstance().createCloudDesktopEnvironment(userId, token, callback);
    }

    //userId sdk 登录用户id
    //token 用户登录token
    public static void queryCloudDesktopStatus(@NonNull String userId, @NonNull String token, CGHttpRequestListener callback) {
        // userId and token are forwarded in order.
        StartSDKInner.getInstance().queryCloudDesktopStatus(userId, token, callback);
    }

    public static void closeCloudDesktopMachine(@NonNull String userId, @NonNull String token, @NonNull CGHttpRequestListener callback) {
        // Same arguments as the status query, but callback is marked @NonNull.
        StartSDKInner.getInstance().closeCloudDesktopMachine(userId, token, callback);
    }

    public static void resetCloudDesktopMachine(@NonNull String userId, @NonNull String token, @NonNull CGHttpWithMsgRequestListener callback) {
        // Uses CGHttpWithMsgRequestListener, unlike the other desktop calls, which use
        // CGHttpRequestListener.
        StartSDKInner.getInstance().resetCloudDesktopMachine(userId, token, callback);
    }

    public static boolean takeOverCloudDesktopMachine(@NonNull String userId, @NonNull String token) {
        // Returns a boolean directly instead of using a callback, like kickUserInstance below.
        return StartSDKInner.getInstance().takeOverCloudDesktopMachine(userId, token);
    }

    public static void destroyCloudDesktop(@NonNull String userId, @NonNull String token, CGHttpRequestListener callback) {
        // callback lacks @NonNull and is forwarded as is.
        StartSDKInner.getInstance().destroyCloudDesktop(userId, token, callback);
    }

    public static void requestCloudDesktopFilesResult(@NonNull CGHttpRequestListener callback) {
        // Takes only a callback. The request is formed from state held by the inner singleton.
        StartSDKInner.getInstance().requestCloudDesktopFilesResult(callback);
    }

    public static void checkCloudDesktopCrossRegion(@NonNull String deviceId, @NonNull String accessToken, CGHttpRequestListener callback) {
        // Keyed by deviceId rather than userId, with accessToken forwarded second.
        StartSDKInner.getInstance().checkCloudDesktopCrossRegion(deviceId, accessToken, callback);
    }

    public static void queryUserInstanceStatus(@NonNull String deviceId, @NonNull String gameId, CGHttpRequestListener callback) {
        // deviceId and gameId are forwarded in order, and callback lacks @NonNull.
        StartSDKInner.getInstance().queryUserInstanceStatus(deviceId, gameId, callback);
    }

    public static boolean kickUserInstance(@NonNull String deviceId, @NonNull String token, @NonNull String gameId) {
        // Returns the inner boolean synchronously. No listener is involved.
        return StartSDKInner.getInstance().kickUserInstance(deviceId, token, gameId);
    }

    public static void checkAppValid(@NonNull String appId, @NonNull String appKey, @NonNull String apkName, @NonNull String apkHash, @NonNull CGInitResultListener initResultListener) {
        // All four strings are forwarded in order, and the result comes through the init listener
        // type.
        StartSDKInner.getInstance().checkAppValid(appId, appKey, apkName, apkHash, initResultListener);
    }

    public static long getCurrentTickCount() {
        // The inner tick is read once and then checked below.
        long currentTickCount = StartSDKInner.getInstance().getCurrentTickCount();
        // 未取到有效tick时使用系统时间
        currentTickCount = currentTickCount > 0 ? currentTickCount : System.currentTimeMillis();
        // Positive ticks pass through unchanged; zero or below is swapped for wall-clock
        // milliseconds since the epoch. For example, an inner 8500 is returned as 8500, while an
        // inner 0 or -1 returns System.currentTimeMillis(). Callers cannot tell which source
        // produced the value.
        return currentTickCount;
    }

    public static String getReportCommonParams() {
        // Returns the inner string directly, with no caching.
        return StartSDKInner.getInstance().getReportCommonParams();
    }

    public static void httpGet(@NonNull String url, @NonNull CGHttpRequestListener callback) {
        // Defaults connectTimeout to 4 and readTimeout to 5, then calls the full overload below.
        // The unit is whatever the inner httpGet expects.
        httpGet(url, 4, 5, callback);
    }

    public static void httpGet(@NonNull String url, int connectTimeout, int readTimeout, @NonNull CGHttpRequestListener callback) {
        // The timeouts are forwarded without validation, so zero or negative values reach the
        // inner call.
        StartSDKInner.getInstance().httpGet(url, connectTimeout, readTimeout, callback);
    }

    public static void httpPost(@NonNull String url, String body, int contentType, boolean encrypt, @NonNull CGHttpRequestListener callback) {
        // Inserts the same 4 and 5 defaults between contentType and encrypt before calling the
        // full overload.
        httpPost(url, body, contentType, 4, 5, encrypt, callback);
    }

    public static void httpPost(@NonNull String url, String body, int contentType, int connectTimeout, int readTimeout,
                                boolean encrypt, @NonNull CGHttpRequestListener callback) {
        // body carries no annotation and may be null. All seven arguments keep their order.
        StartSDKInner.getInstance().httpPost(url, body, contentType, connectTimeout, readTimeout, encrypt, callback);
    }

    /**
     * 跟埋点交互
     * @param eventName
     * @param parameters
     */
    public static void reportEvent(String eventName, Map<String, String> parameters) {
        // parameters is passed as the same Map reference, with no copy here.
        StartSDKInner.getInstance().reportEvent(eventName, parameters);
    }

    public static String getRepidaSdkVersion() {
        // Returns the inner version string as is.
        return StartSDKInner.getInstance().getRepidaSdkVersion();
    }

    /**
     * cgplayer版本
     */
    public static String getCGPlayerSdkVersion() {
        // Another direct string return, with no caching.
        return StartSDKInner.getInstance().getCGPlayerSdkVersion();
    }

    public static long timeNow() {
        // Unlike getCurrentTickCount, no fallback is applied here: the inner value is returned
        // whatever it is.
        return StartSDKInner.getInstance().timeNow();
    }

    public static String encryptHttpInfo(@NonNull String orgStr) {
        // Encryption and decryption are separate inner calls. This class does no encoding itself.
        return StartSDKInner.getInstance().encryptHttpInfo(orgStr);
    }

    public static String decryptHttpInfo(@NonNull String orgStr) {
        // Mirror of encryptHttpInfo, forwarded unchanged.
        return StartSDKInner.getInstance().decryptHttpInfo(orgStr);
    }


    public static String getVersion() {
        // Returns the inner value directly.
        return StartSDKInner.getInstance().getVersion();
    }

    /**
     * get latest scene msg api
     * <p>
     * 获取最新的场景消息
     *
     * @return msg
     */
    public static String getLatestSceneMsg() {
        // Returns whatever the inner singleton last holds, with no copy or cache in this class.
        return StartSDKInner.getInstance().getLatestSceneMsg();
    }

    /**
     * get latest StartPlatform msg api
     * <p>
     * 获取最新的StartPlatform msg
     *
     * @return msg
     */
    public static String getLatestStartPlatformMsg() {
        // Same pattern as getLatestSceneMsg, from a separate inner method.
        return StartSDKInner.getInstance().getLatestStartPlatformMsg();
    }

    public static void hookMediaPlayerInvokeImpl() {
        // No arguments and no result. The effect is entirely inside the inner singleton.
        StartSDKInner.getInstance().hookMediaPlayerInvokeImpl();
    }

    public static void enableVibration(boolean enable) {
        // The flag is forwarded and not stored here.
        StartSDKInner.getInstance().enableVibration(enable);
    }


    /**
     * 硬件是否支持
     * @param context 上下文
     * @param forceCheck 是否强制检测
     * @param callback 回调
     */
    public static void checkHardwareSupported(@NonNull Context context, boolean forceCheck, @NonNull CGBlackListListener callback) {
        // forceCheck is forwarded between context and callback.
        StartSDKInner.getInstance().checkHardwareSupported(context, forceCheck, callback);
    }

    public static boolean enableMultiChannel(boolean _enable, int _channels) {
        // Returns the inner boolean directly. _channels is not range-checked here.
        return StartSDKInner.getInstance().enableMultiChannel(_enable, _channels);
    }

    /**
     * 编解码能力设置/保存
     *
     * @param decodeAbility 解码能力
     * @param encodeAbility 编码能力
     * @param maxLevel 设备支持编码能力等级
     * @param model 设备型号
     */
    public static void setDeviceCodecAbility(int decodeAbility, int encodeAbility, int maxLevel, String model) {
        // The three ints and model are forwarded in declared order.
        StartSDKInner.getInstance().setDeviceCodecAbility(decodeAbility, encodeAbility, maxLevel, model);
    }

    /**
     * 启动输入调试信息
     */
    public static void enableInputDebugInformation(boolean _enable) {
        // The flag is forwarded without being stored in this class.
        StartSDKInner.getInstance().enableInputDebugInformation(_enable);
    }

    /**
     * 上报日志
     */
    public static void reportLog(int moudule, String str_mac, String log_, int channelId, String strMsg) {
        // Five values are forwarded in order, with channelId the only int besides moudule.
        StartSDKInner.getInstance().reportLog(moudule, str_mac, log_, channelId, strMsg);
    }
    public static void reportLogin(@NonNull String log_, int channelId) {
        // log_ comes first and channelId second, the reverse of their relative order in reportLog.
        StartSDKInner.getInstance().reportLogin(log_, channelId);
    }

    // 用户SVip
    public static void updateSvipFlag(int vipFlag) {
        // The flag is forwarded as an int. The meaning of specific values lives in the inner
        // singleton.
        StartSDKInner.getInstance().updateSvipFlag(vipFlag);
    }

    // 用户Vip
    public static void updateVipFlag(int vipFlag) {
        // Separate from the SVip update above, with its own inner method.
        StartSDKInner.getInstance().updateVipFlag(vipFlag);
    }

    // 用户付费类型
    public static void updateUserPayType(int payType) {
        // payType is forwarded unchanged.
        StartSDKInner.getInstance().updateUserPayType(payType);
    }


    public static String getIpByHostName(@NonNull String hostName) {
        // Returns the inner string directly. The lookup and its failure result are handled inside.
        return StartSDKInner.getInstance().getIpByHostName(hostName);
    }

    /**
     * 记录游戏id
     */
    public static void recordGameId(String gameId) {
        // gameId carries no annotation and may be null.
        StartSDKInner.getInstance().recordGameId(gameId);
    }

    public static void logout() {
        // Takes no arguments. Any login state cleared is held by the inner singleton.
        StartSDKInner.getInstance().logout();
    }

    public static void sendQueryQueueInfo(String gameId) {
        // Takes no listener. Any result comes through other channels of the inner singleton.
        StartSDKInner.getInstance().sendQueryQueueInfo(gameId);
    }

    public static void getStartUserTimeInfo(@NonNull String openId, @NonNull CGStartUserTimeInfoListener callback) {
        // openId plus a typed listener, the pattern shared by the next three queries.
        StartSDKInner.getInstance().getStartUserTimeInfo(openId, callback);
    }

    public static void getStartUserTimeList(@NonNull String openId, @NonNull CGStartUserTimeListListener callback) {
        // Same shape as getStartUserTimeInfo, with a list listener.
        StartSDKInner.getInstance().getStartUserTimeList(openId, callback);
    }

    public static void getStartUserVipInfo(@NonNull String openId, @NonNull CGStartUserVipInfoListener callback) {
        // Same shape as the queries above, with a VIP listener.
        StartSDKInner.getInstance().getStartUserVipInfo(openId, callback);
    }

    public static void getStartUserInfo(@NonNull String openId, @NonNull CGStartUserInfoListener callback) {
        // Same shape as the queries above, with a user info listener.
        StartSDKInner.getInstance().getStartUserInfo(openId, callback);
    }

    public static void requestPaasMyGameInfos(@NonNull String appId, @Nullable List<String> pcdn, @NonNull String startUid, @NonNull String openId, @NonNull String token, @NonNull String zoneId, @Nullable List<String> filterGameIds, @NonNull CGGameListResultListener callback) {
        // appId stays first, but pcdn moves from second place to last in the inner call, after
        // filterGameIds. This is the same reordering as requestMyGameInfos.
        StartSDKInner.getInstance().requestPaasMyGameInfos(appId, startUid, openId, token, zoneId, filterGameIds, pcdn, callback);
    }

    public static void requestMyGameList(@NonNull String startUid, @NonNull String openId, @NonNull String token, @NonNull String zoneId, @Nullable List<String> filterGameIds, @NonNull CGGameListResultListener callback) {
        // No reordering: the six arguments go to the inner requestMyGameList in the same order.
        StartSDKInner.getInstance().requestMyGameList(startUid, openId, token, zoneId, filterGameIds, callback);
    }

    public static void requestPaasGameList(@NonNull String appId, @NonNull String zoneId, @NonNull String startUid, @NonNull String openId, @NonNull String token, @Nullable List<String> filterGameIds, @NonNull CGGameListResultListener callback) {
        // zoneId comes second here, before startUid, unlike requestMyGameList, where it follows
        // token. The order is passed unchanged to the inner call.
        StartSDKInner.getInstance().requestPaasGameList(appId, zoneId, startUid, openId, token, filterGameIds, callback);
    }

    public static void requestShowMultiStream(int id, String uid, String channelId, int width, int height) {
        // The public name differs from the inner requestShowMultiStreaming. The values are
        // forwarded in order.
        StartSDKInner.getInstance().requestShowMultiStreaming(id, uid, channelId, width, height);
    }

    public static void startStreaming(int type, String pcdn, CGGameStatusListener listener) {
        StartSDKInner.getInstance().startStreaming(type, listener);
    }

    public static void showStream(int type, int index, String url, StartGameView view, CGGameStatusListener listener) {
        // type, index, url, view and listener are forwarded in the same order.
        StartSDKInner.getInstance().showStream(type, index, url, view, listener);
    }

    /**
     * 密码登录
     *
     * @param userName 用户名
     * @param passWord 密码
     * @param appId    appId
     * @param callBack 登录回调
     */
    public static void loginAuthByPassword(@NonNull String userName, @NonNull String passWord, @NonNull String appId, @NonNull CGAuthorizedResultListener callBack) {
        // The credentials are forwarded as plain strings, with no hashing at this level.
        StartSDKInner.getInstance().loginAuthByPassword(userName, passWord, appId, callBack);
    }

    /**
     * 支付用户游戏币
     *
     * @param uid
     * @param token
     * @param gameId
     * @param callback
     */
    public static void payUserGameCoin(@NonNull String uid, @NonNull String token, @NonNull String gameId, @NonNull CGHttpRequestListener callback) {
        // Same uid, token, gameId order as other per-game calls.
        StartSDKInner.getInstance().payUserGameCoin(uid, token, gameId, callback);
    }

    /**
     * 设置虚拟鼠标
     *
     * @param enabled
     */
    public static void setVirtualCursorEnabled(boolean enabled) {
        // The flag is forwarded and not stored here.
        StartSDKInner.getInstance().setVirtualCursorEnabled(enabled);
    }

    /**
     * Immutable pair of a key code and a press state. Both fields are public final, set once in
     * the constructor, and mirrored by the getters. It does not override equals or hashCode, so
     * two events with the same values are distinct to collections.
     */
    public static class EventRemoteKeyInput {
        public final int keyCode;
        public final boolean isDown;

        /**
         * Stores both values as given. No range check is applied to keyCode.
         */
        public EventRemoteKeyInput(final int keyCode, final boolean isDown) {
            this.keyCode = keyCode;
            this.isDown = isDown;
        }

        /**
         * Returns the same field that is also public, so direct access and the getter are
         * equivalent.
         */
        public int getKeyCode() { return keyCode; };
        public boolean isDown() { return isDown; }
    }


    /**
     * Holds a single key code with no press state, unlike EventRemoteKeyInput.
     */
    public static class EventRemoteMouseKeyInput {
        public final int keyCode;

        public EventRemoteMouseKeyInput(final int keyCode) {
            this.keyCode = keyCode;
        }

        public int getKeyCode() { return keyCode; };
    }

    /**
     * Holds one action string, which may be null since the constructor does not check it.
     */
    public static class EventRemoteControl {
        public final String action;

        public EventRemoteControl(final String action) {
            this.action = action;
        }

        public String getAction() { return action; };
    }
}
