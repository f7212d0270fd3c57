/*
 * Forwards caught exceptions and user key/value data to crash-report classes that are looked up by
 * name and called through reflection, so a class that is absent only produces a logged warning.
 * Each lookup or invocation failure is caught and logged, and the next class is still tried. A
 * public static switch turns both operations into no-ops. Which secondary class is called depends
 * on whether the device is a TV and, for user data, whether the SDK has been initialised.
 */
package com.tencent.start.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.start.sdk.StartSDK;
import com.tencent.start.sdk.envinfo.CGEnvInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BuglyUtils {
    private static final String TAG = "BuglyUtils";
    /**
     * Public and static, so any code can change it directly as well as through setBuglyEnable;
     * both reporting methods check it first and return at once when it is false.
     */
    public static boolean buglyEnable = true;

    public static void postCatchedException(Throwable e) {
        if (!buglyEnable) {
            return;
        }

        Log.d(TAG,"Load class begin");
        // The first class is always tried, and its failure does not stop the device-specific
        // attempt below.
        try {
            Class<?> clazz = Class.forName("com.tencent.bugly.msdk.crashreport.CrashReport");
            Method postCatchedException = clazz.getMethod("postCatchedException", Throwable.class);
            postCatchedException.invoke(null, e);
        } catch (Exception ee) {
            Log.w(TAG,"Error when invoke com.tencent.bugly.msdk.crashreport.CrashReport.postCatchedException: " + ee);
        }

        // TV devices report to one class; all other devices use a different class whose method
        // takes the current thread, the exception, an empty string and a null byte array.
        if(CGEnvInfo.getInstance().isTVDevice()) {
            try {
                Class<?> clazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                Method postCatchedException = clazz.getMethod("postCatchedException", Throwable.class);
                postCatchedException.invoke(null, e);
            } catch (Exception ee) {
                Log.w(TAG,"Error when invoke com.tencent.bugly.crashreport.CrashReport.postCatchedException: " + ee);
            }
        } else {
            try {
                Class<?> clazz = Class.forName("com.tencent.feedback.eup.CrashReport");
                Method handleCatchException = clazz.getMethod("handleCatchException", Thread.class, Throwable.class, String.class, byte[].class);
                handleCatchException.invoke(null, Thread.currentThread(), e, "", null);
            } catch (Exception ee) {
                Log.w(TAG,"Error when invoke com.tencent.feedback.eup.CrashReport.postCatchedException: " + ee);
            }
        }
        Log.d(TAG,"Load class end");
    }

    public static void putUserData(Context context, String key, String value) {
        if (!buglyEnable) {
            return;
        }

        // The first entry is always present; before SDK init the TV check is skipped and both
        // alternates are added, so an uninitialised SDK targets three classes while an initialised
        // one targets two.
        List<String> classNameList = new ArrayList<>();
        classNameList.add("com.tencent.bugly.msdk.crashreport.CrashReport");
        if (!StartSDK.isInit()) {
            classNameList.add("com.tencent.bugly.crashreport.CrashReport");
            classNameList.add("com.tencent.feedback.eup.CrashReport");
        } else if (CGEnvInfo.getInstance().isTVDevice()) {
            classNameList.add("com.tencent.bugly.crashreport.CrashReport");
        } else {
            classNameList.add("com.tencent.feedback.eup.CrashReport");
        }

        Log.d(TAG,"Load class begin");
        // Each class is tried on its own, so one missing class does not keep the others from
        // receiving the data.
        for (String className : classNameList) {
            try {
                Class<?> clazz = Class.forName(className);
                Method putUserData = clazz.getMethod("putUserData", Context.class, String.class, String.class);
                putUserData.invoke(null, context, key, value);
            } catch (Exception ee) {
                Log.w(TAG,"Error when invoke " + className + ".putUserData: " + ee);
            }
        }
        Log.d(TAG,"Load class end");
    }

    public static void setBuglyEnable(boolean enable) {
        buglyEnable = enable;
    }
}
