package com.fenberen.pay;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static com.tormelin.reader.activity.ScreenTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenberen.pay.base.OrderObservable;
import com.fenberen.pay.google.billing.GooglePlayBillingPayActivity;
import com.tormelin.reader.activity.CoinBundleActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.activity.SimpleBrowserActivity;
import com.tormelin.reader.pay.CouponChoiceActivity;
import com.tormelin.reader.pay.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import reader.changdu.com.reader.R;
import server.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Buying coins from the Me tab, as the user does: a coin bundle card and a coin pack each make an order with the pay
 * server, then Google Play Billing, which sells nothing here (no Play Store): the purchase ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinPurchaseTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Follows the app to Google Play's screen and waits for its unpaid end: an order, no sale, "Top-up failed". */
    private static void endsUnpaid(Activity from) throws Exception {
        Object before = OrderObservable.getInstance().getOrderData();
        Activity pay = follow(from);
        assertEquals(GooglePlayBillingPayActivity.class, pay.getClass());
        await(() -> pay.isFinishing() ? true : null);
        assertNotSame(before, OrderObservable.getInstance().getOrderData());
        assertFalse(TextUtils.isEmpty(OrderObservable.getInstance().getOrderData().OrderId));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals(pay.getString(R.string.charge_fail_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' titles measured as drawn
    public void aBundleCardAndACoinPackEndUnpaidWithTheBalanceUnchanged() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();
        tap(main.findViewById(R.id.user_tab));

        // The Me tab scrolls: the user drags it to its top-up entry.
        tap(ScreenTestHost.scrollTo(main.findViewById(R.id.charge_label)));
        CoinBundleActivity bundles = (CoinBundleActivity) follow(main);
        // The bar's white title reads on the screen's red head behind the bar, not on white.
        View head = bundles.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        TextView title = text(bundles.findViewById(R.id.navigation_bar), bundles.getString(R.string.snbundle_text));
        assertNotEquals(title.getCurrentTextColor(), ((ColorDrawable) head.getBackground()).getColor());
        RecyclerView cards = bundles.findViewById(R.id.bundles);
        View card = await(() -> cards.getChildAt(0));
        // data.json "cards": 200 coins at once and 50 gift coins a day for 7 days.
        assertNotNull(text(card, "550"));
        // The card reads down to its buy button: the total, what comes at once, the days, then the button (its title).
        assertTrue(ScreenTestHost.shownRect(text(card, "7 days left")).bottom <= ScreenTestHost.shownRect(text(card, "Weekly bundle")).top);
        assertTrue(ScreenTestHost.shownRect(text(card, "550")).bottom <= ScreenTestHost.shownRect(text(card, "200")).top);
        ScreenTestHost.tapText(card, "Weekly bundle");
        endsUnpaid(bundles);
        // Under the cards the tip's links read what they open: the auto-renewal agreement opens in the browser.
        tap(ScreenTestHost.scrollTo(text(bundles.findViewById(R.id.pay_tip), bundles.getString(R.string.auto_renew_agreement))));
        Intent browser = ScreenTestHost.nextStarted(bundles, SimpleBrowserActivity.class);
        assertTrue(browser.getStringExtra("url").startsWith(bundles.getString(R.string.auto_tip_agreement) + "?"));
        // The stand-in serves the agreement, as it serves the user agreement and the privacy policy.
        assertEquals(200, ((HttpURLConnection) new URL(browser.getStringExtra("url")).openConnection()).getResponseCode());
        // The screen's title bar heads it: its back arrow takes the user back to the Me tab.
        tap(bundles.findViewById(R.id.common_back));
        assertTrue(bundles.isFinishing());

        tap(ScreenTestHost.scrollTo(main.findViewById(R.id.charge_arrow)));
        RechargeActivity recharge = (RechargeActivity) follow(main);
        View content = recharge.findViewById(android.R.id.content);
        assertNotNull(await(() -> text(content, recharge.getString(R.string.zh_101))));
        RecyclerView packs = recharge.findViewById(R.id.rechargeList);
        View pack = await(() -> packs.getChildAt(1));
        // Each pack reads its price, its coins and, where it has one, its bonus (data.json "chargeItems").
        String[][] packTexts = {{"$0.99", "100 coins"}, {"$4.99", "500 coins", "+50 gift coins"}};
        for (int i = 0; i < packTexts.length; i++) {
            for (String shown : packTexts[i]) {
                TextView t = text(packs.getChildAt(i), shown);
                assertTrue(shown, t != null && ScreenTestHost.shownWhole(t));
            }
        }
        // The tabs' titles read whole, the slider under the chosen one below its words.
        Drawable slider = recharge.getDrawable(R.drawable.img_recharge_tab_slider);
        for (int tab : new int[]{R.string.buy_coin, R.string.zh_101, R.string.zh_119}) {
            TextView t = text(recharge.findViewById(R.id.rechargeTab), recharge.getString(tab));
            assertTrue(t.getLayout().getLineWidth(0) <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight());
            assertTrue(slider.getIntrinsicHeight() <= (t.getHeight() - t.getLayout().getHeight()) / 2);
        }
        tap(pack);
        // The chosen pack is marked: its card takes the chosen frame, the first pack its plain one.
        assertTrue(pack.isSelected());
        assertNotSame(packs.getChildAt(0).getBackground().getCurrent(), pack.getBackground().getCurrent());
        tap(recharge.findViewById(R.id.google_pay_option));
        endsUnpaid(recharge);

        JSONObject user = ScreenTestHost.server(1002);
        assertEquals(100, user.getIntValue("money"));
        assertEquals(20, user.getIntValue("giftMoney"));
    }

    @Test
    public void theCheckInCardAndVipTabsListTheServersItemsAndEndUnpaid() throws Exception {
        RechargeActivity recharge = openRecharge(ScreenTestHost.startAtMain());
        View content = recharge.findViewById(android.R.id.content);

        ScreenTestHost.tapText(content, recharge.getString(R.string.zh_101));
        // data.json "cards" (1030); the card's title reads clear of its corner badge.
        TextView cardTitle = await(() -> text(content, "Weekly bundle"));
        View badge = ((View) cardTitle.getParent()).findViewById(R.id.img_marking);
        assertFalse(Rect.intersects(ScreenTestHost.shownRect(cardTitle), ScreenTestHost.shownRect(badge)));
        ScreenTestHost.tapText(content, "Weekly bundle");
        // The user taps the screen where the word shows, under the tabs: the button is sized and nothing lies over it.
        TextView google = ScreenTestHost.awaitLaidOut(() -> {
            TextView t = text(recharge.findViewById(R.id.payGroup), recharge.getString(R.string.title_google));
            return t != null && t.getWidth() > 0 && t.getHeight() > 0 ? t : null;
        });
        int[] at = new int[2];
        google.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + google.getWidth() / 2f, y = at[1] + google.getHeight() / 2f;
        content.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        endsUnpaid(recharge);

        ScreenTestHost.tapText(content, recharge.getString(R.string.zh_119));
        // data.json "vip" (10301).
        assertNotNull(await(() -> text(content, "SVIP month")));
        ScreenTestHost.tapText(content, "VIP month");
        tap(recharge.findViewById(R.id.google_pay_option));
        endsUnpaid(recharge);
    }

    @Test
    public void theCouponRowOffersTheUsersCouponsOrNone() throws Exception {
        RechargeActivity recharge = openRecharge(ScreenTestHost.startAtMain());
        View content = recharge.findViewById(android.R.id.content);
        // The row under the coin packs names what it offers; the user holds no coupon (500371).
        assertNotNull(await(() -> text(content, recharge.getString(R.string.coupon_label))));
        ScreenTestHost.tapText(content, recharge.getString(R.string.pay_na));

        CouponChoiceActivity coupons = (CouponChoiceActivity) follow(recharge);
        View page = coupons.findViewById(android.R.id.content);
        assertNotNull(await(() -> text(page, coupons.getString(R.string.coupon_none))));
        View noCoupon = text(page, coupons.getString(R.string.coupon_not_use));
        assertTrue(noCoupon.getWidth() > 0 && noCoupon.getHeight() > 0);
        tap(noCoupon);
        assertTrue(coupons.isFinishing());
    }

    /** From MainActivity: the Me tab, dragged to its coins' top-up arrow: the recharge screen. */
    private static RechargeActivity openRecharge(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.user_tab));
        tap(ScreenTestHost.scrollTo(main.findViewById(R.id.charge_arrow)));
        return (RechargeActivity) follow(main);
    }
}
