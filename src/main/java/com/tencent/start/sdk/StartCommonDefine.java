/*
 * Collects integer constants shared across the SDK, grouped by topic: MultiEnable states and
 * status events, service and maintenance states, user benefit and speed-up types, SDK lifecycle
 * states, video codecs and feature flags, blacklist reasons, and client, device, gamepad, login,
 * launch and zone types. Groups are plain ints rather than enums, so nothing stops a value from
 * one group being passed where another is expected. Several groups also reuse the same small
 * numbers.
 */
package com.tencent.start.sdk;

@SuppressWarnings("all")
public class StartCommonDefine {

    /**
     * MultiEnable values run without gaps from 0 to 11. The month, hour and day limits are 2, 3
     * and 11, so numeric order says nothing about the length of the period.
     */
    public static final int kTypeMultiEnableNone = 0;
    public static final int kTypeMultiEnableInit = 1;
    public static final int kTypeMultiEnableMonthLimit = 2;
    public static final int kTypeMultiEnableHourLimit = 3;
    public static final int kTypeMultiEnableContinued = 4;
    public static final int kTypeMultiEnableForbiddenByUser = 5;
    public static final int kTypeMultiEnableRttBadGuide = 6;
    public static final int kTypeMultiEnableDetectDelayGuide = 7;
    public static final int kTypeMultiEnableForbiddenByNoUserAction = 8;
    public static final int kTypeMultiEnableRejectAccByUser = 9;
    public static final int kTypeMultiEnableRejectAccByNoAction = 10;
    public static final int kTypeMultiEnableDayLimit = 11;

    /**
     * Maintenance is 0, so a default-initialised int reads as maintenance rather than online.
     */
    public static final int MAINTENANCE = 0;
    public static final int ONLINE = 1;
    public static final int SCHEDULED_MAINTENANCE = 2;
    public static final int OFFLINE = 3;

    // Add Multi Status Event
    public static final int kEventIdMultiStatusOn = 1;
    /**
     * Event ids start at 1, leaving 0 free. The day limit is 8, after the guide event, not next to
     * the hour and month limits at 4 and 5.
     */
    public static final int kEventIdMultiStatusClose = 2;
    public static final int kEventIdMultiStatusWifiRttBad = 3;
    public static final int kEventIdMultiStatusHourTrafficLimit = 4;
    public static final int kEventIdMultiStatusMonthTrafficLimit = 5;
    public static final int kEventIdMultiStatusTrafficNotify = 6;
    public static final int kEventIdMultiStatusGuideHitTrafficLimit = 7;
    public static final int kEventIdMultiStatusDayTrafficLimit = 8;

    /**
     * Benefit values skip 6, so code that loops over or indexes by these values up to 7 must allow
     * for the gap.
     */
    public static final int kUserInterestsNone = 0;
    public static final int kUserInterestsUnlimit = 1;
    public static final int kUserInterestsAccelerate = 2;
    public static final int kUserInterestsGiftGame = 3;
    public static final int kUserInterestsQuality = 4;
    public static final int kUserInterestsHang = 5;
    public static final int kUserInterestsFps = 7;

    //添加公共能力相关枚举值
    public static final int START_SDK_STATE_NONE = 0;
    /**
     * Lifecycle states 0 to 3, where 0 is the state before init.
     */
    public static final int START_SDK_INIT = 1;
    public static final int START_SDK_START = 2;
    public static final int START_SDK_STOP = 3;

    /**
     * The request type is 1 and its matching response is 101, which keeps client-to-service and
     * service-to-client message types in separate ranges.
     */
    public static final int kClientToTimingServiceMessageTypeQueryVipInfo = 1;
    public static final int kTimingServiceToClientMessageTypeVipInfoResp = 101;

    public static final int kUserSpeedUpTypeNone = 0;
    public static final int kUserSpeedUpTypeStartVIP = 1;
    public static final int kUserSpeedUpTypeTVVIP = 2;
    public static final int kUserSpeedUpTypeInterests = 3;
    public static final int kUserSpeedUpTypePaidHourTime = 4;
    public static final int kUserSpeedUpTypeStartSVIP = 5;
    public static final int kUserSpeedUpTypeStartDiamond = 6;

    public static final int kVideoCodecUnknown = 0x0;
    public static final int kVideoCodecH264 = 0x1;
    public static final int kVideoCodecH265 = 0x2;
    public static final int kVideoCodecH266 = 0x3;

    /**
     * Each feature flag is a single distinct bit (4, 16, 32), so several can be OR-ed into one
     * mask and tested with AND.
     */
    public static final int kFeatureTypeEnhance = 0x00000004;
    public static final int kFeatureTypeSuperResolution = 0x00000010;
    public static final int kFeatureTypeSDR = 0x00000020;

    // 黑名单原因
    public static final int kBlackListTypeSupported = 0;
    /**
     * Zero means supported, positive values are blacklist reasons, and the negatives mark test and
     * invalid results. A value != 0 alone therefore does not mean the entry is blacklisted.
     */
    public static final int kBlackListTypeHighLatency = 1;
    public static final int kBlackListTypeDecodeErrorOccurred = 2;
    public static final int kBlackListTypeTestError = -1;
    public static final int kBlackListTypeInvalid = -999;

    public static final int ClientTypeWindowsPC = 0;
    public static final int ClientTypeIos = 1;

    public static final int ClientTypeMacPC = 2;
    public static final int ClientTypeAndroidPhone = 3;
    public static final int ClientTypeAndroidTV = 4;

    public static final int InstructionIdTips = 1;
    public static final int InstructionIdPlayForbidden = 2;
    public static final int InstructionIdOpenUrl = 3;
    public static final int InstructionIdUserCustomDef = 4;
    public static final int InstructionIdProfit1 = 5;
    public static final int InstructionIdProfit2 = 6;
    public static final int InstructionIdOperationStop = 7;

    /**
     * Unknown is 0 and sits apart from the real ids 1 to 7, so a zero id never matches an
     * instruction.
     */
    public static final int InstructionIdUnknown = 0;

    public static final int GamePadTypeNormal = 0;
    public static final int GamePadTypeRemote = 1;
    public static final int GamePadTypeVirtual = 2;

    // 维护数据回调问题
    public static final int GameMaintainNotifyTips = 1;
    public static final int GlobalMaintainNotifyTips = 2;
    public static final int GameMaintainLoopTips = 3;
    public static final int GlobalMaintainLoopTips = 4;
    public static final int GameMaintainCountdownTips = 5;
    public static final int GlobalMaintainCountdownTips = 6;
    /**
     * Status codes from 20 upward are not listed in numeric order: global maintain is 21 and game
     * maintain is 22. The tip kinds use 1 to 6, and 0 is the default.
     */
    public static final int GameOnline = 20;
    public static final int GameMaintain = 22;
    public static final int GlobalMaintain = 21;
    public static final int GameChangeToOnline = 23;
    public static final int GlobalChangeToOnline = 24;
    public static final int GameChangeMaintainTime = 25;
    public static final int GlobalChangeMaintainTime = 26;
    public static final int MaintainDefault = 0;

    //登录类型
    public static final int STARTLoginTypeNone = 0;
    public static final int STARTLoginTypeDelegateTokenToCTLogin = 1;
    public static final int STARTLoginTypeDelegateTokenToWTOpenLogin = 2;
    public static final int STARTLoginTypeDelegateTokenToCTOpenLogin = 3;
    public static final int STARTLoginTypeDelegateTokenToWeGameLogin = 4;
    public static final int STARTLoginTypeDelegateTokenToCTAndWeGameLogin = 5;
    public static final int STARTLoginTypeDelegateTokenToMSDKOpenLogin = 6;
    public static final int STARTLoginTypeDelegateTokenToCTAndWTOpenLogin = 7;

    //启动类型
    public static final int STARTLaunchTypeNotSpecified = 0;
    public static final int STARTLaunchTypeNormal = 1;
    public static final int STARTLaunchTypeWeGameNormal = 2;
    public static final int STARTLaunchTypeWeGameHidden = 3;

    //启动参数区服类型
    public static final int STARTZoneTypeNotSpecified = 0;
    /**
     * NotSpecified is 0 and None is 1, so an unset field stays distinct from an explicit choice of
     * no zone.
     */
    public static final int STARTZoneTypeNone = 1;
    public static final int STARTZoneTypeZoneId = 2;

    //启动参数登录方式
    public static final int StartOpenTypeWX = 0;
    public static final int StartOpenTypeQQ = 1;
    public static final int StartOpenTypeWEGAME = 2;
    public static final int StartOpenTypeIDIP = 3;
    public static final int StartOpenTypeAccount = 4;

    /**
     * Autotest is -1, outside the 0 to 4 range of the other login ways.
     */
    public static final int StartOpenTypeAUTOTEST = -1;

    //启动的appid对应的用户类型
    public static final int StartUserTypeDefault = 0;
    public static final int StartUserTypeProjectGroup = 1;
    public static final int StartUserTypeCompany = 2;
    public static final int StartUserTypeOutside = 3;

    //终端类型
    public static final int StartDeviceTypeUnknown = 0;
    public static final int StartDeviceTypeDesktop = 1;
    public static final int StartDeviceTypeLaptop = 2;
    public static final int StartDeviceTypePhone = 3;
    public static final int StartDeviceTypePad = 4;
    public static final int StartDeviceTypeStb = 5;
    public static final int StartDeviceTypeTV = 6;
}
