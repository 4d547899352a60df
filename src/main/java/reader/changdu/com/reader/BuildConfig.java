package reader.changdu.com.reader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jr.cdxs.idreader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "idreader";
  public static final int VERSION_CODE = 2777;
  public static final String VERSION_NAME = "5.2.5.1";
}
