package app.build;

/**
 * Build information constants.
 */
public final class BuildInfo {

    /**
     * Are we running in debug?
     */
    public static final boolean DEBUG = false;

    /**
     * The application's ID.
     */
    public static final String APPLICATION_ID = "com.example.netlib";

    /**
     * The build type.
     */
    public static final String BUILD_TYPE = "release";
}
