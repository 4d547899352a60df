/*
 * Full-screen rest prompt that fades in and out with custom transitions. A tap on the outer layout
 * closes it. The listen button sets the EyestrainTimer flag and then closes. A listen panel starts
 * hidden and appears after a 500 ms delay posted through a Handler; onResume shows it again if
 * that delay has already passed.
 */
package com.tormelin.bookread;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.View;

import com.tormelin.commonlib.utils.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EyestrainActivity extends Activity {
    /** 延迟显示的听书入口面板 */
    private View listenPanel;

    /** 延迟已到，面板可以显示 */
    private boolean listenPanelDelayPassed;

    /**
     * Static accessor that the delayed Handler uses to reach the panel.
     */
    static View getListenPanel(EyestrainActivity activity) {
        return activity.listenPanel;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish so that the exit uses the hold and fade-out animations.
        overridePendingTransition(R.anim.hold, R.anim.fade_out_eye);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If inflation fails, the activity logs the error, closes, and returns before any view
            // lookups.
            setContentView(R.layout.layout_eye);
        } catch (InflateException e) {
            Logger.logException(e);
            finish();
            return;
        }

        findViewById(R.id.eye_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.btn_listen_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The flag is set before closing so it is already in place once the activity
                // finishes.
                EyestrainTimer.setGotoEyestrain(true);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        listenPanel = findViewById(R.id.panel_listen_goto);
        listenPanel.setVisibility(View.GONE);
        // This listener only records the click. It does not close the activity.
        listenPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Handler created on the main thread; after 500 ms it marks the delay as passed and shows
        // the panel if it exists.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listenPanelDelayPassed = true;
                if (getListenPanel(EyestrainActivity.this) != null) {
                    getListenPanel(EyestrainActivity.this).setVisibility(View.VISIBLE);
                }
            }
        }.sendEmptyMessageDelayed(0, 500);

        // Enter animation: this screen fades in while the previous one holds.
        overridePendingTransition(R.anim.fade_in_eye, R.anim.hold);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming shows the panel only once the 500 ms delay has passed.
        if (listenPanel != null && listenPanelDelayPassed) {
            listenPanel.setVisibility(View.VISIBLE);
        }
    }
}
