package com.tormelin.advertise;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.appopen.AppOpenAdPreloader;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;
import com.tormelin.advertise.admob.AdMobInterstitialManager;
import com.tormelin.advertise.admob.AdmobAppOpenLoader;
import com.tormelin.advertise.admob.AdmobRewardLoader;
import com.tormelin.advertise.app.AdPreloadHelper;
import com.tormelin.browsertask.BrowsePageTaskFragment;
import com.tormelin.browsertask.BrowserTaskItem;
import com.tormelin.browsertask.SimpleBrowserTaskData;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import server.StubServer;

/**
 * A rewarded ad the server offers: the welfare tab's video task (data.json task 3, its link a requestadvertise
 * ndaction) plays the ad, and the server's reward for it (1033) credits the task's 15 gift coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        // As in a fresh process: the ad group is made once the user's info has named the SDK (an earlier test's app
        // made one in this JVM).
        AdvertiseFactory.apiGroup = null;
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theVideoTaskPlaysTheAdAndTheServerCreditsItsReward() throws Exception {
        MainActivity main = ScreenTestHost.startAtWelfare();
        RecyclerView tasks = main.findViewById(R.id.welfare_list);
        // The user scrolls down to the tasks below the sign-in card.
        ScreenTestHost.scrollTo(tasks, "Watch");
        ScreenTestHost.tapText(tasks, "Watch");

        // The app starts the ad's own screen, and no other.
        assertEquals(AdvertiseAttachActivity.class, ScreenTestHost.follow(main).getClass());
        StartApp.idle(1500);
        Intent other = shadowOf(main).getNextStartedActivity();
        assertNull(other == null ? null : other.toString(), other);
        await(() -> "+15 gift coins".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        JSONObject header = ScreenTestHost.server(5305).getJSONObject("header");
        assertEquals(35, header.getIntValue("gift"));
        // The task is done for today: the page no longer offers its video.
        ScreenTestHost.awaitLaidOut(() -> ScreenTestHost.text(tasks, "Done"));
        assertNull(ScreenTestHost.text(tasks, "Watch"));
    }

    @Test
    public void theShowFlagHoldsWhileTheAdShows() {
        RewardAdvertiseHelper.setIsRewardAdShow(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RewardAdvertiseHelper.isIsRewardAdShow());
        RewardAdvertiseHelper.setIsRewardAdShow(false);
    }

    private static Bundle preloadSize(int size) {
        Bundle config = new Bundle();
        config.putInt("KEY_PRE_LOAD_SIZE", size);
        return config;
    }

    /** Each ad kind's loader fills its unit's pool on preload and empties it on cancel. */
    @Test
    public void preloadFillsEachPoolAndCancelEmptiesIt() {
        AdMobInterstitialManager interstitial = new AdMobInterstitialManager();
        interstitial.preload("interstitial-unit", preloadSize(2));
        assertEquals(2, InterstitialAdPreloader.getNumAdsAvailable("interstitial-unit"));
        interstitial.cancelPreload("interstitial-unit", preloadSize(2));
        assertFalse(InterstitialAdPreloader.isAdAvailable("interstitial-unit"));

        AdmobAppOpenLoader appOpen = new AdmobAppOpenLoader();
        appOpen.preload("app-open-unit", preloadSize(2));
        assertEquals(2, AppOpenAdPreloader.getNumAdsAvailable("app-open-unit"));
        appOpen.cancelPreload("app-open-unit", preloadSize(2));
        assertFalse(AppOpenAdPreloader.isAdAvailable("app-open-unit"));

        AdmobRewardLoader rewarded = new AdmobRewardLoader();
        rewarded.preload("rewarded-unit", preloadSize(2));
        assertEquals(2, RewardedAdPreloader.getNumAdsAvailable("rewarded-unit"));
        rewarded.cancelPreload("rewarded-unit", preloadSize(2));
        assertFalse(RewardedAdPreloader.isAdAvailable("rewarded-unit"));
    }

    /** A remote client that asks the ad service to preload a reward ad hears that it loaded. */
    @Test
    public void theAdServiceTellsItsRemoteClientThatAPreloadLoaded() throws Exception {
        ScreenTestHost.startAtMain();
        AdvertiseService service = Robolectric.buildService(AdvertiseService.class).create().get();
        List<String> loaded = new ArrayList<>();
        service.binder.registerListener2("[{\"adSdkType\":\"ADMOB\",\"adType\":\"REWARDED_VIDEO\",\"gdsId\":\"service-unit\"}]", "{}",
                new IAdvertiseListener.Stub() {
                    @Override
                    public void onAdEvent(String event, String description) {
                    }

                    @Override
                    public void onAdShow2(String data) {
                        loaded.add(data);
                    }

                    @Override
                    public void onAdFailed(String description) {
                    }
                });
        StartApp.idle(1500);
        await(() -> loaded.isEmpty() ? null : true);
        // The warehouse is one per process: later tests start without this client.
        RewardAdvertiseWareHouse.getInstance().clearCallback(RewardAdvertiseWareHouse.getInstance().getCallback());
    }

    /** A preload scheduled again within its 300 ms replaces the pending one instead of running it at once. */
    @Test
    public void aPreloadScheduledAgainReplacesThePendingOne() throws Exception {
        ReflectionHelpers.setStaticField(AdPreloadHelper.class, "loaded", true);
        ReflectionHelpers.setStaticField(AdPreloadHelper.class, "currentPlace", 0);
        AdPreloadHelper.paused = false;
        AdPreloadHelper.schedulePreload(2);
        AdPreloadHelper.schedulePreload(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) ReflectionHelpers.getStaticField(AdPreloadHelper.class, "currentPlace"));
        StartApp.idle(500);
        assertEquals(3, (int) ReflectionHelpers.getStaticField(AdPreloadHelper.class, "currentPlace"));
    }

    /** A browse task opens its page and is earned when the user comes back from it after the time it asks. */
    @Test
    public void aBrowseTaskIsEarnedWhenTheUserComesBackFromItsPage() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();
        List<Boolean> results = new ArrayList<>();
        BrowserTaskItem task = new SimpleBrowserTaskData("https://example.com/offer", 1500, null, null, null, false, null, true, true);
        assertTrue(BrowsePageTaskFragment.Companion.start(main, task, new BrowsePageTaskFragment.BrowserTaskListener() {
            @Override
            public void onResult(boolean success, BrowserTaskItem data) {
                results.add(success);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onActivityAttached(FragmentActivity activity) {
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // The page is open: nothing is decided while the user reads it.
        assertEquals(new ArrayList<Boolean>(), results);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // As the system's resume goes on: the screen's fragments resume after it.
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), results);
    }
}
