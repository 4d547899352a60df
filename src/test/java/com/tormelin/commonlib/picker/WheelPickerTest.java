/*
 * Opens the chapter list of book 101 with the list's page size cut to 2, so its page button reads
 * 1/2. It then drags the picker wheel up by 0.8 of an item height and checks that on release the
 * wheel scrolls on to a whole item and selects index 1. Confirming the picker loads that page,
 * which shows as 2/2. The page size is a static field, so it is saved before the test and put back
 * after.
 */
package com.tormelin.commonlib.picker;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.tormelin.bookread.R;
import com.tormelin.content.ContentReadActivity;
import com.tormelin.content.viewmodel.ChapterViewModel;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The chapter list's page picker over the server stand-in's book 101 (4 chapters, 2 a page): a drag turns its wheel to page 2, confirm opens it. */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {
    /**
     * ChapterViewModel.pageSize as it was before the test, restored in stopServer so later tests
     * see the usual value.
     */
    private int pageSize;

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        pageSize = ChapterViewModel.pageSize;
        ChapterViewModel.pageSize = 2;
    }

    @After
    public void stopServer() {
        ChapterViewModel.pageSize = pageSize;
        StubServer.stop();
    }

    @Test
    public void dragTurnsTheWheelToPageTwoAndConfirmOpensIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda launches the list from host; open hands back the ContentReadActivity that was
        // started.
        ContentReadActivity list = open(ContentReadActivity.class, host,
                () -> ContentReadActivity.startReader(host, 0, "101", "The Lantern Keeper", "", ""));
        TextView page = list.findViewById(R.id.page_btn);
        await(() -> "1/2".contentEquals(page.getText()) ? true : null);

        page.performClick();
        WheelView wheel = list.findViewById(R.id.options1);
        assertEquals(0, wheel.getCurrentItem());
        float item = wheel.getItemHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        // The finger moves up by 0.8 of an item height, short of a whole item: with a 60-pixel
        // item it goes from 400 to 352.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, 400 - item * 0.8f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 50, 400 - item * 0.8f, 0));
        // Let go short of the next page, the wheel settles on it.
        await(() -> Math.abs(wheel.getTotalScrollY() - item) <= 1 ? true : null);
        assertEquals(1, wheel.getCurrentItem());

        list.findViewById(R.id.btnSubmit).performClick();
        await(() -> "2/2".contentEquals(page.getText()) ? true : null);
    }
}
