package coverage.build;

import java.util.ResourceBundle;

/**
 * {@link CoverageVersion} publishes version information. The values are read
 * from resource bundle.
 */
public final class CoverageVersion {

    /**
     * Current version of JaCoCo
     */
    public static final String VERSION;

    /**
     * The latest git commit id
     */
    public static final String COMMITID;

    /**
     * The short representation of the latest git commit id
     */
    public static final String SHORT_COMMITID;

    /**
     * Home URL of JaCoCo
     */
    public static final String HOMEURL;

    /**
     * The package for the run-time classes
     */
    public static final String RUNTIMEPACKAGE;

    static {
        // Runs once at class load; a missing bundle or key throws, failing class initialisation.
        final ResourceBundle bundle = ResourceBundle
                .getBundle("org.jacoco.core.jacoco");
        VERSION = bundle.getString("VERSION");
        COMMITID = bundle.getString("COMMITID");
        // COMMITID must have at least seven characters, or substring throws; a forty-character
        // hash keeps only its first seven.
        SHORT_COMMITID = COMMITID.substring(0, 7);
        HOMEURL = bundle.getString("HOMEURL");
        RUNTIMEPACKAGE = bundle.getString("RUNTIMEPACKAGE");
    }

    private CoverageVersion() {
    }

}
