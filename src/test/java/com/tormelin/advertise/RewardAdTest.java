package com.tormelin.advertise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.content.response.Response_1033;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.viewmodel.UserViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** A reward ad asked for by an ndaction link, as the reader's and welfare's ad buttons ask for one. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Runs the looper with its clock kept level with the wall clock, which the app's timers (UiTasks) go by. */
    private static void idle(long millis) throws InterruptedException {
        for (long step = 0; step < millis; step += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private BaseActivity host;
    private final List<String> events = new ArrayList<>();
    private final AdvertiseActionHandler handler = new AdvertiseActionHandler() {
        @Override
        public void onAdReward(AdItem ad) {
            events.add("reward " + ad.unitId);
        }

        @Override
        public void onAdClose(AdItem ad) {
            events.add("close");
        }

        @Override
        public void onAdError(AdvertiseError error) {
            events.add("error " + error.errorCode);
        }

        @Override
        public void handleMessage(Message message) {
            events.add(message.what == 9088 ? "unlocked " + ((Response_1033) message.obj).rewardChapterIds
                    : "message " + message.what);
        }
    };

    @Before
    public void startApp() throws Exception {
        ScreenTestHost.online();
        // As in a fresh process: the ad group is made once the user's info has named the SDK (an earlier test's app
        // made one in this JVM).
        AdvertiseFactory.apiGroup = null;
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
        // The user's info names the ad SDK to use (adInitType), as at the app's start.
        new UserViewModel().loadUserInfo();
        idle(1000);
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // As MainActivity's onCreate does: the reward ads load with the open screen (not one an earlier test left).
        RewardAdvertiseWareHouse.getInstance().setActivity(host);
    }

    @Test
    public void rewardedAdGivesTheRewardThenClosesThenTheServersReward() throws Exception {
        UrlActionDispatcher.openUrlWithHandler(host, "ndaction:requestadvertise(advertise=7|3|ca-app-pub-0000000000000000/0000000000"
                + "&adpositionid=5&afterViewObtainType=3&bookId=103&chapterId=1033)", handler);
        idle(1000);
        // The host starts each screen the ad path asks for: the ad's own.
        List<String> screens = new ArrayList<>();
        for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; idle(1500)) {
            screens.add(next.getComponent().getShortClassName());
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        }

        assertEquals(events.toString(), Arrays.asList("com.tormelin.advertise.AdvertiseAttachActivity"), screens);
        // 9087: the ad closed; then the server's reward for it, chapter 1033 unlocked.
        assertEquals(Arrays.asList("reward ca-app-pub-0000000000000000/0000000000", "close", "message 9087", "unlocked 1033"), events);
    }
}
