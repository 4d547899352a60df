package com.tormelin.bookread.text;

import static com.tormelin.bookread.text.ReaderSteps.await;
import static com.tormelin.bookread.text.ReaderSteps.clickable;
import static com.tormelin.bookread.text.ReaderSteps.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import reader.changdu.com.reader.R;
import server.StubServer;

/** Chapters bought together: from the reader menu's download entry, and from a locked chapter's pay section. */
@RunWith(RobolectricTestRunner.class)
public class BatchPurchaseTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The stand-in's user once its coins and gift coins together are down to the balance. */
    private static JSONObject balance(int coins) throws InterruptedException {
        return await(() -> {
            try {
                JSONObject user = ScreenTestHost.server(1002);
                return user.getIntValue("money") + user.getIntValue("giftMoney") == coins ? user : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The menu's contents, then the chapter of this name: the reader that opens it, once its page shows. */
    private static TextViewerActivity openChapter(TextViewerActivity reader, String chapter) throws Exception {
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        ScreenTestHost.tap(clickable(await(() -> findShown("Contents"))));
        ReaderSteps.frames(reader);
        View drawer = reader.findViewById(R.id.drawer);
        ScreenTestHost.tap(clickable(await(() -> ReaderSteps.find(drawer, chapter))));
        return ReaderSteps.shown((TextViewerActivity) ScreenTestHost.follow(reader));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sheet's words are read against the sheet as drawn
    public void theMenusDownloadEntryBuysTheNextChapters() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        View download = reader.findViewById(R.id.image_batch_load);
        await(() -> download.isShown() ? true : null);
        ScreenTestHost.tap(download);

        // Book 101 from chapter 1: of the next 3 chapters only chapter 3 is paid (30 coins); all that remain, 60.
        await(() -> findShown("Next 3 chapters"));
        TextView price = (TextView) ReaderSteps.shownView(R.id.btn_first_text);
        assertEquals("Buy for 30 coins", price.getText().toString());
        assertEquals("100", ((TextView) ReaderSteps.shownView(R.id.balance_coin_tv)).getText().toString());
        assertEquals("20", ((TextView) ReaderSteps.shownView(R.id.balance_gift_money_tv)).getText().toString());
        // Every word reads; the price on the red button is white.
        ReaderSteps.assertReadable(price.getRootView());
        assertEquals(Color.WHITE, price.getCurrentTextColor());
        ScreenTestHost.tap(clickable(findShown("All remaining chapters")));
        assertEquals("Buy for 60 coins", price.getText().toString());
        ScreenTestHost.tap(ReaderSteps.shownView(R.id.bottom_view_bg));

        // Gift coins first: 20 of them and 40 coins.
        JSONObject user = balance(60);
        assertEquals(60, user.getIntValue("money"));
        await(() -> findShown("All remaining chapters") == null ? true : null);

        TextViewerActivity chapter = openChapter(reader, "Chapter 3 The Moving Sea");
        assertNull(ReaderSteps.payView(chapter.getCurrentPage()));
        assertEquals("Chapter 3 The Moving Sea", chapter.getCurrentPage().getText(0, 0));
        assertEquals("At night the tide came in from the wrong direction.", chapter.getCurrentPage().getText(1, 0));

        // From chapter 3 nothing is left to buy: the sheet says so, each control on it shows a word or a picture (no
        // bare buy bar), and its balances carry their words.
        ReaderSteps.tapPage(chapter, 0.5f, 0.5f);
        View again = chapter.findViewById(R.id.image_batch_load);
        await(() -> again.isShown() ? true : null);
        ScreenTestHost.tap(again);
        View sheet = await(() -> findShown("Every chapter from here on is yours")).getRootView();
        ReaderSteps.frames(chapter);
        assertEachControlShowsSomething(sheet, sheet);
        assertEquals("60", ((TextView) ReaderSteps.shownView(R.id.balance_coin_tv)).getText().toString());
        assertNotNull(ReaderSteps.find(sheet, "coins"));
        assertNotNull(ReaderSteps.find(sheet, "gift coins"));
        ReaderSteps.assertReadable(sheet);
    }

    /** Each shown view under the view that takes taps has a shown word or picture within the part of it shown. */
    private static void assertEachControlShowsSomething(View window, View view) {
        Rect control = new Rect();
        if (view.isShown() && view.hasOnClickListeners() && view.getGlobalVisibleRect(control)) {
            assertTrue(view + " at " + control + " shows no word or picture", showsSomethingIn(window, control));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertEachControlShowsSomething(window, ((ViewGroup) view).getChildAt(i));
        }
    }

    private static boolean showsSomethingIn(View view, Rect control) {
        Rect shown = new Rect();
        if (view.isShown() && view.getGlobalVisibleRect(shown) && Rect.intersects(shown, control)
                && (view instanceof TextView && ((TextView) view).length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsSomethingIn(((ViewGroup) view).getChildAt(i), control)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aBatchChoiceInThePaySectionBuysTheChaptersAndOpensThisOne() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        TextViewerActivity locked = openChapter(reader, "Chapter 3 The Moving Sea");
        View pay = await(() -> locked.isPageLoaded() ? ReaderSteps.payView(locked.getCurrentPage()) : null);
        // Book 101 from chapter 3: chapters 3 and 4, 30 coins each.
        ScreenTestHost.tap(clickable(await(() -> ReaderSteps.find(pay, "All remaining chapters"))));
        ScreenTestHost.tap(await(() -> findShown("Confirm")));

        JSONObject user = balance(60);
        assertEquals(60, user.getIntValue("money"));
        await(() -> locked.isPageLoaded() && ReaderSteps.payView(locked.getCurrentPage()) == null ? true : null);
        assertEquals("Chapter 3 The Moving Sea", locked.getCurrentPage().getText(0, 0));
        assertEquals("At night the tide came in from the wrong direction.", locked.getCurrentPage().getText(1, 0));
        assertEquals(2, ScreenTestHost.server(20005, "BookId", "101").getJSONArray("items").size());

        // Pages turned forward: the next chapter, bought in the batch, shows its name and text.
        ReaderSteps.turnToChapter(locked, 3);
        assertNull(ReaderSteps.payView(locked.getCurrentPage()));
        assertEquals("Chapter 4 The Lamp", locked.getCurrentPage().getText(0, 0));
    }

    /** In Night (the menu's Night leaves the menu open, its download entry shown): the sheet with too few coins. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sheet's words are read against the sheet as drawn
    public void aChoiceTheBalanceCannotPayOpensTheRecharge() throws Exception {
        ReaderSteps.spendAllCoins();
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.dayOrNight(reader, "Night");
        View download = reader.findViewById(R.id.image_batch_load);
        await(() -> download.isShown() ? true : null);
        ScreenTestHost.tap(download);

        await(() -> findShown("Next 3 chapters"));
        assertEquals("Top up to buy", ((TextView) ReaderSteps.shownView(R.id.btn_first_text)).getText().toString());
        assertEquals("30 coins needed; you have 0", ((TextView) ReaderSteps.shownView(R.id.btn_second_text)).getText().toString());
        // Every word reads on the night sheet; both lines on the red button are white.
        ReaderSteps.assertReadable(ReaderSteps.shownView(R.id.btn_first_text).getRootView());
        assertEquals(Color.WHITE, ((TextView) ReaderSteps.shownView(R.id.btn_first_text)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) ReaderSteps.shownView(R.id.btn_second_text)).getCurrentTextColor());
        ScreenTestHost.tap(clickable(findShown("All remaining chapters")));
        ScreenTestHost.tap(ReaderSteps.shownView(R.id.bottom_view_bg));

        PopupWindow recharge = await(() -> {
            PopupWindow latest = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.getContentView().findViewById(R.id.gifts) != null ? latest : null;
        });
        TextView coins = await(() -> {
            TextView shown = recharge.getContentView().findViewById(R.id.coins);
            return shown != null && shown.length() > 0 ? shown : null;
        });
        assertEquals("0", coins.getText().toString());
        // The tip names what the choice made costs.
        assertNotNull(ReaderSteps.find(recharge.getContentView(), "These chapters need 60 coins"));
        assertEquals(0, ScreenTestHost.server(20005, "BookId", "101").getJSONArray("items").size());
    }
}
