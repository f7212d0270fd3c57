/*
 * Wraps Java reflection behind four Class methods captured once at class load, then invokes those
 * captured Method objects to resolve classes, declared fields and declared methods by name and
 * make them accessible. canReflection reports whether all four were found, and each lookup returns
 * null when it is false. The field and method helpers build on these lookups, print any Throwable
 * and return a default or null instead of throwing.
 */
package com.tencent.start.sdk.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */

public class ReflectUtils {

    public static final String TAG = "ReflectUtils";

    /**
     * Set only by the static block; a Class method that fails to resolve, and any after it in that
     * block, stays null.
     */
    public static Method sForNameMethod;
    public static Method sGetDeclaredMethod;
    public static Method sGetDeclaredMethods;
    public static Method sGetFieldMethod;

    static {
        try {
            sForNameMethod = Class.class.getDeclaredMethod("forName", String.class);
            sGetDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            sGetDeclaredMethods = Class.class.getDeclaredMethod("getDeclaredMethods");
            sGetFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", String.class);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * True only when all four captured methods are non-null; every lookup below checks this first.
     */
    public static boolean canReflection() {
        if (sForNameMethod == null
                || sGetDeclaredMethod == null
                || sGetFieldMethod == null
                || sGetDeclaredMethods == null) {
            return false;
        }
        return true;
    }

    @Nullable
    public static Field getFiled(@NonNull String className, @NonNull String fieldName) {
        Field field = null;
        if (canReflection()) {
            try {
                // Both forName and getDeclaredField run through the captured Method objects; only
                // fields declared directly on the class are found, and a missing class or field is
                // printed and leaves null.
                Class cls = (Class) sForNameMethod.invoke(null, className);
                field = (Field) sGetFieldMethod.invoke(cls, fieldName);
                field.setAccessible(true);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return field;
    }

    @NonNull
    public static Object getFiledObj(@NonNull Object optionObj, @NonNull String className, @NonNull String fieldName, @NonNull Object dvalue) {
        // Returns dvalue when the field cannot be found or read, so a wrong field name hands back
        // the default unchanged.
        Object obj = dvalue;
        try {
            Field field = getFiled(className, fieldName);
            if (field != null) {
                obj = field.get(optionObj);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            obj = dvalue;
        }
        return obj;
    }

    @Nullable
    public static Method getMethod(@NonNull String className, @NonNull String methodName, Class[] parameters) {
        Method method = null;
        if (canReflection()) {
            try {
                Class cls = (Class) sForNameMethod.invoke(null, className);
                // Parameter types must match the declared signature exactly, and superclasses are
                // not searched, so an inherited method gives null.
                method = (Method) sGetDeclaredMethod.invoke(cls, methodName, parameters);
                method.setAccessible(true);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return method;
    }

    public static Method[] getMethods(String className) {
        // Returns null, not an empty array, when reflection is unavailable or the class is not
        // found.
        Method[] m = null;
        if (canReflection()) {
            try {
                Class cls = (Class) sForNameMethod.invoke(null, className);
                m = (Method[]) sGetDeclaredMethods.invoke(cls);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return m;
    }

    public static Object invokeMethod(@NonNull Object optionObj, @NonNull String className, @NonNull String methodName, Class[] parameters, Object... args) {
        // Null here can mean the method was not found, the call threw, or the method itself
        // returned null; callers cannot tell these apart.
        Object value = null;
        try {
            Method method = ReflectUtils.getMethod(className, methodName, (Class[]) parameters);
            if (method != null) {
                value = method.invoke(optionObj, args);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return value;
    }

    public static void setFiled(@NonNull Object optionObj, @NonNull String className, @NonNull String fieldName, Object value) {
        try {
            // Does nothing when the field is missing; a failing set, such as a type mismatch, is
            // caught and printed.
            Field field = ReflectUtils.getFiled(className, fieldName);
            if (field != null) {
                field.set(optionObj, value);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
