package ads.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.bidmachine.rendering";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.4.0";
}
