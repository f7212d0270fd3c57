/*
 * Starts the library once per process. The first call to initSDKBaseInfo calls the JNI init, keeps
 * the application context and queues network monitoring on the task executor; later calls return
 * at once. The class also holds an auth code that callers set and read.
 */
package com.tencent.repidalib;

import android.content.Context;

import com.tencent.repidalib.g.TaskExecutor;
import com.tencent.repidalib.jni.RepidaJniApi;

public class RepidaSDK {

    public static volatile boolean initialized;
    public static Context appContext;

    public static String authCode = "";

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized void initSDKBaseInfo(final Context context) {

        if (initialized) {
            return;
        }

        initialized = true;

        RepidaJniApi.init();

        // Set before the monitoring task is queued, because NetworkStateMonitor reads the context
        // through getAppContext.
        appContext = context.getApplicationContext();

        TaskExecutor.instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkStateMonitor.register();
                } catch (Throwable t) {
                    // Ignore
                }
            }
        });
    }

    public static synchronized void setAuthCode(final String authCode) {
        RepidaSDK.authCode = authCode;
    }

    public static String getAuthCode() {
        return authCode;
    }

    public static String getRepidaSDKVersion() {
        return "0.8.0.165";
    }
}
