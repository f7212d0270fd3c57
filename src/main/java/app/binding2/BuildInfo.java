package app.binding2;

/**
 * Build constants, all known at compilation time.
 */
public final class BuildInfo {

  /**
   * The Android package name of the APK.
   */
  public static final String PACKAGE_NAME = "com.example.app";
  /**
   * The build type.
   */
  public static final String BUILD_TYPE = "release";
  /**
   * The build flavor.
   */
  public static final String FLAVOR = "";
  /**
   * The version code.
   */
  public static final int VERSION_CODE = 1010;
  /**
   * The version name.
   */
  public static final String VERSION_NAME = "0.10.10200.18944";
  /**
   * Whether this is a debug build.
   */
  public static final boolean DEBUG = false;
}
