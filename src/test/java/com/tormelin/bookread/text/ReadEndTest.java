package com.tormelin.bookread.text;

import static com.tormelin.bookread.text.ReaderSteps.await;
import static com.tormelin.bookread.text.ReaderSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.BookCommentActivity;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.ReadEndActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.StubServer;

/** Right taps past the last page of the book's last chapter open the end-of-book screen with its recommendations. */
@RunWith(RobolectricTestRunner.class)
public class ReadEndTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From MainActivity: the book's last chapter, unlocked, its pages turned past the last: the end-of-book screen. */
    private static Activity readEnd() throws Exception {
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper");
        TextViewerActivity reader = ReaderSteps.readChapter(detail, "Chapter 4 The Lamp");
        // The last chapter is paid: unlocked first.
        View pay = await(() -> reader.isPageLoaded() ? ReaderSteps.payView(reader.getCurrentPage()) : null);
        // The auto-unlock box, ticked from the start, says what it does.
        TextView autoUnlock = pay.findViewById(R.id.check_hint);
        assertTrue(autoUnlock.isShown());
        assertEquals("Unlock the next chapter automatically", autoUnlock.getText().toString());
        ScreenTestHost.tap(pay.findViewById(R.id.unlock));
        await(() -> reader.isPageLoaded() && ReaderSteps.payView(reader.getCurrentPage()) == null ? true : null);
        // Right taps turn to the chapter's last page, and one more goes past it: the book's end.
        Intent end = null;
        for (int i = 0; i < 10 && end == null; i++) {
            ReaderSteps.tapPage(reader, 0.9f, 0.9f);
            StartApp.idle(1000);
            end = shadowOf(reader).getNextStartedActivity();
        }
        assertEquals(ReadEndActivity.class.getName(), end.getComponent().getClassName());
        return StartApp.start(end);
    }

    @Test
    public void theLastPageOfTheLastChapterLeadsToTheBooksEnd() throws Exception {
        Activity readEnd = readEnd();
        View screen = readEnd.getWindow().getDecorView();
        assertEquals("The End", await(() -> find(screen, "The End")).getText().toString());
        await(() -> find(screen, "Readers also enjoyed"));
        await(() -> find(screen, "A Quiet Case in Harrow Lane"));
    }

    /** The end screen's "Write a comment" card shows its word with a size and opens the book's comments; back leaves. */
    @Test
    public void theBooksEndOffersItsCommentsAndBack() throws Exception {
        Activity readEnd = readEnd();
        View screen = readEnd.getWindow().getDecorView();
        TextView write = ScreenTestHost.awaitLaidOut(() -> find(screen, "Write a comment"));
        View card = ReaderSteps.clickable(write);
        assertTrue(card.getWidth() > 0 && card.getHeight() > 0 && ReaderSteps.find(screen, "Go to bookstore").getHeight() > 0);
        ScreenTestHost.tap(card);
        assertEquals(BookCommentActivity.class.getName(), StartApp.waitForNextActivity(readEnd).getComponent().getClassName());
        View back = readEnd.findViewById(R.id.back_img);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
        ScreenTestHost.tap(back);
        assertTrue(readEnd.isFinishing());
    }

    /** Every row of the end screen's list that takes a tap is laid out with a size (the recommendations' card edges too). */
    @Test
    public void theBooksEndListHasNoRowWithoutASize() throws Exception {
        Activity readEnd = readEnd();
        View screen = readEnd.getWindow().getDecorView();
        ScreenTestHost.awaitLaidOut(() -> find(screen, "A Quiet Case in Harrow Lane"));
        RecyclerView list = readEnd.findViewById(R.id.book_store_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue(row + " takes taps with no size", !row.hasOnClickListeners() || row.getHeight() > 0);
        }
    }
}
