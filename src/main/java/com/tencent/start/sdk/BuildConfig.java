package com.tencent.start.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean ENABLE_LOG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.start.sdk";
  @Deprecated
  public static final String APPLICATION_ID = "com.tencent.start.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.10.10200.18944";
  public static final String BUGLY_APPID = "BUGLY_APPID_PLACEHOLDER";
  public static final String BUGLY_APPKEY = "BUGLY_APPKEY_PLACEHOLDER";
  public static final String BEACON_APPID = "BEACON_APPID_PLACEHOLDER";
  public static final String START_SDK_VERSION = "0.10.10200.18944";
  public static final boolean BUILD_PAAS = false;
  public static final boolean USE_REPIDA = true;
}
