/*
 * Holds one process-wide DataSource in the static field current, which getInstance hands out and
 * combine replaces with a composite over the given sources. The composite asks the sources in the
 * order they were passed. Value lookups return the first usable answer. isReady needs every source
 * to be ready, isOffline and isExpired need just one, and reportError goes to all of them.
 */
package com.tormelin.extend.data;

import android.text.TextUtils;

public class DataSources {
    /**
     * Null until combine is first called, and each later combine call replaces it.
     */
    static DataSource current;

    public static DataSource getInstance() {
        return current;
    }

    public static void combine(final DataSource... sources) {
        current = new DataSource() {
            @Override
            public long getLong2() {
                for (DataSource source : sources) {
                    long val = source.getLong2();
                    // Only a positive value counts. For sources returning 0 and then 5 the result
                    // is 5; with none positive, or no sources at all, it is -1.
                    if (val > 0) {
                        return val;
                    }
                }
                return -1L;
            }

            @Override
            public String getString2(String defValue) {
                for (DataSource source : sources) {
                    // Each source gets the caller's default, so a source that echoes back a
                    // non-empty default ends the search there. Empty or null answers fall through
                    // to the next source.
                    String val = source.getString2(defValue);
                    if (!TextUtils.isEmpty(val)) {
                        return val;
                    }
                }
                return defValue;
            }

            @Override
            public String findString(String key) {
                for (DataSource source : sources) {
                    // Null entries are skipped here and in reportError; the other lookups call
                    // each entry directly.
                    if (source != null) {
                        String result = source.findString(key);
                        if (result != null) {
                            return result;
                        }
                    }
                }
                return null;
            }

            @Override
            public boolean isReady() {
                for (DataSource source : sources) {
                    if (!source.isReady()) {
                        return false;
                    }
                }
                // With no sources this is true, while isOffline and isExpired then return false.
                return true;
            }

            @Override
            public void reportError(String key, Throwable err) {
                for (DataSource source : sources) {
                    if (source != null) {
                        source.reportError(key, err);
                    }
                }
            }

            @Override
            public boolean isOffline() {
                for (DataSource source : sources) {
                    if (source.isOffline()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean isExpired() {
                for (DataSource source : sources) {
                    if (source.isExpired()) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
