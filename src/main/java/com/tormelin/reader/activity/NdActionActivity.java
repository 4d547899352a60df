/*
 * Shows an empty loading layout while it runs the action string passed under EXTRA_ACTION. It
 * closes either at once, when executeNdAction returns false, or later, when its handler receives
 * FINISH_MESSAGE.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.ndaction.NdActionHandler;

import java.lang.ref.WeakReference;

import reader.changdu.com.reader.R;

public class NdActionActivity extends BaseViewModelActivity {
    public static final String EXTRA_ACTION = "act";
    public static final int FINISH_MESSAGE = 123;

    private FinishHandler actionHandler;

    @Override
    public int getLayoutId() {
        return R.layout.e_mpty_loading_layout;
    }

    @Override
    public void initViews() {
        actionHandler = new FinishHandler(this);
        // The handler goes along with the action, so the action's code can post FINISH_MESSAGE to
        // close this screen once it is done.
        if (!executeNdAction(getIntent().getStringExtra(EXTRA_ACTION), actionHandler)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        actionHandler = null;
        super.onDestroy();
    }

    public static void start(Activity act, String ndActionUrl) {
        Intent intent = new Intent(act, NdActionActivity.class);
        intent.putExtra(EXTRA_ACTION, ndActionUrl);
        act.startActivity(intent);
    }

    private static class FinishHandler extends NdActionHandler {
        /**
         * A weak reference keeps the handler from holding the activity strongly. After the
         * activity is collected, a late FINISH_MESSAGE is ignored.
         */
        private WeakReference<Activity> activityRef;

        public FinishHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg != null && msg.what == FINISH_MESSAGE && activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }
}
