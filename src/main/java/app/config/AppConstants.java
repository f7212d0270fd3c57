/*
 * Holds fixed build settings for the app: package name, build type, version, identifiers and
 * feature switches.
 */
package app.config;

public final class AppConstants {

  public static final boolean debug = false;
  public static final String packageName = "com.example.start";
  /**
   * This deprecated field holds the same value as packageName.
   */
  @Deprecated public static final String packageNameLegacy = "com.example.start";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 1010;
  public static final String versionName = "0.10.10200.18944";
  public static final String appId = "YOUR_APP_KEY";
  public static final String buildKey = "YOUR_BUILD_KEY";
  public static final String buildId = "18c87fd528";
  public static final String deviceGuid = "YOUR_APP_GUID";
  public static final String platform = "androidphone";
  public static final String qqAppId = "YOUR_QQ_APP_ID";
  public static final String adAppId = "YOUR_AD_APP_ID";
  public static final String adPlacementId = "YOUR_AD_PLACEMENT_ID";
  public static final String tencentAppId = "YOUR_TENCENT_APP_ID";
  public static final boolean enableFeature = true;
  public static final String wechatAppId = "YOUR_WECHAT_APP_ID";

  /**
   * These three are set through Boolean.parseBoolean, so they are not compile-time constants:
   * javac does not inline them into other classes, and their values are read at class
   * initialization, where "false" yields false and "true" yields true.
   */
  public static final boolean enableLog = Boolean.parseBoolean("false");
  public static final boolean enableTrace = Boolean.parseBoolean("false");
  public static final boolean enableReport = Boolean.parseBoolean("true");
}
