/*
 * Holds fixed build settings for the base module, such as package, version and channel.
 */
package app.config.base;

public final class BaseConstants {

    public static final boolean debug = false;
    public static final String packageName = "com.example.start.base";
    @Deprecated public static final String packageNameLegacy = "com.example.start.base";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 1010;
    public static final String versionName = "0.10.10200.18944";
    public static final String channel = "phone_release";
    public static final boolean enableDebug = false;
    /**
     * Integer.parseInt("1") yields 1 at class initialization, so, unlike the literals above,
     * callers read this field rather than inlining its value.
     */
    public static final int sdkLevel = Integer.parseInt("1");
}
