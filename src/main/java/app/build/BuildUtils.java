/*
 * Static-only holder with no members; the private constructor stops anyone creating an instance.
 */
package app.build;

public final class BuildUtils {

    private BuildUtils() {}
}
