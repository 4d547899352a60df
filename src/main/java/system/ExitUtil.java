package system;

import kotlin.internal.f_2;

/**
 * Holds a process-exit helper.
 */
public final class ExitUtil {
    @f_2
    private static final Void exitProcess(int status) {
        System.exit(status);
        // This line is reached only if System.exit returns. It also lets the method satisfy its
        // Void return without a value.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
