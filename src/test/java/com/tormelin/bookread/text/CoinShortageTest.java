package com.tormelin.bookread.text;

import static com.tormelin.bookread.text.ReaderSteps.await;
import static com.tormelin.bookread.text.ReaderSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenberen.pay.google.billing.GooglePlayBillingPayActivity;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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
        ReaderSteps.spendAllCoins();
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper");
        // The locked chapter is reached by turning pages, as a reader reading on meets it.
        TextViewerActivity reader = ReaderSteps.read(detail);
        ReaderSteps.turnToChapter(reader, 2);
        View pay = await(() -> reader.isPageLoaded() ? ReaderSteps.payView(reader.getCurrentPage()) : null);
        TextView topUp = await(() -> find(pay, "Top up"));
        // "Top up" is a button, as "Unlock now": across the section, a finger's height, on its own background.
        assertTrue(topUp.getBackground() != null && topUp.getHeight() >= 40 && topUp.getWidth() == ((View) topUp.getParent()).getWidth());
        assertTrue(pay.findViewById(R.id.unlock) == null || !pay.findViewById(R.id.unlock).isShown());
        ScreenTestHost.tap(topUp);

        PopupWindow popup = await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        TextView coins = await(() -> {
            TextView shown = popup.getContentView().findViewById(R.id.coins);
            return shown != null && shown.length() > 0 ? shown : null;
        });
        assertEquals("0", coins.getText().toString());
        assertEquals("0", ((TextView) popup.getContentView().findViewById(R.id.gifts)).getText().toString());
        // The pop-up's coin card (data.json "cards": "Weekly bundle", its coins and price shown) is tapped: Google
        // Play's screen opens and the top-up ends unpaid.
        ScreenTestHost.tap(popup.getContentView().findViewById(R.id.coin_bundle_pager).findViewById(R.id.bg_view));
        Activity googlePlay = ScreenTestHost.follow(reader);
        assertEquals(GooglePlayBillingPayActivity.class, googlePlay.getClass());
        await(() -> googlePlay.isFinishing() ? true : null);
        assertEquals(googlePlay.getString(R.string.charge_fail_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ScreenTestHost.server(1002).getIntValue("money"));
        assertEquals("0", coins.getText().toString());
        // The pop-up's title shows on screen and its close, tapped, closes it.
        int[] title = new int[2];
        ScreenTestHost.text(popup.getContentView(), "Not enough coins").getLocationOnScreen(title);
        assertTrue(title[1] >= 0);
        ScreenTestHost.tap(popup.getContentView().findViewById(R.id.close));
        await(() -> popup.isShowing() ? null : true);
        // Nothing bought.
        assertEquals(0, ScreenTestHost.server(20005, "BookId", "101").getJSONArray("items").size());
    }

    /**
     * In Night (the menu's Night on the section's page) and again by Day: the section at 0 coins and the "Not enough
     * coins" pop-up its Top up opens read, each text at least 3:1 against what is drawn behind it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // what is behind each text is read as drawn
    public void atNightAndByDayTheSectionWithNoCoinsAndItsPopupRead() throws Exception {
        ReaderSteps.spendAllCoins();
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.turnToChapter(reader, 2);
        for (String mode : new String[]{"Night", "Day"}) {
            ReaderSteps.dayOrNight(reader, mode);
            ReaderSteps.tapPage(reader, 0.5f, 0.3f); // the menu closes
            await(() -> ReaderSteps.findShown("Settings") == null ? true : null);
            View pay = await(() -> reader.isPageLoaded() ? ReaderSteps.payView(reader.getCurrentPage()) : null);
            TextView topUp = await(() -> find(pay, "Top up"));
            for (String text : new String[]{"Top up to keep reading", "More top-up options"}) {
                assertTrue(mode + ": " + text, ReaderSteps.contrast(find(pay, text)) >= 3);
            }
            ScreenTestHost.tap(topUp);
            PopupWindow popup = await(() -> {
                PopupWindow shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                TextView coins = shown != null && shown.isShowing() ? shown.getContentView().findViewById(R.id.coins) : null;
                return coins != null && coins.length() > 0 ? shown : null;
            });
            View content = popup.getContentView();
            for (int id : new int[]{R.id.title, R.id.tip, R.id.banlance, R.id.coins, R.id.gifts}) {
                TextView text = content.findViewById(id);
                assertTrue(mode + ": " + text.getText(), ReaderSteps.contrast(text) >= 3);
            }
            ScreenTestHost.tap(content.findViewById(R.id.close));
            await(() -> popup.isShowing() ? null : true);
        }
    }
}
