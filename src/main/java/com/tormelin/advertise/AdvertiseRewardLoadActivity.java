package com.tormelin.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started when a reward ad is preloaded with no screen open: it lends the preload an activity for
 * the SDKs that load with one, then closes.
 */
public class AdvertiseRewardLoadActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AdvertiseRewardLoadActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RewardAdvertiseWareHouse.getInstance().hasActivity()) {
            RewardAdvertiseWareHouse.getInstance().setActivity(this);
        }
        finish();
    }
}
