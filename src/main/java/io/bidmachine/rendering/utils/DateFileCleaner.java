/*
 * Marks files for removal when FileUtils reports them as older than a cutoff date of a given
 * number of days ago.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Date;

public class DateFileCleaner extends FileCleaner {

    /**
     * Computed once at construction, so a long-lived cleaner keeps the same cutoff.
     */
    @NonNull
    private final Date threshold;

    public DateFileCleaner() {
        // Defaults to three days.
        this(3);
    }

    public DateFileCleaner(int fromDays) {
        this.threshold = DateUtils2.daysAgo(fromDays);
    }

    @Override
    protected boolean shouldClean(@NonNull File file) {
        return FileUtils.isOlderThan(file, threshold);
    }
}
