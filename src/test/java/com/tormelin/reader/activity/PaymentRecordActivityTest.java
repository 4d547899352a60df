package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static com.tormelin.reader.activity.ScreenTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.reader.view.widget.DrawablePagerIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import reader.changdu.com.reader.R;
import server.StubServer;

/**
 * The Me tab's entries (answer 1201) to the user's records: the purchase records (1004) with the auto-buy books
 * (20006), and the gift-coin records (10005), each listing what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRecordActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        // Earlier on the server: a chapter bought for 30 coins, and the day's sign-in (5 gift coins).
        ScreenTestHost.server(20002, "BookId", "101", "ChapterId", "1013");
        ScreenTestHost.server(6001);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The tabs' slider as the window draws it: its rect in the window. */
    private static Rect sliderDrawn(Activity records) {
        View window = records.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        View indicator = records.findViewById(R.id.record_tab);
        while (!(indicator instanceof DrawablePagerIndicator)) {
            ViewGroup group = (ViewGroup) indicator;
            indicator = group.getChildAt(group.getChildCount() - 1);
        }
        Rect drawn = new Rect(ReflectionHelpers.<Drawable>getField(indicator, "drawable").getBounds());
        Rect at = ScreenTestHost.shownRect(indicator);
        drawn.offset(at.left, at.top);
        return drawn;
    }

    /** The tab's title reads whole, the slider below its words and within them. */
    private static void sliderUnder(Activity records, String title) {
        TextView tab = text(records.findViewById(R.id.record_tab), title);
        Rect cell = ScreenTestHost.shownRect(tab);
        int textWidth = (int) Math.ceil(tab.getLayout().getLineWidth(0));
        assertTrue(title + " cut", textWidth <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight());
        Rect words = new Rect(cell.centerX() - textWidth / 2, 0, cell.centerX() + textWidth / 2, cell.centerY() + tab.getLayout().getHeight() / 2);
        Rect slider = sliderDrawn(records);
        assertTrue("slider " + slider + " over " + title + " " + words, slider.top >= words.bottom && slider.bottom <= cell.bottom);
        assertTrue("slider " + slider + " not under " + title + " " + words, slider.left >= words.left && slider.right <= words.right);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' titles measured as drawn
    public void recordsAutoBuyAndGiftCoinsOpenFromTheMeTab() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();
        tap(main.findViewById(R.id.user_tab));
        View me = main.findViewById(R.id.activity_content);

        // The Me tab scrolls: the user drags it to the entries.
        ScreenTestHost.scrollTo(await(() -> text(me, "Records")));
        ScreenTestHost.tapText(me, "Records");
        PaymentRecordActivity records = (PaymentRecordActivity) follow(main);
        RecyclerView list = records.findViewById(R.id.payment_list);
        View row = await(() -> list.getChildAt(0));
        assertEquals("The Lantern Keeper", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Chapter 3 The Moving Sea", ((TextView) row.findViewById(R.id.description)).getText().toString());
        // The tabs read whole, a thin slider under the chosen one; a finger on Gifts moves it there.
        sliderUnder(records, "Payments");
        tap(text(records.findViewById(R.id.record_tab), "Gifts"));
        sliderUnder(records, "Gifts");
        tap(text(records.findViewById(R.id.record_tab), "Payments"));

        tap(text(records.findViewById(R.id.navigation_bar), records.getString(R.string.auto_subscribe_record)));
        AutoSubRecordActivity auto = (AutoSubRecordActivity) follow(records);
        RecyclerView books = auto.findViewById(R.id.auto_list);
        View book = await(() -> books.getChildAt(0));
        assertEquals("A Quiet Case in Harrow Lane", ((TextView) book.findViewById(R.id.book_name)).getText().toString());
        // The row's auto-buy mark opens the row's Cancel menu: it slides in as the row draws. Cancel turns auto-buy off.
        tap(book.findViewById(R.id.cancel_cbx));
        ReaderSteps.frames(auto);
        ScreenTestHost.tapText(book, "Cancel");
        await(() -> auto.findViewById(R.id.no_data_layout).isShown() ? true : null);
        assertFalse(ScreenTestHost.server(20006).toString().contains("BookId"));

        // The finger on the gift coins' number (the middle of their group, with the text measured as drawn).
        tap(ScreenTestHost.scrollTo(main.findViewById(R.id.gift_money)));
        GiftMoneyActivity gifts = (GiftMoneyActivity) follow(main);
        RecyclerView credits = gifts.findViewById(R.id.gift_list);
        View credit = await(() -> credits.getChildAt(0));
        assertEquals("Daily sign-in", ((TextView) credit.findViewById(R.id.name)).getText().toString());
        // The chapter took the 20 gift coins of data.json first; the sign-in's 5 are held.
        assertEquals("5", ((TextView) gifts.findViewById(R.id.gift_num1)).getText().toString());
    }
}
