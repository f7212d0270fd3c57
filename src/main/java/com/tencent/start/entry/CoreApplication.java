/*
 * Bootstraps the app by handing its attachBaseContext and onCreate callbacks to a proxy class that
 * is loaded by name through reflection. A shared helper looks up the method, creates one proxy
 * instance and caches both in fields for later calls. Each callback runs the super call first and
 * logs proxy failures instead of crashing. The other public methods are overridable defaults that
 * return fixed values or do nothing.
 */
package com.tencent.start.entry;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public abstract class CoreApplication extends MultiDexApplication {
    public static final String TAG = "Luban";
    public static final String PROXY_APP_CLASS = "com.tencent.start.entry.StartApplicationProxy";
    public static CoreApplication INSTANCE;

    public Class<?> clzApplicationProxy = null;
    public Object applicationProxy;

    /**
     * Loads PROXY_APP_CLASS with this context's class loader on first use. It creates the proxy
     * through its public no-arg constructor only after the method lookup succeeds, so a missing
     * method leaves applicationProxy null. getDeclaredMethod sees only methods declared on that
     * class itself. On any exception it logs and, when needTry is true, tries once more with
     * needTry false; a second failure returns null.
     */
    private Method getProxyMethod(boolean needTry, String methodName, Class<?>... parameterTypes) {
        try {
            if (clzApplicationProxy == null) {
                clzApplicationProxy = getClassLoader().loadClass(PROXY_APP_CLASS);
            }

            Method method = clzApplicationProxy.getDeclaredMethod(methodName, parameterTypes);

            if (applicationProxy == null) {
                applicationProxy = clzApplicationProxy.getConstructor().newInstance();
            }
            return method;
        } catch (Exception e) {
            Log.e(TAG, "getProxyMethod needTry: " + needTry, e);
            if (needTry) {
                return getProxyMethod(false, methodName, parameterTypes);
            } else {
                return null;
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Must run before getProxyMethod, because getClassLoader reads the base context attached
        // here.
        super.attachBaseContext(base);
        Log.i(TAG, "attachBaseContext");
        initLuban();
        // Set before the proxy call so the proxy can already reach this instance.
        CoreApplication.INSTANCE = this;

        Method method = getProxyMethod(true, "attachBaseContext", Application.class);
        if (method != null && applicationProxy != null) {
            try {
                method.invoke(applicationProxy, this);
            } catch (Exception e) {
                Log.e(TAG, "attachBaseContext", e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");

        Method method = getProxyMethod(true, "onCreate");
        if (method != null && applicationProxy != null) {
            try {
                method.invoke(applicationProxy);
            } catch (Exception e) {
                Log.e(TAG, "onCreate", e);
                if (e instanceof InvocationTargetException) {
                    InvocationTargetException ex = (InvocationTargetException) e;
                    Throwable cause = ex.getTargetException();
                    // Only a native-library link failure inside the proxy's onCreate is rethrown,
                    // as a new error carrying just the message. Every other failure is logged and
                    // swallowed.
                    if (cause instanceof UnsatisfiedLinkError) {
                        throw new UnsatisfiedLinkError(cause.getMessage());
                    }
                }
            }
        }
    }

    public abstract void initLuban();

    public String getModules() {
        return "com.tencent.start.di.StartModules";
    }

    public String getDebugModules() {
        return "";
    }

    public List<String> getAndClearLog() {
        return null;
    }

    public void installPlugin(HashMap<String, String> configMap) {
    }

    public HashMap<String, String> installDynamicSo(HashMap<String, String> soMap) {
        return null;
    }

    public  HashMap<String, String> getInstallResult() {
        return null;
    }

    public HashMap<String, String> getLoadResult() {
        return null;
    }

    public void pluginEnterSuccess() {/* do nothing */}

    public String getDelPluginVersion() {
        return "";
    }

    public void deletePluginWithVersion(String pluginVersionCode) {
    }

    public int getPluginVersionCode() {
        return 0;
    }

    public String getPluginVersionName() {
        return "";
    }
}
