package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import reader.changdu.com.reader.R;
import server.StubServer;

/**
 * The points shop, opened from the welfare tab's points (the server's pointNdAction): answers 3504, 3508, 3516,
 * 3513; data.json "pointShop", the user holds 100 points and 20 gift coins.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From the start to the welfare tab, past its sign-in dialog, down to its tasks and back (the list folds over the
     * header and unfolds again), to the shop's two items.
     */
    private static RecyclerView shop() throws Exception {
        MainActivity main = ScreenTestHost.startAtWelfare();
        RecyclerView page = main.findViewById(R.id.welfare_list);
        ScreenTestHost.awaitLaidOut(() -> ScreenTestHost.text(page, "Day 3"));
        ScreenTestHost.scrollTo(page, "Read 3 chapters today");
        // The finger drags the list down from the sign-in card's days, twice, back to its top.
        for (int i = 0; i < 2; i++) {
            ScreenTestHost.drag(page, 0.25f, 0.75f);
            com.tormelin.reader.StartApp.idle(300);
        }
        tap(await(() -> main.findViewById(R.id.point_group)));
        ExchangeActivity screen = (ExchangeActivity) follow(main);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        ScreenTestHost.awaitLaidOut(() -> list.getChildCount() == 2 ? true : null);
        return list;
    }

    /** Taps a shop item, then the dialog's exchange button. */
    private static void exchange(RecyclerView list, int position) throws InterruptedException {
        tap(list.getChildAt(position));
        tap(ShadowDialog.getLatestDialog().findViewById(com.tormelin.commonlib.R.id.button2));
    }

    @Test
    public void exchangingSpendsTheServersPointsAndAShortageShowsTheServersRefusal() throws Exception {
        RecyclerView list = shop();

        exchange(list, 0);
        await(() -> "Exchanged 50 gift coins for 60 points, 40 points left".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        JSONObject user = ScreenTestHost.server(5305).getJSONObject("header");
        assertEquals(40, user.getIntValue("point"));
        assertEquals(70, user.getIntValue("gift"));

        // 40 points are short of 60: the server refuses, and its reason is shown.
        exchange(list, 0);
        await(() -> "Not enough points: 60 needed, 40 held".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals(40, ScreenTestHost.server(5305).getJSONObject("header").getIntValue("point"));
    }

    @Test
    public void aPhysicalItemAsksForTheAddressThatTheAddressScreenSaves() throws Exception {
        RecyclerView list = shop();
        ExchangeActivity screen = (ExchangeActivity) list.getContext();

        // No saved address yet: the exchange button sends the user to the address screen.
        exchange(list, 1);
        ExchangeAddressActivity form = (ExchangeAddressActivity) follow(screen);
        ((EditText) form.findViewById(R.id.name_input)).setText("Ela");
        ((EditText) form.findViewById(R.id.phone_input)).setText("555-0100");
        ((EditText) form.findViewById(R.id.address_input)).setText("1 Wren Point");
        tap(form.findViewById(R.id.submit_button));
        await(() -> form.isFinishing() ? true : null);
        shadowOf(screen).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());

        exchange(list, 1);
        await(() -> "Exchanged Bookmark set for 80 points, 20 points left".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }
}
