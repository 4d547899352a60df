/*
 * Fixed fallback answers for a DataSource: each method ignores its arguments and returns -1, null,
 * false or, for isAvailable, true, and reportError does nothing.
 */
package com.tormelin.extend.data;

public final class DataSourceDefaults {

    /**
     * Returns -1, the same not-found value that the DataSources composite gives when no source has
     * a positive long.
     */
    public static long getLong(DataSource dataSource) {
        return -1L;
    }

    public static String getString(DataSource dataSource, String defValue) {
        return null;
    }

    public static boolean isEnabled(DataSource dataSource) {
        return false;
    }

    public static boolean isReady(DataSource dataSource) {
        return false;
    }

    public static boolean isAvailable(DataSource dataSource) {
        return true;
    }

    public static void reportError(DataSource dataSource, String key, Throwable e) {

    }

    public static String findString(DataSource dataSource, String key) {
        return null;
    }
}
