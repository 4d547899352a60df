package com.fenberen.pay;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.fenberen.pay.base.OrderObservable;
import com.fenberen.pay.google.billing.GooglePlayBillingPayActivity;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import server.StubServer;

/** A coin purchase as a recharge button asks for one: an order with the pay server, then Google Play Billing. */
@RunWith(RobolectricTestRunner.class)
public class CoinPurchaseTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void unpaidPurchaseCreditsNothingAndTellsTheUser() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
        int coinsBefore = coins();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<Integer> messages = new ArrayList<>();
        NdActionHandler handler = new NdActionHandler() {
            @Override
            public void handleMessage(Message message) {
                messages.add(message.what);
            }
        };
        UrlActionDispatcher.openUrlWithHandler(host,
                "ndaction:rechargecoin(code=12&money=100&itemid=coins_100&configid=1)", handler);
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(GooglePlayBillingPayActivity.class.getName(), pay.getComponent().getClassName());

        GooglePlayBillingPayActivity payScreen = Robolectric.buildActivity(GooglePlayBillingPayActivity.class, pay).setup().get();
        await(() -> payScreen.isFinishing() ? true : null);
        // The pay server made the order; Google Play Billing (no Play Store on this host) sold nothing.
        assertFalse(TextUtils.isEmpty(OrderObservable.getInstance().getOrderData().OrderId));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payScreen).getResultCode());
        assertEquals(host.getString(R.string.charge_fail_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(messages.contains(10000));
        assertEquals(coinsBefore, coins());
    }

    /** The user's coins as the server has them, fetched through the app's own user-info request. */
    private static int coins() throws InterruptedException {
        UserManager users = UserManager.getInstance();
        UserInfoData before = users.getUserInfo();
        users.fetchUserInfo();
        return await(() -> users.getUserInfo() != before ? users.getUserInfo() : null).money;
    }
}
