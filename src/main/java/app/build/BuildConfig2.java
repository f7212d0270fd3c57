/*
 * Holds fixed build constants: the package name, a release build type, the version code and name,
 * and switches for debug, test and mock modes.
 */
package app.build;

/**
 * Build constants of the task SDK.
 */
public final class BuildConfig2 {

    public static final String PACKAGE_NAME = "com.belmeno.tgpatask";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.2.1.44";

    public static final boolean ENABLE_TEST = false;
    public static final boolean ENABLE_MOCK = false;
}
