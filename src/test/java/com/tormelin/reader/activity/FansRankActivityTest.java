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

/** A book's fans rank, from answer 40010 (data.json "fans" of book 101). */
@RunWith(RobolectricTestRunner.class)
public class FansRankActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void showsTheTopThreeTheRestAndTheUsersOwnPlace() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FansRankActivity rank = open(FansRankActivity.class, host, () -> FansRankActivity.start(host, "101"));
        RecyclerView list = rank.findViewById(R.id.fans_list);
        await(() -> list.getChildCount() == 2 ? true : null);

        assertEquals("Wren", ((TextView) list.getChildAt(0).findViewById(R.id.nick_1)).getText().toString());
        assertEquals("Tobias", ((TextView) list.getChildAt(0).findViewById(R.id.nick_2)).getText().toString());
        assertEquals("Ilse", ((TextView) list.getChildAt(0).findViewById(R.id.nick_3)).getText().toString());
        assertEquals("Kofi", ((TextView) list.getChildAt(1).findViewById(R.id.nick)).getText().toString());
        // The user has not tipped the book: rank 0 reads "100+".
        assertEquals("100+", ((TextView) rank.findViewById(R.id.my_rank)).getText().toString());
    }
}
