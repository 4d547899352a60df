package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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

/** The books bought without asking (answer 20006; data.json "autoBuyBooks"); the swipe menu's delete turns one off (7001). */
@RunWith(RobolectricTestRunner.class)
public class AutoSubRecordActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listsTheAutoBuyBooksAndTurnsOneOff() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSubRecordActivity auto = open(AutoSubRecordActivity.class, host, () -> AutoSubRecordActivity.start(host));
        RecyclerView list = auto.findViewById(R.id.auto_list);
        View row = await(() -> list.getChildAt(0));

        assertEquals("A Quiet Case in Harrow Lane", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
        assertEquals(View.GONE, auto.findViewById(R.id.no_data_layout).getVisibility());

        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        await(() -> auto.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE ? true : null);
        // The server's list no longer holds the book.
        await(() -> autoBuyList().contains("BookId") ? null : true);
    }

    private static String autoBuyList() {
        try {
            return ScreenTestHost.server(20006).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
