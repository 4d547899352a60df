/*
 * Turns a "rechargecoin" action URL into a coin purchase, and builds such URLs through the nested
 * builder, whose parameter keys are the ones shouldUrlLoading reads back. shouldUrlLoading copies
 * the URL parameters into instance fields, then picks a route: no money opens the recharge screen,
 * pay way 12 or 24 goes through PayInstanceManager, and anything else launches ThirdPayActivity.
 * For routes 12 and 24 the action registers itself on GoogleRechargeObservable before starting
 * payment, and update() unregisters it and reports success. Success is passed back through the
 * stored handler and WebView as a JavaScript rechargeCallback('1') call, so shouldUrlLoading must
 * run before any callback arrives.
 */
package com.tormelin.reader.ndaction;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberen.pay.base.GoogleRechargeObservable;
import com.fenberen.pay.base.OrderObservable;
import com.fenberen.pay.base.PayConfigs;
import com.fenberen.pay.base.PayInstanceManager;
import com.fenberen.pay.base.data.PayCreateOrderResult;
import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.RechargeStatistics;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.ReaderActivity;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterInfoUtil;
import com.tormelin.bookread.text.readfile.ReadFileHelper;
import com.tormelin.bookread.text.readfile.RechargePayHelper;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.ndaction.NdActionResult;
import com.tormelin.commonlib.ndaction.NdActionWithLife;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.CommonPrefs;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.webview.WebActionHandler;
import com.tormelin.tracking.TrackHelper;

import java.net.URLDecoder;
import java.util.Observable;
import java.util.Observer;
import reader.changdu.com.reader.R;

public class RechargeCoinNdAction extends NdActionWithLife implements Observer
{
    /**
     * Handler from the last shouldUrlLoading call; notifySuccess uses it to report a completed
     * recharge.
     */
    NdActionHandler handler;
    /**
     * WebView that started the action; it receives rechargeCallback('1') directly on success.
     */
    private WebView webView;
    /**
     * Holds the amount tiers that getItemId(String) searches when the URL carries no item id; null
     * skips that search.
     */
    PayConfigs.Channel channel;
    /**
     * Per-request state filled by shouldUrlLoading and read later by jumpToPay, executeThirdPart
     * and the PayItem adapter, so each new action URL overwrites the previous one's values.
     */
    String itemId="",payCode,shopItemId,couponId="",customData,paySource="",pageSource="",googleItemId = "";
    /**
     * Tracking JSON built once per paid request and passed on unchanged to every payment route.
     */
    private String createJson = "";
    /**
     * URL-decoded tracking payload; it keeps its old value when a later URL omits the parameter.
     */
    private String rechargesensorsdata = "";


    /**
     * Builds an action URL from pay parameters; an unparseable payMoney such as "4.99" is logged
     * and sent as money 0, and a null data gives a URL with only the code and defaults.
     */
    public static String createRechargeNdAction(int payPage ,PayParameterData data){
        RechargeCoinNdAction.RechargeActionBuilder builder = new RechargeCoinNdAction.RechargeActionBuilder();
        builder.setCode(payPage);
        if(data != null){
            int money = 0;
            try {
                money = Integer.parseInt(data.payMoney);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            builder.setMoney(money) //金额
                    .setItemId(data.itemId)
                    .setShopItemId(data.shopItemId)
                    .setCouponId(data.couponId)
                    .setPaySource(data.paySource);
            builder.setCustomData(data.customData);
        }
        return builder.build();
    }

    /**
     * Adapts the request to RechargePayHelper.PayItem; money, config id and both item ids are
     * fixed at creation, while custom data, tracking data and the Google item id are read from the
     * action's fields on each call.
     */
    private RechargePayHelper.PayItem createThirdPayItem(final String money, final int configId,
                                                         final String itemId, final String shopItemId) {
        return new RechargePayHelper.PayItem() {
            @Override
            public int getCode() {
                return RechargeCoinNdAction.this.getPayWay();
            }

            @Override
            public String getItemId() {
                return itemId;
            }

            @Override
            public String getShopItemId() {
                return shopItemId;
            }

            @Override
            public long getId() {
                return configId;
            }

            @Override
            public String getPriceText() {
                return money;
            }

            @Override
            public String getCustomData() {
                return RechargeCoinNdAction.this.customData;
            }

            @Override
            public AnalyticsConstants.ChannelInfo getElement() {
                return null;
            }

            // Delegates pair building to ReadFileHelper, passing this adapter.
            @Override
            public Pair getPairForPay() {
                return ReadFileHelper.getPair(this);
            }

            @Override
            public String getRechargeSensorsData() {
                return RechargeCoinNdAction.this.rechargesensorsdata;
            }

            @Override
            public boolean isClientToPayReport() {
                return ReadFileHelper.checkFlag(this);
            }

            @Override
            public String getPayItemId() {
                return RechargeCoinNdAction.this.getGoogleItemId();
            }
        };
    }

    /**
     * A payCode that is missing or not an integer gives 0 from getPayType, and 0 maps to 12, so
     * "code=abc" is treated like "code=12".
     */
    private int getPayWay() {
        // 未指定支付方式时默认走google支付
        int payWay=getPayType()!=0 ? getPayType() : 12;
        return payWay;
    }

    /**
     * Returns false when money is empty, no payload could be built or no activity is attached; any
     * exception during launch is logged and also returns false.
     */
    private boolean executeThirdPart(String money, String configId, ThirdPayPayload payload) {
        if (TextUtils.isEmpty(money)||payload==null||getActivity()==null) {
            return false;
        }
        try {
            // Unparseable config or coupon ids become 0 rather than aborting the launch.
            int intConfigId = parseInt(configId);
            long couponId = parseLong(this.couponId);
            String itemId = getItemId(money);
            String shopItemId = getShopItemId(money);
            String payUrl = "";
            // Only H5 payloads get a built pay URL; others pass an empty URL to ThirdPayActivity.
            if (payload.isH5)
            {
                payUrl = RechargePayHelper.buildPayUrlWithParams(createThirdPayItem(money, intConfigId, itemId, shopItemId), couponId,
                        paySource, payload.payUrl, payload.payParam, getPayWay(), createJson);
            }
            ThirdPayActivity.LAUNCHER.launch(getActivity(), payload.paymentChannel, money, itemId, couponId, shopItemId, intConfigId,
                    customData, paySource, payload.payParam, payUrl, createJson, getGoogleItemId(),payload.payLinkPageType);
            return true;
        } catch (Throwable e) {
            LogHelper.logException(e);
            return false;
        }

    }

    private String getGoogleItemId() {
        return googleItemId;
    }

    @Override
    public void onDestroy(){
        GoogleRechargeObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Accepts both "itemid" and "itemId", preferring the lowercase key; a null entity or absence
     * of both keys gives "".
     */
    public static String getItemId( NdAction.NdActionUrl entity) {
        if(entity==null){
            return "";
        }
        String queryItemId = entity.getParam("itemid") ;
        if(TextUtils.isEmpty(queryItemId)){
            queryItemId =entity.getParam("itemId");// 普通商品id
        }
        return TextUtils.isEmpty(queryItemId) ? "" : queryItemId;
    }
    /**
     * Treats "0" as no shop item and stores "" back in the field; the money argument is not used,
     * and a null field is returned as null.
     */
    protected String getShopItemId(String mPayMoney) {
        if(!TextUtils.isEmpty(shopItemId)&&"0".equals(shopItemId)){
            shopItemId ="";
        }
        return shopItemId;
    }
    /**
     * Tries "pagesource" then "pageSource"; errors from either lookup, including a null entity,
     * are swallowed and leave "".
     */
    protected String getPageSource(NdAction.NdActionUrl entity) {
        String source = "";
        try {
            source =  entity.getParam("pagesource");
        }catch (Throwable throwable){}
        try {
            if (TextUtils.isEmpty(source))
                source =  entity.getParam("pageSource");
        }catch (Throwable throwable){}
        return source;
    }

    /**
     * Returns null unless thirdpayparam is JSON with a PayChanelId other than -1; for example
     * {"PayChanelId":-1} gives null and the launch is skipped.
     */
    private ThirdPayPayload getThirdPayPayload(NdAction.NdActionUrl entity) {
        String thirdPayChannel = entity.getParam("thirdpaychannel");
        String payParam = entity.getParam("thirdpayparam");
        if (TextUtils.isEmpty(payParam)){
            return null;
        }
        try {
            JSONObject info = JSON.parseObject(payParam);
            if (info == null || !info.containsKey("PayChanelId")|| info.getIntValue("PayChanelId") == -1) {
                return null;
            }
            String isH5 = entity.getParam("thirdpayish5");
            String payUrl = entity.getParam("thirdpayurl");
            // Missing or non-numeric link page type becomes 0; thirdpayish5 counts as true only
            // for the text "true", ignoring case.
            int payLinkPageType = parseInt(entity.getParam("thirdpaylinkpagetype"));
            return new ThirdPayPayload(thirdPayChannel, payParam, Boolean.parseBoolean(isH5), payUrl,payLinkPageType);
        } catch (Throwable e) {
            LogHelper.logException(e);
        }
        return null;
    }
    /**
     * Immutable bundle of the third-party URL parameters consumed by executeThirdPart.
     */
    private static final class ThirdPayPayload {
        final String paymentChannel;
        final String payParam;
        final boolean isH5;
        final String payUrl;
        final int payLinkPageType;

        ThirdPayPayload(String thirdPayChannel, String payParam, boolean isH5, String payUrl, int payLinkPageType) {
            this.paymentChannel = thirdPayChannel;
            this.payParam = payParam;
            this.isH5 = isH5;
            this.payUrl = payUrl;
            this.payLinkPageType = payLinkPageType;
        }
    }

    /**
     * Logs and returns 0 when payCode is null or not an integer, which getPayWay then turns into
     * the default route.
     */
    protected
    int getPayType() {
        try {
            return Integer.parseInt(payCode);
        }catch (Throwable e){
            Logger.logException(e);
        }
        return 0;
    }

    @Override
    protected int shouldUrlLoading(WebView webView, final NdAction.NdActionUrl entity, NdActionHandler ndActionHandler) {
        // Stored so that callbacks arriving after this method returns can still reach the page.
        this.handler = ndActionHandler;
        this.webView = webView;

        String money = entity.getParam("money");
        this.itemId = NdAction.getItemIdFromEntity(entity);
        String configId = "";
        payCode = entity.getParam("code");
        this.shopItemId = entity.getParam(NdActionResult.SHOP_ITEM_ID_KEY);
        this.couponId = TextUtils.isEmpty(entity.getParam(NdActionResult.COUPON_ID_KEY)) ? ""
                : entity.getParam(NdActionResult.COUPON_ID_KEY);
        this.paySource = TextUtils.isEmpty(entity.getParam("paysource")) ? ""
                : entity.getParam("paysource"); // 获取参数paysource来源
        // The static page source is consumed once and cleared, so a value set before one action
        // cannot leak into the next; the URL parameters serve as fallback.
        String tempPageSource = PayParameterData.tempPageSource;
        PayParameterData.tempPageSource = null;
        this.pageSource = tempPageSource;

        if(StringFormatter.isEmpty(pageSource)) {
            pageSource = getPageSource(entity);
        }
        customData = entity.getParam("customdata");
        googleItemId = TextUtils.isEmpty(entity.getParam("googleitemid")) ? "" : entity.getParam("googleitemid");
        configId = TextUtils.isEmpty(entity.getParam("configid")) ? "" : entity.getParam("configid");
        String elementId = entity.getParam("element_id");
        try {
            String tempRecharsensordata = entity.getParam("rechargesensorsdata");
            if (!CommonUtils.StringUtils.isEmpty(tempRecharsensordata)){
                // The tracking payload arrives URL-encoded and is decoded as UTF-8; a decode error
                // is logged and the field keeps its previous value.
                this.rechargesensorsdata = URLDecoder.decode(tempRecharsensordata, "UTF-8");
            }
        } catch (Throwable e) {
            LogHelper.logException(e);
        }

        // With no money the user picks an amount on the recharge screen, opened for the URL's book
        // id or "".
        if (TextUtils.isEmpty(money)) {
            String bookId = entity.getParam("bookid");
            bookId = bookId != null ? bookId : "";
            RechargeActivity.startWithBook(getActivity(), bookId);
        }
        else {
            CommonPrefs.getPayType();
            UserInfoData user = UserManager.getInstance().getUserInfo();
            // Without a logged-in user both balances are reported as 0 in the tracking JSON.
            int coinCount = user!=null ? user.money : 0;
            int giftCount = user!=null ? user.giftMoney : 0;
            createJson = TrackHelper.buildRechargeJson(getActivity() ,elementId ,paySource,"",coinCount, giftCount,
                    this.rechargesensorsdata,null);

            switch (getPayWay())
            {
                // Default route when no code was given.
                case 12:
                    try {
                        toGooglePay(money, configId);
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                    break;
                //华为支付
                case 24:
                    try {
                        toHuaweiPay(money, configId);
                    } catch (Throwable e) {
                        Logger.logException(e);
                    }
                    break;
                // Any other pay way is treated as a third-party channel; if the payload is invalid
                // nothing is launched and no error is shown.
                default:
                    executeThirdPart(money, configId, getThirdPayPayload(entity));
                    break;
            }
        }
        // Returns 0 on every path, including when payment did not start.
        return 0;
    }

    /**
     * Stores the current elapsed-realtime timestamp before starting, then hands all request fields
     * to the pay module in a Bundle; exceptions are only logged.
     */
    private void jumpToPay(String money, String configId, int payWay) {
        AppPrefs.getPrefs().putLong("LAST_RECHARGE_ACTION_TIME", SystemClock.elapsedRealtime());
        try {
            Bundle args = new Bundle();
            args.putString("itemId", getItemId(money)); //充值项目id
            args.putString("shopItemId", getShopItemId(money));  // 商店项目id
            args.putString("money", String.valueOf(money)); //充值金额
            args.putString("configId", configId);
            args.putString("couponId",this.couponId);
            args.putString("pay_source",this.paySource);
            args.putString("page_source",this.pageSource);
            args.putString("custom_data",this.customData);
            args.putString("order_create_json", this.createJson);
            args.putString("rechargesensorsdata", this.rechargesensorsdata);
            // The pay module reports back through the shared NdActionHelper callback, while
            // success for this action comes through GoogleRechargeObservable.
            PayInstanceManager.INSTANCE.startPay(payWay, getActivity(), args, action.NdActionHelper.payCallback);
        }catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Registers before starting the flow so a quick result is not missed, then reports the
     * recharge with the current chapter's book id or "".
     */
    private void toGooglePay(String money, String configId)
    {
        //设置监听
        GoogleRechargeObservable.getInstance().addObserver(this);
        //跳转google支付流程
        jumpToPay(money, configId, 12);
        // 统计支付信息 start
        BookChapterInfo chapterInfo = ChapterInfoUtil.fromActivity(getActivity());
        String bookId = chapterInfo == null ? "" : chapterInfo.bookId;
        RechargeStatistics.reportRecharge(getActivity(), bookId, money);
        // 统计支付信息 end
    }

    /**
     * Uses the same observable and bundle path as Google Pay but with pay way 24 and without the
     * statistics report.
     */
    private void toHuaweiPay(String money, String configId)
    {
        //设置监听
        GoogleRechargeObservable.getInstance().addObserver(this);
        //跳转华为支付流程
        jumpToPay(money, configId, 24);
    }

    /**
     * Refreshes the user's balance through the activity's UserViewModel before telling the page;
     * an activity that is neither type skips the refresh.
     */
    private void paySuccess()
    {
        if(getActivity() instanceof ReaderActivity) {//阅读页单独处理
            ((ReaderActivity)getActivity()).getViewModel(UserViewModel.class).refreshUserData();
        } else if(getActivity() instanceof FragmentActivity) {
            new ViewModelProvider((FragmentActivity)getActivity()).get(UserViewModel.class).refreshUserData();
        }
        notifySuccess();
    }

    /**
     * Reports success on up to three paths: a synchronous message 10000 on the handler, a queued
     * message 4 carrying the JS callback when the handler is a WebActionHandler, and a direct
     * evaluateJavascript on the stored WebView.
     */
    private void notifySuccess() {
        if (handler != null)
        {
            Message m = handler.obtainMessage();
            m.what = 10000;
            handler.handleMessage(m);
        }

        if (handler instanceof WebActionHandler)
        {
            Bundle args = new Bundle();
            args.putString("js_callback", "javascript:rechargeCallback('1')");
            Message msg = Message.obtain(null, 4);
            msg.setData(args);
            handler.sendMessage(msg);
        }

        if (webView != null)
        {
            webView.evaluateJavascript("javascript:rechargeCallback('1')", null);
        }
    }

    @Override
    public String getActionType() {
        return "rechargecoin";
    }

    /**
     * An item id from the URL wins; otherwise money is compared as text with each amount tier, so
     * "499" matches a tier whose Value is 499. No match, no channel or a null money gives "".
     */
    protected String getItemId(String money){
        if(!TextUtils.isEmpty(itemId)){
            return itemId;
        }
        try{
            if (channel!=null&&channel.AmountLimits!=null) {
                for (PayConfigs.AmountLimit amountLimit : channel.AmountLimits) {
                    if (money.equals("" + amountLimit.Value)) {
                        return amountLimit.ItemId;
                    }
                }
            }
        }catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * Order results are accepted only when callerHashCode equals this action's hash code, so
     * results meant for other callers are ignored; in both branches the action unsubscribes before
     * handling, so each registration yields at most one callback.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof OrderObservable) {
            OrderObservable observable = (OrderObservable) o;
            PayCreateOrderResult orderResult = observable.getOrderData();
            if (orderResult.callerHashCode == hashCode()) {
                observable.deleteObserver(this);
                handleThirdRecharge(orderResult);
            }
        }
        if(o instanceof GoogleRechargeObservable){
            o.deleteObserver(this);
            //google充值成功
            paySuccess();
        }
    }

    /**
     * A null result shows the order-failed toast; only ExecType 1 reports success, and unlike
     * paySuccess it does not refresh the user data.
     */
    private void handleThirdRecharge(PayCreateOrderResult createRsp) {
        if (createRsp == null) {
            ToastUtil.showResIdShort(R.string.order_create_failed);
            return;
        }
        // 只有执行类型为1时才通知充值成功
        if (createRsp.ExecType != 1) {
            return;
        }
        notifySuccess();
    }

    /**
     * Null or non-numeric input yields 0; callers rely on this instead of handling errors.
     */
    private int parseInt(String input) {
        try {
            return Integer.parseInt(input);
        } catch (Throwable error) {
            return 0;
        }
    }

    private long parseLong(String input) {
        try {
            return Long.parseLong(input);
        } catch (Throwable error) {
            return 0;
        }
    }

    /**
     * Collects the parameters of a "rechargecoin" URL; unset ids default to "" or 0, and the keys
     * match those read in shouldUrlLoading.
     */
    public static class RechargeActionBuilder
    {
        public String couponId="";
        public String paySource;
        private int code;
        public String customData;
        private int money;
        private String shopItemId="";
        private int configId;
        private String itemId="";
        private ThirdPayInfo thirdPayInfo;
        private String googleItemId;
        public String bookId;
        public int pickChannel;

        public RechargeActionBuilder setCode(int payCode)
        {
            code = payCode;
            return this;
        }

        public RechargeActionBuilder setBookId(String bookId){
            this.bookId = bookId;
            return this;
        }


        public RechargeActionBuilder setCouponId(String couponId)
        {
            this.couponId = couponId;
            return this;
        }

        public RechargeActionBuilder setCustomData(String customData)
        {
            this.customData = customData;
            return this;
        }

        public RechargeActionBuilder setPaySource(String paySource)
        {
            this.paySource = paySource;
            return this;
        }

        public RechargeActionBuilder setMoney(int money){
            this.money = money;
            return this;
        }

        public RechargeActionBuilder setShopItemId(String itemId)
        {
            shopItemId = itemId;
            return this;
        }

        public RechargeActionBuilder setItemId(String itemId)
        {
            this.itemId = itemId;
            return this;
        }

        public RechargeActionBuilder setConfigId(int configId)
        {
            this.configId = configId;
            return this;
        }

        public RechargeActionBuilder setPickChannel(int pickChannel)
        {
            this.pickChannel = pickChannel;
            return this;
        }

        public RechargeActionBuilder setThirdPayInfo(ThirdPayInfo payInfo)
        {
            thirdPayInfo = payInfo;
            return this;
        }

        public RechargeActionBuilder setGoogleItemId(String googleItemId)
        {
            this.googleItemId = googleItemId;
            return this;
        }

        /**
         * Writes code, coupon, money, shop item, config, item, pay source and custom data on every
         * build; third-party keys and googleitemid only when ThirdPayInfo was set, so a Google
         * item id alone is dropped.
         */
        public String build(){

            NdAction.NdActionBuilder builder = new NdAction.NdActionBuilder("rechargecoin");
            builder.addParam("code", code);
            builder.addParam(NdActionResult.COUPON_ID_KEY, couponId);
            builder.addParam("money", money);
            builder.addParam(NdActionResult.SHOP_ITEM_ID_KEY, shopItemId);
            builder.addParam("configid", configId);
            builder.addParam("itemid", itemId);
            builder.addParam("paysource", paySource);
            builder.addParam("customdata", customData);

            if(thirdPayInfo != null)
            {
                builder.addParam("thirdpaychannel", thirdPayInfo.payment_Channel);
                builder.addParam("thirdpayparam", thirdPayInfo.payParam);
                builder.addParam("thirdpayish5", thirdPayInfo.isH5);
                builder.addParam("thirdpayurl", thirdPayInfo.payUrl);
                builder.addParam("thirdpaylinkpagetype", thirdPayInfo.payLinkPageType);
                builder.addParam("googleitemid", googleItemId);
            }

            // A non-zero pickChannel adds a second paysource parameter with the channel number.
            if (pickChannel != 0)
                builder.addParam("paysource", pickChannel);

            // Added even when null, so the builder's handling of null values decides what appears
            // in the URL.
            builder.addParam("bookid", bookId);

            return builder.build();
        }
    }
}
