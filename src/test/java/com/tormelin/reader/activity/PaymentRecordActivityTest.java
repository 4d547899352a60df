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

/** The purchase records (answer 1004) list what the server holds: a chapter bought for 30 coins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRecordActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        ApiRequest purchase = new ApiRequest();
        purchase.addParam("BookId", "101");
        purchase.addParam("ChapterId", "1013");
        try (InputStream buy = new URL(purchase.buildUrlForTag(20002)).openStream()) {
            buy.readAllBytes();
        }
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listsTheBoughtChapter() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentRecordActivity records = open(PaymentRecordActivity.class, host, () -> PaymentRecordActivity.start(host));
        RecyclerView list = records.findViewById(R.id.payment_list);
        View row = await(() -> list.getChildAt(0));

        assertEquals("The Lantern Keeper", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Chapter 3 The Moving Sea", ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.no_data_layout).getVisibility());
    }
}
