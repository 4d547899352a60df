package com.tormelin.commonlib.common;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;

public final class BackPressCallback extends OnBackPressedCallback {
    private final OnBackPressedDispatcher dispatcher;
    private final BackPressInterceptor handler;

    public BackPressCallback(OnBackPressedDispatcher dispatcher, BackPressInterceptor handler) {
        super(true); // enabled
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public void handleOnBackPressed() {
        if (handler.shouldIntercept()) {
            return;
        }

        // Disable itself to avoid infinite loop
        setEnabled(false);
        try {
            dispatcher.onBackPressed(); // Fallback to default behavior
        } finally {
            // Reset in case the activity is NOT finished
            setEnabled(true);
        }
    }

    public interface BackPressInterceptor {
        boolean shouldIntercept();
    }
}
