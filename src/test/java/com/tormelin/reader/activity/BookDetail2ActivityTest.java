package com.tormelin.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tormelin.bookread.text.TextViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The book detail screen over the server stand-in's book 102 (not on the shelf): its details, adding it to the shelf, reading it. */
@RunWith(RobolectricTestRunner.class)
public class BookDetail2ActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void showsTheBookAddsItToTheShelfAndOpensTheReader() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetail2Activity detail = open(BookDetail2Activity.class, host, () -> BookDetail2Activity.start(host, "102", false));
        TextView name = detail.findViewById(R.id.book_name);
        await(() -> name.getText().length() > 0 ? true : null);
        assertEquals("A Quiet Case in Harrow Lane", name.getText().toString());
        assertEquals("Chapter 4 The Ledger", ((TextView) detail.findViewById(R.id.last_chapter)).getText().toString());

        assertEquals(1f, detail.findViewById(R.id.add_shelf_im).getAlpha(), 0f);
        detail.findViewById(R.id.add_shelf_im).performClick();
        await(() -> detail.findViewById(R.id.add_shelf_im).getAlpha() < 1f ? true : null);
        assertEquals(detail.getString(R.string.to_read), ((TextView) detail.findViewById(R.id.read_now_tv)).getText().toString());

        detail.findViewById(R.id.read_now_tv).performClick();
        Intent reader = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
        assertNotNull(reader.getExtras());
    }
}
