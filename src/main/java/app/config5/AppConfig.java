package app.config5;

import org.jetbrains.annotations.NotNull;

public final class AppConfig {

    /**
     * Compile-time constants are inlined into callers, so changing them requires recompiling every
     * user.
     */
    @NotNull
    public static final String FILE_PROVIDER_SUFFIX = ".cropper.fileprovider";

    /**
     * Directory name, kept as an inlined string constant.
     */
    @NotNull
    public static final String CROP_CACHE_DIR = "CROP_LIB_CACHE";

    /**
     * Private constructor to prevent instantiation of the singleton object.
     */
    private AppConfig() {
        // Private constructor to prevent instantiation.
    }

    /**
     * Singleton instance of [AppConfig].
     */
    @NotNull
    public static final AppConfig INSTANCE = new AppConfig();



}
