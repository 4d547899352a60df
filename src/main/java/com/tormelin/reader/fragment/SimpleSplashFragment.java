/*
 * Shows a splash advertisement described by a PandaAdvInfo from the fragment arguments, then asks
 * the host activity to close the splash through FinishCallback. onCreate reads the ad, and
 * onCreateView inflates the view once and runs setupViews, which reports exposure, starts loading
 * the saved ad image and arms a 5 s timeout. A loaded bitmap goes to showAd, which disarms the
 * timeout and starts the per-second countdown, while a failed load goes to handleLoadFailed. The
 * countdown end, the skip text, an ad click and the timeout each end in finishSplash, and the
 * timeout does nothing once an image result has set timeoutCancelled.
 */
package com.tormelin.reader.fragment;

import image.BitmapLoadListener;
import app.imageload.ImageLoader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.response.PandaAdvInfo;
import com.tormelin.common.StatusBarHelper;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.frame.activity.ScheduledTask;
import com.tormelin.frame.UiTasks;
import com.tormelin.tracking.TrackExtraData;
import com.tormelin.tracking.TrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import reader.changdu.com.reader.R;

public class SimpleSplashFragment extends Fragment {
    public final static String COLD_LAUNCH = "cold_launch";
    public static final String KEY_SPLASH_DATA = "key_splash_data";
    /**
     * Preference key under which an ad click stores advInfo.href; it is a mutable static, so a
     * change applies to every instance.
     */
    public static String splashKey = "splash_key";
    image.ImageLoaderApi imageLoader;
    /**
     * 广告条目
     */
    private PandaAdvInfo advInfo;
    private ImageView adImage;
    private ImageView logoView;
    private TextView countdownText;
    CountDownTimer countDownTimer;
    private View skipContainer;
    private View rootView;
    /**
     * Selects start_type in reportOperation: 0 while true, 1 otherwise.
     */
    private boolean firstShow = true;
    /**
     * Wraps the ad bitmap so onDestroy can reach and recycle it.
     */
    private android.graphics.drawable.BitmapDrawable adDrawable;
    /**
     * Set once the image load succeeds or fails, which turns timeoutTask into a no-op from then
     * on.
     */
    private boolean timeoutCancelled;
    //广告图片未及时加载时结束闪屏
    private final ScheduledTask timeoutTask = new ScheduledTask() {
        @Override
        protected void doRun() {
            // The flag is checked when the task runs, so a run forced by postAtFrontForView after
            // an image result returns here without closing anything.
            if (timeoutCancelled) {
                return;
            }
            finishSplash(false);
        }
    };

    /**
     * Runs once per inflated root view from onCreateView and reads advInfo without a null check,
     * so the arguments must hold a PandaAdvInfo.
     */
    private void setupViews() {
        ArrayList<String> item = new ArrayList<>();
        item.add(advInfo.href);
        NdAction.NdActionUrl ndUrl = com.tormelin.commonlib.ndaction.NdAction.NdActionUrl.parse(advInfo.href);
        // Exposure goes to the TrackPosition named in the ad's action URL when that parameter is
        // present, otherwise to the fixed position id below.
        if (ndUrl != null && !TextUtils.isEmpty(ndUrl.getParam("TrackPosition"))) {
            String pos = ndUrl.getParam("TrackPosition");
            AnalyticsFacade.reportExposureJson(pos, item);
        } else {
            AnalyticsFacade.reportExposure(80010000L, item);
        }
        logoView = rootView.findViewById(R.id.background);
        skipContainer = rootView.findViewById(R.id.skip_container);
        countdownText = rootView.findViewById(R.id.countdown_text);
        adImage = rootView.findViewById(R.id.adlayout);
        imageLoader = ImageLoader.getInstance();
        // LOCALE direction lets the layout mirror in right-to-left locales.
        rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        // Runs for advInfo.duration seconds and ticks once a second; it starts only in showAd, so
        // no countdown shows until the image is in place.
        countDownTimer = new CountDownTimer(advInfo.duration * 1000, 1000) {
            //计时过程
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded up: 4999 ms left gives 4 + 1 = 5 and 999 ms gives 0 + 1 = 1,
                // so the label never reads 0.
                String text = ResourceUtil.getString(R.string.skip_ad) + " " + (millisUntilFinished / 1000 + 1);
                countdownText.setText(text);
            }

            //计时完毕的方法
            @Override
            public void onFinish() {
                finishSplash(false);
            }
        };
        // Bounds the wait for the image: if neither load callback has set timeoutCancelled within
        // 5000 ms, timeoutTask closes the splash.
        UiTasks.postDelayedForView(rootView, timeoutTask, 5000L);

        // A failure here, such as new File throwing on a null saveFilePath, is only logged, and
        // the pending timeout still ends the splash.
        try {
            File externalFileDir = new File(advInfo.saveFilePath);
            // The listener holds the fragment weakly so a slow load does not keep it reachable;
            // once it has been collected, both callbacks return without effect.
            WeakReference<SimpleSplashFragment> fragmentRef = new WeakReference<>(this);
            ImageLoader.getInstance().getBitmap(getActivity(), externalFileDir.getPath(), new BitmapLoadListener() {
                @Override
                public void onLoadFailed() {
                    SimpleSplashFragment fragment = fragmentRef.get();
                    if (fragment == null) {
                        return;
                    }
                    fragment.handleLoadFailed();
                }

                @Override
                public void onFileLoaded(File file, Bitmap bitmap) {
                    SimpleSplashFragment fragment = fragmentRef.get();
                    if (fragment == null) {
                        return;
                    }
                    fragment.showAd(bitmap);
                }
            });

        } catch (Exception e) {
            Logger.logException(e);
        }
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicks that ClickUtils.isClickAllowed rejects within its 1000 ms window are
                // still tracked but do not finish the splash.
                if (!ClickUtils.isClickAllowed(v.getId(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                finishSplash(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!ClickUtils.isClickAllowed(v.getId(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (advInfo != null) {
                    // Stores the ad's action URL under splashKey and reports a click event before
                    // the splash closes.
                    PreferenceStore.getInstance().putString(splashKey, advInfo.href);
                    reportOperation(advInfo.sensorsData, false);
                }
                // Stopped here so a pending onFinish cannot call finishSplash a second time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finishSplash(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Sends the operation-position event on the shared executor; isExposur picks the exposure key
     * when called from onResume and the click key when called from the ad click.
     */
    private void reportOperation(String sensorsData, boolean isExposur) {
        // Captured before the task is queued, so the event carries the value at call time.
        int startType = firstShow ? 0 : 1;
        com.tormelin.commonlib.TrackExtraKeys.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Borrowed from a pool, so it is cleared before use and released after
                // reportEvent; it must not be kept past the release.
                JSONObject jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
                jsonObject.clear();
                jsonObject.put("page_id", "10005");
                jsonObject.put("page_name", ResourceUtil.getString(R.string.hot_page_name));
                String key;
                if (!isExposur) {
                    key = "operationPositionClick";
                } else {
                    key = "operationPositionExposure";
                }
                jsonObject.put("start_type", startType);
                TrackHelper.applyExtraData(jsonObject, new TrackExtraData.TrackExtraBuilder().setExtraJsonA(sensorsData).build());
                TrackHelper.putElementId(jsonObject, AnalyticsConstants.SPLASH.positionId);
                TrackHelper.reportEvent(key, jsonObject);
                ObjectPoolCenter.getInstance(JSONObject.class).release(jsonObject);
            }
        });
    }

    /**
     * Does nothing once the fragment is detached, and only a host implementing FinishCallback is
     * told to close; isImmediately is true only when called from handleLoadFailed.
     */
    private void finishSplash(boolean isImmediately) {
        if (!isAdded()) {
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof FinishCallback) {
            ((FinishCallback) activity).finish(isImmediately);
        }
    }

    private void handleLoadFailed() {
        // Runs the pending timeout right away, which does nothing once cancelled; finishSplash
        // below is then called with true.
        timeoutCancelled = true;
        UiTasks.postAtFrontForView(rootView, timeoutTask);
        if (isAdded()) {
            finishSplash(true);
        }
    }

    private void showAd(Bitmap bitmap) {
        Activity activity = getActivity();
        // Skips display when the activity is missing or destroyed, the fragment is detached, or
        // the bitmap is already recycled; the timeout then stays armed.
        boolean isOK = activity != null && isAdded() && !activity.isDestroyed() && !bitmap.isRecycled();
        if (!isOK) {
            return;
        }
        // Same disarming as in handleLoadFailed, done before display so the timeout cannot close a
        // splash that is now showing.
        timeoutCancelled = true;
        UiTasks.postAtFrontForView(rootView, timeoutTask);
        adDrawable = new BitmapDrawable(getResources(), bitmap);
        if (adImage != null) {
            adImage.setBackground(null);
            adImage.setImageDrawable(adDrawable);
        }
        skipContainer.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        // Only isFllScreen == 1 hides the logo; any other value keeps it visible.
        logoView.setVisibility(advInfo != null && advInfo.isFllScreen == 1 ? View.GONE : View.VISIBLE);
        countDownTimer.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is not null-checked, so the fragment must be created with a Bundle holding
        // KEY_SPLASH_DATA.
        advInfo = (PandaAdvInfo) bundle.getSerializable(KEY_SPLASH_DATA);
        StatusBarHelper.ImmersionBuilder.forFragment(this).apply();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up once per instance until onDestroy clears rootView; a
        // later onCreateView reuses it without posting the timeout again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.splash, (ViewGroup) null);
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            if (adImage != null) {
                adImage.setBackground(null);
                adImage.setImageDrawable(null);
            }
            if (null != adDrawable) {
                // The bitmap is recycled only after adImage has dropped the drawable, so the view
                // is no longer showing it.
                Bitmap bitmap = adDrawable.getBitmap();
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                adDrawable = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // The timeout is flushed while rootView is still set, because this call posts through that
        // view.
        UiTasks.postAtFrontForView(rootView, timeoutTask);
        rootView = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (advInfo != null) {
            // Every resume reports an exposure event, not just the first.
            reportOperation(advInfo.sensorsData, true);
        }
        FragmentTrackHelper.trackFragmentResume(this);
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

    /**
     * Host activities implement this to close the splash; they receive the flag that was passed to
     * finishSplash.
     */
    public interface FinishCallback {
        void finish(boolean isCold);
    }
}
