/*
 * Ends the process through System.exit and throws if that call ever returns.
 */
package system;

import kotlin.internal.InlineOnly;

public final class ExitUtil {
    @InlineOnly
    private static final Void exitProcess(int status) {
        System.exit(status);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
