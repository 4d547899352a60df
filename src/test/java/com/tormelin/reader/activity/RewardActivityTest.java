package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static com.tormelin.reader.activity.ScreenTestHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.reader.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import reader.changdu.com.reader.R;
import server.StubServer;

/**
 * Tipping a book and sending one a gift from their detail screens: the server's tip link (RewardUrl) opens the tip
 * screen (40010, 40006) or, for a book that takes gifts, the gift screen (400101, 400102); the fans rank shows the
 * user's fans value, and its button (the 40010 link) tips again. The user holds 100 coins and 20 gift coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static int balance() throws Exception {
        JSONObject user = ScreenTestHost.server(1002);
        return user.getIntValue("money") + user.getIntValue("giftMoney");
    }

    @Test
    public void tipAndGiftFromTheDetailScreenTakeCoinsAndAShortageIsRefused() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();
        tap(main.findViewById(R.id.store_tab));
        View store = main.findViewById(R.id.activity_content);
        // The bookstore's ranking channel lists the books; a book there opens its detail screen.
        ScreenTestHost.tapText(store, "Ranking");
        ScreenTestHost.tapText(store, "The Lantern Keeper");
        BookDetail2Activity detail = (BookDetail2Activity) follow(main);

        // The tip entry lies in the fans row, further down the detail page: the user drags to it.
        ScreenTestHost.scrollTo(detail.findViewById(R.id.content_group), detail.getString(R.string.reward));
        ScreenTestHost.tapText(detail.findViewById(R.id.content_group), detail.getString(R.string.reward));
        RewardActivity tip = (RewardActivity) follow(detail);
        GridView amounts = tip.findViewById(R.id.reward_list);
        ScreenTestHost.awaitLaidOut(() -> amounts.getChildCount() == 6 ? true : null);
        // The first amount (10) is chosen.
        tap(tip.findViewById(R.id.do_reward));
        await(() -> "Thanks for tipping 10 coins".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals(110, balance());
        // The screen loads the amounts and the balance again after the tip; the user taps once they show.
        TextView held = tip.findViewById(R.id.banlance);
        ScreenTestHost.awaitLaidOut(() -> held.getText().toString().contains(": 110") ? true : null);

        // 500 coins are more than the user holds: the server refuses and the screen offers to top up.
        ScreenTestHost.tapText(amounts, "500");
        // The chosen amount is marked: its card takes the chosen frame, the first amount its plain one.
        View chosen = amounts.getChildAt(5).findViewById(R.id.mainRoot);
        assertTrue(chosen.isSelected());
        assertNotSame(amounts.getChildAt(0).findViewById(R.id.mainRoot).getBackground().getCurrent(), chosen.getBackground().getCurrent());
        // The button takes one tap in 1.5 s.
        StartApp.idle(1500);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(tip.findViewById(R.id.do_reward));
        Dialog refusal = await(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
        assertTrue(refusal.isShowing());
        assertNotNull(text(refusal.getWindow().getDecorView(), "Not enough coins to tip 500"));
        assertEquals(110, balance());
        refusal.dismiss();
        // The dimmed shadow above the panel closes the tip screen.
        tap(tip.findViewById(R.id.shadow));
        assertTrue(tip.isFinishing());

        // The fans bar (the detail layout's own fans_group is the empty frame it shows in).
        tap((View) detail.findViewById(R.id.reward_group).getParent());
        FansRankActivity rank = (FansRankActivity) follow(detail);
        RecyclerView fans = rank.findViewById(R.id.fans_list);
        // data.json's four fans of the book, then the user with the 10 coins tipped.
        ScreenTestHost.awaitLaidOut(() -> fans.getChildCount() == 3 ? true : null);
        assertEquals("Wren", ((TextView) fans.getChildAt(0).findViewById(R.id.nick_1)).getText().toString());
        assertEquals("Reader", ((TextView) fans.getChildAt(2).findViewById(R.id.nick)).getText().toString());
        assertEquals("5", ((TextView) rank.findViewById(R.id.my_rank)).getText().toString());
        TextView myValue = rank.findViewById(R.id.jifen);
        assertEquals(rank.getString(R.string.str_fans_value, "10"), myValue.getText().toString());

        // The rank's tip button (the 40010 link) opens the tip screen again; a tip there updates the rank.
        tap(rank.findViewById(R.id.do_reward));
        RewardActivity again = (RewardActivity) follow(rank);
        GridView amounts2 = again.findViewById(R.id.reward_list);
        ScreenTestHost.awaitLaidOut(() -> amounts2.getChildCount() == 6 ? true : null);
        StartApp.idle(1500);
        tap(again.findViewById(R.id.do_reward));
        ScreenTestHost.awaitLaidOut(() -> rank.getString(R.string.str_fans_value, "20").contentEquals(myValue.getText()) ? true : null);
        assertEquals(100, balance());

        // Salt and Starlight takes gifts: its tip button (RewardUrl) opens the gift screen.
        RecyclerView ranked = main.findViewById(R.id.store_rank_list);
        ranked.scrollBy(0, ranked.getHeight());
        ScreenTestHost.awaitLaidOut(() -> text(store, "Salt and Starlight"));
        ScreenTestHost.tapText(store, "Salt and Starlight");
        BookDetail2Activity detail2 = (BookDetail2Activity) follow(main);
        ScreenTestHost.scrollTo(detail2.findViewById(R.id.content_group), detail2.getString(R.string.reward));
        ScreenTestHost.tapText(detail2.findViewById(R.id.content_group), detail2.getString(R.string.reward));
        GiftSendActivity gifts = (GiftSendActivity) follow(detail2);
        RecyclerView choices = gifts.findViewById(R.id.gift_pager);
        await(() -> choices.getChildCount() == 3 ? true : null);
        // Each gift shows its icon (the stand-in's one-colour picture).
        ImageView roseIcon = choices.getChildAt(0).findViewById(R.id.gift_icon);
        await(() -> roseIcon.getDrawable());
        // Send is a button as Unlock now: round, on Unlock now's red gradient, its word white.
        TextView send = gifts.findViewById(R.id.send_btn);
        assertTrue(send.getBackground() instanceof GradientDrawable);
        GradientDrawable sendShape = (GradientDrawable) send.getBackground();
        assertArrayEquals(new int[]{gifts.getColor(R.color.bg_btn_left), gifts.getColor(R.color.bg_btn_right)}, sendShape.getColors());
        assertTrue(sendShape.getCornerRadius() > 0);
        assertEquals(Color.WHITE, send.getCurrentTextColor());
        // The default gift (Rose, 10 coins).
        tap(send);
        RecyclerView sent = gifts.findViewById(R.id.sended_list);
        await(() -> sent.getChildCount() == 1 ? true : null);
        assertEquals("Rose", ((TextView) sent.getChildAt(0).findViewById(R.id.giftName)).getText().toString());
        TextView coins = gifts.findViewById(R.id.balance_coin_num);
        TextView points = gifts.findViewById(R.id.balance_point_num);
        assertEquals("90", coins.getText().toString());
        assertEquals(90, balance());
        // Each balance is followed by its word: "90 coins", "100 points".
        View balances = (View) coins.getParent();
        TextView coinsWord = text(balances, "coins");
        TextView pointsWord = text(balances, "points");
        assertTrue(coinsWord != null && pointsWord != null);
        assertTrue(ScreenTestHost.shownRect(coins).right <= ScreenTestHost.shownRect(coinsWord).left
                && ScreenTestHost.shownRect(coinsWord).right <= ScreenTestHost.shownRect(points).left
                && ScreenTestHost.shownRect(points).right <= ScreenTestHost.shownRect(pointsWord).left);
        // The thanks shows whole over the gifts sent, hiding them (the row's pill all under its opaque panel), its close
        // beside the screen's close, not over it; the thanks' close hides it.
        View thanksClose = gifts.findViewById(R.id.successClose);
        View thanks = (View) thanksClose.getParent().getParent();
        assertTrue(ScreenTestHost.shownWhole(thanks) && ScreenTestHost.shownWhole(thanksClose));
        assertTrue(ScreenTestHost.shownRect(thanks).contains(ScreenTestHost.shownRect(sent.getChildAt(0).findViewById(R.id.bg))));
        assertNotNull(thanks.getBackground());
        View close = gifts.findViewById(R.id.close);
        assertFalse(Rect.intersects(ScreenTestHost.shownRect(thanksClose), ScreenTestHost.shownRect(close)));
        // Each close carries its word under its image: the thanks' "OK", the screen's "Close"; a finger on the word
        // takes the close.
        TextView ok = text(gifts.getWindow().getDecorView(), "OK");
        TextView closeWord = text(gifts.getWindow().getDecorView(), "Close");
        assertTrue(ok != null && ScreenTestHost.shownRect(thanksClose).contains(ScreenTestHost.shownRect(ok)));
        assertTrue(closeWord != null && ScreenTestHost.shownRect(close).contains(ScreenTestHost.shownRect(closeWord)));
        tap(ok, thanksClose);
        assertEquals(View.GONE, thanks.getVisibility());

        // The gifts come again after the send with Rose still chosen (its card ringed), and Send sends it again.
        View rose = choices.getChildAt(0).findViewById(R.id.main_root);
        assertTrue(rose.isSelected());
        assertNotSame(choices.getChildAt(1).findViewById(R.id.main_root).getBackground().getCurrent(), rose.getBackground().getCurrent());
        StartApp.idle(1500);
        tap(gifts.findViewById(R.id.send_btn));
        await(() -> sent.getChildCount() == 2 ? true : null);
        assertEquals("Rose", ((TextView) sent.getChildAt(0).findViewById(R.id.giftName)).getText().toString());
        assertEquals(80, balance());
        tap(thanksClose);

        // The Crown (100 coins) is more than the 80 held: the server refuses, and its reason is shown once.
        ScreenTestHost.tapText(choices, "Crown");
        StartApp.idle(1500);
        int toasts = ShadowToast.shownToastCount();
        tap(gifts.findViewById(R.id.send_btn));
        await(() -> "Not enough coins to send Crown".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals(2, sent.getChildCount());
        assertEquals(80, balance());
        // The refusal takes the wait down: two seconds on (past the wait's 0.8 s delay), none shows.
        StartApp.idle(2000);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait == null || !wait.isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The screen's own close ends it.
        tap(closeWord, close);
        assertTrue(gifts.isFinishing());
    }
}
