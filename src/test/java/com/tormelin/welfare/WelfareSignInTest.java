package com.tormelin.welfare;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.welfare.ui.dialog.SignDialog;
import com.tormelin.welfare.ui.dialog.SignResultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import server.StubServer;

/**
 * The welfare tab: its sign dialog signs the user in through 5302 and shows the day's reward. Texts are measured as a
 * device measures them (native graphics), so a word cut off by its cell shows here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelfareSignInTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signDialogSignsInAndShowsTheReward() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();
        ScreenTestHost.tap(main.findViewById(reader.changdu.com.reader.R.id.welfare_tab));
        SignDialog dialog = await(() -> (SignDialog) main.getSupportFragmentManager().findFragmentByTag("sign_dialog"));
        await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing() ? true : null);
        TextView button = dialog.getDialog().findViewById(R.id.sign_btn);
        assertEquals("Sign in", button.getText().toString());
        // The day's rewards read whole, each name on one line under its icon.
        View card = dialog.getDialog().getWindow().getDecorView();
        for (String reward : new String[] {"+5 gift coins", "+10 points"}) {
            TextView name = ScreenTestHost.awaitLaidOut(() -> ScreenTestHost.text(card, reward));
            assertTrue(reward, ScreenTestHost.shownWhole(name) && name.getLineCount() == 1);
            View icon = ((View) name.getParent()).findViewById(R.id.icon_img);
            assertTrue(reward, ScreenTestHost.shownRect(name).top >= ScreenTestHost.shownRect(icon).bottom);
        }

        // After the sign-in the card offers the day missed before it (data.json), its button shining without end: a
        // frame must not move the clock on, or the result dialog's two seconds pass at once.
        ShadowChoreographer.setPaused(true);
        ScreenTestHost.tapText(dialog.getDialog().getWindow().getDecorView(), "Sign in");

        SignResultDialog result = await(() -> (SignResultDialog) main.getSupportFragmentManager().findFragmentByTag("sign_result_dialog"));
        assertTrue(result.getDialog().isShowing());
        // data.json: the first day gives 5 gift coins and 10 points.
        assertTrue(shows(result.getDialog().getWindow().getDecorView(), "+5 gift coins"));
        assertTrue(shows(result.getDialog().getWindow().getDecorView(), "+10 points"));
    }

    @Test
    public void aDayOfTheCardListsItsRewardsWhenTapped() throws Exception {
        MainActivity main = ScreenTestHost.startAtWelfare();
        View days = main.findViewById(R.id.welfare_list);
        ScreenTestHost.awaitLaidOut(() -> ScreenTestHost.text(days, "Day 3"));
        ScreenTestHost.tapText(days, "Day 3");
        // data.json: the third day gives 10 gift coins and 10 points, listed by name over the card.
        TextView gift = ScreenTestHost.awaitLaidOut(() -> ScreenTestHost.text(main.findViewById(R.id.main_view), "+10 gift coins"));
        assertTrue(gift.getWidth() > 0 && gift.getHeight() > 0);
        assertTrue(shows(main.findViewById(R.id.main_view), "+10 points"));
        // The list opens whole at the day's cell: right above it, centred on it.
        View list = main.findViewById(R.id.main_view);
        Rect at = ScreenTestHost.shownRect(list);
        Rect day = ScreenTestHost.shownRect((View) ScreenTestHost.text(days, "Day 3").getParent());
        assertTrue(ScreenTestHost.shownWhole(list) && ScreenTestHost.shownWhole(gift) && gift.getLineCount() == 1);
        assertEquals(day.top, at.bottom);
        assertEquals(day.centerX(), at.centerX(), 1);
    }

    @Test
    public void headerShowsNoCountdownAndItsIconTheRules() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();
        ScreenTestHost.tap(main.findViewById(reader.changdu.com.reader.R.id.welfare_tab));
        // The header's answer (5301) carries the rules (before it the icon does nothing) and no limited-time end.
        await(() -> ((TextView) main.findViewById(R.id.coin_tv)).length() > 0 ? true : null);
        assertFalse(main.findViewById(R.id.point_cdv).isShown());
        ScreenTestHost.tap(main.findViewById(R.id.question_img_top));
        DialogFragment rules = await(() -> (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rule_dialog"));
        TextView content = await(() -> rules.getView() == null ? null : rules.requireView().findViewById(R.id.content));
        assertTrue(content.getText().toString().startsWith("Sign in each day for gift coins and points"));
    }

    @Test
    public void headersCoinsOpenTheTopUpScreenAsTheMeTabsCoinsDo() throws Exception {
        MainActivity main = ScreenTestHost.startAtWelfare();
        await(() -> ((TextView) main.findViewById(R.id.coin_tv)).length() > 0 ? true : null);
        ScreenTestHost.tap(main.findViewById(R.id.coin_group));
        assertEquals(RechargeActivity.class, ScreenTestHost.follow(main).getClass());
    }

    @Test
    public void theLastDaysCellShowsTheIconOfEachReward() throws Exception {
        MainActivity main = ScreenTestHost.startAtWelfare();
        View days = main.findViewById(R.id.welfare_list);
        // data.json: the seventh day gives gift coins and points, each shown by its kind's icon beside the "+".
        View day7 = (View) ScreenTestHost.awaitLaidOut(() -> ScreenTestHost.text(days, "Day 7")).getParent();
        ImageView gift = day7.findViewById(R.id.num_4_1_icon);
        ImageView points = day7.findViewById(R.id.num_4_2_icon);
        assertTrue(ScreenTestHost.awaitLaidOut(() -> gift.getDrawable() != null && points.getDrawable() != null ? true : null));
        // The days before it give two rewards each, each amount shown whole under its icon.
        for (String name : new String[] {"Day 2", "Day 3", "Day 4", "Day 5", "Day 6"}) {
            View day = (View) ScreenTestHost.text(days, name).getParent();
            for (int[] reward : new int[][] {{R.id.num_2_1_icon, R.id.num_2_1_tv}, {R.id.num_2_2_icon, R.id.num_2_2_tv}}) {
                TextView amount = day.findViewById(reward[1]);
                // Each amount shows whole on one line once the card has laid its days out.
                assertTrue(name, ScreenTestHost.awaitLaidOut(() -> amount.length() > 0 && amount.getLineCount() == 1
                        && ScreenTestHost.shownWhole(amount) ? true : null));
                assertTrue(name, ScreenTestHost.shownRect(amount).top >= ScreenTestHost.shownRect(day.findViewById(reward[0])).bottom);
            }
        }
    }

    /** The welfare tab shows its header's coins, gift coins and points side by side, each sized, and the sign-in card under them. */
    @Test
    public void headerAndSignInCardShowOneBelowTheOther() throws Exception {
        MainActivity main = ScreenTestHost.startAtWelfare();
        await(() -> ((TextView) main.findViewById(R.id.coin_tv)).length() > 0 ? true : null);
        TextView card = ScreenTestHost.awaitLaidOut(() -> ScreenTestHost.text(main.findViewById(R.id.welfare_list), "Sign in 7 days in a row for the biggest reward"));
        Rect coins = ScreenTestHost.shownRect(main.findViewById(R.id.coin_group));
        Rect gift = ScreenTestHost.shownRect(main.findViewById(R.id.gift_group));
        Rect points = ScreenTestHost.shownRect(main.findViewById(R.id.point_group));
        Rect title = ScreenTestHost.shownRect(card);
        assertFalse(Rect.intersects(coins, gift) || Rect.intersects(gift, points) || Rect.intersects(coins, points));
        assertTrue(coins.bottom <= title.top && gift.bottom <= title.top && points.bottom <= title.top);
    }
}
