/*
 * Supplies a header for the smart refresh library's layout: a centred ProgressBar built in code,
 * whose visibility follows the layout's RefreshState through onStateChanged.
 */
package com.tormelin.reader.view.header;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The app's pull-to-refresh header: a spinner that shows while the list is pulled or refreshing.
 */
public class CustomRefreshHeader extends SimpleComponent implements RefreshHeader {

    private final ProgressBar progressBar;

    public CustomRefreshHeader(Context context) {
        // Uses null attributes and style 0, because the header is only built in code.
        super(context, null, 0);
        progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, params);
        // INVISIBLE rather than GONE keeps the spinner's space measured, so the header's size does
        // not change when the spinner appears.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every state other than None shows the spinner, including pulling, releasing and
        // refreshing.
        progressBar.setVisibility(newState == RefreshState.None ? View.INVISIBLE : View.VISIBLE);
    }
}
