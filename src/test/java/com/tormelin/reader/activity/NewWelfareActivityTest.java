package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tormelin.commonlib.user.UserManager;
import com.tormelin.reader.NetworkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The new reader's welfare page from answer 3901 (data.json "novice", "sign", "tasks", "books", "categories"). */
@RunWith(RobolectricTestRunner.class)
public class NewWelfareActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Opened as the program opens it, once the user is known (the page asks for the user's welfare). */
    private static NewWelfareActivity openPage() throws Exception {
        UserManager.getInstance().fetchUserInfo();
        await(() -> UserManager.getInstance().getUserInfo());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewWelfareActivity welfare = open(NewWelfareActivity.class, host, () -> NewWelfareActivity.start(host));
        TextView giftTitle = welfare.findViewById(R.id.gift_title);
        await(() -> giftTitle.getText().length() > 0 ? true : null);
        return welfare;
    }

    @Test
    public void showsTheServersGiftRewardsTasksAndCategories() throws Exception {
        NewWelfareActivity welfare = openPage();
        assertEquals("+100 gift coins", ((TextView) welfare.findViewById(R.id.gift_title)).getText().toString());
        assertEquals(7, welfare.gridAdapter.getCount());
        assertEquals("Read 3 chapters today", welfare.dayTaskAdapter.getPageItems(0).get(0).taskTitle);
        assertEquals(4, welfare.categoryAdapter.getItemCount());

        // A sign-in reward opens its detail.
        GridView rewards = welfare.findViewById(R.id.grid_welfare_item);
        rewards.performItemClick(rewards.getAdapter().getView(0, null, rewards), 0, 0);
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Day 1", ((TextView) detail.findViewById(R.id.welfare_title)).getText().toString());
    }

    @Test
    public void takingTheGiftStartsTheNovicePeriod() throws Exception {
        NewWelfareActivity welfare = openPage();
        welfare.findViewById(R.id.pick_gift).performClick();
        TextView remainMsg = welfare.findViewById(R.id.remain_msg);
        await(() -> remainMsg.getVisibility() == View.VISIBLE ? true : null);
        assertEquals("Novice period", remainMsg.getText().toString());
        assertEquals(View.GONE, welfare.findViewById(R.id.pick_gift).getVisibility());
        // Binding no gift stops the page's minute countdown, which would otherwise outlive the test.
        welfare.bindFirstStep(null);
    }
}
