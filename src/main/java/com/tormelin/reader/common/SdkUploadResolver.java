package com.tormelin.reader.common;

public final class SdkUploadResolver {

    /**
     * Returns -1 for every callback without reading its argument.
     */
    public static int resolveUploadType(DeepLinkHelper.UploadCallback callback) {
        return -1;
    }
}
