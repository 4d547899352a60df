package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.StubServer;

/** Sending a gift to a book: answers 400101 (gift page) and 400102 (send), data.json "gifts". */
@RunWith(RobolectricTestRunner.class)
public class GiftSendActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void sendingTheDefaultGiftPaysItAndShowsTheFansValueAndTheRecord() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GiftSendActivity gifts = open(GiftSendActivity.class, host, () -> GiftSendActivity.start(host, "101"));
        RecyclerView choices = gifts.findViewById(R.id.gift_pager);
        TextView coins = gifts.findViewById(R.id.balance_coin_num);
        await(() -> choices.getChildCount() == 3 ? true : null);
        // 100 coins and 20 gift coins.
        assertEquals("120", coins.getText().toString());

        // The default gift (Rose, 10 coins) is chosen until another is tapped.
        gifts.findViewById(R.id.send_btn).performClick();
        await(() -> "110".contentEquals(coins.getText()) ? true : null);
        assertEquals("+10", ((TextView) gifts.findViewById(R.id.gainPointNum)).getText().toString());
        RecyclerView sent = gifts.findViewById(R.id.sended_list);
        await(() -> sent.getChildCount() == 1 ? true : null);
        assertEquals("Rose", ((TextView) sent.getChildAt(0).findViewById(R.id.giftName)).getText().toString());
    }
}
