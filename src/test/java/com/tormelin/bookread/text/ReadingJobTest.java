package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Reading a book: the readonline link fetches the chapter list (1007) and the first chapter's zip from the server
 * stand-in, the reader lays the chapter out into pages, and a tap on the page's lower part turns to the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobTest {

    @Before
    public void startServer() throws Exception {
        StartApp.dropLooperGuard();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        StubServer.start(18080);
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Lets the app's threads and the main looper's clock (its delayed page work) run until done. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void theFirstChapterOpensAndATapTurnsToTheNextChaptersPage() throws Exception {
        FragmentActivity shelf = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlActionDispatcher.openUrl(shelf, "ndaction:readonline(bookid=101&chapterindex=0)");
        await("the reader is started", () -> shadowOf(shelf).peekNextStartedActivity() != null);
        ActivityController<TextViewerActivity> screen = Robolectric.buildActivity(TextViewerActivity.class,
                shadowOf(shelf).getNextStartedActivity()).setup();
        TextViewerActivity reader = screen.get();
        TextDraw page = (TextDraw) ((ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        await("the chapter is laid out", reader::isPageLoaded);
        PageBitmap first = reader.getCurrentPage();
        assertEquals("Chapter 1 The Inheritance", first.getText(0, 0));
        assertEquals("The letter came on a grey morning, folded twice and sealed with candle wax.", first.getText(1, 0));
        // The chapter fits one page: the page after it is the next chapter's, fetched by the chapter view model.
        await("the next page is ready", () -> page.getPageBitmaps().getAt(3) != null);

        long now = SystemClock.uptimeMillis();
        float x = page.getWidth() - 20, y = page.getHeight() - 30;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        await("the page turns", () -> reader.getCurrentPage() != first);

        PageBitmap next = reader.getCurrentPage();
        assertEquals(1, next.getChapterInfo().chapterIndex);
        assertEquals("Chapter 2 Wren Point", next.getText(0, 0));
        assertEquals("The road ended where the cliffs began, and the lighthouse stood there like a question.", next.getText(1, 0));

        // Leaving the reader keeps the place, which the shelf and "continue reading" open again.
        screen.pause();
        AtomicReference<ReadEntry> place = new AtomicReference<>();
        await("the place is kept", () -> {
            DatabaseExecutor.getInstance().queryReadEntry("101", place::set);
            return place.get() != null;
        });
        assertEquals(1, place.get().chapterIndex);
        assertEquals(next.getChapterInfo().filePath, place.get().filePath);
    }
}
