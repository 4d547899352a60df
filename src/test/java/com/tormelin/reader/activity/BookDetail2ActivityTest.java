/*
 * Runs the book detail screen against the StubServer. Each test has the server online before it
 * starts and stopped after it ends. The first test opens book 102 from a bare host activity. It
 * checks the loaded details, adds the book to the shelf and starts the reader. The second opens a
 * book from the main screen through ReaderSteps. It checks that the controls are laid out, shows
 * their words and stays within the window.
 */
package com.tormelin.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.bookread.text.ReaderSteps;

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
        // Stopping the server after each test keeps one test's server from carrying over into the
        // next.
        StubServer.stop();
    }

    @Test
    public void showsTheBookAddsItToTheShelfAndOpensTheReader() throws Exception {
        // A plain Activity serves only as the context that BookDetail2Activity.start is called
        // from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetail2Activity detail = open(BookDetail2Activity.class, host, () -> BookDetail2Activity.start(host, "102", false));
        TextView name = detail.findViewById(R.id.book_name);
        // The book's name arrives from the server after the screen opens, so the test waits for
        // the text to be non-empty.
        await(() -> name.getText().length() > 0 ? true : null);
        assertEquals("A Quiet Case in Harrow Lane", name.getText().toString());
        assertEquals("Chapter 4 The Ledger", ((TextView) detail.findViewById(R.id.last_chapter)).getText().toString());

        // Full opacity marks the add-to-shelf button before the book is on the shelf; after the
        // tap it is expected to drop below 1.
        assertEquals(1f, detail.findViewById(R.id.add_shelf_im).getAlpha(), 0f);
        detail.findViewById(R.id.add_shelf_im).performClick();
        await(() -> detail.findViewById(R.id.add_shelf_im).getAlpha() < 1f ? true : null);
        assertEquals(detail.getString(R.string.to_read), ((TextView) detail.findViewById(R.id.read_now_tv)).getText().toString());

        detail.findViewById(R.id.read_now_tv).performClick();
        // Read now starts TextViewerActivity, and its intent must carry extras.
        Intent reader = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
        assertNotNull(reader.getExtras());
    }

    @Test
    public void itsButtonsAreLaidOutWithTheirWordsAndTheBarStaysOnScreen() throws Exception {
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper");
        View window = detail.getWindow().getDecorView();
        // Add to shelf and read, in the bar at the foot of the screen; the contents; the comments' buttons and a comment's report.
        for (int id : new int[] {R.id.add_shelf_im, R.id.read_now_tv, R.id.content, R.id.show_book_comment, R.id.to_comment, R.id.report}) {
            View control = ReaderSteps.shownView(id);
            // A width or height of zero would mean the control cannot be tapped; the view and its
            // size appear in the failure message.
            assertTrue(control + " is laid out to be tapped", control.getWidth() > 0 && control.getHeight() > 0);
        }
        assertNotNull(((ImageView) detail.findViewById(R.id.add_shelf_im)).getDrawable());
        int[] at = new int[2];
        detail.findViewById(R.id.read_now_tv).getLocationInWindow(at);
        // The read button's bottom edge must be within the window. For example, a top of 1700 with
        // a height of 120 ends at 1820, which passes in a 1920-high window.
        assertTrue(at[1] + detail.findViewById(R.id.read_now_tv).getHeight() <= window.getHeight());
        assertEquals("Continue reading", ((TextView) ReaderSteps.shownView(R.id.read_now_tv)).getText().toString());
        assertEquals("Report", ((TextView) ReaderSteps.shownView(R.id.report)).getText().toString());
        // The stand-in offers no VIP banner: its button, with no word, is not shown.
        assertNull(ReaderSteps.shownView(R.id.svip_btn_open));
    }
}
