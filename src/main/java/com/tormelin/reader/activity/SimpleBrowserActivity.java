/*
 * Opens a browser screen that hosts BrowserFragment for a given url, started from a Context, from
 * an ActivityHost, or from an Activity expecting a result. All three entry points pass the same
 * id, 1111, to ClickUtils.checkClickId with 1000, so they share one guard, and a start it rejects
 * does nothing. getFragment adds showBack to the launch extras before returning the fragment.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.reader.fragment.BrowserFragment;

public class SimpleBrowserActivity extends FragmentWrapperActivity {
    public static final void start(Context context, String url) {
        if (!ClickUtils.checkClickId(1111, 1000)) {
            return;
        }
        Intent intent = new Intent(context, SimpleBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static final void startFromHost(ActivityHost host, String url, int requestCode) {
        if (!ClickUtils.checkClickId(1111, 1000)) {
            return;
        }
        Intent intent = new Intent(host.getActivity(), SimpleBrowserActivity.class);
        intent.putExtra("url", url);
        host.startActivityForResult(intent, requestCode);
    }

    public static final void startForResult(Activity context, String url, int requestCode) {
        if (!ClickUtils.checkClickId(1111, 1000)) {
            return;
        }
        Intent intent = new Intent(context, SimpleBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Fragment getFragment() {
        BrowserFragment browserFragment = new BrowserFragment();
        Bundle bundle = getIntent().getExtras();
        if (bundle==null){
            bundle=new Bundle();
        }
        bundle.putBoolean("showBack",true);
        // getExtras returns a copy, so putExtras is needed to write the added flag back into the
        // intent itself.
        getIntent().putExtras(bundle);
        return browserFragment;
    }

    @Override
    protected boolean useDynamicResource() {
        return false;
    }
}
