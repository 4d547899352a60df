package com.tormelin.recharge;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenberen.pay.base.OrderObservable;
import com.fenberen.pay.google.billing.GooglePlayBillingPayActivity;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.R;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The recharge dialog as a chargealert link opens it: the offered coin package, then its purchase (billing unpaid) and its close, tapped. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void coinPackageIsOfferedAndAnUnpaidPurchaseLeavesTheBalance() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
        int coinsBefore = coins();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // The server's first coin package (data.json "chargeItems"), as a chargealert link carries it.
        JSONObject item = new JSONObject();
        item.put("id", 1);
        item.put("itemId", "coins_100");
        item.put("title", "100 coins");
        item.put("price", 0.99f);
        item.put("code", 12);
        item.put("detail", "100");
        JSONObject data = new JSONObject();
        data.put("title", "Top up");
        data.put("payInfoList", new JSONArray());
        data.put("item", item);
        UrlActionDispatcher.openUrl(host, "ndaction:chargealert(type=1&data=" + data.toJSONString() + ")");

        DialogFragment dialog = await(() -> (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("RechargePopDialog"));
        View root = await(() -> dialog.getView());
        assertEquals("Top up", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("100", ((TextView) root.findViewById(R.id.coin_tv)).getText().toString());

        // The price button lies under the offer, in the dialog's card: the user's finger takes it.
        tap(root.findViewById(R.id.panel_price));
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(GooglePlayBillingPayActivity.class.getName(), pay.getComponent().getClassName());
        GooglePlayBillingPayActivity payScreen = Robolectric.buildActivity(GooglePlayBillingPayActivity.class, pay).setup().get();
        await(() -> payScreen.isFinishing() ? true : null);
        // The pay server made the order; billing sold nothing, so the dialog stays and the balance is unchanged.
        assertFalse(TextUtils.isEmpty(OrderObservable.getInstance().getOrderData().OrderId));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payScreen).getResultCode());
        assertTrue(dialog.isAdded());
        assertEquals(coinsBefore, coins());

        // The close image at the card's top corner closes the dialog.
        tap(root.findViewById(R.id.close_im));
        assertFalse(dialog.isAdded());
    }

    /** The user's coins as the server has them, fetched through the app's own user-info request. */
    private static int coins() throws InterruptedException {
        UserManager users = UserManager.getInstance();
        UserInfoData before = users.getUserInfo();
        users.fetchUserInfo();
        return await(() -> users.getUserInfo() != before ? users.getUserInfo() : null).money;
    }
}
