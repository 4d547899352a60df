/*
 * A headless fragment that owns one picture request. launch attaches it under a fixed tag,
 * replacing any earlier one, and onCreate builds a PhotoCaptureHelper that starts either the
 * camera or the picker. The helper calls removeFragment when it finishes, and onDestroy
 * unregisters the helper's launchers and drops the options and callback. Options and callback are
 * plain fields set before the commit, so they are not saved with instance state. The remaining
 * lifecycle overrides only forward to an analytics tracking helper.
 */
package com.tormelin.picture.fetcher;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FetchPictureAttachFragment extends Fragment {

    /**
     * Tag used by launch to find and replace an earlier fetch fragment.
     */
    public static final String TAG = "FetchPicture";

    private PictureFetcher.FetchOptions options;
    PhotoCaptureHelper helper;
    PictureFetcher.FetchCallback callback;

    //获取 action
    private String getAction() {
        // Without options the action is empty, which is not the capture action, so onCreate falls
        // back to the picker.
        return options != null ? options.action : "";
    }

    public static void launch(FragmentActivity activity, PictureFetcher.FetchOptions options, PictureFetcher.FetchCallback callback) {
        FetchPictureAttachFragment fragment = new FetchPictureAttachFragment();
        fragment.options = options;
        fragment.callback = callback;
        // Transaction failures, such as a commit after the activity saved its state, are swallowed
        // and the callback is never called.
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment oldFragment = fragmentManager.findFragmentByTag(FetchPictureAttachFragment.TAG);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (oldFragment != null) {
                fragmentTransaction.remove(oldFragment);
            }
            fragmentTransaction.add(fragment, FetchPictureAttachFragment.TAG);
            fragmentTransaction.commit();
        } catch (Exception ignored) {
        }
    }

    private boolean isCrop() {
        return options != null && options.crop;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && options == null && callback == null) {
            // Restored without its options and callback: there is nobody to deliver to, so detach.
            removeFragment();
            return;
        }
        // The helper must be built here because its constructor registers activity-result
        // launchers, which a fragment only allows before it is started.
        helper = new PhotoCaptureHelper(this, callback);
        // Overrides the helper constructor's default of true; missing options mean no crop.
        helper.cropEnabled = isCrop();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(getAction())) {
            helper.startCamera();
        } else {
            helper.startPick();//从相册选择图片
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // helper is null when onCreate returned early after a restore.
        if (helper != null) {
            helper.unregisterLaunchers();
            helper = null;
        }
        options = null;
        callback = null;
    }

    //移除Fragment
    public void removeFragment() {
        // A detached fragment can't be removed this way, and commit errors are ignored.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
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

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
