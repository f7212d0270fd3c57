/*
 * Reads and writes String, Integer and Boolean settings in a private SharedPreferences file named
 * kFileName. The typed getter or putter is chosen from the runtime class of the default or value.
 * Any other type is ignored: getParam returns null and setParam applies an empty edit.
 */
package com.tencent.start.sdk.game;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    public static final String  kFileName       = "StartSDK.cfg";
    public static final String  kLastLaunchGameId = "lastLaunchGameId";

    /**
     * The default's class picks the getter, so it must match the type the key was saved with, or
     * SharedPreferences throws ClassCastException; a null default throws NullPointerException at
     * getClass.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(kFileName,
                Context.MODE_PRIVATE);
        Object retObj = null;

        if (defaultValue.getClass().equals(String.class)) {
            retObj = sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue.getClass().equals(Integer.class)) {
            retObj = sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue.getClass().equals(Boolean.class)) {
            retObj = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        }

        return retObj;
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(kFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value.getClass().equals(String.class)) {
            editor.putString(key, (String) value);
        } else if (value.getClass().equals(Integer.class)) {
            editor.putInt(key, (Integer) value);
        } else if (value.getClass().equals(Boolean.class)) {
            editor.putBoolean(key, (Boolean) value);
        }

        // apply saves asynchronously; the value is visible to later getParam calls in this process
        // at once but may not be on disk yet.
        editor.apply();
    }
}
