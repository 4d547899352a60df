package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import server.StubServer;

/**
 * Reading a book: the readonline link fetches the chapter list (1007) and the first chapter's zip from the server
 * stand-in, the reader lays the chapter out into pages, and a tap on the page's lower part turns to the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** As ScreenTestHost.await, and the main looper's clock moves on too (the reader's delayed page work). */
    private static <T> T await(Supplier<T> done) throws InterruptedException {
        return ScreenTestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.get();
        });
    }

    @Test
    public void theFirstChapterOpensAndATapTurnsToTheNextChaptersPage() throws Exception {
        FragmentActivity shelf = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlActionDispatcher.openUrl(shelf, "ndaction:readonline(bookid=101&chapterindex=0)");
        await(() -> shadowOf(shelf).peekNextStartedActivity());
        ActivityController<TextViewerActivity> screen = Robolectric.buildActivity(TextViewerActivity.class,
                shadowOf(shelf).getNextStartedActivity()).setup();
        TextViewerActivity reader = screen.get();
        TextDraw page = ReaderSteps.page(reader);

        await(() -> reader.isPageLoaded() ? true : null);
        PageBitmap first = reader.getCurrentPage();
        assertEquals("Chapter 1 The Inheritance", first.getText(0, 0));
        assertEquals("The letter came on a grey morning, folded twice and sealed with candle wax.", first.getText(1, 0));
        // The chapter fits one page: the page after it is the next chapter's, fetched by the chapter view model.
        await(() -> page.getPageBitmaps().getAt(3));

        long now = SystemClock.uptimeMillis();
        float x = page.getWidth() - 20, y = page.getHeight() - 30;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> reader.getCurrentPage() != first ? true : null);

        PageBitmap next = reader.getCurrentPage();
        assertEquals(1, next.getChapterInfo().chapterIndex);
        assertEquals("Chapter 2 Wren Point", next.getText(0, 0));
        assertEquals("The road ended where the cliffs began, and the lighthouse stood there like a question.", next.getText(1, 0));
        // The chapter's first page heads with the book's name once its basic info (40004) came.
        await(() -> "The Lantern Keeper".equals(next.getChapterInfo().bookName) ? true : null);

        // Leaving the reader keeps the place, which the shelf and "continue reading" open again.
        screen.pause();
        AtomicReference<ReadEntry> place = new AtomicReference<>();
        await(() -> {
            DatabaseExecutor.getInstance().queryReadEntry("101", place::set);
            return place.get();
        });
        assertEquals(1, place.get().chapterIndex);
        assertEquals(next.getChapterInfo().filePath, place.get().filePath);
    }
}
