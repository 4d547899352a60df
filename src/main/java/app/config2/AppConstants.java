/*
 * Holds compile-time constants for the debug flag, the build type and a package name string.
 */
package app.config2;

public final class AppConstants {

    /** 调试模式 */
    public static final boolean IS_DEBUG = false;

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    public static final String PICTURE_PACKAGE = "com.example.picture.fectcher";

}
