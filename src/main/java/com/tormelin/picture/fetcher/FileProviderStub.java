/*
 * A FileProvider that catches exceptions thrown while attaching its provider info and prints them
 * instead of letting them propagate.
 */
package com.tormelin.picture.fetcher;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

public class FileProviderStub extends FileProvider {
    @Override
    public void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
