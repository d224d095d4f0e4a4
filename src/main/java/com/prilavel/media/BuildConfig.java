package com.prilavel.media;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.prilavel.media";
  public static final String BUILD_TYPE = "release";
  public static final boolean SDK = true;
  public static final boolean SECUMEET = false;
  public static final boolean USE_HUAWEI_LIB = false;
}
