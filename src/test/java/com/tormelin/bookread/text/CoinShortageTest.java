package com.tormelin.bookread.text;

import static com.tormelin.bookread.text.ReaderSteps.await;
import static com.tormelin.bookread.text.ReaderSteps.clickable;
import static com.tormelin.bookread.text.ReaderSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import reader.changdu.com.reader.R;
import server.StubServer;

/** A paid chapter read with too few coins: its page offers the top-up, which opens the recharge pop-up. */
@RunWith(RobolectricTestRunner.class)
public class CoinShortageTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aChapterWithTooFewCoinsLeadsToTheRechargePopup() throws Exception {
        // data.json: 120 coins, paid chapters at 30; four chapters of other books spend them all.
        String[][] paid = {{"102", "1023"}, {"102", "1024"}, {"103", "1033"}, {"103", "1034"}};
        for (String[] chapter : paid) {
            ScreenTestHost.server(20002, "BookId", chapter[0], "ChapterId", chapter[1]);
        }
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper");
        ScreenTestHost.tap(detail.findViewById(R.id.content));
        ReaderSteps.frames(detail);
        View drawer = detail.findViewById(R.id.drawer);
        ScreenTestHost.tap(clickable(ScreenTestHost.await(() -> find(drawer, "Chapter 3 The Moving Sea"))));
        TextViewerActivity reader = ReaderSteps.shown((TextViewerActivity) ScreenTestHost.follow(detail));
        View pay = await(() -> reader.isPageLoaded() ? ReaderSteps.payView(reader.getCurrentPage()) : null);
        TextView topUp = await(() -> find(pay, "Top up"));
        assertTrue(pay.findViewById(R.id.unlock) == null || !pay.findViewById(R.id.unlock).isShown());
        ScreenTestHost.tap(topUp);

        PopupWindow popup = await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        TextView coins = await(() -> {
            TextView shown = popup.getContentView().findViewById(R.id.coins);
            return shown != null && shown.length() > 0 ? shown : null;
        });
        assertEquals("0", coins.getText().toString());
        assertEquals("0", ((TextView) popup.getContentView().findViewById(R.id.gifts)).getText().toString());
    }
}
