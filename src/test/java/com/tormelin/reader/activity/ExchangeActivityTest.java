package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.reader.credit.goods.GoodsRemarkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The points shop (answers 3504, 3508, 3506, 3516, 3513; data.json "pointShop", the user holds 100 points). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static RecyclerView shop(Activity host) throws Exception {
        ExchangeActivity screen = open(ExchangeActivity.class, host, () -> ExchangeActivity.start(host));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 2 ? true : null);
        return list;
    }

    /** Clicks a shop item, then the dialog's exchange button. */
    private static void exchange(RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.tormelin.commonlib.R.id.button2).performClick();
    }

    @Test
    public void exchangingAnItemSpendsTheServersPoints() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = shop(host);

        exchange(list, 0);
        await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("Exchanged 50 gift coins for 60 points, 40 points left", ShadowToast.getTextOfLatestToast());

        // 40 points left is short of 60: the server says so and the follow-up dialog opens.
        Dialog first = ShadowDialog.getLatestDialog();
        exchange(list, 0);
        Dialog notEnough = await(() -> ShadowDialog.getLatestDialog() != first ? ShadowDialog.getLatestDialog() : null);
        assertTrue(notEnough.isShowing());

        // The exchange is on the user's record (answer 3506).
        GoodsRemarkActivity record = open(GoodsRemarkActivity.class, host, () -> GoodsRemarkActivity.start(host));
        ListView rows = record.findViewById(R.id.remark_list);
        await(() -> rows.getChildCount() == 1 ? true : null);
        assertEquals("50 gift coins", ((TextView) rows.getChildAt(0).findViewById(R.id.nameView)).getText().toString());
    }

    @Test
    public void aPhysicalItemAsksForTheAddressThatTheAddressScreenSaves() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = shop(host);
        ExchangeActivity screen = (ExchangeActivity) list.getContext();

        // No saved address yet: the exchange button sends the user to the address screen.
        ExchangeAddressActivity form = open(ExchangeAddressActivity.class, screen, () -> exchange(list, 1));
        ((EditText) form.findViewById(R.id.name_input)).setText("Ela");
        ((EditText) form.findViewById(R.id.phone_input)).setText("555-0100");
        ((EditText) form.findViewById(R.id.address_input)).setText("1 Wren Point");
        form.findViewById(R.id.submit_button).performClick();
        await(() -> form.isFinishing() ? true : null);
        shadowOf(screen).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());

        exchange(list, 1);
        await(() -> "Exchanged Bookmark set for 80 points, 20 points left".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }
}
