package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import app.config3.ApiRequest;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The gift-coin records (answer 10005) list each credit: here the first day's sign-in, 5 gift coins. */
@RunWith(RobolectricTestRunner.class)
public class GiftMoneyActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        try (InputStream signIn = new URL(new ApiRequest().buildUrlForTag(6001)).openStream()) {
            signIn.readAllBytes();
        }
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listsTheSignInCredit() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GiftMoneyActivity gifts = open(GiftMoneyActivity.class, host, () -> GiftMoneyActivity.start(host));
        RecyclerView list = gifts.findViewById(R.id.gift_list);
        View row = await(() -> list.getChildAt(0));

        assertEquals("Daily sign-in", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("5  ", ((TextView) row.findViewById(R.id.gift_num)).getText().toString().substring(0, 3));
        // The 20 gift coins of data.json and the 5 credited.
        assertEquals("25", ((TextView) gifts.findViewById(R.id.gift_num1)).getText().toString());
    }
}
