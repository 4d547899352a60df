package com.tormelin.bookread.text;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.config3.ResultCodes;

import reader.changdu.com.reader.R;
import server.StubServer;

/**
 * The time read counts (ReadingTimeAccumulator): a page turn gives the timer its chapter, leaving the reader sends the
 * seconds read (500431), and the server counts them to the week's minutes that the user's info (1002) reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTimeTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The week's minutes read, as the server reports them in the user's info. */
    private static String minutesRead() {
        try {
            return ScreenTestHost.server(ResultCodes.USER_INFO).getString("readTimeStrV2");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theTimeReadCountsToTheWeeksMinutes() throws Exception {
        MainActivity main = ScreenTestHost.startAtWelfare();
        RecyclerView tasks = main.findViewById(R.id.welfare_list);
        ScreenTestHost.scrollTo(tasks, "Read 3 chapters today");
        ScreenTestHost.tapText(tasks, "Read");
        ActivityController<TextViewerActivity> screen = Robolectric.buildActivity(TextViewerActivity.class,
                ScreenTestHost.nextStarted(main, TextViewerActivity.class)).setup();
        TextViewerActivity reader = screen.get();
        TextDraw page = ReaderSteps.page(reader);
        ScreenTestHost.awaitLaidOut(() -> reader.isPageLoaded() && page.getPageBitmaps().getAt(3) != null ? true : null);
        assertEquals("0", minutesRead());

        PageBitmap first = reader.getCurrentPage();
        long now = SystemClock.uptimeMillis();
        float x = page.getWidth() - 20, y = page.getHeight() - 30;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ScreenTestHost.awaitLaidOut(() -> reader.getCurrentPage() != first ? true : null);

        // The user reads the page for a minute and a half, then leaves the reader.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        screen.pause();
        await(() -> "1".equals(minutesRead()) ? true : null);
    }
}
