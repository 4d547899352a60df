package com.tormelin.reader.ndaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.batch.WholeBookBuyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Pay links from the reader: tobonuschapterview opens the subscription's detail (200181); openwholebookpurchasealert
 * opens the whole-book offer with the price of the chapters not owned and the balance (40122); openhalfcharge opens the
 * half-screen recharge with the balance and the coin cards (200182).
 */
@RunWith(RobolectricTestRunner.class)
public class PayAlertNdActionTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void subscriptionDetailLinkOpensItsPopup() throws Exception {
        FragmentActivity reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlActionDispatcher.openUrl(reader, "ndaction:tobonuschapterview(type=1&Id=1)");

        PopupWindow popup = ScreenTestHost.await(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(popup.isShowing());
        TextView message = popup.getContentView().findViewById(R.id.message);
        ScreenTestHost.await(() -> message.getText().length() > 0 ? true : null);
        // Card 1 of the server's data: the weekly bundle.
        assertEquals("200 coins at once and 50 gift coins a day for 7 days", message.getText().toString());
    }

    @Test
    public void wholeBookLinkOpensItsDialogWithThePrice() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlActionDispatcher.openUrl(host, "ndaction:openwholebookpurchasealert(bookid=101)");

        WholeBookBuyDialog dialog = ScreenTestHost.await(() -> (WholeBookBuyDialog) host.getSupportFragmentManager()
                .findFragmentByTag(WholeBookBuyDialog.class.getName()));
        // Book 101: chapters 3 and 4 are not owned, 30 coins each; the reader holds 100 coins and 20 gift coins.
        TextView price = dialog.requireView().findViewById(reader.changdu.com.reader.R.id.coinTv);
        assertEquals("60", price.getText().toString());
        assertEquals("100", ((TextView) dialog.requireView().findViewById(reader.changdu.com.reader.R.id.balance_coin_tv)).getText().toString());
    }

    @Test
    public void halfChargeLinkOpensThePopupWithBalanceAndCards() throws Exception {
        FragmentActivity reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlActionDispatcher.openUrl(reader, "ndaction:openhalfcharge(bookid=101&chapterid=1013&channelid=1)");

        PopupWindow popup = ScreenTestHost.await(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        TextView coins = ScreenTestHost.await(() -> (TextView) popup.getContentView().findViewById(R.id.coins));
        // The server's reader: 100 coins and 20 gift coins; the first coin card of its data is the weekly bundle.
        assertEquals("100", coins.getText().toString());
        assertEquals("20", ((TextView) popup.getContentView().findViewById(R.id.gifts)).getText().toString());
        androidx.viewpager2.widget.ViewPager2 cards = popup.getContentView().findViewById(R.id.coin_bundle_pager);
        assertEquals("Weekly bundle", ((com.tormelin.bookread.bundle.SmallBundleAdapter) cards.getAdapter()).getItems().get(0).title);
        // The weekly bundle is also the monthly bonus; it stays shown when the user picks the other pay way.
        android.view.View monthly = popup.getContentView().findViewById(R.id.panel_coin_pack_monthly);
        assertEquals(android.view.View.VISIBLE, monthly.getVisibility());
        androidx.recyclerview.widget.RecyclerView tabs = popup.getContentView().findViewById(R.id.new_tabs);
        // The second tab lies past the screen's edge: the user swipes the tabs to it, then taps it.
        tabs.scrollToPosition(1);
        ScreenTestHost.tap(ScreenTestHost.await(() -> tabs.findViewHolderForAdapterPosition(1)).itemView);
        assertEquals(android.view.View.VISIBLE, monthly.getVisibility());
    }
}
