/*
 * Build-time constants: debugging off, a release build type and a library package name.
 */
package immersion;

public final class LibraryConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.gyf.immersionbar.components";
    public static final String BUILD_TYPE = "release";
}
