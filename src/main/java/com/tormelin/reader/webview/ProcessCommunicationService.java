/*
 * Bound service that lets clients send it messages through a Messenger, each identified by one of
 * the MSG_ codes with data under the KEY_ names. ServiceMessageHandler dispatches them to settings
 * updates, action URL execution, login, ad reward state, ad preloading, order repair and price
 * formatting. Answers go back on each message's replyTo Messenger: sent directly for prices,
 * relayed from an action handler for action URLs, or handed to the auth activity for login. The
 * Messenger is built in onCreate and returned from onBind.
 */
package com.tormelin.reader.webview;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.fenberen.pay.base.PayManager;
import com.tormelin.advertise.app.AdPreloadHelper;
import com.tormelin.advertise.app.AdPreloadManager;
import com.tormelin.advertise.app.AdRewardState;
import com.tormelin.bookread.setting.SettingSchemeHelper;
import com.tormelin.common.ActivityTracker;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.TransparentAuthActivity;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessCommunicationService extends Service {

    /**
     * Message codes shared with clients; some of them, such as MSG_NDACTION_DONE and MSG_PRICES,
     * are also used as the code of the reply sent back.
     */
    public static final int MSG_OPEN_SETTINGS = 1;
    public static final int MSG_JS_CALLBACK = 2;
    public static final int MSG_NDACTION = 3;
    public static final int MSG_NDACTION_DONE = 4;
    public static final int MSG_LOGIN = 5; // 跳转登录
    public static final int MSG_CALL_JS = 6;
    public static final int MSG_SET_ACT_HASH = 7;
    public static final int MSG_CLEAR_ACT_HASH = 8;
    public static final int MSG_ACTION_FAILED = 9;

    public static final int MSG_ACTION_RESULT = 16;

    public static final int MSG_SHOW_AD = 17;
    public static final int MSG_CLICK_AD = 18;
    public static final int MSG_DELAY = 19;
    public static final int MSG_ORDER_FIX = 20;

    public static final int MSG_PRICES = 21;

    /**
     * Bundle keys read from incoming messages and written into replies; clients must use the same
     * strings.
     */
    public static final String KEY_NDACTION = "ndaction";

    public static final String KEY_JS_CALLBACK = "js_callback";

    public static final String KEY_JS_NAME = "js_name";
    public static final String KEY_JS_PARA = "js_para";

    public static final String KEY_LOGIN_JSON = "login_json";

    public static final String KEY_ACT_HASH = "act_hash";
    public static final String KEY_DELAY = "delay";
    public static final String KEY_SCENE_ID = "scene_id";
    public static final String KEY_AD_ID = "ad_id";

    public static final String KEY_ITEMS = "items";

    /**
     * Static, so one Messenger is shared by all instances; it is set in onCreate, which the system
     * runs before onBind.
     */
    private static Messenger messenger;
    private ServiceMessageHandler handler;

    public ProcessCommunicationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        // App initialisation runs first, before the handler that dispatches to app-wide helpers is
        // created.
        ApplicationReader.initApp(true);
        super.onCreate();
        // The handler is built without a Looper, so it uses the thread running onCreate, the main
        // thread for a service; every message is handled there.
        handler = new ServiceMessageHandler(getApplication());
        messenger = new Messenger(handler);
    }

    /**
     * Dispatches on msg.what; codes with no case here are ignored.
     */
    public static class ServiceMessageHandler extends Handler {

        private Context appContext;

        public ServiceMessageHandler(Context context) {
            context.getApplicationContext();
        }

        /**
         * Expects KEY_ITEMS to hold a JSON array of objects with itemid and rate. Each valid item
         * gets ratePrice (from LocalPriceHelper with that rate) and price added, and the whole
         * array goes back as MSG_PRICES under KEY_ITEMS. Example: an item with itemid a and rate
         * 0.8 gains both fields; one with rate 0 is returned unchanged.
         */
        private void handleItemPrices(Bundle data, Messenger messenger) {
            // Without a reply Messenger there is nowhere to send results, so nothing is parsed.
            if (data == null || messenger == null || !data.containsKey(KEY_ITEMS)) {
                return;
            }

            String items = data.getString(KEY_ITEMS);
            if (TextUtils.isEmpty(items)) {
                return;
            }

            if (TestConfig.getInstance().isDebug()) {
                ToastUtil.showDebug("formatPrice:" + items);
            }

            JSONArray jsonArray;
            try {
                // Malformed JSON ends the request with no reply at all.
                jsonArray = new JSONArray(items);
            } catch (JSONException e) {
                return;
            }
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Each item is processed in its own try, so a failure on one leaves it as it was
                // and the rest are still priced.
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String skuId = json.optString("itemid");
                    if (TextUtils.isEmpty(skuId)) {
                        continue;
                    }

                    // A missing rate defaults to -1.0, so only items with a positive rate are
                    // priced.
                    double localRate = json.optDouble("rate", -1.0d);
                    if (localRate <= 0) {
                        continue;
                    }

                    String ratePrice = LocalPriceHelper.INSTANCE.getOriginString(skuId, (float) localRate);
                    String price = LocalPriceHelper.INSTANCE.getPriceString(skuId);

                    json.put("ratePrice", ratePrice);
                    json.put("price", price);
                } catch (Throwable e) {
                }
            }

            // A failure while sending the reply is ignored; the client then gets no prices.
            try {
                Message msg = Message.obtain(null, MSG_PRICES);
                Bundle bundleX = new Bundle();
                bundleX.putString(KEY_ITEMS, jsonArray.toString());
                msg.setData(bundleX);
                messenger.send(msg);
            } catch (Throwable e) {

            }
        }

        /**
         * Only schedules a preload for the position; the debug toast appears in debug builds only.
         */
        private void showWelfareAd(int position) {
            if (TestConfig.getInstance().isDebug()) {
                ToastUtil.showDebug("加载广告:position :" + position);
            }

            AdPreloadHelper.schedulePreload(position);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {

                // Works only when MainActivity is tracked and is a FragmentActivity; otherwise
                // nothing happens.
                case MSG_OPEN_SETTINGS:
                    Activity topActivity = ActivityTracker.getInstance().findActivity(MainActivity.class);
                    if (topActivity instanceof FragmentActivity) {
                        SettingSchemeHelper.postSchemeUpdate((FragmentActivity) topActivity);
                    }
                    break;

                // Parses the action URL under KEY_NDACTION, adds the activity hash when the client
                // sent one, and runs it on MainActivity. The handler passed in relays done, result
                // and failed messages to the original sender with their data. Nothing runs unless
                // MainActivity is a tracked BaseActivity.
                case MSG_NDACTION:
                    Activity act = ActivityTracker.getInstance().findActivity(MainActivity.class);
                    if (act instanceof BaseActivity && Objects.nonNull(msg.getData())) {
                        Bundle bundle = msg.getData();
                        NdAction.NdActionUrl nU = NdAction.NdActionUrl.parse(bundle.getString(KEY_NDACTION));
                        // -1 means no hash was sent, so the parameter is only added for a real
                        // hash.
                        int actHash = bundle.getInt(AdRewardState.ACT_HASH_CODE_KEY, -1);
                        if (nU != null && actHash != -1) {
                            nU.putParam(AdRewardState.ACT_HASH_CODE_KEY, String.valueOf(actHash));
                        }
                        // Kept in a local because the inner handler's own msg parameter shadows
                        // the outer one.
                        final Messenger replyTo = msg.replyTo;
                        NdActionExecutor.with((BaseActivity) act).execute(nU, new WebActionHandler() {

                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    // Each relay sends a fresh Message carrying the same code and
                                    // data, since a Message already delivered to a handler cannot
                                    // be sent again.
                                    case ProcessCommunicationService.MSG_NDACTION_DONE:
                                        try {
                                            if (replyTo != null) {
                                                Message reply = Message.obtain(null, ProcessCommunicationService.MSG_NDACTION_DONE);
                                                reply.setData(msg.getData());
                                                replyTo.send(reply);
                                            }
                                        } catch (Throwable e) {
                                            Logger.logException(e);
                                        }
                                        break;
                                    case ProcessCommunicationService.MSG_ACTION_RESULT:
                                        try {
                                            if (replyTo != null) {
                                                Message reply = Message.obtain(null, ProcessCommunicationService.MSG_ACTION_RESULT);
                                                reply.setData(msg.getData());
                                                replyTo.send(reply);
                                            }
                                        } catch (Throwable e) {
                                            Logger.logException(e);
                                        }
                                        break;

                                    case ProcessCommunicationService.MSG_ACTION_FAILED:
                                        try {
                                            if (replyTo != null) {
                                                Message reply = Message.obtain(null, ProcessCommunicationService.MSG_ACTION_FAILED);
                                                reply.setData(msg.getData());
                                                replyTo.send(reply);
                                            }
                                        } catch (Throwable e) {
                                            Logger.logException(e);
                                        }
                                        break;

                                    // Any other code from the action is not relayed.
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                    break;

                // Passes the login JSON and the caller's reply Messenger to
                // TransparentAuthActivity, started for result from MainActivity, so that activity
                // holds what it needs to answer the caller. An empty JSON string drops the
                // request.
                case MSG_LOGIN:
                    String loginJson = data.getString(KEY_LOGIN_JSON);
                    if (TextUtils.isEmpty(loginJson)) {
                        break;
                    }
                    try {
                        final Messenger messenger = msg.replyTo;

                        // Any exception while finding the activity or starting it is logged and
                        // the request is dropped.
                        ComponentActivity activity = (MainActivity) ActivityTracker.getInstance().findActivity(MainActivity.class);
                        Bundle bundleX = new Bundle();
                        bundleX.putString(TransparentAuthActivity.KEY_LOGIN_JSON, loginJson);
                        bundleX.putParcelable(TransparentAuthActivity.KEY_MESSENGER, messenger);
                        Intent intentX = new Intent(activity, TransparentAuthActivity.class);
                        intentX.putExtras(bundleX);
                        activity.startActivityForResult(intentX, 100012);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    break;
                // Stores the hash sent by the client as the current reward state, replacing any
                // earlier one.
                case MSG_SET_ACT_HASH:
                    if (data != null && data.containsKey(KEY_ACT_HASH)) {
                        AdRewardState.rewardState = data.getInt(KEY_ACT_HASH, 0);
                    }
                    break;
                // Clears the state only if it still holds the same hash. Example: with state 42,
                // clearing with 42 sets it to 0, while clearing with 7 leaves 42.
                case MSG_CLEAR_ACT_HASH:
                    if (data != null && data.containsKey(KEY_ACT_HASH)) {
                        if (AdRewardState.rewardState == data.getInt(KEY_ACT_HASH, 0)) {
                            AdRewardState.rewardState = 0;
                        }
                    }
                    break;
                case MSG_SHOW_AD:
                    if (data != null) {
                        // -1 means no scene id was sent, so no preload is scheduled.
                        int position = data.getInt(KEY_SCENE_ID, -1);// 广告位置
                        if (position != -1) {
                            showWelfareAd(position);
                        }
                    }
                    break;
                case MSG_CLICK_AD:
                    if (data != null) {
                        // Unloads preloaded ads for this source id; an empty or missing id is
                        // ignored.
                        String adSourceId = data.getString(KEY_AD_ID);// 广告源Id
                        if (!TextUtils.isEmpty(adSourceId)) {
                            AdPreloadManager.unloadAds(adSourceId);
                        }
                    }
                    break;
                case MSG_ORDER_FIX:
                    // Reads no message data; the argument is always the same.
                    PayManager.orderFixService("5");// 处理未完成的订单
                    break;
                case MSG_PRICES:
                    // The reply goes to the sender's replyTo; with none, no prices are computed.
                    handleItemPrices(data, msg.replyTo);
                    break;
                default:
                    break;
            }
        }
    }
}
