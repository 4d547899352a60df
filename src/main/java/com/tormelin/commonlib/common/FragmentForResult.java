/*
 * Starts an activity for a result through a headless fragment added to the host FragmentActivity
 * under a fixed tag, and passes the result to a callback. launch and launchClass store an intent
 * or a target class, the request code and the callback on that fragment, then add it. Its onCreate
 * starts the activity, and its onActivityResult forwards the result and then removes the fragment.
 * A fragment still found under the tag is reused, so a new launch overwrites the callback and
 * request code of the previous one.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormelin.ActivityUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 简化外部跳转逻辑
 */
public class FragmentForResult extends Fragment {
    /**
     * Both launch paths look up and reuse an existing fragment by this tag.
     */
    private static String resultTag = "fragment_Result";
    public Class targetClass = null;

    /** Same as {@link #launch}. */
    public static void start(Context context, Intent intent, int requestCode, ResultCallback callback) {
        launch(context, intent, requestCode, callback);
    }

    /** Same as {@link #launchClass}. */
    public static <T extends Activity> void startForResult(Context context, Class<T> tClass, int requestCode,
            Bundle args, ResultCallback callback) {
        launchClass(context, tClass, requestCode, args, callback);
    }

    public static void launch(Context context,
            Intent intent, int requestCode, ResultCallback callback) {

        // A context that does not resolve to a FragmentActivity is ignored: no activity starts and
        // the callback never fires.
        Activity activity = ActivityUtils.getActivity(context);
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) activity)
                .getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(resultTag);
        if (fragment == null) {
            fragment = new FragmentForResult();
        }
        // A fragment under the tag that is not a FragmentForResult is left alone and nothing is
        // launched. A targetClass from an earlier launchClass is not cleared here.
        if (fragment instanceof FragmentForResult) {
            FragmentForResult resultFragment = (FragmentForResult) fragment;
            resultFragment.intent = intent;
            resultFragment.listener = callback;
            resultFragment.requestCode = requestCode;

            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            // A fragment still added from an earlier launch is removed and added again within the
            // same transaction.
            if (resultFragment.isAdded()) {
                transaction.remove(resultFragment);
            }
            transaction.add(resultFragment, resultTag);
            try {
                // commitNow runs the transaction synchronously. If it throws, for example after
                // the activity's state is saved, the error is logged and the launch is dropped.
                transaction.commitNow();
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
    }

    public static <T extends Activity> void launchClass(Context context,
            Class<T> tClass, int requestCode, Bundle args,
            ResultCallback callback) {

        // Returns early when ClickUtils.isClickAllowed(requestCode, 3000) is false, so a repeated
        // call with the same request code can be dropped.
        if (!ClickUtils.isClickAllowed(requestCode, 3000)) {
            return;
        }

        Activity activity = ActivityUtils.getActivity(context);
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentManager fragmentManager = ((FragmentActivity) activity)
                .getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(resultTag);
        if (fragment == null) {
            fragment = new FragmentForResult();
        }

        try {
            if (fragment instanceof FragmentForResult) {
                FragmentForResult resultFragment = (FragmentForResult) fragment;
                resultFragment.targetClass = tClass;
                resultFragment.intent = null;
                resultFragment.listener = callback;
                resultFragment.requestCode = requestCode;
                // Fragment.setArguments is refused once the fragment's state is saved, so a reused
                // fragment keeps its existing Bundle, which is cleared and refilled. Null args
                // leave that Bundle empty rather than carrying the old extras.
                if (resultFragment.getArguments() == null) {
                    resultFragment.setArguments(args);
                } else {
                    resultFragment.getArguments().clear();
                    if (args != null) {
                        resultFragment.getArguments().putAll(args);
                    }
                }

                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                if (resultFragment.isAdded()) {
                    transaction.remove(resultFragment);
                }
                transaction.add(resultFragment, resultTag);
                // Unlike launch, this commit allows state loss, so it still goes through after the
                // activity's state is saved. Any exception is caught and logged by the outer try.
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    public Intent intent;
    public ResultCallback listener;
    public int requestCode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The callback receives the request code as the framework delivers it, not the stored
        // requestCode field.
        if (null != listener) {
            listener.onActivityResult(requestCode, resultCode, data);
        }

        // 回调后移除自身
        if (getActivity() != null && isAdded()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            try {
                transaction.commitNow();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An explicit intent takes priority over targetClass. launchClass clears any intent left
        // from an earlier launch.
        try {
            if (null != intent) {
                startActivityForResult(intent, requestCode);
            } else {
                // Arguments set by launchClass become extras of the started intent.
                Intent intent = new Intent(getContext(), targetClass);
                if (null != getArguments()) {
                    intent.putExtras(getArguments());
                }
                startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public interface ResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }


    /**
     * Each override below calls super first and then reports the lifecycle change to the Sensors
     * Analytics fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
