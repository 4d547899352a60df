/*
 * Turns recharge products into payment launches: it picks the pay variant of a product that
 * matches a chosen payment method, filters product lists against that method, and then starts
 * either an in-app rechargecoin action or a third-party pay screen. Four product beans plus a raw
 * PayParameterData are wrapped by PayItem adapters so that every launch path reads the same
 * getters. The start*Recharge methods wrap a bean and call startPayItem, which prefers the item's
 * own pair from getPairForPay and otherwise falls back to the caller's selectPayInfo; launchPay
 * then chooses between a rechargecoin ndaction and startThirdPay. The apply* and filter* methods
 * rebuild display lists so that each entry carries the itemId, id and texts of the variant for the
 * selected pay code. The last chosen method is kept in MMKV under two keys: saveLastPaySelection
 * writes it and selectLastPayInfo reads it to preselect an adapter row.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.response.ChargeBonus;
import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.SubscribeModule;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.beandata.shop.RechargeGroupVo;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.beandata.shop.ShopItems;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionResult;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.recharge.RechargeInfo;
import com.tormelin.tracking.TrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config3.ApiRequest;
import app.util.parse.NumberParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; the only state shared between calls is the pair of MMKV entries named by
 * the two key constants below, which must be written and read together.
 */
public class RechargePayHelper {
    /**
     * 最后一次选择的支付code
     */
    public static final String LAST_PAY_CODE_KEY = "last_user_select_pay_code";
    /**
     * 最后一次选择的支付pmId
     */
    public static final String LAST_PAY_PM_KEY = "last_user_select_pay_pm";

    /**
     * Sent as the request_code parameter of the toweb action built in buildWebRechargeUrl, so the
     * web page's result can be matched back by whoever handles that code.
     */
    public static final int REQUEST_CODE_TO_WEB = 774;

    /**
     * A null pay gives "" at once; otherwise the payUrl, payParam and code of the ThirdPayInfo are
     * handed to buildPayUrlWithParams, which may also give "" when payUrl is not an http(s)
     * address.
     */
    public static String buildThirdPayUrl(PayItem payItemPara, long couponId, String paySource, ThirdPayInfo pay,
                                          String orderCreateJson) {
        if (pay == null) {
            return "";
        }
        return buildPayUrlWithParams(payItemPara, couponId, paySource, pay.payUrl, pay.payParam, pay.code, orderCreateJson);
    }

    /**
     * Builds the H5 payment URL as payUrl plus query parameters. Any payUrl that is empty or does
     * not start with "http" yields "", which startThirdPay then passes on as an empty h5PayUrl.
     * Each optional step is wrapped in its own try so that a bad price, JSON or lookup only drops
     * that parameter instead of losing the whole URL.
     */
    public static String buildPayUrlWithParams(PayItem payItemPara, long couponId, String paySource,
                                               String payUrl, String payParam, int payCode, String orderCreateJson) {
        if (TextUtils.isEmpty(payUrl) || !payUrl.startsWith("http")) {
            return "";
        }

        // customData is read up front but only added near the end, after the server's payParam map
        // and the computed fields.
        String customData = payItemPara.getCustomData();
        ApiRequest api = new ApiRequest();
        api.setBaseUrl(payUrl);
        try {
            // payParam is a JSON object string from the server; its key/value pairs become query
            // parameters first. Malformed JSON is logged and the URL is still built without them.
            api.addParams(JSON.parseObject(payParam, HashMap.class));
        } catch (Throwable e) {
            LogHelper.logException(e);
        }
        api.addParam("shopItemId", payItemPara.getShopItemId());
        // couponId is added even when it is 0, as startThirdPay always passes 0L from launchPay.
        api.addParam("couponid", couponId);
        String itemId = payItemPara.getItemId();
        api.addParam("ItemId", itemId);
        try {
            // Converts the price text in yuan to an integer amount in hundredths by multiplying by
            // 100 and truncating, e.g. "6.5" gives 650. A non-numeric or null price throws, is
            // logged, and Amount is left out.
            api.addParam("Amount", (int) (100 * Float.valueOf(payItemPara.getPriceText())));
        } catch (Throwable e) {
            LogHelper.logException(e);
        }
        try {
            // ExtInfo joins the app package name and the product's own itemId with "|"; it is
            // skipped when itemId is empty.
            if (!TextUtils.isEmpty(itemId)) {
                api.addParam("ExtInfo", UiTasks.appContext.getPackageName()+ "|" + itemId);
            }
        } catch (Throwable e) {
            LogHelper.logException(e);
        }
        // 优先使用 Google 的 itemId
        try {
            // From here itemId is swapped for the pay item id when one exists, but only the local
            // price lookup below sees the new value; ItemId and ExtInfo above were already added
            // with the original itemId.
            String payItemId = payItemPara.getPayItemId();
            if (!TextUtils.isEmpty(payItemId)) {
                itemId = payItemId;
            }
        } catch (Exception e) {
            LogHelper.logException(e);
        }
        if (!TextUtils.isEmpty(itemId)) {
            try {
                // Asks LocalPriceHelper for extra order parameters keyed by the chosen item id and
                // pay code; an empty map adds nothing and any exception is logged.
                Map<String, Object> param = LocalPriceHelper.INSTANCE.getOrderParam(itemId, payCode);
                if (!param.isEmpty()) {
                    api.addParams(param);
                }
            } catch (Exception e) {
                LogHelper.logException(e);
            }
        }

        api.addParam("PackageId", paySource);
        api.addParam("CustomData", customData);
        UserInfoData user = UserManager.getInstance().getUserInfo();
        // UserId is added only when a user is logged in; for a null user the parameter is simply
        // absent.
        if (user != null) {
            api.addParam("UserId", user.userId);
        }
        // orderCreateJson is the tracking JSON built in startThirdPay, sent along so the order can
        // carry it.
        api.addParam("orderCreateAction", orderCreateJson);

        return api.buildDefaultUrl();
    }

    /**
     * Uses the card's own toPayInfo as the pay method and delegates to applyCardPayInfo. Returns
     * null when the card or its toPayInfo is null, and also when applyCardPayInfo finds no visible
     * matching variant; CardInfoPayItem.getPairForPay treats null as no special handling.
     */
    public static CardInfo resolveCardInfo(CardInfo item) {
        ThirdPayInfo selectPayInfo = item == null ? null : item.toPayInfo;
        if (selectPayInfo != null) {
            return applyCardPayInfo(selectPayInfo, item);
        }
        return null;
    }

    /**
     * Same pattern as resolveCardInfo for StoreSvipDto: null item or null toPayInfo gives null,
     * otherwise the variant chosen by applySvipPayInfo through selectSvipPayInfo, which may itself
     * be null.
     */
    public static StoreSvipDto resolveSvipDto(StoreSvipDto item) {
        ThirdPayInfo selectPayInfo = item == null ? null : item.toPayInfo;
        if (selectPayInfo != null) {
            return selectSvipPayInfo(selectPayInfo, item);
        }
        return null;
    }

    /**
     * Returns null for a null url, and a url that does not start with "http" unchanged (for
     * example an ndaction string), without adding any parameters. Only http(s) urls get query
     * parameters and are wrapped in a "toweb" ndaction carrying REQUEST_CODE_TO_WEB.
     */
    public static String buildWebRechargeUrl(PayItem payParameter, int code, long couponId, String url, String pmid) {
        if (url == null) {
            return null;
        }

        if (!url.startsWith("http")) {
            return url;
        }

        ApiRequest api = new ApiRequest();
        api.setBaseUrl(url);

        if (payParameter != null) {
            String costKey = null;
            String customData = payParameter.getCustomData();
            // costKey comes from the CostKey field of the customData JSON; unparseable JSON only
            // prints the stack trace, and a missing field gives "" from optString, so both leave
            // costKey out of the URL.
            if (!StringUtils.isBlank(customData)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(customData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    costKey = jsonObject.optString("CostKey");
                }
            }
            if (!StringUtils.isBlank(costKey)) {
                api.addParam("costKey", costKey);
            }
            // Here money is the raw price text in yuan, not the hundredths amount used by
            // buildPayUrlWithParams.
            api.addParam("itemid", payParameter.getItemId());
            api.addParam("shopitemid", payParameter.getShopItemId());
            api.addParam("payconfigid", payParameter.getId());
            api.addParam("money", payParameter.getPriceText());
        }

        if (!StringUtils.isBlank(pmid)) {
            api.addParam("pmid", pmid);
        }
        // Coupons are sent only for positive ids, so 0 means no coupon and the parameter is
        // omitted.
        if (couponId > 0L) {
            api.addParam("couponid", couponId);
        }
        // pay_code is always sent, even when payParameter is null and none of the product fields
        // were added.
        api.addParam("pay_code", code);

        String toWebUrl = api.buildDefaultUrl();

        return new NdAction.NdActionBuilder("toweb")
                .addParam("url", toWebUrl)
                .addParam("request_code", REQUEST_CODE_TO_WEB)
                .build();
    }

    /**
     * Passing null clears the saved choice by storing code 0 and pmId "". A null pmId is stored as
     * "" so that selectLastPayInfo can compare pm ids with equals without a null check.
     */
    public static void saveLastPaySelection(ThirdPayInfo selectPayInfo) {
        AppPrefs.getMmkv().putInt(LAST_PAY_CODE_KEY,
                selectPayInfo == null ? 0 : selectPayInfo.code);
        AppPrefs.getMmkv().putString(LAST_PAY_PM_KEY,
                selectPayInfo == null || selectPayInfo.pmId == null ? "" : selectPayInfo.pmId);
    }

    /**
     * Runs only when the item asks for client-side pay reporting; the request goes to the URL
     * built for tag 50065 with a Void data class, so any response body is ignored. startPayItem
     * calls this only on the path that used the item's own pair.
     */
    private static void sendPayReport(PayItem payItem) {
        boolean doReport = payItem.isClientToPayReport();
        if (!doReport) {
            return;
        }
        String url = new ApiRequest().buildUrlForTag(50065);
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setDataClass(Void.class)
                .setUrl(url)
                .setTag(50065)
                .setSyncRequest(true)
                .setForcePull(true)
                .get();
    }

    /**
     * Loads payInfoList into the adapter and marks one row as selected: the first entry whose code
     * and pmId both equal the saved choice, or the first entry when none match. Null adapter or
     * null list returns null without touching the adapter; an empty list is still set on the
     * adapter before null is returned.
     */
    public static ThirdPayInfo selectLastPayInfo(AbsRecycleViewAdapter adapter, List<ThirdPayInfo> payInfoList) {
        if (adapter == null) {
            return null;
        }
        if (payInfoList == null) {
            return null;
        }
        adapter.setDataArray(payInfoList);

        int size = payInfoList.size();
        if (size == 0) {
            return null;
        }

        int lastPayCode = AppPrefs.getMmkv().getInt(LAST_PAY_CODE_KEY, 0);
        String lastPayPmid = AppPrefs.getMmkv().getString(LAST_PAY_PM_KEY, "");

        ThirdPayInfo selectPayInfo = payInfoList.get(0);
        for (ThirdPayInfo payInfo : payInfoList) {
            // A null pmId on an entry is compared as "", matching how saveLastPaySelection stores
            // a null pmId. Example: saved code 3 and pm "" match an entry with code 3 and pmId
            // null.
            String pmId = payInfo.pmId == null ? "" : payInfo.pmId;
            if (payInfo.code == lastPayCode && lastPayPmid.equals(pmId)) {
                selectPayInfo = payInfo;
                break;
            }
        }

        adapter.setSelectItem(selectPayInfo);

        return selectPayInfo;
    }

    /**
     * Adapter over a PayParameterData; unlike the other adapters it has no ChannelInfo element,
     * and it takes its pay code from a fixed constant instead of the data.
     */
    public static class PayParameterItem implements PayItem {
        private PayParameterData payParameter;

        public PayParameterItem(PayParameterData cardInfo) {
            this.payParameter = cardInfo;
        }

        @Override
        public String getShopItemId() {
            return this.payParameter.shopItemId;
        }

        @Override
        public int getCode() {
            // Always returns the constant 15, whatever the wrapped data holds.
            return 15;
        }

        @Override
        public String getItemId() {
            return this.payParameter.itemId;
        }

        @Override
        public String getPriceText() {
            // payMoney is turned into text with String.valueOf, so its form depends on the field's
            // type; buildPayUrlWithParams later parses this text back into a number.
            return String.valueOf(this.payParameter.payMoney);
        }

        @Override
        public long getId() {
            // Long.parseLong throws NumberFormatException for both null and non-numeric ids, so a
            // missing or bad payConfigId becomes 0 after the stack trace is printed.
            try {
                return Long.parseLong(this.payParameter.payConfigId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return 0L;
        }

        @Override
        public AnalyticsConstants.ChannelInfo getElement() {
            // Returns null; startThirdPay reads getElement().positionId inside a try that catches
            // it, so the tracking JSON stays "" for this adapter.
            return null;
        }

        @Override
        public boolean isClientToPayReport() {
            return ReadFileHelper.checkFlag(this);
        }

        @Override
        public String getPayItemId() {
            // Always empty, so buildPayUrlWithParams keeps the plain itemId for the local price
            // lookup.
            return "";
        }

        @Override
        public String getRechargeSensorsData() {
            return "";
        }

        @Override
        public String getCustomData() {
            return this.payParameter.customData;
        }

        @Override
        public Pair<PayItem, ThirdPayInfo> getPairForPay() {
            return ReadFileHelper.getPair(this);
        }
    }

    /**
     * Adapter over a CardInfo plus the ChannelInfo element used for tracking. Its pair for payment
     * is the card rewritten to the variant of its own toPayInfo.
     */
    public static class CardInfoPayItem implements PayItem {
        private CardInfo cardInfo;
        private AnalyticsConstants.ChannelInfo element;

        public CardInfoPayItem(CardInfo cardInfo, AnalyticsConstants.ChannelInfo element) {
            this.cardInfo = cardInfo;
            this.element = element;
        }

        @Override
        public String getShopItemId() {
            // shopItemId is not a string on CardInfo, so ShopItems.toText converts it for the
            // PayItem contract.
            return ShopItems.toText(this.cardInfo.shopItemId);
        }

        @Override
        public int getCode() {
            return this.cardInfo.code;
        }

        /**
         * Holds the item id found by getPayItemId. An empty string means not yet found, so the
         * list is searched again on every call until a non-empty id turns up.
         */
        private String cachedPayItemId = "";

        @Override
        public String getPayItemId() {
            // Searches allItemIdList for the first entry whose code equals 12 and caches its
            // itemId. With no such entry, or a null list, the result stays "" and no cache is
            // kept, because TextUtils.isEmpty treats "" and null alike.
            if (!TextUtils.isEmpty(this.cachedPayItemId)) {
                return this.cachedPayItemId;
            }

            if (this.cardInfo != null && this.cardInfo.allItemIdList != null) {
                for (ChargeItemOther temp : this.cardInfo.allItemIdList) {
                    if (temp.code == 12) {
                        this.cachedPayItemId = temp.itemId;
                        break;
                    }
                }
            }

            return this.cachedPayItemId;
        }

        @Override
        public String getPriceText() {
            return String.valueOf(this.cardInfo.price);
        }

        @Override
        public long getId() {
            return this.cardInfo.cardId;
        }

        @Override
        public AnalyticsConstants.ChannelInfo getElement() {
            return this.element;
        }

        @Override
        public boolean isClientToPayReport() {
            return this.cardInfo.clientToPayReport;
        }

        @Override
        public String getItemId() {
            return this.cardInfo.itemId;
        }

        @Override
        public String getRechargeSensorsData() {
            return this.cardInfo.rechargeSensorsData;
        }

        @Override
        public String getCustomData() {
            return this.cardInfo.customData;
        }

        @Override
        public Pair<PayItem, ThirdPayInfo> getPairForPay() {
            // The new CardInfoPayItem wraps the rewritten card but keeps this item's element, and
            // the pay method in the pair is the original card's toPayInfo. A null result makes
            // startPayItem fall back to the caller's selectPayInfo.
            CardInfo cardInfo = resolveCardInfo(this.cardInfo);
            if (cardInfo != null) {
                return new Pair<>(new CardInfoPayItem(cardInfo, this.element), this.cardInfo.toPayInfo);
            }

            return null;
        }
    }

    /**
     * Adapter over a StoreSvipDto; it mirrors CardInfoPayItem, including the cached lookup of the
     * code-12 pay item id and a pair built from the DTO's own toPayInfo.
     */
    public static class StoreSvipPayItem implements PayItem {
        private StoreSvipDto storeSvipDto;
        private AnalyticsConstants.ChannelInfo element;

        public StoreSvipPayItem(StoreSvipDto cardInfo, AnalyticsConstants.ChannelInfo element) {
            this.storeSvipDto = cardInfo;
            this.element = element;
        }

        @Override
        public String getShopItemId() {
            return this.storeSvipDto.shopItem;
        }

        @Override
        public int getCode() {
            return this.storeSvipDto.code;
        }

        /**
         * Cached result of the allItemIdList search; empty means search again next call, as in
         * CardInfoPayItem.
         */
        private String cachedPayItemId = "";

        @Override
        public String getPayItemId() {
            // Returns the itemId of the first allItemIdList entry whose code is 12 and caches it
            // only when non-empty.
            if (!TextUtils.isEmpty(this.cachedPayItemId)) {
                return this.cachedPayItemId;
            }

            if (this.storeSvipDto != null && this.storeSvipDto.allItemIdList != null) {
                for (ChargeItemOther temp : this.storeSvipDto.allItemIdList) {
                    if (temp.code == 12) {
                        this.cachedPayItemId = temp.itemId;
                        break;
                    }
                }
            }

            return this.cachedPayItemId;
        }

        @Override
        public String getPriceText() {
            return String.valueOf(this.storeSvipDto.price);
        }

        @Override
        public long getId() {
            return this.storeSvipDto.id;
        }

        @Override
        public AnalyticsConstants.ChannelInfo getElement() {
            return this.element;
        }

        @Override
        public boolean isClientToPayReport() {
            return this.storeSvipDto.clientToPayReport;
        }

        @Override
        public String getItemId() {
            return this.storeSvipDto.itemId;
        }

        @Override
        public String getRechargeSensorsData() {
            return this.storeSvipDto.rechargeSensorsData;
        }

        @Override
        public String getCustomData() {
            return this.storeSvipDto.customData;
        }

        @Override
        public Pair<PayItem, ThirdPayInfo> getPairForPay() {
            // resolveSvipDto returns null when the DTO has no toPayInfo or no visible variant for
            // its code; null here sends startPayItem down the fallback path with the caller's pay
            // info.
            StoreSvipDto storeSvipDto = resolveSvipDto(this.storeSvipDto);
            if (storeSvipDto != null) {
                return new Pair<>(new StoreSvipPayItem(storeSvipDto, this.element), this.storeSvipDto.toPayInfo);
            }

            return null;
        }
    }

    /**
     * Adapter over a ChargeItem_3707; reporting and the pay pair are delegated to ReadFileHelper
     * instead of being read from the bean.
     */
    public static class ChargeItemPayItem implements PayItem {
        private ChargeItem_3707 chargeItem;
        private AnalyticsConstants.ChannelInfo element;

        public ChargeItemPayItem(ChargeItem_3707 cardInfo, AnalyticsConstants.ChannelInfo element) {
            this.chargeItem = cardInfo;
            this.element = element;
        }

        @Override
        public String getShopItemId() {
            return ShopItems.toText(this.chargeItem.shopItemId);
        }

        @Override
        public int getCode() {
            return this.chargeItem.code;
        }

        /**
         * Cached result of the allItemIdList search; empty means not found yet, so the next call
         * searches again.
         */
        private String cachedPayItemId = "";

        @Override
        public String getPayItemId() {
            // Same lookup as the other adapters: the first entry with code 12 supplies the item
            // id, and only a non-empty id is cached.
            if (!TextUtils.isEmpty(this.cachedPayItemId)) {
                return this.cachedPayItemId;
            }

            if (this.chargeItem != null && this.chargeItem.allItemIdList != null) {
                for (ChargeItemOther temp : this.chargeItem.allItemIdList) {
                    if (temp.code == 12) {
                        this.cachedPayItemId = temp.itemId;
                        break;
                    }
                }
            }

            return this.cachedPayItemId;
        }

        @Override
        public String getPriceText() {
            return String.valueOf(this.chargeItem.price);
        }

        @Override
        public long getId() {
            return this.chargeItem.id;
        }

        @Override
        public AnalyticsConstants.ChannelInfo getElement() {
            return this.element;
        }

        @Override
        public boolean isClientToPayReport() {
            return ReadFileHelper.checkFlag(this);
        }

        @Override
        public String getItemId() {
            return this.chargeItem.itemId;
        }

        @Override
        public String getRechargeSensorsData() {
            return this.chargeItem.rechargeSensorsData;
        }

        @Override
        public String getCustomData() {
            return this.chargeItem.customData;
        }

        @Override
        public Pair<PayItem, ThirdPayInfo> getPairForPay() {
            return ReadFileHelper.getPair(this);
        }
    }

    /**
     * Adapter over a ChargeBonus with tracking element; like ChargeItemPayItem, it hands reporting
     * and the pay pair to ReadFileHelper.
     */
    public static class ChargeBonusPayItem implements PayItem {
        private ChargeBonus chargeBonus;
        private AnalyticsConstants.ChannelInfo element;

        public ChargeBonusPayItem(ChargeBonus chargeBonus, AnalyticsConstants.ChannelInfo element) {
            this.chargeBonus = chargeBonus;
            this.element = element;
        }

        @Override
        public String getShopItemId() {
            return this.chargeBonus.shopItem;
        }

        @Override
        public int getCode() {
            return this.chargeBonus.code;
        }

        /**
         * Cached pay item id; empty means the search is repeated on the next call.
         */
        private String cachedPayItemId = "";

        @Override
        public String getPayItemId() {
            // Takes the itemId of the first allItemIdList entry whose code is 12; a missing list
            // or no such entry gives "".
            if (!TextUtils.isEmpty(this.cachedPayItemId)) {
                return this.cachedPayItemId;
            }

            if (this.chargeBonus != null && this.chargeBonus.allItemIdList != null) {
                for (ChargeItemOther temp : this.chargeBonus.allItemIdList) {
                    if (temp.code == 12) {
                        this.cachedPayItemId = temp.itemId;
                        break;
                    }
                }
            }

            return this.cachedPayItemId;
        }

        @Override
        public String getPriceText() {
            return String.valueOf(this.chargeBonus.price);
        }

        @Override
        public long getId() {
            return this.chargeBonus.id;
        }

        @Override
        public AnalyticsConstants.ChannelInfo getElement() {
            return this.element;
        }

        @Override
        public boolean isClientToPayReport() {
            return ReadFileHelper.checkFlag(this);
        }

        @Override
        public String getItemId() {
            return this.chargeBonus.itemId;
        }

        @Override
        public String getRechargeSensorsData() {
            return this.chargeBonus.rechargeSensorsData;
        }

        @Override
        public String getCustomData() {
            return this.chargeBonus.customData;
        }

        @Override
        public Pair<PayItem, ThirdPayInfo> getPairForPay() {
            return ReadFileHelper.getPair(this);
        }
    }

    /**
     * Common view of a purchasable product for the pay flow. Both launch paths, the rechargecoin
     * ndaction and ThirdPayActivity, read only these getters, so a new product type needs only an
     * adapter.
     */
    public interface PayItem {
        /**
         * shopItemId
         */
        String getShopItemId();

        /**
         * payCode
         */
        int getCode();

        /**
         * itemId
         */
        String getItemId();

        /**
         * 显示价格，单位元
         */
        String getPriceText();

        /**
         * 配置 id
         */
        long getId();

        /**
         * payItemId 來自Google
         */
        String getPayItemId();

        /**
         * element
         */
        AnalyticsConstants.ChannelInfo getElement();

        /**
         * 是否由客户端上报支付
         */
        boolean isClientToPayReport();

        /**
         * RechargeSensorsData
         */
        String getRechargeSensorsData();

        /**
         * Opaque custom data string forwarded as CustomData or customdata; buildWebRechargeUrl
         * also parses it as JSON to read its CostKey field.
         */
        String getCustomData();

        /**
         * 支付时要特殊处理
         * 返回空时，不会添加处理
         */
        Pair<PayItem, ThirdPayInfo> getPairForPay();
    }

    /**
     * Returns the card rewritten to the variant matching selectPayInfo.code. Null item gives null;
     * a null selectPayInfo or an empty variant list returns the same object, not a copy. Otherwise
     * a copy takes the pay code and the fields of the first non-hidden variant with that code;
     * when every match is hidden or none exists the result is null, which callers treat as "drop
     * this card".
     */
    public static CardInfo applyCardPayInfo(ThirdPayInfo selectPayInfo, CardInfo item) {
        if (item == null) {
            return null;
        }
        if (selectPayInfo == null || item.allItemIdList == null || item.allItemIdList.isEmpty()) {
            return item;
        }
        if (item.allItemIdList == null || item.allItemIdList.isEmpty()) {
            return null;
        }
        CardInfo temp = new CardInfo(item);
        temp.code = selectPayInfo.code;
        for (ChargeItemOther other : item.allItemIdList) {
            if (!other.isHide) {
                if (other.code == selectPayInfo.code) {
                    temp.itemId = other.itemId;
                    temp.cardId = other.id;
                    temp.atOnceGetGiftStr = other.extStr;
                    // An empty extStr sets the gift count to 0; otherwise extStr is parsed by
                    // NumberParser.parseInt, with the copied atOnceGetGift value passed as the
                    // second argument.
                    temp.atOnceGetGift = TextUtils.isEmpty(temp.atOnceGetGiftStr) ? 0 : NumberParser.parseInt(other.extStr, temp.atOnceGetGift);
                    temp.extPercent = other.tipStr;
                    temp.tipNewStyle = other.tipNewStyle;
                    temp.clientThirdSeal = other.thirdSeal;
                    temp.title = other.title;
                    temp.priceTitleFloat = other.priceTitleFloat;
                    temp.originalTitle = other.originalTitle;
                    temp.originalTitleFloat = other.originalTitleFloat;
                    temp.cornerMark = other.cornerMark;
                    temp.toPayInfo = other.toPayInfo;
                    temp.atOnceGetMoneyStr = other.atOnceGetMoneyStr;
                    temp.avgPriceForDayStr = other.avgPriceForDayStr;
                    temp.chargeType = other.chargeType;
                    temp.clientToPayReport = other.toPayReport;
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the card and svip versions this never returns null and ignores isHide. With a null
     * selectPayInfo it returns the item itself; otherwise it returns a copy carrying the selected
     * code.
     */
    @NonNull
    private static ChargeBonus applyBonusPayInfo(ThirdPayInfo selectPayInfo, ChargeBonus item) {
        if (selectPayInfo == null) {
            return item;
        }

        ChargeBonus temp = new ChargeBonus(item);
        temp.code = selectPayInfo.code;
        if (temp.allItemIdList != null && temp.allItemIdList.size() > 0) {
            // The loop has no break, so when several variants share the code the last one decides
            // itemId and id; with no match the copy keeps the original itemId and id but still has
            // the new code.
            for (ChargeItemOther other : item.allItemIdList) {
                if (other.code == selectPayInfo.code) {
                    temp.itemId = other.itemId;
                    temp.id = other.id;
                }
            }
        }
        return temp;
    }

    /**
     * Null item gives null and a null selectPayInfo returns the item itself. Otherwise a copy is
     * made and given the selected code, and the first variant with that code, hidden or not,
     * supplies its ids and texts. With no variant match the copy is still returned with its old
     * itemId and id, so charge items are never dropped here.
     */
    public static ChargeItem_3707 applyChargeItemPayInfo(ThirdPayInfo selectPayInfo,ChargeItem_3707 item) {
        if (item == null) {
            return null;
        }
        if (selectPayInfo == null ) {
            return item;
        }
        ChargeItem_3707 temp = new ChargeItem_3707(item);
        temp.code = selectPayInfo.code;
        if (temp.allItemIdList != null && !temp.allItemIdList.isEmpty()) {
            for (ChargeItemOther other : item.allItemIdList) {
                if (other.code == selectPayInfo.code) {
                    temp.extStr = other.extStr;
                    temp.percentage = other.percentage;
                    temp.itemId = other.itemId;
                    temp.id = other.id;
                    temp.shopPayType = other.shopPayType;
                    temp.tipStr = other.tipStr;
                    temp.tipNewStyle = other.tipNewStyle;
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * Svip counterpart of applyCardPayInfo: null DTO gives null, a null pay info or empty variant
     * list returns the DTO itself, a visible matching variant gives a rewritten copy, and hidden
     * or absent matches give null.
     */
    public static StoreSvipDto applySvipPayInfo(ThirdPayInfo selectPayInfo, StoreSvipDto storeSvipDto) {
        if (storeSvipDto == null) {
            return null;
        }
        if (selectPayInfo == null || storeSvipDto.allItemIdList == null || storeSvipDto.allItemIdList.isEmpty()) {
            return storeSvipDto;
        }
        StoreSvipDto temp = new StoreSvipDto(storeSvipDto);
        temp.code = selectPayInfo.code;
        for (ChargeItemOther other : storeSvipDto.allItemIdList) {
            if (!other.isHide) {
                if (other.code == selectPayInfo.code) {
                    temp.itemId = other.itemId;
                    temp.btnText = other.btnText;
                    temp.subTitle = other.subTitle;
                    temp.toPayInfo = other.toPayInfo;
                    temp.priceFloat = other.priceFloat;
                    temp.avgPriceForDayStr = other.avgPriceForDayStr;
                    temp.chargeType = other.chargeType;
                    temp.originalTitle = other.originalTitle;
                    temp.subTitleIsPrice = other.subTitleIsPrice;
                    temp.localizedSubTitle = other.localizedSubTitle;
                    temp.cornerMark = other.cornerMark;
                    temp.clientThirdSeal = other.thirdSeal;
                    temp.clientToPayReport = other.toPayReport;
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Rewrites the charge item in place rather than copying it, and assumes neither argument is
     * null. Items priced below minMoney and items without variants are left untouched, and the
     * code changes only when a variant with that code exists, unlike applyChargeItemPayInfo which
     * always sets it.
     */
    public static void applyPayInfoToItem(ChargeItem_3707 chargeItemOther, ThirdPayInfo selectPayInfo) {
        if (chargeItemOther.price < selectPayInfo.minMoney) {
            return;
        }
        if (chargeItemOther.allItemIdList == null || chargeItemOther.allItemIdList.size() <= 0) {
            return;
        }
        for (ChargeItemOther other : chargeItemOther.allItemIdList) {
            if (other.code == selectPayInfo.code) {
                chargeItemOther.code = selectPayInfo.code;
                chargeItemOther.extStr = other.extStr;
                chargeItemOther.percentage = other.percentage;
                chargeItemOther.itemId = other.itemId;
                chargeItemOther.id = other.id;
                chargeItemOther.shopPayType = other.shopPayType;
                chargeItemOther.tipStr = other.tipStr;
                chargeItemOther.tipNewStyle = other.tipNewStyle;
                break;
            }
        }
    }

    /**
     * With a null selectPayInfo every item is copied into a new list unchanged. Otherwise items
     * priced under minMoney are dropped, e.g. price 6 with minMoney 10, and the rest are replaced
     * by copies from applyChargeItemPayInfo; none are dropped for a missing variant.
     */
    public static ArrayList<ChargeItem_3707> filterChargeItems(List<ChargeItem_3707> coinItems, ThirdPayInfo selectPayInfo) {
        ArrayList<ChargeItem_3707> chargeItems = new ArrayList<>();
        if (coinItems != null) {
            if (selectPayInfo == null) {
                chargeItems.addAll(coinItems);
            } else {
                for (ChargeItem_3707 temp : coinItems) {
                    if (temp.price < selectPayInfo.minMoney) {
                        continue;
                    }
                    ChargeItem_3707 item = applyChargeItemPayInfo(selectPayInfo,temp);
                    chargeItems.add(item);
                }
            }
        }
        return chargeItems;
    }

    /**
     * A null entry passes the price check, but selectSvipPayInfo returns null for it, so it is
     * left out. Entries with no visible variant for the code are also left out.
     */
    public static List<StoreSvipDto> filterSvipDtos(List<StoreSvipDto> coinItems, ThirdPayInfo selectPayInfo) {
        List<StoreSvipDto> results = new ArrayList<>();
        if (coinItems != null) {
            if (selectPayInfo == null) {
                results.addAll(coinItems);
            } else {
                for (StoreSvipDto temp : coinItems) {
                    if (temp != null && temp.price < selectPayInfo.minMoney) {
                        continue;
                    }
                    StoreSvipDto item = selectSvipPayInfo(selectPayInfo, temp);
                    if (item != null) {
                        results.add(item);
                    }
                }
            }
        }
        return results;
    }

    /**
     * A null selectPayInfo copies the list as is; otherwise cards under minMoney are skipped
     * before applyCardPayInfo is tried.
     */
    public static List<CardInfo> filterCardInfos(List<CardInfo> coinItems, ThirdPayInfo selectPayInfo) {
        List<CardInfo> results = new ArrayList<>();
        if (coinItems != null) {
            if (selectPayInfo == null) {
                results.addAll(coinItems);
            } else {
                for (CardInfo temp : coinItems) {
                    // A card whose code has no visible variant yields null, and that card is
                    // dropped.
                    if (temp.price < selectPayInfo.minMoney) {
                        continue;
                    }
                    CardInfo item = applyCardPayInfo(selectPayInfo, temp);
                    if (item != null) {
                        results.add(item);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Bonuses under minMoney are skipped; every other bonus is kept as a copy from
     * applyBonusPayInfo, which never returns null once selectPayInfo is set.
     */
    public static List<ChargeBonus> filterChargeBonuses(List<ChargeBonus> coinItems, ThirdPayInfo selectPayInfo) {
        List<ChargeBonus> results = new ArrayList<>();
        if (coinItems != null) {
            if (selectPayInfo == null) {
                results.addAll(coinItems);
            } else {
                for (ChargeBonus temp : coinItems) {
                    if (temp.price < selectPayInfo.minMoney) {
                        continue;
                    }
                    ChargeBonus item = applyBonusPayInfo(selectPayInfo, temp);
                    results.add(item);
                }
            }
        }
        return results;
    }

    /**
     * Unlike the other filters there is no minMoney check; each module is rebuilt as a new
     * SubscribeModule holding only its style and the one field that style uses. Style 0 reads
     * newBonus, style 1 svip, styles 6 and 7 vip; a null rewrite drops the module, and any other
     * style keeps just its banner.
     */
    public static List<SubscribeModule> filterSubscribeModules(ArrayList<SubscribeModule> modules, ThirdPayInfo selectPayInfo) {
        List<SubscribeModule> results = new ArrayList<>();
        if (modules != null) {
            if (selectPayInfo == null) {
                results.addAll(modules);
            } else {
                for (SubscribeModule module : modules) {
                    SubscribeModule subscribe = new SubscribeModule();
                    subscribe.style = module.style;
                    switch (module.style) {
                        case 0: {
                            CardInfo cardInfo = applyCardPayInfo(selectPayInfo, module.newBonus);
                            if (cardInfo != null) {
                                subscribe.newBonus = cardInfo;
                            } else {
                                subscribe = null;
                            }
                        }
                        break;
                        case 1: {
                            StoreSvipDto svip = selectSvipPayInfo(selectPayInfo, module.svip);
                            if (svip != null) {
                                subscribe.svip = svip;
                            } else {
                                subscribe = null;
                            }
                        }
                        break;
                        case 6:
                        case 7: {
                            StoreSvipDto svip = selectSvipPayInfo(selectPayInfo, module.vip);
                            if (svip != null) {
                                subscribe.vip = svip;
                            } else {
                                subscribe = null;
                            }
                        }
                        break;
                        default:
                            subscribe.banner = module.banner;
                            break;
                    }

                    if (subscribe != null) {
                        results.add(subscribe);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Rebuilds a mixed product area for the selected pay method. Style 0 entries and whole-book
     * purchases are kept as the same objects. Other entries are skipped when the product for their
     * style costs less than minMoney, then rebuilt as a new entry holding only that product
     * rewritten for the pay code. An entry whose product is null, rewrites to null, or whose style
     * has no case below is left out.
     */
    public static List<RechargeMixingAreaVo> filterMixingAreas(List<RechargeMixingAreaVo> modules, ThirdPayInfo selectPayInfo) {
        List<RechargeMixingAreaVo> results = new ArrayList<>();
        if (modules != null) {
            if (selectPayInfo == null) {
                results.addAll(modules);
            } else {
                for (RechargeMixingAreaVo temp : modules) {
                    if (temp.style == 0 || (temp.chargeItem != null && temp.chargeItem.isWholeBookBuy())) {
                        //不過濾
                        results.add(temp);
                        continue;
                    }
                    switch (temp.style){
                        case 2: {
                            // The price compared is getActualPriceYuan of the product for this
                            // style, not a price field; a null product skips the check and is
                            // dropped later in the final switch.
                            if (temp.newBonus != null && temp.newBonus.getActualPriceYuan() < selectPayInfo.minMoney) {
                                continue;
                            }
                        }
                        break;
                        case 1: {
                            if (temp.chargeItem != null && temp.chargeItem.getActualPriceYuan() < selectPayInfo.minMoney) {
                                continue;
                            }
                        }
                        break;
                        case 3: {
                            if (temp.svip != null && temp.svip.getActualPriceYuan() < selectPayInfo.minMoney) {
                                continue;
                            }
                        }
                        break;
                        case 4:
                        case 5: {
                            if (temp.vip != null && temp.vip.getActualPriceYuan() < selectPayInfo.minMoney) {
                                continue;
                            }
                        }
                        break;
                    }

                    // The fresh entry carries only style and one product, so any other fields of
                    // the original entry are not copied to the result.
                    RechargeMixingAreaVo item = new RechargeMixingAreaVo();
                    item.style = temp.style;
                    switch (item.style) {
                        case 2: {
                            if (temp.newBonus != null) {
                                item.newBonus = applyCardPayInfo(selectPayInfo, temp.newBonus);
                            }
                        }
                        break;
                        case 1: {
                            if (temp.chargeItem != null) {
                                item.chargeItem = applyChargeItemPayInfo(selectPayInfo,temp.chargeItem);
                            }
                        }
                        break;
                        case 3: {
                            if (temp.svip != null) {
                                item.svip = selectSvipPayInfo(selectPayInfo, temp.svip);
                            }
                        }
                        break;
                        case 4:
                        case 5: {
                            if (temp.vip != null) {
                                item.vip = selectSvipPayInfo(selectPayInfo, temp.vip);
                            }
                        }
                        break;
                    }
                    switch (item.style) {
                        case 2: {
                            if (item.newBonus != null) {
                                results.add(item);
                            }
                        }
                        break;
                        case 1: {
                            if (item.chargeItem != null) {
                                results.add(item);
                            }
                        }
                        break;
                        case 3: {
                            if (item.svip != null) {
                                results.add(item);
                            }
                        }
                        break;
                        case 4:
                        case 5: {
                            if (item.vip != null) {
                                results.add(item);
                            }
                        }
                        break;
                        default:
                            // 其他样式不加入
                            break;
                    }
                }
            }
        }
        return results;
    }

    /**
     * Copies the group and replaces the copy's mixingArea with the filtered list; with a null
     * selectPayInfo filterMixingAreas keeps every entry. A null group returns null.
     */
    public static RechargeGroupVo filterRechargeGroup(RechargeGroupVo rechargeGroup, ThirdPayInfo selectPayInfo) {
        if (rechargeGroup == null) {
            return null;
        }
        RechargeGroupVo chargeGroupVo = new RechargeGroupVo(rechargeGroup);
        chargeGroupVo.mixingArea = filterMixingAreas(chargeGroupVo.mixingArea, selectPayInfo);
        return chargeGroupVo;
    }

    /**
     * With a pay method set, each group is rebuilt by filterRechargeGroup, so a null group in the
     * input becomes a null entry in the result; with no pay method the original group objects are
     * copied over.
     */
    public static List<RechargeGroupVo> filterRechargeGroups(List<RechargeGroupVo> modules, ThirdPayInfo selectPayInfo) {
        List<RechargeGroupVo> results = new ArrayList<>();
        if (modules != null) {
            if (selectPayInfo == null) {
                results.addAll(modules);
            } else {
                for (RechargeGroupVo group : modules) {
                    results.add(filterRechargeGroup(group, selectPayInfo));
                }
            }
        }
        return results;
    }

    /**
     * Plain pass-through to applySvipPayInfo; the filters and resolveSvipDto all go through this
     * name.
     */
    public static StoreSvipDto selectSvipPayInfo(ThirdPayInfo selectPayInfo, StoreSvipDto item) {
        return applySvipPayInfo(selectPayInfo, item);
    }

    public static String defaultRechargeAction() {
        return rechargeActionForBook("");
    }

    public static String chapterRechargeAction(BookChapterInfo chapterInfo) {
        String bookId = chapterInfo == null ? "" : chapterInfo.bookId;
        return rechargeActionForBook(bookId);
    }

    /**
     * Builds an ndaction string for the recharge screen with pickchannel=1; a non-empty bookId is
     * appended, e.g. "123" gives ndaction:rechargecoin(pickchannel=1&bookid=123). Empty or null
     * bookId leaves the book out.
     */
    public static String rechargeActionForBook(String bookId) {
        if (!TextUtils.isEmpty(bookId)) {
            return new StringBuilder("ndaction:").append("rechargecoin(pickchannel=1&bookid=").append(bookId).append(")").toString();
        }
        return new StringBuilder("ndaction:").append("rechargecoin(pickchannel=1)").toString();
    }

    /**
     * Builds a PayItem from whichever product the popup data holds. The checks run in order and
     * each overwrites the last, so a vip item wins over a card, which wins over a charge item;
     * with none present nothing is launched.
     */
    public static void startRechargePop(Activity activity, RechargeInfo rechargePopData, ThirdPayInfo selectPayInfo, String paySource, AnalyticsConstants.ChannelInfo element) {
        if (activity == null || rechargePopData == null) {
            return;
        }
        RechargePayHelper.PayItem payItem = null;
        ChargeItem_3707 chargeItem_3707 = rechargePopData.getChargeItem();
        if (chargeItem_3707 != null) {
            payItem = new RechargePayHelper.ChargeItemPayItem(chargeItem_3707, element);
        }

        CardInfo cardInfo = rechargePopData.getCardInfo();
        if (cardInfo != null) {
            payItem = new RechargePayHelper.CardInfoPayItem(cardInfo, element);
        }

        StoreSvipDto sendVip = rechargePopData.getVipItem();
        if (sendVip != null) {
            payItem = new RechargePayHelper.StoreSvipPayItem(sendVip, element);
        }

        if (payItem != null) {
            startPayItem(activity, payItem, selectPayInfo, paySource);
        }
    }

    public static void startChargeItemRecharge(Activity activity, ChargeItem_3707 cardInfo, ThirdPayInfo selectPayInfo, String paySource, AnalyticsConstants.ChannelInfo element) {
        if (activity == null || cardInfo == null) {
            return;
        }

        RechargePayHelper.PayItem payItemPara = new RechargePayHelper.ChargeItemPayItem(cardInfo, element);

        startPayItem(activity, payItemPara, selectPayInfo, paySource);
    }

    public static void startSvipRecharge(Activity activity, StoreSvipDto cardInfo, ThirdPayInfo selectPayInfo, String paySource, AnalyticsConstants.ChannelInfo element) {
        if (activity == null || cardInfo == null) {
            return;
        }

        RechargePayHelper.PayItem payItemPara = new RechargePayHelper.StoreSvipPayItem(cardInfo, element);

        startPayItem(activity, payItemPara, selectPayInfo, paySource);
    }

    /**
     * Uses the item's own pair when both its PayItem and ThirdPayInfo are non-null; only that path
     * sends the pay report, and it reports the pair's item. Otherwise the original item is
     * launched with the caller's selectPayInfo and no report is sent.
     */
    private static void startPayItem(Activity activity, PayItem payParameter, ThirdPayInfo selectPayInfo, String paySource) {
        if (activity == null || payParameter == null) {
            return;
        }
        Pair<PayItem, ThirdPayInfo> pair = payParameter.getPairForPay();
        if (pair != null && pair.second != null && pair.first != null) {
            // 兼容所有需要特殊处理的代码
            launchPay(activity, pair.first, pair.second, paySource);
            sendPayReport(pair.first);
        } else {
            launchPay(activity, payParameter, selectPayInfo, paySource);
        }
    }

    public static void startCardRecharge(Activity activity, CardInfo cardInfo, ThirdPayInfo selectPayInfo, String paySource, AnalyticsConstants.ChannelInfo element) {
        if (activity == null || cardInfo == null) {
            return;
        }

        RechargePayHelper.PayItem payItemPara = new RechargePayHelper.CardInfoPayItem(cardInfo, element);

        startPayItem(activity, payItemPara, selectPayInfo, paySource);
    }

    public static void startBonusRecharge(Activity activity, ChargeBonus cardInfo, ThirdPayInfo selectPayInfo, String paySource, AnalyticsConstants.ChannelInfo element) {
        if (activity == null || cardInfo == null) {
            return;
        }

        RechargePayHelper.PayItem payItemPara = new RechargePayHelper.ChargeBonusPayItem(cardInfo, element);

        startPayItem(activity, payItemPara, selectPayInfo, paySource);
    }

    /**
     * Builds the rechargecoin action used when no third-party pay parameters exist. money is the
     * price truncated to whole yuan, e.g. "6.5" gives 6, and stays 0 when the text does not parse.
     * element_id is added only when the item has a tracking element.
     */
    private static String buildRechargeCoinAction(PayItem payItemPara, String paySource) {
        NdAction.NdActionBuilder ndActionBuilder = new NdAction.NdActionBuilder("rechargecoin");
        ndActionBuilder.addParam("code", payItemPara.getCode());
        int moneyValue = 0;
        try {
            moneyValue = (int) Float.parseFloat(payItemPara.getPriceText());
        } catch (Throwable e) {
        }
        ndActionBuilder.addParam("money", moneyValue);
        ndActionBuilder.addParam(NdActionResult.SHOP_ITEM_ID, payItemPara.getShopItemId());
        ndActionBuilder.addParam("configid", payItemPara.getId());
        ndActionBuilder.addParam("itemid", payItemPara.getItemId());
        ndActionBuilder.addParam("paysource", paySource);
        ndActionBuilder.addParam("customdata", payItemPara.getCustomData());
        // 渠道 id
        AnalyticsConstants.ChannelInfo element = payItemPara.getElement();
        if (element != null) {
            ndActionBuilder.addParam("element_id", element.positionId);
        }
        ndActionBuilder.addParam("rechargesensorsdata", payItemPara.getRechargeSensorsData());
        return ndActionBuilder.build();
    }

    /**
     * A null pay method or a blank payParam means the in-app recharge action is opened; otherwise
     * the third-party screen is started with no coupon.
     */
    private static void launchPay(Activity activity, PayItem payParameter, ThirdPayInfo selectPayInfo, String paySource) {
        if (selectPayInfo == null || StringUtils.isBlank(selectPayInfo.payParam)) {
            UrlActionDispatcher.openUrl(activity, buildRechargeCoinAction(payParameter, paySource));
        } else {
            startThirdPay(activity, payParameter, selectPayInfo, 0L, paySource);
        }
    }

    /**
     * Each missing precondition, no logged-in user, no item, no pay method or empty payParam,
     * returns silently without any feedback to the caller.
     */
    private static void startThirdPay(Activity activity, PayItem payItemPara, ThirdPayInfo pay, long couponId, String paySource) {
        String sensorsJson = "";
        String h5PayUrl = "";
        UserInfoData user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        if (payItemPara == null) {
            return;
        }
        if (pay == null) {
            return;
        }
        if (TextUtils.isEmpty(pay.payParam)) {
            return;
        }
        try {
            // Any exception while building the tracking JSON, including one from a null element,
            // leaves sensorsJson as "", and the launch goes ahead without it.
            sensorsJson = TrackHelper.buildRechargeJson(activity, payItemPara.getElement().positionId, paySource,
                    pay.payment_Channel, user.money, user.giftMoney, payItemPara.getRechargeSensorsData(), null);
        } catch (Exception e) {
        }
        // The H5 URL is built only for H5 methods and may still be "" when payUrl is not http(s);
        // non-H5 methods always pass "".
        if (pay.isH5) {
            h5PayUrl = buildThirdPayUrl(payItemPara, couponId, paySource, pay, sensorsJson);
        }
        // The long config id is narrowed with an int cast here, so ids above Integer.MAX_VALUE do
        // not keep their value.
        ThirdPayActivity.LAUNCHER.launch(activity,
                pay.payment_Channel,
                payItemPara.getPriceText(),
                payItemPara.getItemId(),
                couponId,
                payItemPara.getShopItemId(),
                (int) payItemPara.getId(),
                payItemPara.getCustomData(),
                paySource,
                pay.payParam,
                h5PayUrl,
                sensorsJson,
                payItemPara.getPayItemId(), pay.payLinkPageType);
    }

    /**
     * Packs the product and the full third-party pay info into one rechargecoin action; unlike
     * buildRechargeCoinAction, money is the raw price text and the coupon id is included. Returns
     * what openUrl returns, or false when anything throws, including a null pay or item.
     */
    private static boolean openRechargeCoinAction(Activity activity, PayItem payItemPara, ThirdPayInfo pay, long couponId, String paySource) {
        try {
            NdAction.NdActionBuilder ndActionBuilder = new NdAction.NdActionBuilder("rechargecoin");
            ndActionBuilder.addParam("code", pay.code);
            ndActionBuilder.addParam("money", payItemPara.getPriceText());
            ndActionBuilder.addParam(NdActionResult.SHOP_ITEM_ID, payItemPara.getShopItemId());
            ndActionBuilder.addParam("configid", payItemPara.getId());
            ndActionBuilder.addParam("itemid", payItemPara.getItemId());
            ndActionBuilder.addParam(NdActionResult.COUPON_ID, couponId);
            ndActionBuilder.addParam("paysource", paySource);
            ndActionBuilder.addParam("customdata", payItemPara.getCustomData());

            ndActionBuilder.addParam("thirdpaychannel", pay.payment_Channel);
            ndActionBuilder.addParam("thirdpayparam", pay.payParam);
            ndActionBuilder.addParam("thirdpayish5", pay.isH5);
            ndActionBuilder.addParam("thirdpayurl", pay.payUrl);
            ndActionBuilder.addParam("thirdpaylinkpagetype", pay.payLinkPageType);
            ndActionBuilder.addParam("googleitemid", payItemPara.getPayItemId());

            ndActionBuilder.addParam("rechargesensorsdata", payItemPara.getRechargeSensorsData());
            if (payItemPara.getElement() != null) {
                // 渠道 id
                ndActionBuilder.addParam("element_id", payItemPara.getElement().positionId);
            }
            return UrlActionDispatcher.openUrl(activity, ndActionBuilder.build());
        } catch (Throwable e) {
            return false;
        }
    }

}
