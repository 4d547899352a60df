package config;

/**
 * 用于存储构建配置信息
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenberen.pay.google";
  public static final String BUILD_TYPE = "release";
}
