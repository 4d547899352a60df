package com.tormelin.reader.gift;

import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.extend.DownResponseData;
import com.tormelin.extend.HttpHelper;

import java.io.File;

/**
 * Fetches one gift effect (an SVGA file) into the cache, where the file is named after its URL.
 */
public class GiftEffectLoader {

    public interface LoadListener {
        /**
         * @param path the cached file, or "" when it could not be fetched
         */
        void onLoaded(String url, String path);
    }

    /** The cache file of an effect URL, whether it is there yet or not. */
    public static String cachePath(String url) {
        return StorageUtils.resolvePath("/temp/gift/" + url.hashCode() + ".svga");
    }

    /** Blocks until the file is cached; returns its path, or "" when the download fails. */
    public static String load(String url) {
        String path = cachePath(url);
        if (new File(path).exists()) {
            return path;
        }
        DownResponseData data = HttpHelper.Companion.getHttpClient().newBuilder()
                .setDataClass(String.class)
                .setUrl(url)
                .setFilePath(path)
                .setSyncRequest(Boolean.TRUE)
                .downLoad();
        return data != null && data.isOk() && new File(path).exists() ? path : "";
    }
}
