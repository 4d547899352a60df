package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.textpanel.ChapterTitleBar;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.reader.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.readdata.ReadData;

/**
 * A local book of a few paragraphs laid out into pages by the engine (real text measuring: native graphics). Offsets
 * are the file's bytes: a page's first line must be the line after the last one the page before showed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaginationTest {

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static TextViewerActivity open() throws Exception {
        StartApp.dropLooperGuard();
        ReadSettings.reload(); // the settings of this test's application, not a test before it
        // The page's tap guard (RepeatActionLimiter) keeps an earlier test's times, read against a clock that starts again.
        ReflectionHelpers.<SparseArray<?>>getStaticField(RepeatActionLimiter.class, "lastActionTimes").clear();
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            text.append("Paragraph ").append(i).append(" tells how the keeper climbed the stairs of the lighthouse at dusk and lit the lamp once more.\n");
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "keeper.txt");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        FragmentActivity shelf = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextViewerActivity.openFromFile(shelf, new ReadData(file.getPath(), "The Keeper", 0, null, false, "", null, 0), false);
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        await("the book is laid out", reader::isPageLoaded);
        return reader;
    }

    /** Where the first line a page shows starts (the chapter's first page starts with its title). */
    private static long firstLine(PageBitmap page) {
        BaseParagraph first = page.getParagraphs().get(page.getStartOffset() == 0 ? 1 : 0);
        return first.getLineTopOffset(first.getLineCount2());
    }

    /** Where the line after the last one a page shows starts. */
    private static long nextLine(PageBitmap page) {
        BaseParagraph last = page.getParagraphs().getLast();
        return last.getSize() + 1 >= last.getLineLimit() ? last.getEnd() : last.getLineTopOffset(last.getSize() + 1);
    }

    @Test
    public void tapsTurnThroughTheBookPageByPageWithNoLineLostOrRepeated() throws Exception {
        TextViewerActivity reader = open();
        TextDraw view = ReaderSteps.page(reader);
        int pages = 1;
        while (!reader.getCurrentPage().isAvailable) {
            PageBitmap shown = reader.getCurrentPage();
            await("the next page is laid out", () -> view.getPageBitmaps().getAt(3) != null);
            // A reader reads the page before the next tap (the turn's state settles meanwhile).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            long now = SystemClock.uptimeMillis();
            float x = view.getWidth() - 20, y = view.getHeight() - 30;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            await("the page turns", () -> reader.getCurrentPage() != shown);
            assertEquals(nextLine(shown), firstLine(reader.getCurrentPage()));
            pages++;
        }
        assertTrue("pages: " + pages, pages > 1);
        assertEquals(new File(reader.getCurrentChapter().filePath).length(), reader.getCurrentPage().getParagraphs().getLast().getEnd());
    }

    @Test
    public void aLargerFontIsKeptAndPutsLessTextOnThePage() throws Exception {
        TextViewerActivity reader = open();
        long end = nextLine(reader.getCurrentPage());
        int size = ReadSettings.getInstance().getFontSize() + 8;

        reader.setFontSize(size);
        // The page object comes back from a pool: the wait is for its new layout.
        await("the page is laid out again", () -> reader.isPageLoaded() && nextLine(reader.getCurrentPage()) != end);

        assertTrue(nextLine(reader.getCurrentPage()) + " < " + end, nextLine(reader.getCurrentPage()) < end);
        ReadSettings.reload();
        assertEquals(size, ReadSettings.getInstance().getFontSize());
    }

    /** At the newest of two places there is one to go back to and none to go on to; one step back, the other way round. */
    @Test
    public void theHistorysNewestPlaceHasAPreviousOneAndNoNextOne() {
        StateHistory history = new StateHistory();
        history.addState(new ReadPosition());
        history.addState(new ReadPosition());
        assertTrue(history.hasPrevious());
        assertFalse(history.hasNext());

        assertNotNull(history.previous());
        assertFalse(history.hasPrevious());
        assertTrue(history.hasNext());
    }

    /** The page's chapter title, shortened while the status area on its right is wide, is whole again once it narrows. */
    @Test
    public void aChapterTitleShortenedForAWideStatusAreaIsWholeAgainWhenItNarrows() {
        ChapterTitleBar bar = new ChapterTitleBar();
        TextOpenInfo info = new TextOpenInfo();
        info.bookName = "The Keeper of Wren Point";
        bar.setOpenInfo(info);
        Paint paint = new Paint();
        paint.setTextSize(12);
        bar.setPaint(paint);
        assertEquals(info.bookName, ReflectionHelpers.getField(bar, "title"));

        bar.setRightWidth(200);
        assertNotEquals(info.bookName, ReflectionHelpers.getField(bar, "title"));
        bar.setRightWidth(0);
        assertEquals(info.bookName, ReflectionHelpers.getField(bar, "title"));
    }
}
