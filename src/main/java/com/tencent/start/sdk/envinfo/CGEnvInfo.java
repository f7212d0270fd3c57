/*
 * Collects and caches device, network and app environment details for the SDK through one shared
 * instance. init stores the caller's context and settings and parses the auth JSON. Its brand,
 * model, board and system version later override the Build values in getPlatformInformation, which
 * also adds screen, CPU, memory, codec and auth data as one JSON string. getDeviceId and
 * getDeviceType re-detect only while their stored value is still unset, getNetType re-detects on
 * every call, and most other getters return what init or setDeviceCodecAbility stored.
 * processVibration batches controller rumble samples into short waveforms on the device vibrator.
 */
package com.tencent.start.sdk.envinfo;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.qimei.sdk.Qimei;
import com.tencent.start.sdk.report.CGLogger;
import com.tencent.start.sdk.utils.BuglyUtils;
import com.tencent.start.sdk.utils.Singleton;
import com.tencent.start.sdk.utils.StartNetUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环境信息收集类
 */
public class CGEnvInfo {

    public Context context;
    /**
     * Placeholder until init supplies an id or getDeviceId finds one; getDeviceId treats this
     * exact text, null and empty alike as unset.
     */
    public String deviceId = "unknown";
    /**
     * 0 doubles as "not detected": getDeviceType runs detection whenever it still holds 0.
     * Detection yields 6 for TV mode, 1 for desk mode, 4 for an extra-large screen and 3 for a
     * phone radio.
     */
    public int deviceType = 0;
    /**
     * The default 4 makes isTVDevice return true until init passes another client type.
     */
    public int clientType = 4;
    /**
     * Holds one of the NetType constants, refreshed by each getNetType call.
     */
    public int netType = 0;
    /**
     * Starts as EnvType.ENV_UNKNOWN until init sets it.
     */
    public int envType = -1;
    /**
     * Raw StartNetUtils state for mobile networks, 0 for every other network type.
     */
    public int subNetType = 0;
    public String payChannel = "default";
    public String authInfo = null;
    public String appVersion = "unknown";

    /**
     * Parsed from authInfo; when non-null each replaces the matching Build field in
     * getPlatformInformation.
     */
    public String brandFromAuth = null;
    public String modelFromAuth = null;
    public String boardFromAuth = null;
    public String sysVersionFromAuth = null;

    /**
     * Sent as-is in the platform JSON, so "unknown" remains unless authInfo carried the key.
     */
    public String macFromAuth = "unknown";
    public String ipFromAuth = "unknown";
    public String extraIdFromAuth = "unknown";

    /**
     * Codec limits reported in the platform JSON; these defaults hold until setDeviceCodecAbility
     * runs.
     */
    public int maxCodecWidth = 1920;
    public int maxCodecHeight = 1080;
    public int maxCodecFps = 60;
    public String codecParams = "{}";

    public String supplyId = "start";
    public String source = "";
    public boolean vibrateEnable = true;

    // 震动
    public Queue<Pair<Integer, Long>> amplis = new LinkedList<>();
    /**
     * lastPoint is the time of the previous non-silent rumble sample and startPoint the start of
     * the current 40 ms batch window, both from System.currentTimeMillis(); amplis holds the
     * (amplitude, duration in ms) pairs queued in that window.
     */
    public long lastPoint = 0;
    public long startPoint = 0;

    /**
     * getInstance returns mInstance.get(); create ignores its arguments and goes through the
     * private constructor, so callers share the same fields.
     */
    public static Singleton<CGEnvInfo> mInstance = new Singleton<CGEnvInfo>() {
        @Override
        public CGEnvInfo create(Object... args) {
            return new CGEnvInfo();
        }
    };

    /**
     * 网络类型
     */
    public class NetType {
        // 无网络
        public static final int NET_NONE = 0;
        // 移动网络
        public static final int NET_MOBILE = 1;
        // 有线网络
        public static final int NET_ETHERNET = 2;
        // WIFI
        public static final int NET_WIFI = 3;
        // 其他
        public static final int NET_OTHER = 4;
    }

    /**
     * 环境变量值
     */
    public class EnvType {
        // debug环境
        public static final int ENV_DEBUG = 0;
        // release环境
        public static final int ENV_RELEASE = 1;

        public static final int ENV_UNKNOWN = -1;
    }

    /**
     * Private so that instances come only through mInstance.
     */
    private CGEnvInfo() {
    }

    public static CGEnvInfo getInstance() {
        return mInstance.get();
    }

    /**
     * 获取Context上下文
     *
     * @return Context上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 收集设备唯一硬件ID
     *
     * @param context 上下文
     */
    private void collectDeviceId(Context context) {
        String devId = null;
        // Asks the Beacon SDK for its Qimei under this key and takes the getQimei36 form when an
        // object comes back.
        Qimei qimeiInfo = BeaconReport.getInstance().getQimei("YOUR_QIMEI_APP_KEY");
        if (qimeiInfo != null) {
            devId = qimeiInfo.getQimei36();
        }
        // A missing or empty id leaves deviceId untouched, so a caller-supplied or "unknown" value
        // stays.
        if (isStringEmpty(devId)) {
            return;
        }

        deviceId = devId;
        CGLogger.cglogi("collectDeviceId devId=" + deviceId);
    }

    /**
     * 获取设备唯一硬件ID
     *
     * @return 设备唯一硬件ID
     */
    public String getDeviceId() {
        // Retries detection on each call while the stored id is null, empty or "unknown"; once an
        // id is found it is returned without asking Beacon again.
        if (isStringEmpty(deviceId) || deviceId.equals("unknown")) {
            collectDeviceId(context);
        }
        return deviceId;

    }

    /**
     * 收集设备类型
     *
     * @param context 上下文
     */
    private void collectDeviceType(Context context) {
        try {
            // Checks run in priority order: TV mode beats desk mode, which beats an extra-large
            // screen, which beats having a phone radio.
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager == null) {
                deviceType = 0;
            } else {
                int type = uiModeManager.getCurrentModeType();
                if (type == Configuration.UI_MODE_TYPE_TELEVISION) {
                    deviceType = 6;
                } else if (type == Configuration.UI_MODE_TYPE_DESK) {
                    deviceType = 1;
                } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        > Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    // Only size bits above SCREENLAYOUT_SIZE_LARGE, that is the extra-large class,
                    // reach this branch.
                    deviceType = 4;
                } else {
                    TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Any phone radio type counts as 3; without one, or without a
                    // TelephonyManager, the type stays 0, so getDeviceType will detect again on
                    // its next call.
                    if (telManager != null && telManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                        deviceType = 3;
                    } else {
                        deviceType = 0;
                    }
                }
            }
            CGLogger.cglogi("current device type is " + deviceType);
        } catch (Exception e) {
            // Any failure, such as a null context, gives 3 rather than 0, so getDeviceType does
            // not retry.
            deviceType = 3;
            CGLogger.cglogi("collectDeviceType is error, error is " + e.getMessage());
        }
    }

    /**
     * 收集网络类型
     *
     * @param context 上下文
     */
    private void collectNetworkType(Context context) {
        // Maps StartNetUtils state codes onto NetType: 1 is WiFi, 6 ethernet, 0 none, the listed
        // mobile codes keep their raw value in subNetType, and any other code becomes NET_OTHER.
        // For example, state 4 gives netType 1 and subNetType 4.
        int state = StartNetUtils.getNetworkState(context);
        switch (state) {
            case 1:
                subNetType = 0;
                netType = NetType.NET_WIFI;
                break;
            case 6:
                subNetType = 0;
                netType = NetType.NET_ETHERNET;
                break;
            case 0:
                subNetType = 0;
                netType = NetType.NET_NONE;
                break;
            // 移动网络，子类型保留原始状态值
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 11:
            case 12:
                subNetType = state;
                netType = NetType.NET_MOBILE;
                break;
            default:
                subNetType = 0;
                netType = NetType.NET_OTHER;
                break;
        }
        CGLogger.cglogi("current net type is " + netType + ",subNetType is " + subNetType);
    }

    /**
     * 获取当前设备网络类型（3 WiFi，1 移动网络，0 无网络，2 有线，4 其他）
     *
     * @return 网络类型
     */
    public int getNetType() {
        // Re-reads the network on every call, which also refreshes subNetType.
        collectNetworkType(context);
        return netType;
    }

    /**
     * 获取移动网络子类型（非移动网络时为0）
     *
     * @return 网络子类型
     */
    public int getSubNetType() {
        // Returns what the last getNetType call stored; nothing is re-read here.
        return subNetType;
    }

    /**
     * 获取当前WiFi频率
     *
     * @return WiFi频率
     */
    public long getNetWifiFrequency() {
        // Multiplying by 1000L makes the result a long.
        return StartNetUtils.getNetFrequency(context) * 1000L;
    }

    /**
     * 判断当前设备是否使用了移动流量通道
     *
     * @return true时当前使用了移动流量
     */
    public boolean isMobileDataUserEnable() {
        return StartNetUtils.isMobileDataUserEnable(context);
    }

    /**
     * 判断当前客户端是否为TV端
     *
     * @return true时为TV端，其他为非 TV端
     */
    public boolean isTVDevice() {
        // True for a TV-mode device or for client type 4, which is also the field's default, so
        // this can be true before any detection has run.
        return deviceType == 6
                || clientType == 4;
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public int getDeviceType() {
        if (deviceType == 0) {
            collectDeviceType(context);
        }
        return deviceType;
    }

    /**
     * 获取环境配置变量
     *
     * @return 环境配置变量
     */
    public int getEnvType() {
        return envType;
    }

    /**
     * 获取支付通道
     *
     * @return 支付通道名称
     */
    public String getPayChannel() {
        return payChannel;
    }

    /**
     * 获取http请求的UA
     *
     * @return http请求的UA
     */
    public String getHttpUserAgent() {
        // No user agent can be read without a context, so an empty string comes back.
        Context context = this.context;
        if (context == null) {
            return "";
        }


        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists from API 17; older systems, or any throw from it,
        // fall back to the JVM http.agent property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 获取持久化存储路径
     *
     * @return 持久化存储路径
     */
    public String getPersistentDirectory() {
        // Checks the shared instance's context, which is this one; without a context the fixed
        // path "/files" is returned instead of app storage.
        if (CGEnvInfo.getInstance().getContext() == null) {
            return "/files";
        } else {
            return getContext().getFilesDir().getPath();
        }
    }

    /**
     * 获取临时数据缓存路径
     *
     * @return 临时数据缓存路径
     */
    public String getTempDirectory() {
        // Same pattern as getPersistentDirectory, with "/cache" when no context is set.
        if (CGEnvInfo.getInstance().getContext() == null) {
            return "/cache";
        } else {
            return getContext().getCacheDir().getPath();
        }
    }

    /**
     * 获取设备运营商卡数量
     *
     * @return 运营商数量
     */
    public int getSIMCardNum() {
        return StartNetUtils.getSIMCardNum(context);
    }

    /**
     * 初始化CGEnvInfo
     *
     * @param context    上下文
     * @param envType    环境变量
     * @param payChannel 支付通道名称
     * @param deviceId   用户设置的硬件ID
     * @param deviceType 设备类型
     * @param source     来源
     * @param appVersion APP的版本号
     */
    public void init(Context context, int envType, String supplyId,
                     String payChannel, String authInfo, String deviceId, int deviceType,
                     String source, int clientType, String appVersion) {
        // Overwrites every field, including deviceId and deviceType, with the caller's values;
        // passing deviceType 0 or an empty deviceId leaves them for the getters to detect later.
        this.envType = envType;
        this.context = context;
        this.payChannel = payChannel;
        this.authInfo = authInfo;
        this.deviceId = deviceId;
        this.source = source;
        this.supplyId = supplyId;
        this.deviceType = deviceType;
        this.clientType = clientType;
        this.appVersion = appVersion;
        // Runs after the fields are stored; authInfo must be non-null because
        // getEnvInfoFromAuthInfo calls isEmpty on it.
        getEnvInfoFromAuthInfo(authInfo);
    }

    public int getClientType() {
        return clientType;
    }

    /**
     * 判断是否是debug环境
     *
     * @return true时为debug环境，其他情况为releasse环境
     */
    public boolean isDebugEnv() {
        // ENV_UNKNOWN and ENV_RELEASE both count as non-debug.
        return envType == EnvType.ENV_DEBUG;
    }

    private boolean isStringEmpty(String str) {
        if (null == str || str.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 设置设备的编解码能力
     */
    public void setDeviceCodecAbility(int maxWidth, int maxHeight, int maxFps, String params) {
        // No range checks here: the values go straight into getPlatformInformation.
        maxCodecFps = maxFps;
        maxCodecWidth = maxWidth;
        maxCodecHeight = maxHeight;
        codecParams = params;
    }

    private void getEnvInfoFromAuthInfo(String info) {
        // An empty string keeps every auth-derived field at its previous value.
        if (info.isEmpty())
            return;

        try{
            JSONObject jsonPrivateData = new JSONObject(info);
            // getString throws when a key is missing, so fields read before that key are updated
            // and later ones keep their old values; the exception is passed to BuglyUtils and not
            // rethrown.
            brandFromAuth = jsonPrivateData.getString("brand");
            modelFromAuth = jsonPrivateData.getString("model");
            boardFromAuth = jsonPrivateData.getString("solution");
            macFromAuth = jsonPrivateData.getString("mac");
            ipFromAuth = jsonPrivateData.getString("ip");
            extraIdFromAuth = jsonPrivateData.getString("xid");
            sysVersionFromAuth = jsonPrivateData.getString("sysversion");

        }catch (JSONException e){
            BuglyUtils.postCatchedException(e);
        }
    }

    /**
     * 获取当前设备信息
     *
     * @return 当前设备信息, json格式
     */
    public String getPlatformInformation() {
        // Needs a non-null context for the dpi lookup and getScreenResolution. On a JSONException
        // the error is reported and the JSON built so far is returned.
        JSONObject js = new JSONObject();
        try {
            // android手机品牌（HUAWEI）
            js.put("brand", brandFromAuth != null ? brandFromAuth : Build.BRAND);
            // android手机型号（ELE-AL00）
            js.put("model", modelFromAuth != null ? modelFromAuth : Build.MODEL);
            // android手机制造商（HUAWEI）
            js.put("manufacturer", Build.MANUFACTURER);
            // Android版本（6.0）
            js.put("version", sysVersionFromAuth != null ? sysVersionFromAuth : Build.VERSION.RELEASE);
            // 主板，如：hi6250
            js.put("board", boardFromAuth != null ? boardFromAuth : Build.BOARD);
            // 硬件名称，如：hi6250
            js.put("hardware", Build.HARDWARE);
            // android版本
            js.put("android_os", Build.VERSION.RELEASE);
            // The array holds height first, so "resolution" reads height x width, for example
            // 2340x1080 for a 1080 by 2340 portrait panel.
            int[] screenRes = getScreenResolution();
            // 手机硬件的分辨率
            js.put("resolution", "" + screenRes[0] + "x" + screenRes[1]);
            // 屏幕密度
            js.put("dpi", context.getResources().getDisplayMetrics().densityDpi);
            // 编解码器支持的最高分辨率
            js.put("max_device_resolution_x", maxCodecWidth);
            js.put("max_device_resolution_y", maxCodecHeight);
            // 编解码器支持的最高fps
            js.put("max_fps", maxCodecFps);
            // 编解码器参数相关配置(由各端自定义)
            js.put("decoder_params", codecParams);
            // cpu参数
            js.put("cpu", getCpuInfo()[0]);
            // cpu核心数
            int cpuCoreNum = Runtime.getRuntime().availableProcessors();
            // The same core count bounds which cpuN sysfs entries getMaxCpuFreq reads.
            js.put("cpu_cores", cpuCoreNum);
            // cpu最大频率
            js.put("cpu_max_freq", getMaxCpuFreq(cpuCoreNum));
            // gpu信息，安卓默认都为unknown
            js.put("gpu", "unknown");
            // 运行内存大小
            js.put("mem", getTotalMemory());
            // 来源
            js.put("source", source);
            // 鉴权信息中的私有数据
            js.put("mac", macFromAuth);
            // mac, ip and extraId stay "unknown" unless authInfo supplied them.
            js.put("ip", ipFromAuth);
            js.put("extraId", extraIdFromAuth);
            // 厂商id
            js.put("supplyId", supplyId);
            // 调用方应用版本
            js.put("appVersion", appVersion);
        } catch (JSONException e) {
            BuglyUtils.postCatchedException(e);
        }
        return js.toString();
    }

    /**
     * Reads the first two lines of /proc/cpuinfo. From the first, every whitespace token after the
     * second is joined with a trailing space, so "Processor : AArch64 Processor rev 4" gives
     * "AArch64 Processor rev 4 ". From the second, only the third token goes into cpuInfo[1]. Any
     * failure keeps whatever was built so far, "" by default.
     */
    private String[] getCpuInfo() {
        String str1 = "/proc/cpuinfo";
        String str2;
        String[] cpuInfo = {"", ""};
        String[] arrayOfString;
        BufferedReader localBufferedReader = null;
        try {
            FileReader fr = new FileReader(str1);
            localBufferedReader = new BufferedReader(fr, 8192);
            str2 = localBufferedReader.readLine();
            arrayOfString = str2.split("\\s+");
            for (int i = 2; i < arrayOfString.length; i++) {
                cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
            }
            str2 = localBufferedReader.readLine();
            arrayOfString = str2.split("\\s+");
            cpuInfo[1] = cpuInfo[1] + arrayOfString[2];
            // Closing here and again in finally does no harm, since closing an already closed
            // reader does nothing.
            localBufferedReader.close();
        } catch (Exception e) {
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                }
            }
        }

        return cpuInfo;
    }

    /**
     * Reads cpuinfo_max_freq for cores 0 to cpuCoreNum - 1 and keeps the largest value as written
     * in sysfs; a core whose file is missing or unparsable is reported and skipped. Returns 0 when
     * no core can be read or cpuCoreNum is 0 or less; for example, values 1800000, 2400000 and
     * 1800000 give 2400000.
     */
    public static int getMaxCpuFreq(int cpuCoreNum) {
        int result = 0;
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        for (int i = 0; i < cpuCoreNum; i++) {
            try {
                String cmd = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                fileReader = new FileReader(cmd);
                bufferedReader = new BufferedReader(fileReader);
                String text = bufferedReader.readLine();
                // An empty file counts as frequency 0.
                int freq = text != null ? Integer.parseInt(text.trim()) : 0;
                try {
                    fileReader.close();
                } catch (IOException e) {
                }
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
                if (freq > result) {
                    result = freq;
                }
            } catch (Exception exception) {
                BuglyUtils.postCatchedException(exception);
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException ex) {
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ex) {
                    }
                }
                if (result < 0)
                    result = 0;
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException ex) {
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Parses the first line of /proc/meminfo, such as "MemTotal: 3844560 kB", where token 1 is
     * kilobytes; 3844560 × 1024L gives 3936829440 bytes, in long. Returns 0 for an empty file and
     * -1 when the file cannot be read.
     */
    private long getTotalMemory() {
        long totalMem = 0;
        FileReader fr = null;
        String firstLine = null;
        String[] arrayOfString = null;
        try {
            fr = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            firstLine = localBufferedReader.readLine();
            if (firstLine != null) {
                arrayOfString = firstLine.split("\\s+");
                totalMem = Integer.parseInt(arrayOfString[1]) * 1024L;
            }
            localBufferedReader.close();
        } catch (IOException e) {
            return -1;
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }
        return totalMem;
    }

    /**
     * Gets the full display size, including areas under system bars, through reflection:
     * getRawWidth and getRawHeight on API 14 to 16, getRealSize from API 17. Below API 14, or when
     * either dimension stays 0, it falls back to DisplayMetrics, which can leave out system bars.
     * Requires a non-null context.
     */
    private int[] getScreenResolution() {
        int[] result = new int[]{0, 0};
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = 0;
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                BuglyUtils.postCatchedException(e);
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point point = new Point();
                Method method = Display.class.getMethod("getRealSize", Point.class);
                method.invoke(display, point);
                screenWidth = point.x;
                screenHeight = point.y;
            } catch (Exception e) {
                BuglyUtils.postCatchedException(e);
            }
        }
        if (screenWidth == 0 || screenHeight == 0) {
            screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        }
        // Height first, matching how getPlatformInformation formats result[0] x result[1].
        result[0] = screenHeight;
        result[1] = screenWidth;
        return result;
    }

    public void enableVibration(boolean enable) {
        vibrateEnable = enable;
    }

    /**
     * Samples arriving within 40 ms of startPoint are queued. The first sample after that plays
     * the queued batch as one waveform, or a fixed 40 ms pulse before API 26, then clears the
     * queue and opens a new window without queueing itself. A sample where left + right is 0
     * cancels vibration at once and leaves the queue and timestamps alone.
     */
    public void processVibration(int id, short left, short right) {
        if (!vibrateEnable) return;

        if (context == null) return;

        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib == null || !vib.hasVibrator()) return;

        if ((left + right) == 0) {
            vib.cancel();
        } else {
            long now = System.currentTimeMillis();
            if ((now - startPoint) >= 40) {
                int size = amplis.size();
                if (size > 0) {
                    CGLogger.cglogd("processVibration serial " + amplis);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        long[] duration = new long[size];
                        int[] ampli = new int[size];
                        size = 0;
                        for (Pair<Integer, Long> o : amplis) {
                            duration[size] = o.second;
                            ampli[size] = o.first;
                            size++;
                        }
                        // Repeat index -1 plays the waveform once; each segment lasts the gap that
                        // came before its sample.
                        vib.vibrate(VibrationEffect.createWaveform(duration, ampli, -1));
                    } else {
                        vib.vibrate(40L);
                    }
                }
                amplis.clear();
                startPoint = now;
            } else {
                // Treats both motors as unsigned 16-bit and maps their sum to 0 to 255: left
                // 0x8000 and right 0 give 32768 / 512 = 64, and both at 0xFFFF give 131070 / 512 =
                // 255.
                int ampli = (((0xFFFF & left) + (0xFFFF & right)) / (512));
                // Duration is the time since the previous sample, at least 5 ms, so samples
                // landing in the same millisecond still get a playable segment.
                amplis.offer(new Pair<Integer, Long>(ampli, Math.max(now - lastPoint, 5L)));
            }
            // Set for queued and flushing samples alike, so the next duration is measured from
            // here.
            lastPoint = now;
        }
    }
}
