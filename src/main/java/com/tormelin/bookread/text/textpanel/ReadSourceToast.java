/*
 * Shows a dismissible banner on top of an activity's content when a read-source value is positive.
 * It inflates layout_read_source_toast, themes it for day or night, and adds it to the activity's
 * content FrameLayout. The view is removed either by its close button or by a delayed task 5000 ms
 * later, whichever comes first. ViewGroup.removeView does nothing for a view that is no longer a
 * child, so the second removal is harmless.
 */
package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.ThemeTagApplier;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReadSourceToast {

    public static void showReadSourceToast(Activity activity, int mReadSource) {
        // Zero or negative values show nothing; the value is used only for this check.
        if (mReadSource > 0) {
            final FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);


            // Inflating with a null root ignores the XML root's layout params, so addView applies
            // FrameLayout's default match-parent params.
            View toast = LayoutInflater.from(activity).inflate(R.layout.layout_read_source_toast, null);
            // Theme tag 1 is applied in night mode and 0 in day mode.
            ThemeTagApplier.applyToTree(toast, !ReadSettings.getInstance().isDayMode() ? 1 : 0);
            final View finalView = toast;
            finalView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    contentView.removeView(finalView);
                    // The click is reported to SensorsData analytics after the view is removed.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
            contentView.addView(finalView);
            // Removes the banner after 5000 ms even if it was never closed; if it was already
            // closed, the removal finds no child and does nothing.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (contentView != null) {
                        contentView.removeView(finalView);
                    }
                }
            }, 5000);
        }
    }
}
