package app.response;

import org.jetbrains.annotations.NotNull;

public interface ProgressListener {
    void onUpload(long currentProgress); //上传的进度
    void onDownload(long currentProgress); //下载的进度

    /**
     * The default progress callbacks do nothing, so implementers may skip either direction.
     */
    public final class ProgressListenerDefaults {
        public static void onUpload(@NotNull ProgressListener progressListener, long currentProgress) {

        }

        public static void onDownload(@NotNull ProgressListener progressListener, long currentProgress) {

        }
    }

}
