package com.tencent.repidalib.g;

import java.lang.reflect.Method;

/**
 * Reflection through Class's own methods (Class.forName and Class.getDeclaredField/Method called
 * reflectively), which reaches the hidden vendor and framework members the dual Wi-Fi code needs.
 */
public class ReflectionHelper {
    public static Method forNameMethod;
    public static Method getFieldMethod;
    public static Method getMethodMethod;

    static {
        try {
            forNameMethod = Class.class.getDeclaredMethod("forName", String.class);
            getFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            getMethodMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
        } catch (Throwable t) {
            forNameMethod = null;
        }
    }

    public static boolean isReflectionAvailable() {
        return forNameMethod != null && getFieldMethod != null && getMethodMethod != null;
    }

    /** Calls className's method name(types) on obj (null for a static method); null when that fails. */
    public static Object invokeMethod(Object obj, String className, String name, Class<?>[] types, Object... args) {
        try {
            Class<?> cls = (Class<?>) forNameMethod.invoke(null, className);
            Method method = (Method) getMethodMethod.invoke(cls, name, (Object) types);
            method.setAccessible(true);
            return method.invoke(obj, args);
        } catch (Exception e) {
            return null;
        }
    }
}
