package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import com.tormelin.advertise.AdvertiseAttachActivity;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.PayParaParagraph;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import server.StubServer;

/**
 * A paid chapter not bought yet: the reader shows its first lines and the pay section (balance, unlock button);
 * the unlock buys the chapter through the server stand-in with the reader's coins and shows its whole text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPaywallTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static <T> T await(Supplier<T> done) throws InterruptedException {
        return ScreenTestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.get();
        });
    }

    private static View payView(PageBitmap page) {
        for (BaseParagraph p : page.getParagraphs()) {
            if (p instanceof PayParaParagraph) {
                return ((PayParaParagraph) p).getContentView();
            }
        }
        return null;
    }

    @Test
    public void aLockedChapterShowsThePayPartAndUnlockingShowsItsText() throws Exception {
        FragmentActivity shelf = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Book 101: chapters 1-2 are free, chapter 3 costs 30 coins; the reader holds 100 coins and 20 gift coins.
        UrlActionDispatcher.openUrl(shelf, "ndaction:readonline(bookid=101&chapterindex=2)");
        await(() -> shadowOf(shelf).peekNextStartedActivity());
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class,
                shadowOf(shelf).getNextStartedActivity()).setup().get();

        View pay = await(() -> reader.isPageLoaded() ? payView(reader.getCurrentPage()) : null);
        assertEquals("Chapter 3 The Moving Sea", reader.getCurrentPage().getText(0, 0));
        assertEquals("This chapter costs 30 coins; you have 120.", ((TextView) pay.findViewById(R.id.msg_unlock)).getText().toString());
        assertEquals("100", ((TextView) pay.findViewById(R.id.coins)).getText().toString());
        TextView unlock = pay.findViewById(R.id.unlock);
        assertTrue(unlock.isShown());

        unlock.performClick();
        PageBitmap bought = await(() -> reader.isPageLoaded() && payView(reader.getCurrentPage()) == null
                ? reader.getCurrentPage() : null);
        assertEquals(2, bought.getChapterInfo().chapterIndex);
        assertEquals("Chapter 3 The Moving Sea", bought.getText(0, 0));
        assertEquals("At night the tide came in from the wrong direction.", bought.getText(1, 0));
    }

    /** The locked chapter opened while the server drops the bought-chapters request (20005): the reader says so. */
    @Test
    public void aLockedChapterWhoseBoughtListFailsSaysNoNetwork() throws Exception {
        Class<?> action = Class.forName("server.StubServer$Action");
        ReflectionHelpers.<Map<Integer, Object>>getStaticField(StubServer.class, "actions").put(20005, Proxy.newProxyInstance(
                action.getClassLoader(), new Class<?>[]{action}, (proxy, method, args) -> { throw new Error("dropped"); }));
        FragmentActivity shelf = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlActionDispatcher.openUrl(shelf, "ndaction:readonline(bookid=101&chapterindex=2)");
        await(() -> "No network connection".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);
    }

    /**
     * From the shelf's book, pages turned into the locked chapter in each paged choice, by a tap on the right and by a
     * drag to the left: its pay section shows its controls as it does opened from Contents, and "Unlock now" buys it.
     */
    @Test
    public void aLockedChapterReachedByTurningShowsItsPaySectionWhoseUnlockNowBuysIt() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        View unlock = null;
        for (String option : new String[]{"Page curl", "Slide", "None"}) {
            ReaderSteps.choosePageTurn(reader, option);
            for (boolean drag : new boolean[]{false, true}) {
                if (unlock != null) {
                    // Back a page, into chapter 2, for the next turn.
                    ReaderSteps.dragPage(reader, 0.2f, 0.5f, 0.8f, 0.5f);
                    await(() -> reader.isPageLoaded() && reader.getCurrentChapter().chapterIndex == 1 ? true : null);
                }
                for (int turns = 0; reader.getCurrentChapter().chapterIndex < 2; turns++) {
                    assertTrue(turns < 10);
                    if (drag) {
                        ReaderSteps.dragPage(reader, 0.8f, 0.5f, 0.2f, 0.5f);
                    } else {
                        ReaderSteps.tapPage(reader, 0.9f, 0.5f);
                    }
                    ReaderSteps.shown(reader);
                }
                View pay = await(() -> payView(reader.getCurrentPage()));
                // Drawn under the section: chapter 3's own page, not the one turned from.
                assertEquals(option, reader.getCurrentPage(), await(() -> ReaderSteps.drawnPage(reader)));
                // The chapter's first page heads with the book's name (not its id).
                assertEquals(option, "The Lantern Keeper", reader.getCurrentPage().getChapterInfo().bookName);
                unlock = await(() -> ReaderSteps.find(pay, "Unlock now"));
                assertTrue(option, unlock.getWidth() > 100 && unlock.getHeight() >= 40);
                assertTrue(option, ReaderSteps.find(pay, "Unlock the next chapter automatically").getHeight() > 0);
            }
        }
        ScreenTestHost.tap(ReaderSteps.clickable(ReaderSteps.find(payView(reader.getCurrentPage()), "Unlock the next chapter automatically")));
        unlockThisChapterOnly(reader, unlock);
    }

    /**
     * This chapter only: with the box that buys the next ones as they come cleared on the shown page, "Unlock now"
     * buys book 101's chapter 3 (30 coins, of the reader's 100 coins and 20 gift coins) and its text shows.
     */
    private static void unlockThisChapterOnly(TextViewerActivity reader, View unlock) throws Exception {
        ScreenTestHost.tap(unlock);

        PageBitmap bought = await(() -> reader.isPageLoaded() && payView(reader.getCurrentPage()) == null
                ? reader.getCurrentPage() : null);
        assertEquals("At night the tide came in from the wrong direction.", bought.getText(1, 0));
        JSONObject user = ScreenTestHost.server(1002);
        assertEquals(90, user.getIntValue("money") + user.getIntValue("giftMoney"));
        assertTrue(ScreenTestHost.server(20005, "BookId", "101").getJSONArray("items").contains(1013));
    }

    /** In "Up and down" drags bring the locked chapter's pay section up into view, whole, and its "Unlock now" buys the chapter. */
    @Test
    public void upAndDownScrollsThePaySectionIntoViewAndItsUnlockNowBuysIt() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.choosePageTurn(reader, "Up and down");
        View pay = null, unlock = null;
        for (int drags = 0; unlock == null || !ScreenTestHost.shownWhole(unlock) || !ScreenTestHost.shownWhole(ReaderSteps.find(pay, "Unlock the next chapter automatically")); drags++) {
            assertTrue(drags < 20);
            ReaderSteps.dragPage(reader, 0.5f, 0.7f, 0.5f, 0.3f);
            // The page rests a second: its views come back where it stopped 800 ms after a scroll.
            ReaderSteps.frames(reader);
            ReaderSteps.frames(reader);
            for (PageBitmap page : ReaderSteps.page(reader).getCurrentPages()) {
                if (page.getChapterInfo().chapterIndex == 2 && (pay = payView(page)) != null) {
                    unlock = ReaderSteps.find(pay, "Unlock now");
                    break;
                }
            }
        }
        // This chapter only: the box that buys the next ones as they come is cleared.
        ScreenTestHost.tap(ReaderSteps.clickable(ReaderSteps.find(pay, "Unlock the next chapter automatically")));
        ScreenTestHost.tap(unlock);

        await(() -> {
            for (PageBitmap page : ReaderSteps.page(reader).getCurrentPages()) {
                if (page.getChapterInfo().chapterIndex == 2 && payView(page) == null
                        && "At night the tide came in from the wrong direction.".equals(page.getText(1, 0))) {
                    return true;
                }
            }
            return null;
        });
        // Book 101: chapter 3 costs 30 coins, of the reader's 100 coins and 20 gift coins.
        JSONObject user = ScreenTestHost.server(1002);
        assertEquals(90, user.getIntValue("money") + user.getIntValue("giftMoney"));
        assertTrue(ScreenTestHost.server(20005, "BookId", "101").getJSONArray("items").contains(1013));
        // The next chapter's section, laid ahead before the buy, shows the balance after it.
        View next = null;
        for (int drags = 0; next == null; drags++) {
            assertTrue(drags < 30);
            ReaderSteps.dragPage(reader, 0.5f, 0.7f, 0.5f, 0.3f);
            for (PageBitmap page : ReaderSteps.page(reader).getCurrentPages()) {
                next = page.getChapterInfo().chapterIndex == 3 && payView(page) != null ? payView(page) : next;
            }
        }
        assertEquals("This chapter costs 30 coins; you have 90.", ((TextView) next.findViewById(R.id.msg_unlock)).getText().toString());
        assertEquals("90", ((TextView) next.findViewById(R.id.coins)).getText().toString());
    }

    /** Shown on the screen from edge to edge: no part of it clipped or off the window. */
    @Test
    public void theAdItemPlaysTheAdAndTheServerUnlocksTheChapter() throws Exception {
        // As in a fresh process: the ad group is made once the user's info has named the SDK.
        ReflectionHelpers.setStaticField(AdvertiseFactory.class, "apiGroup", null);
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "Salt and Starlight");
        TextViewerActivity reader = ReaderSteps.readChapter(detail, "Chapter 3 The Fixed Star");
        View pay = await(() -> reader.isPageLoaded() ? payView(reader.getCurrentPage()) : null);
        View item = ReaderSteps.clickable(await(() -> ReaderSteps.find(pay, "Watch a video to read this chapter free")));
        assertTrue(item.getHeight() > 0);
        ScreenTestHost.tap(item);

        // The ad stand-in plays in the ad's own screen.
        StartApp.start(ScreenTestHost.nextStarted(reader, AdvertiseAttachActivity.class));
        PageBitmap unlocked = await(() -> reader.isPageLoaded() && payView(reader.getCurrentPage()) == null
                ? reader.getCurrentPage() : null);
        assertEquals("There was one star that did not move, low in the south.", unlocked.getText(1, 0));
        // No coins spent: the server lists the chapter as unlocked by the ad.
        assertEquals(100, ScreenTestHost.server(1002).getIntValue("money"));
        assertEquals("1033", ScreenTestHost.server(20005, "BookId", "103").getJSONArray("adItems").getJSONObject(0).getString("chapterId"));
    }

    /**
     * With 60 coins, in Night (the menu's Night on the section's page) and again by Day: the ad row's words read against
     * the row (at least 3:1) and the section keeps its Unlock now.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // what is behind the words is read as drawn
    public void atNightAndByDayTheAdRowReads() throws Exception {
        // Of data.json's 120 coins, two of book 102's chapters take 60.
        ScreenTestHost.server(20002, "BookId", "102", "ChapterId", "1023");
        ScreenTestHost.server(20002, "BookId", "102", "ChapterId", "1024");
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "Salt and Starlight");
        TextViewerActivity reader = ReaderSteps.readChapter(detail, "Chapter 3 The Fixed Star");
        for (String mode : new String[]{"Night", "Day"}) {
            ReaderSteps.dayOrNight(reader, mode);
            ReaderSteps.tapPage(reader, 0.5f, 0.3f); // the menu closes
            await(() -> ReaderSteps.findShown("Settings") == null ? true : null);
            View pay = await(() -> reader.isPageLoaded() ? payView(reader.getCurrentPage()) : null);
            TextView message = await(() -> ReaderSteps.find(pay, "Watch a video to read this chapter free"));
            assertTrue(mode, ReaderSteps.contrast(message) >= 3);
            assertTrue(mode, ReaderSteps.find(pay, "Unlock now").isShown());
        }
    }

    @Test
    public void unlockNowWithTheAutoUnlockBoxClearedBuysTheChapter() throws Exception {
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper");
        TextViewerActivity reader = ReaderSteps.readChapter(detail, "Chapter 3 The Moving Sea");
        View pay = await(() -> reader.isPageLoaded() ? payView(reader.getCurrentPage()) : null);
        // The auto-unlock box shows whole at 16dp, checked; a finger on it clears it, and it looks cleared.
        ImageView box = pay.findViewById(R.id.img_check_hint);
        int side = Math.round(16 * box.getResources().getDisplayMetrics().density);
        assertTrue(ScreenTestHost.shownWhole(box) && box.getWidth() == side && box.getHeight() == side && box.isSelected());
        Drawable checked = box.getDrawable().getCurrent();
        ScreenTestHost.tap(box, ReaderSteps.clickable(box));
        assertFalse(box.isSelected());
        assertNotSame(checked, box.getDrawable().getCurrent());
        View unlock = ReaderSteps.find(pay, "Unlock now");
        // A button a finger can find: the pay section's width, not its word's.
        assertTrue(unlock.getWidth() > 100 && unlock.getHeight() >= 40);
        unlockThisChapterOnly(reader, unlock);
    }

    @Test
    public void unlockNowWithTheCoinsSpentMeanwhileOffersTheTopUp() throws Exception {
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper");
        TextViewerActivity reader = ReaderSteps.readChapter(detail, "Chapter 3 The Moving Sea");
        View pay = await(() -> reader.isPageLoaded() ? payView(reader.getCurrentPage()) : null);
        // The coins go elsewhere while the pay section shows: the server refuses the buy (10011) with the chapter's first lines.
        ReaderSteps.spendAllCoins();
        ScreenTestHost.tap(ReaderSteps.clickable(ReaderSteps.find(pay, "Unlock the next chapter automatically")));
        ScreenTestHost.tap(ReaderSteps.find(pay, "Unlock now"));

        View shortPay = await(() -> reader.isPageLoaded() && payView(reader.getCurrentPage()) != null
                ? ReaderSteps.find(payView(reader.getCurrentPage()), "Top up") : null);
        assertTrue(shortPay.isShown());
        assertEquals(null, ReaderSteps.find(payView(reader.getCurrentPage()), "Unlock now"));
        assertEquals(0, ScreenTestHost.server(20005, "BookId", "101").getJSONArray("items").size());
    }

    /** The pay section's balance shows its gift icon and its refresh button with their images and a size. */
    @Test
    public void thePaySectionsBalanceShowsItsGiftIconAndRefresh() throws Exception {
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper");
        TextViewerActivity reader = ReaderSteps.readChapter(detail, "Chapter 3 The Moving Sea");
        View pay = await(() -> reader.isPageLoaded() ? payView(reader.getCurrentPage()) : null);
        for (int id : new int[]{R.id.gift_icon, R.id.refresh}) {
            ImageView icon = pay.findViewById(id);
            assertTrue(icon + " shows nothing", icon.getDrawable() != null && icon.getWidth() > 0 && icon.getHeight() > 0);
        }
    }
}
