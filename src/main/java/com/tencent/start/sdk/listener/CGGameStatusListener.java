/*
 * Declares the integer status codes a cloud-game session reports, and the single callback
 * onGameStatus through which each code arrives with a text payload. Codes are grouped into numeric
 * bands marked by Begin and End constants, so a receiver can classify a code by comparing it with
 * those bounds instead of matching every value. The band from 0 to 99 holds session progress such
 * as scheduling, speed tests, readiness, first frame, reconnect and negotiation. Higher bands
 * cover streaming, decoding, game, cloud-desktop, debug and Java-side events.
 */
package com.tencent.start.sdk.listener;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface CGGameStatusListener {

    // 进度类
    int kGameStatusIdStateBegin = 0;
    /**
     * State Begin and End bound 0 to 99, and the schedule, speed test, game ready, reconnect and
     * negotiate codes declared further down fall inside this band.
     */
    int kGameStatusIdStateEnd = 99;

    // 排队类
    int kGameStatusIdScheduleBegin = 1;
    int kGameStatusIdScheduleResult = 2;
    int kGameStatusIdScheduleQueueing = 3;
    int kGameStatusIdScheduleError = 4;

    // 测速
    int kGameStatusIdSpeedTestLatencyTestBegin = 11;
    int kGameStatusIdSpeedTestLatency = 12;
    int kGameStatusIdSpeedTestLatencyTestComplete = 13;
    int kGameStatusIdSpeedTestLatencyTestError = 14;
    int kGameStatusIdSpeedTestBandwidthTestBegin = 15;
    int kGameStatusIdSpeedTestBandwidth = 16;
    int kGameStatusIdSpeedTestBandwidthTestComplete = 17;
    int kGameStatusIdSpeedTestBandwidthTestError = 18;

    // 推流流程
    int kGameStatusIdCGSNotifyBegin = 100;
    int kGameStatusIdCursorPos = 101;
    int kGameStatusIdCursorShow = 102;
    int kGameStatusIdCursorNew = 103;
    int kGameStatusIdCursorIndex = 104;
    int kGameStatusIdIMEEnabled = 105;
    int kGameStatusIdIMECompositionPos = 106;
    int kGameStatusIdRemoteInputServiceStart = 107;
    int kGameStatusIdRemoteInputServiceStop = 108;
    int kGameStatusIdRemoteInputClientStatus = 109;
    int kGameStatusIdVibration = 110;
    int kGameStatusIdChannelMessage = 215;
    /**
     * With the Begin value of 100, this End value bounds the streaming notifications at 199.
     */
    int kGameStatusIdCGSNotifyEnd = 199;

    // 拉流流程
    int kGameStatusIdDecoderNotifyBegin = 300;
    int kGameStatusIdVideoDecoderOverload = 301;
    int kGameStatusIdNoDecodeResource = 302;
    int kGameStatusIdNoDecodeBuffer = 303;
    int kGameStatusIdNoHwDecoder = 305;
    int kGameStatusIdVideoDecoderCreated = 306;
    int kGameStatusIdVideoSwitchResult = 307;

    /**
     * Decoder notifications are bounded by the Begin of 300 and this End of 399.
     */
    int kGameStatusIdDecoderNotifyEnd = 399;

    int kCloudDesktopStatusIdNotifyBegin = 400;
    int kCloudDesktopStatusIdQuickLaunchMessage = 401;
    int kCloudDesktopStatusIdMachineReadyForConnect = 402;
    int kCloudDesktopStatusIdMachineLaunchByOtherClientDevice = 403;
    int kCloudDesktopStatusIdMachineLaunching = 404;
    int kCloudDesktopStatusIdMachineLaunchSuccess = 405;

    int kCloudDesktopStatusIdKeyboardLedStatus = 406;
    // 当前前台窗口信息回调
    int kCloudDesktopStatusIdForeWindowMessage = 407;

    /**
     * Cloud-desktop codes 401 to 407 sit between the Begin of 400 and this End of 499.
     */
    int kGameStatusIdCloudDesktopNotifyEnd = 499;

    // 游戏流程，从 200 至 299
    int kGameStatusIdGameNotifyBegin = 200;
    @Deprecated
    int kGameStatusIdRequestInput = 201;
    int kGameStatusIdGameRemainSeconds = 203;
    @Deprecated
    int kGameStatusIdSceneChangedDeprecated = 202;
    int kGameStatusIdExitBecauseOfNoTime = 204;
    int kGameStatusIdStopCountDown = 205;
    int kGameStatusIdMaintainService = 206;  // 维护信息
    int kGameStatusIdRequestWebsite = 207;
    int kGameStatusIdStartPlatformSceneChanged = 208;
    int kGameStatusIdExitBecauseOfLoginOtherSide = 209;  // 代表另一端登录
    int kGameStatusIdMaintainServiceStatus = 210;  // : 专门的用户维护服务查询 type，一个 status
    int kGameStatusIdChildProtectTimingInstruction = 211;  // : 未成年防沉迷相关的   type，一个 status
    int kGameStatusIdSilenceDetectLongTimeNoInput = 212;  // : 长时间未操作游戏内容提示 type，一个 status
    int kGameStatusIdSilenceDetectBeginInput = 213;  // 返回客户端调用 beginInput 接口之后的结果 type，一个 status

    int kGameStatusIdMicrophoneState = 214;  // 游戏内麦克风状态监听

    int kGameStatusIdStrategyShowTimerTips = 217;  // 押金模式下的计时提示
    int kGameStatusIdStrategyQueryResponse = 216;  // 获取策略的回包，里面由很多字段
    int kGameStatusIdAskIfIgnoreArchive = 220;  // 是否需要忽略云上存档
    int kGameStatusIdStrategyShowTimerTipsWithType = 221;  // 封装了所有计时相关的回调
    int kGameStatusIdMultiStatusChanged = 218;  // 专门放开的多 websocket 状态码
    int kGameStatusIdCancelAuth = 219;  // 取消账号授权
    int kGameStatusIdStrategyShowAlert = 223;  // 显示云主机策略窗口

    int kGameStatusIdGameNotifyEnd = 299;

    int kGameStatusIdGameReady = 21;
    int kGameStatusIdWaitFirstVideoFrame = 31;
    int kGameStatusIdFirstVideoFrameComing = 32;
    int kGameStatusIdGameStartFailed = 33;
    int kGameStatusIdGameError = 34;
    int kGameStatusIdStatistics = 35;
    int kGameStatusIdQuit = 36;
    int kGameStatusIdFirstNotBlackFrameComing = 37;
    // 重连流程
    int kGameStatusIdDoReconnect = 41;
    int kGameStatusIdReconnectSuccess = 42;
    // 协商
    int kGameStatusIdNegotiateSuccess = 51;

    int kGameStatusIdDebugBegin = 1000;
    int kGameStatusDebugInformation = 1001;
    int kGameStatusIdInputDebugInformation = 1002;
    int kGameStatusIdDebugEnd = 2000;
    /**
     * Declared after the End marker, but 1999 is still numerically inside the 1000 to 2000 debug
     * band.
     */
    int kGameStatusDebugPortStatus = 1999;

    // Java 层状态
    int kGameStatusIdJavaPlatformBegin = 10000;
    int kGameStatusIdServiceStatus = 10001;
    int kGameStatusIdSDKState = 10002;
    int kGameStatusIdSDKError = 10003;
    int kGameStatusIdJavaPlatformEnd = 19999;

    /**
     * Runs on a worker thread, so an implementation that touches views must post that work to the
     * UI thread; extra is annotated non-null and carries the payload for the given status code.
     */
    @WorkerThread
    void onGameStatus(int status, @NonNull String extra);
}
