package com.tormelin.resource.dynamic.auto_size;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface AutoSizeListener {

    /**
     * Reports a failure with no extra details.
     */
    void onError(Throwable throwable);

    /**
     * Get exception information.
     *
     * @param extra additional information for the error, may be null.
     */
    void onErrorDetailed(Throwable throwable, @Nullable JSONObject extra);

    /**
     * Called after the size scaling of the view has been completed.
     */
    void onViewScaled(@NonNull View view);

    /**
     * Callback for a view that is ready before scaling.
     */
    void onViewPrepared(@NonNull View view);
}
