package welfare.sign;

import org.jetbrains.annotations.NotNull;

/**
 * Report keys are compile-time constants inlined into callers; PRODUCT_CODE is a String, not a
 * number.
 */
public final class ReportKeys {

    @NotNull
    public static final String PRODUCT_CODE = "5300";

    @NotNull
    public static final String ACTION_ID_KEY = "actionid";

    @NotNull
    public static final String UPLOAD_TIME_KEY = "upLoadTime";

    /**
     * Private constructor to prevent instantiation of the singleton object.
     */
    private ReportKeys() {
    }

    /**
     * Singleton instance of [ReportKeys].
     */
    @NotNull
    public static final ReportKeys INSTANCE = new ReportKeys();
}
