/*
 * Generic host that shows a single fragment whose class is passed in the intent. start and
 * startWithArgs put the Class object in the intent as a serializable extra, along with any extra
 * arguments. onCreate inflates a layout with a frame container. If no fragment is in it yet, the
 * class is instantiated by reflection and added, with the intent extras as its arguments. Touch
 * events go first to the hosted fragment when it implements TouchEventDispatcher, and activity
 * results are forwarded to it. A pay request result also triggers an order-fix check in onDestroy.
 */
package com.tormelin.reader.activity;

import action.NdActionHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenberen.pay.base.PayManager;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.common.view.TouchEventDispatcher;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.utils.Logger;

import java.io.Serializable;

import reader.changdu.com.reader.R;

public class FragmentWrapperActivity extends BaseActivity {
    /**
     * Intent extra key for the fragment class; getFragment reads it back.
     */
    private static String fragmentKey = "frag_key";
    /**
     * Set in onActivityResult when the pay request code comes back, and read in onDestroy.
     */
    private boolean payResultReceived = false;

    private void setupContent() {
        // Any failure while inflating or adding the fragment is reported and the page closes,
        // instead of staying open with an empty frame.
        try {
            setContentView(R.layout.act_fragment_wrapper_layout);
            addFragmentIfAbsent();
        } catch (Exception e) {
            // 记录异常后关闭页面
            AnalyticsFacade.reportException(e);
            finish();
        }
    }

    public static void start(Activity act, Class<? extends Fragment> fragment){
        startWithArgs(act, fragment, null);
    }

    public static void startWithArgs(Activity act, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(act, FragmentWrapperActivity.class);
        // A Class is Serializable, so it can travel as an extra.
        intent.putExtra(fragmentKey, fragment);
        if(args != null) {
            // The arguments are merged at the top level of the intent extras, next to fragmentKey.
            // The hosted fragment's arguments therefore also contain the class entry.
            intent.putExtras(args);
        }
        act.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        // Returning true here consumes the event, and the normal activity dispatch is skipped.
        if (fragment != null && fragment instanceof TouchEventDispatcher
                && ((TouchEventDispatcher) fragment).dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean supportFragment() {
        return true;
    }

    @Override
    public Fragment getCurrentFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentById(R.id.frame);
    }

    private void addFragmentIfAbsent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existFragment = fragmentManager
                .findFragmentById(R.id.frame);
        // After recreation the FragmentManager restores the fragment that was already in the
        // frame. Adding a new one then would stack a duplicate.
        if (existFragment == null) {
            Fragment fragment = getFragment();
            if(fragment!= null){
                // Extras cannot be null here, because a non-null fragment means getFragment found
                // the class extra.
                Bundle args = getIntent().getExtras();
                args.putBoolean("KEY_NEED_LOAD_DATA_ON_CREATE", true);
                fragment.setArguments(args);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.frame,fragment);
                fragmentTransaction.commit();
            }
        }
    }

    protected Fragment getFragment(){
        Fragment fragment = null;
        // A missing or non-Class extra yields null, and then nothing is added.
        Serializable serializableExtra = getIntent().getSerializableExtra(fragmentKey);
        if(serializableExtra instanceof Class){
            try {
                // Needs a public no-argument constructor. An IllegalAccessException is swallowed
                // silently, other failures are logged, and null is returned in both cases.
                fragment = ((Class<Fragment>)serializableExtra).newInstance();
            }catch (IllegalAccessException e){

            }catch (Throwable e){
                Logger.logException(e);
            }
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    protected void onDestroy() {
        if (payResultReceived) {
            // 发起过支付请求时检查补单
            PayManager.orderFixService("5");
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NdActionHelper.REQUEST_CODE_PAY) {
            payResultReceived = true;
        }
        // Every result is passed to the hosted fragment, pay or not. Exceptions thrown by the
        // fragment's handler are logged rather than crashing the activity.
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e){
            Logger.logException(e);
        }
    }
}
