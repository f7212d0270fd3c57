/*
 * Decides whether the current cellular connection is 5G by reading the telephony service state,
 * falling back to a per-subscription lookup when the plain state is null. When the reflection
 * helpers are ready it compares a hidden NR state number; otherwise it searches the state's text
 * form and, on two device brands, a hidden network type. Every failure path logs or prints and
 * yields false rather than throwing. StartNetUtils calls detectIf5G to tell 5G NSA apart from 4G.
 */
package com.tencent.start.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.start.sdk.report.CGLogger;

import java.lang.reflect.Method;
import java.util.Locale;

@SuppressWarnings("JavaReflectionMemberAccess")
public class Detect5G {
    public static final String TAG = "Detect5G";
    public static final String METHOD_GET_HW_NETWORK_TYPE = "getHwNetworkType";

    public static boolean detectIf5G(Context context, TelephonyManager telephonyManager) {
        try {
            // Below API 29, or without the phone-state permission, the answer is false without any
            // telephony query.
            if (Build.VERSION.SDK_INT < 29) {
                return false;
            }

            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            // A null state is retried through tryGetServiceState with the default data
            // subscription; if that is still null the result is false.
            android.telephony.ServiceState serviceState = telephonyManager.getServiceState();
            if (serviceState == null) {
                CGLogger.cglogw(TAG + " serviceState == null first");
                serviceState = tryGetServiceState(telephonyManager);
                if (serviceState == null) {
                    CGLogger.cglogw(TAG + " serviceState == null twice");
                    return false;
                }
            }

            // Only one strategy runs: when reflection is available, an NR state other than 2 or 3
            // returns false without trying the string or brand checks.
            if (ReflectUtils.canReflection()) {
                // Values 2 and 3 count as 5G; if the reflective call returns null, the int cast
                // throws and the catch below turns that into false.
                int nrState = (int) ReflectUtils.invokeMethod(serviceState, "android.telephony.ServiceState", "getNrState", new Class[0]);
                if (nrState == 2 || nrState == 3) {
                    CGLogger.cglogi(TAG + " getNrState: nrState:" + nrState);
                    return true;
                }
            } else {
                final String serviceString = serviceState.toString();
                if (checkServiceStateStr(serviceString)) {
                    CGLogger.cglogi(TAG + " serviceState checkServiceStateStr contain 5g");
                    return true;
                }
                if (isHuaweiSupport5G(serviceState)) {
                    CGLogger.cglogi(TAG + " serviceState getHwNetworkType contain 5g");
                    return true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            CGLogger.cgloge(TAG + " " + th.getMessage());
        }
        return false;
    }

    /**
     * True only when the text contains one of the two nrState markers; null or empty text gives
     * false.
     */
    public static boolean checkServiceStateStr(final String serviceString) {
        return !TextUtils.isEmpty(serviceString)
                && (serviceString.contains("nrState=NOT_RESTRICTED") || serviceString.contains("nrState=CONNECTED"));
    }

    /**
     * On Huawei and Honor devices, checks whether the hidden network type reports NR.
     */
    public static boolean isHuaweiSupport5G(android.telephony.ServiceState serviceState) {
        // Lowercasing with Locale.ROOT keeps the brand match independent of the device language;
        // other brands skip reflection and return false.
        String brand = android.os.Build.BRAND.toLowerCase(Locale.ROOT);
        if (brand.contains("huawei") || brand.contains("honor")) {
            try {
                final java.lang.reflect.Method method = ServiceState.class.getMethod(METHOD_GET_HW_NETWORK_TYPE);
                method.setAccessible(true);
                // Any reflection failure, including a missing method, is printed and treated as
                // not 5G.
                int mHwNetworkType = (int) method.invoke(serviceState);
                if (mHwNetworkType == TelephonyManager.NETWORK_TYPE_NR) {
                    return true;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }

    public static int getSubId() {
        // Below API 24 this is -1, which tryGetServiceState treats as having no subscription.
        return Build.VERSION.SDK_INT >= 24 ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }

    public static ServiceState tryGetServiceState(TelephonyManager telephonyManager) {
        int subId = getSubId();
        if (subId == -1) {
            CGLogger.cgloge(TAG + " subId == -1");
            return null;
        }
        // Calls the per-subscription getter reflectively with the subscription id; when the lookup
        // or call fails, invokeMethod yields null.
        return (ServiceState) ReflectUtils.invokeMethod(telephonyManager, "android.telephony.TelephonyManager", "getServiceStateForSubscriber", new Class<?>[]{int.class}, subId);
    }

    public static String obtainMethodName(String classname) {
        // Joins every declared method of the named class into one string, each followed by a comma
        // and newline, and logs each one at error level as it goes.
        StringBuffer sb = new StringBuffer();
        Method[] methods = ReflectUtils.getMethods(classname);
        for (Method methodx : methods) {
            CGLogger.cgloge(TAG + " " + methodx.toString());
            sb.append(methodx.toString() + ",\n");
        }
        return sb.toString();
    }
}
