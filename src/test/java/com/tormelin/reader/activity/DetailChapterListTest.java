package com.tormelin.reader.activity;

import static com.tormelin.bookread.text.ReaderSteps.clickable;
import static com.tormelin.bookread.text.ReaderSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.bookread.text.TextViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The book detail screen's chapter list: its button opens the drawer with the book's chapters, a chapter tapped opens the reader there. */
@RunWith(RobolectricTestRunner.class)
public class DetailChapterListTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theDrawerListsTheChaptersAndOpensTheOneTapped() throws Exception {
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper");
        assertEquals("Book details", ((TextView) detail.findViewById(R.id.topBarTitle)).getText().toString());
        TextView contents = detail.findViewById(R.id.content);
        assertEquals("Contents", contents.getText().toString());

        ScreenTestHost.tap(contents);
        ReaderSteps.frames(detail);
        View drawer = detail.findViewById(R.id.drawer);
        // The rows come later than the tap, so this polls until the title shows; await gives up
        // after 500 tries, 20 ms apart.
        View second = ScreenTestHost.await(() -> find(drawer, "Chapter 2 Wren Point"));
        assertEquals("The Lantern Keeper", ((TextView) drawer.findViewById(R.id.book_name)).getText().toString());
        // Each row reads its title, then at its end the price or the lock, side by side.
        View free = find((View) second.getParent(), "Free");
        View third = find(drawer, "Chapter 3 The Moving Sea");
        View lock = ((View) third.getParent()).findViewById(R.id.lock_icon);
        // Free lies right of the title, and their vertical spans overlap, so both sit on one line.
        assertTrue(free.getLeft() > second.getRight() && free.getTop() < second.getBottom() && second.getTop() < free.getBottom());
        assertTrue(lock.isShown() && lock.getWidth() > 0 && lock.getLeft() > third.getRight() && lock.getTop() < third.getBottom());
        // The order switch lists the last chapter first, and back.
        ViewGroup chapters = drawer.findViewById(R.id.chapter_list);
        ScreenTestHost.tap(drawer.findViewById(R.id.sort));
        // After one tap the last chapter heads the list; the next tap puts chapter 1 back on top.
        ScreenTestHost.await(() -> find(chapters.getChildAt(0), "Chapter 4 The Lamp"));
        ScreenTestHost.tap(drawer.findViewById(R.id.sort));
        ScreenTestHost.await(() -> find(chapters.getChildAt(0), "Chapter 1 The Inheritance"));
        ScreenTestHost.tap(clickable(second));

        TextViewerActivity reader = ReaderSteps.shown((TextViewerActivity) ScreenTestHost.follow(detail));
        // chapterIndex counts from zero, so Chapter 2 reads as 1.
        assertEquals(1, reader.getCurrentPage().getChapterInfo().chapterIndex);
        assertEquals("Chapter 2 Wren Point", reader.getCurrentPage().getText(0, 0));
    }
}
