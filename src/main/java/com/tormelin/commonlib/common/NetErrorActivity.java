/*
 * Full-screen network error page that another activity opens for a result. It closes itself on tap
 * only once the network is back. Tapping the main view checks connectivity and finishes if it is
 * available. finish checks again to report RESULT_OK or RESULT_CANCELED, so leaving while still
 * offline reports a cancel.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.config3.NetworkChecker;
import com.tormelin.commonlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NetErrorActivity extends BaseViewModelActivity {
    /**
     * Request code passed to startActivityForResult, so callers can match it in onActivityResult.
     */
    public static int requestCode = 10101;
    @Override
    protected boolean useCheckNet() {
        return false;
    }

    public static void startNetErrorActivity(Activity act) {
        act.startActivityForResult(new Intent(act, NetErrorActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_net_error_layout;
    }

    @Override
    public void setupListeners() {
        findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                    finish();
                }
                // The click is reported to the tracking helper whether or not the page finished.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void finish() {
        // The result comes from a fresh connectivity check at finish time, not from the one made
        // on the tap.
        if (NetworkChecker.isNetworkAvailable(NetErrorActivity.this)) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
        // Zero animation ids remove the closing transition.
        overridePendingTransition(0, 0);
    }
}
