/*
 * Declares four lifecycle hooks for a browser task item, two taking a Context and two taking a
 * View, each with a boolean flag. It also supplies a shared no-op implementation that callers
 * reach through DEFAULT.getNoOp().
 */
package com.tormelin.browsertask;

import androidx.annotation.Nullable;

import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface BrowserTaskCallback {
    final class BrowserTaskCallbackHolder {
        /**
         * The single holder instance is created when the class loads, and the private constructor
         * keeps it the only one.
         */
        static final BrowserTaskCallbackHolder INSTANCE = new BrowserTaskCallbackHolder();

        @NotNull
        private static final BrowserTaskCallback NO_OP = new BrowserTaskCallback() {
            @Override
            public void onTaskStarted(Context context, BrowserTaskItem item, boolean externToggleChanged) {

            }

            @Override
            public void onViewAttached(View view, BrowserTaskItem item, boolean externToggleChanged) {

            }

            @Override
            public void onViewUpdated(View view, BrowserTaskItem item, boolean externToggleChanged) {

            }

            @Override
            public void onTaskFinished(Context context, BrowserTaskItem item, boolean externToggleChanged) {

            }
        };

        private BrowserTaskCallbackHolder() {
        }

        @NotNull
        public final BrowserTaskCallback getNoOp() {
            return NO_OP;
        }
    }

    @NotNull
    BrowserTaskCallbackHolder DEFAULT = BrowserTaskCallbackHolder.INSTANCE;

    void onTaskStarted(@Nullable Context context, @Nullable BrowserTaskItem item, boolean first);

    void onViewAttached(@Nullable View view, @Nullable BrowserTaskItem item, boolean first);

    void onViewUpdated(@Nullable View view, @Nullable BrowserTaskItem item, boolean externToggleChanged);

    void onTaskFinished(@Nullable Context context, @Nullable BrowserTaskItem item, boolean first);
}
