package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.tormelin.reader.NetworkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import reader.changdu.com.reader.R;
import server.StubServer;

/** Tipping a book from the reward panel: amounts from answer 40010 (data.json "rewardOptions"), the tip sent as 40006. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void tipsTheFirstAmountTheServerOffers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RewardActivity reward = open(RewardActivity.class, host, () -> RewardActivity.start(host, "101", "", false));
        GridView amounts = reward.findViewById(R.id.reward_list);
        await(() -> amounts.getAdapter().getCount() == 6 ? true : null);

        reward.findViewById(R.id.do_reward).performClick();
        await(() -> "Thanks for tipping 10 coins".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }
}
