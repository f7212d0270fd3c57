/*
 * Compile-time constants describing a release, non-debug build.
 */
package f.n.n.build;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.tgpa.lite";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.1";
}
