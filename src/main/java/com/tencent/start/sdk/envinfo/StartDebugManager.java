/*
 * Lets a debug overlay poll CPU and memory usage from StartEnvService through static state. init
 * must store a context first, because the first getCPUUsage or getRamUsage call while NOREADY
 * moves to INITIALIZING and binds the service with it. The connection callback moves to READY once
 * the binder arrives, and until then readings return 0. unInit unbinds and resets to NOREADY.
 */
package com.tencent.start.sdk.envinfo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * @brief 供调试使用的管理器，可以实时获取设备的内存占用和CPU使用率，app开发者可以使用参照实现一个窗口来实时打印数据
 *
 */
public class StartDebugManager {

    public static final int DEBUG_MANAGER_STATE_NOREADY = 0;
    public static final int DEBUG_MANAGER_STATE_INITIALIZING = 1;
    public static final int DEBUG_MANAGER_STATE_READY = 2;
    /**
     * Set from bindService's result; stopEnvDebugService unbinds only when it is true.
     */
    public static boolean connected = false;
    public static Context appContext = null;
    public static int debugManagerState = DEBUG_MANAGER_STATE_NOREADY;
    public static long totalRam = 0;

    public static StartEnvService.StartEnvBinder startEnvBinder = null;
    public static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            startEnvBinder = ((StartEnvService.StartEnvBinder) iBinder);
            debugManagerState = DEBUG_MANAGER_STATE_READY;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Back to NOREADY, so the next reading binds again.
            debugManagerState = DEBUG_MANAGER_STATE_NOREADY;
        }
    };

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        appContext = context;
    }

    /**
     * 反初始化
     */
    public static void unInit() {
        // Unbinding needs appContext, so it happens before the context is cleared.
        stopEnvDebugService();
        appContext = null;
        debugManagerState = DEBUG_MANAGER_STATE_NOREADY;
    }

    /**
     * 获取CPU使用率
     *
     * @return CPU使用率
     */
    public static float getCPUUsage() {
        float cpuUsage = 0.0f;
        if (debugManagerState == DEBUG_MANAGER_STATE_READY) {
            // While INITIALIZING, calls return 0 without binding again; if binding failed, the
            // state stays INITIALIZING until unInit.
            cpuUsage = startEnvBinder.getCPUUsage();
        } else if (debugManagerState == DEBUG_MANAGER_STATE_NOREADY) {
            debugManagerState = DEBUG_MANAGER_STATE_INITIALIZING;
            startEnvDebugService();
        }
        return cpuUsage;
    }

    /**
     * 获取内存的使用率
     *
     * @return 内存使用率，单位MB
     */
    public static float getRamUsage() {
        float ramUsage = 0.0f;
        if (debugManagerState == DEBUG_MANAGER_STATE_READY) {
            // The binder value is used as a percentage of totalRam in bytes: 25 with 4294967296
            // bytes gives 25 × 4096 MB / 100 = 1024 MB.
            ramUsage = (startEnvBinder.getRamUsage() * totalRam / 1024.0f / 1024.0f) / 100.0f;
        } else if (debugManagerState == DEBUG_MANAGER_STATE_NOREADY) {
            debugManagerState = DEBUG_MANAGER_STATE_INITIALIZING;
            startEnvDebugService();
        }
        return ramUsage;
    }

    public static void startEnvDebugService() {
        Intent intent = new Intent(appContext, StartEnvService.class);
        // totalRam is read only after a successful bind, so otherwise it stays 0 and getRamUsage
        // returns 0.
        connected = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (connected) {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // 内存信息对象
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(outInfo);
                totalRam = outInfo.totalMem;
            }
        }
    }


    public static void stopEnvDebugService() {
        if (connected) {
            appContext.unbindService(connection);
            connected = false;
        }
    }
}
