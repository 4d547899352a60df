/*
 * Listener for upload and download progress whose two methods default to no-ops: each default
 * delegates to a static helper in ProgressListenerDefaults with an empty body, so implementers
 * override only the direction they need.
 */
package app.response;

import org.jetbrains.annotations.NotNull;

public interface ProgressListener {
    default void onUpload(long currentProgress) { //上传的进度
        ProgressListenerDefaults.onUpload(this, currentProgress);
    }

    default void onDownload(long currentProgress) { //下载的进度
        ProgressListenerDefaults.onDownload(this, currentProgress);
    }

    public final class ProgressListenerDefaults {
        public static void onUpload(@NotNull ProgressListener progressListener, long currentProgress) {

        }

        public static void onDownload(@NotNull ProgressListener progressListener, long currentProgress) {

        }
    }

}
