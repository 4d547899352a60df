/*
 * Fetches chapter charge data over HTTP, reads it back from a file cache, and submits reading
 * scores. fetchChapterCharge builds a request body and passes it, with a request code, to
 * CommonInterfaceManager through a CommonInterfaceLogger; the URL is then read back from the
 * logger's secondObject. The response is cached in a file named by buildCacheKey, and
 * loadCachedChapterData reads the same path, so both must keep the same key and path format. When
 * the static debugMode flag is set, each pulled response goes through fillChargeDefaults before
 * its activity times are refreshed and the first result is handed to the ChapterInfoCallback.
 * submitScore uses the same URL lookup, and the two toScoreMap methods build lookups keyed by
 * score string.
 */
package com.tormelin.bookread.text;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.CardInfo;
import com.tormelin.bookread.text.scorechapter.TagChargeInfoDto;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.ChargeItem_3707;
import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.scorechapter.Response9085Data;
import com.tormelin.bookread.text.scorechapter.ScoreChapterData;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.commonlib.commonInterface.CommonInterfaceManager;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.content.response.Response9085;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.JsonResolver;
import app.commoninterface.CommonInterfaceLogger;
import app.config3.ResultCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节扣费逻辑核心类：负责章节扣费信息的拉取、缓存和评分提交
 */
public class ChapterChargeHelper {

    /**
     * 开启调试模式，模拟返回扣费数据
     */
    static boolean debugMode = false;

    /**
     * Works in place on the data object from response.get() and returns nothing. It does nothing
     * unless debugMode is set, even though its one caller also checks the flag. It creates
     * tagChargeInfo when the response has none, so later readers always find one.
     */
    private static void fillChargeDefaults(Response9085 response) {
        if (!debugMode || response == null) {
            return;
        }

        // A null data object ends the method and leaves the response unchanged.
        Response9085Data data = response.get();

        if (data == null) {
            return;
        }

        if (data.tagChargeInfo == null) {
            data.tagChargeInfo = new TagChargeInfoDto();
        }

        TagChargeInfoDto tagChargeInfo = data.tagChargeInfo;
        // The stamp is in seconds, not milliseconds: current epoch seconds plus 6. For example,
        // 12345678 ms gives 12345 + 6 = 12351.
        tagChargeInfo.utcDateTimeStamp = System.currentTimeMillis() / 1000 + 6;

        tagChargeInfo.chargeItem = null;

        // The charge item is replaced every time. The card, svip item and pay list below are
        // filled only when the response lacks them.
        tagChargeInfo.chargeItem = JSON.parseObject("{\n" +
                "          \"Id\": 3466,\n" +
                "          \"Title\": \"US$4.99\",\n" +
                "          \"Detail\": \"200 Coins\",\n" +
                "          \"TipStr\": \"+10%\",\n" +
                "          \"ExtStr\": \"+20 Free Coins\",\n" +
                "          \"ShopItemId\": 0,\n" +
                "          \"ItemId\": \"en_core2_android_google_5\",\n" +
                "          \"ShopItemType\": 0,\n" +
                "          \"Price\": 5.0,\n" +
                "          \"IsDfault\": false,\n" +
                "          \"ShopPayType\": 2,\n" +
                "          \"CanUseCoupon\": true,\n" +
                "          \"IsFirstCharge\": false,\n" +
                "          \"SumCoin\": 200,\n" +
                "          \"PriceMoney\": 200,\n" +
                "          \"AllItemIdList\": [\n" +
                "            {\n" +
                "              \"Id\": 3466,\n" +
                "              \"Code\": 12,\n" +
                "              \"ItemId\": \"en_core2_android_google_5\",\n" +
                "              \"ShopPayType\": 2,\n" +
                "              \"ExtStr\": \" \",\n" +
                "              \"Percentage\": \"\",\n" +
                "              \"TipStr\": \"+10%\"\n" +
                "            },\n" +
                "            {\n" +
                "              \"Id\": 3466,\n" +
                "              \"Code\": 25,\n" +
                "              \"ItemId\": \"en_core2_android_google_5\",\n" +
                "              \"ShopPayType\": 2,\n" +
                "              \"ExtStr\": \"+60 Free Coins\",\n" +
                "              \"TipStr\": \"+30%\"\n" +
                "            },\n" +
                "            {\n" +
                "              \"Id\": 3466,\n" +
                "              \"Code\": 282635,\n" +
                "              \"ItemId\": \"en_core2_android_google_5\",\n" +
                "              \"ShopPayType\": 2,\n" +
                "              \"ExtStr\": \"+60 Free Coins\",\n" +
                "              \"TipStr\": \"+30%\"\n" +
                "            },\n" +
                "            {\n" +
                "              \"Id\": 3466,\n" +
                "              \"Code\": 292639,\n" +
                "              \"ItemId\": \"en_core2_android_google_5\",\n" +
                "              \"ShopPayType\": 2,\n" +
                "              \"ExtStr\": \"+60 Free Coins\",\n" +
                "              \"TipStr\": \"+30%\"\n" +
                "            },\n" +
                "            {\n" +
                "              \"Id\": 3466,\n" +
                "              \"Code\": 282636,\n" +
                "              \"ItemId\": \"en_core2_android_google_5\",\n" +
                "              \"ShopPayType\": 2,\n" +
                "              \"ExtStr\": \"+60 Free Coins\",\n" +
                "              \"TipStr\": \"+30%\"\n" +
                "            },\n" +
                "            {\n" +
                "              \"Id\": 3466,\n" +
                "              \"Code\": 272638,\n" +
                "              \"ItemId\": \"en_core2_android_google_5\",\n" +
                "              \"ShopPayType\": 2,\n" +
                "              \"ExtStr\": \"+60 Free Coins\",\n" +
                "              \"TipStr\": \"+30%\"\n" +
                "            },\n" +
                "            {\n" +
                "              \"Id\": 3466,\n" +
                "              \"Code\": 23,\n" +
                "              \"ItemId\": \"en_core2_android_google_5\",\n" +
                "              \"ShopPayType\": 2,\n" +
                "              \"ExtStr\": \"+60 Free Coins\",\n" +
                "              \"TipStr\": \"+30%\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"Code\": 12,\n" +
                "          \"CouponRemark\": \"\",\n" +
                "          \"CouponId\": 0,\n" +
                "          \"CouponExtIcon\": \"https://img.bookstore.example/resourceEn/C3ShopNewShopGift.png\",\n" +
                "          \"ExtIcon\": \"https://img.bookstore.example/resourceEn/C3ShopNewShopGift.png\",\n" +
                "          \"TrackPosition\": \"{\\\"position\\\":40020400,\\\"index\\\":0,\\\"moduleid\\\":\\\"UserCenterRechargeShopItem\\\",\\\"modulename\\\":\\\"UserCenterRechargeShopItem\\\",\\\"type\\\":4,\\\"serial\\\":5,\\\"sendid\\\":\\\"\\\",\\\"style\\\":\\\"\\\",\\\"bookname\\\":\\\"\\\",\\\"bookid\\\":0,\\\"chapterid\\\":0,\\\"itemcount\\\":0,\\\"source\\\":\\\"\\\"}\",\n" +
                "          \"CouponExtBlackIcon\": \"https://img.bookstore.example/resourceEn/C3ShopNewShopGiftBlack.png\",\n" +
                "          \"ExtBlackIcon\": \"https://img.bookstore.example/resourceEn/C3ShopNewShopGiftBlack.png\",\n" +
                "          \"IsBanned\": 0,\n" +
                "          \"ActLeftTime\": 1000000,\n" +
                "          \"NeedExpose\": false,\n" +
                "          \"CostKey\": \"30007_60032\"\n" +
                "        }", ChargeItem_3707.class);
        // Each object parsed from fixed JSON here gets updateLocal right after parsing, as the
        // card and svip item do below; the pay list entries get no such call.
        tagChargeInfo.chargeItem.updateLocal();

        if (tagChargeInfo.cardInfo == null) {
            // A card sent by the server is kept as is.
            tagChargeInfo.cardInfo = JSON.parseObject("{\n" +
                    "          \"CardId\": 0,\n" +
                    "          \"Title\": \"US$29.99/month\",\n" +
                    "          \"ShopItemId\": 840,\n" +
                    "          \"ItemId\": \"en_core2_android_google_30\",\n" +
                    "          \"Total\": 4200,\n" +
                    "          \"TotalOrgin\": 4200,\n" +
                    "          \"AtOnceGetMoney\": 3000,\n" +
                    "          \"AtOnceGetGift\": 300,\n" +
                    "          \"AtOnceGetGiftOrgin\": 300,\n" +
                    "          \"ExtPercent\": \"+40%\",\n" +
                    "          \"FinalMonthGetGift\": 900,\n" +
                    "          \"FinalMonthGetGiftOrgin\": 900,\n" +
                    "          \"HasBuy\": false,\n" +
                    "          \"ColorStyle\": 2,\n" +
                    "          \"CanSignDays\": 30,\n" +
                    "          \"ActLeftTime\": 1000000,\n" +
                    "          \"ExtCardRewards\": [\n" +
                    "            {\n" +
                    "              \"Name\": \"Reading Background\",\n" +
                    "              \"ImgUrl\": \"https://cdn.bookstore.example/hkimgrescenter/e8f1f2a0-592d-4a6c-8ada-dded906f2295.jpg?size=197|197\"\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"IsTla\": false,\n" +
                    "          \"AllItemIdList\": [\n" +
                    "            {\n" +
                    "              \"Id\": 0,\n" +
                    "              \"Code\": 12,\n" +
                    "              \"ItemId\": \"en_core2_android_google_30\",\n" +
                    "              \"ShopPayType\": 0\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"Code\": 12,\n" +
                    "          \"TrackPosition\": \"{\\\"user_group\\\":\\\"\\\",\\\"recharge_amount\\\":30,\\\"base_coin\\\":3000,\\\"present_gift\\\":1200,\\\"content_index\\\":4,\\\"send_id\\\":\\\"\\\"}\",\n" +
                    "          \"Price\": 30,\n" +
                    "          \"Remark\": \"1. You'll receive 3000 Coins and 300 Free Coins immediately after purchase; \\n2. You'll receive 900 Free Coins after 30 days of check-in, i.e. 30 Free Coins per day; \\n3. You can check the extra rewards in your Wallet after purchase.\",\n" +
                    "          \"TotalStr\": \"4200\",\n" +
                    "          \"TotalOrginStr\": \"4200\",\n" +
                    "          \"AtOnceGetMoneyStr\": \"3000\",\n" +
                    "          \"AtOnceGetGiftStr\": \"300\",\n" +
                    "          \"AtOnceGetGiftOrginStr\": \"300\",\n" +
                    "          \"FinalMonthGetGiftStr\": \"900\",\n" +
                    "          \"FinalMonthGetGiftOrginStr\": \"900\",\n" +
                    "          \"NeedExpose\": false,\n" +
                    "          \"CostKey\": \"3_15\"\n" +
                    "        }", CardInfo.class);
            tagChargeInfo.cardInfo.updateLocal();
        }

        // An svip item sent by the server is kept as is.
        if (tagChargeInfo.svipItem == null) {
            tagChargeInfo.svipItem = JSON.parseObject(" {\n" +
                    "          \"Id\": 0,\n" +
                    "          \"Title\": \"Free Reading Admission\",\n" +
                    "          \"CornerMark\": \"\",\n" +
                    "          \"ActLeftTime\": 300000,\n" +
                    "          \"NeedExpose\": false,\n" +
                    "          \"CostKey\": \"30011_60048\",\n" +
                    "          \"RuleText\": \"1. Read all books for free;\\n2. Enjoy discounts on the sneak preview of unreleased chapters;\\n3. Receive an exclusive avatar frame.\",\n" +
                    "          \"ItemId\": \"en_core2_android_google\",\n" +
                    "          \"ShopItem\": \"810\",\n" +
                    "          \"Code\": 12,\n" +
                    "          \"Price\": 18,\n" +
                    "          \"BtnText\": \"Subscribe\",\n" +
                    "          \"SubTitle\": \"After the [2]-day trial, it'll auto-renew every month with a price of US$17.99\",\n" +
                    "          \"AllItemIdList\": [\n" +
                    "            {\n" +
                    "              \"Code\": 12,\n" +
                    "              \"ItemId\": \"en_core2_android_google\",\n" +
                    "              \"BtnText\": \"Subscribe\",\n" +
                    "              \"SubTitle\": \"After the [2]-day trial, it'll auto-renew every month with a price of US$17.99\",\n" +
                    "              \"SvipType\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"Code\": 25,\n" +
                    "              \"ItemId\": \"en_core2_android_google\",\n" +
                    "              \"BtnText\": \"Subscribe\",\n" +
                    "              \"SubTitle\": \"After the [2]-day trial,  \",\n" +
                    "              \"SvipType\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"Code\": 282635,\n" +
                    "              \"ItemId\": \"en_core2_android_google\",\n" +
                    "              \"BtnText\": \"Subscribe\",\n" +
                    "              \"SubTitle\": \"After the [2]-day tria .99\",\n" +
                    "              \"SvipType\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"Code\": 292639,\n" +
                    "              \"ItemId\": \"en_core2_android_google\",\n" +
                    "              \"BtnText\": \"Subscribe\",\n" +
                    "              \"SubTitle\": \"After the [2]-day trial, it'll auto-renew every month with a price of US$17.99\",\n" +
                    "              \"SvipType\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"Code\": 282636,\n" +
                    "              \"ItemId\": \"en_core2_android_google\",\n" +
                    "              \"BtnText\": \"Subscribe\",\n" +
                    "              \"SubTitle\": \"After the [2]-day trial, it'll auto-renew every month with a price of US$17.99\",\n" +
                    "              \"SvipType\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"Code\": 272638,\n" +
                    "              \"ItemId\": \"en_core2_android_google\",\n" +
                    "              \"BtnText\": \"Subscribe\",\n" +
                    "              \"SubTitle\": \"After the [2]-day trial, it'll auto-renew every month with a price of US$17.99\",\n" +
                    "              \"SvipType\": 0\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"Code\": 23,\n" +
                    "              \"ItemId\": \"en_core2_android_google\",\n" +
                    "              \"BtnText\": \"Subscribe\",\n" +
                    "              \"SubTitle\": \"After the [2]-day trial, it'll auto-renew every month with a price of US$17.99\",\n" +
                    "              \"SvipType\": 0\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"TrackPosition\": \"{\\\"position\\\":40170400,\\\"index\\\":0,\\\"moduleid\\\":\\\"ShopSvip\\\",\\\"modulename\\\":\\\"ShopSvip\\\",\\\"type\\\":-1,\\\"serial\\\":18,\\\"sendid\\\":\\\"\\\",\\\"bookid\\\":0,\\\"chapterid\\\":0,\\\"itemcount\\\":0,\\\"schemeid\\\":0}\",\n" +
                    "          \"SvipType\": 0\n" +
                    "        }", StoreSvipDto.class);
            tagChargeInfo.svipItem.updateLocal();
        }

        // An empty list counts as missing. A new ArrayList is assigned rather than adding to the
        // existing list object, and all parsed entries are added to it at once.
        if (tagChargeInfo.payInfoList == null || tagChargeInfo.payInfoList.size() == 0) {
            tagChargeInfo.payInfoList = new ArrayList<>();
            tagChargeInfo.payInfoList.addAll(JSON.parseArray("[\n" +
                    "        {\n" +
                    "          \"ImgUrl\": \"https://img.bookstore.example/resourceEn/ThirdPayIcon/GooglePay.png\",\n" +
                    "          \"Code\": 12,\n" +
                    "          \"MinMoney\": 0.0\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"ImgUrl\": \"https://img.bookstore.example/resourceEn/ThirdPayIcon/paypal.png\",\n" +
                    "          \"PmId\": \"PAYPAL\",\n" +
                    "          \"Code\": 25,\n" +
                    "          \"MinMoney\": 1.0,\n" +
                    "          \"Tip\": \"Bonus\",\n" +
                    "          \"ThirdPaymentUrl\": \"https://web-test.bookstore.example/en/thirdPay.html\",\n" +
                    "          \"Country\": \"SG\",\n" +
                    "          \"Payment_Channel\": \"PAYPAL\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"ImgUrl\": \"https://img.bookstore.example/resourceEn/ThirdPaymentIcon/payermax/PAYERMAX_A39.png\",\n" +
                    "          \"PmId\": \"GrabPay\",\n" +
                    "          \"Code\": 282635,\n" +
                    "          \"MinMoney\": 1.0,\n" +
                    "          \"Tip\": \"Bonus\",\n" +
                    "          \"ThirdPaymentUrl\": \"https://web-test.bookstore.example/en/thirdPay.html\",\n" +
                    "          \"Country\": \"SG\",\n" +
                    "          \"Payment_Channel\": \"PAYERMAX\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"ImgUrl\": \"https://img.bookstore.example/resourceEn/ThirdPaymentIcon/payermax/PAYERMAX_Paynow.png\",\n" +
                    "          \"PmId\": \"Paynow\",\n" +
                    "          \"Code\": 282636,\n" +
                    "          \"MinMoney\": 1.0,\n" +
                    "          \"Tip\": \"Bonus\",\n" +
                    "          \"ThirdPaymentUrl\": \"https://web-test.bookstore.example/en/thirdPay.html\",\n" +
                    "          \"Country\": \"SG\",\n" +
                    "          \"Payment_Channel\": \"PAYERMAX\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"ImgUrl\": \"https://img.bookstore.example/resourceEn/ThirdPaymentIcon/molpoints.png\",\n" +
                    "          \"PmId\": \"molpoints\",\n" +
                    "          \"Code\": 272638,\n" +
                    "          \"MinMoney\": 1.0,\n" +
                    "          \"Tip\": \"Bonus\",\n" +
                    "          \"ThirdPaymentUrl\": \"https://web-test.bookstore.example/en/thirdPay.html\",\n" +
                    "          \"Country\": \"SG\",\n" +
                    "          \"Payment_Channel\": \"PAYSSION\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"ImgUrl\": \"https://cdn.bookstore.example/hkimgrescenter/d3a81f30-8fba-4610-bb4e-fb8552e50059.png?size=326|155\",\n" +
                    "          \"PmId\": \"Stripe\",\n" +
                    "          \"Code\": 23,\n" +
                    "          \"MinMoney\": 0.0,\n" +
                    "          \"Tip\": \"Bonus\",\n" +
                    "          \"ThirdPaymentUrl\": \"https://web-test.bookstore.example/en/thirdPay.html\",\n" +
                    "          \"Country\": \"SG\",\n" +
                    "          \"Payment_Channel\": \"Stripe\"\n" +
                    "        }\n" +
                    "      ]", ThirdPayInfo.class));
        }
    }

    /**
     * 将扣费点数据列表转换为以段点分数为 key 的映射表
     */
    public static Map<String, ScoreChapterData> toScoreMap(List<ScoreChapterData> data) {
        // A null list gives an empty map, never null. Elements must be non-null because item.Score
        // is read from each one. When two items share a Score, the later one wins, so the map can
        // hold fewer entries than the list.
        Map<String, ScoreChapterData> map = new HashMap<>();

        if (data != null) {
            for (ScoreChapterData item : data) {
                map.put(item.Score, item);
            }
        }

        return map;
    }

    /**
     * 将原始扣费段点映射（Map&lt;Object, Object&gt;）转换为分数字符串到扣费数据的映射表
     */
    public static Map<String, ScoreChapterData> toScoreMapFromRaw(Map data) {
        // Each value, whatever its runtime type, is written to JSON text and parsed back as
        // ScoreChapterData. This lets a raw map of nested maps, such as one decoded from JSON,
        // convert field by field. A null input gives an empty map.
        Map<String, ScoreChapterData> map = new HashMap<>();

        if (data != null) {
            for (Object entryObject : data.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObject;
                // Non-String keys become empty strings and are then dropped by the check below.
                // Entries whose value parses to null are dropped too. An Integer key 5, for
                // example, never reaches the map.
                String key = entry.getKey() instanceof String ? (String) entry.getKey() : "";

                ScoreChapterData value = JSON.parseObject(JSON.toJSONString(entry.getValue()), ScoreChapterData.class);

                if (!TextUtils.isEmpty(key) && value != null) {
                    map.put(key, value);
                }
            }
        }

        return map;
    }

    /**
     * 回调接口：章节信息请求完成时触发
     */
    public interface ChapterInfoCallback {
        /**
         * 收到章节扣费信息
         */
        void onChapterInfo(Response9085Data responseData);
    }

    /**
     * 根据书籍 ID 和章节 ID 生成本地缓存的唯一 Key
     */
    public static String buildCacheKey(String bookId, String chapterId) {
        // The key joins the charge request code with both ids. For example, bookId "12" and
        // chapterId "7" give codeChapterCharge + "_12_7". Only its hashCode is returned, as a
        // decimal string that may be negative, so different ids can share a file name.
        String url = ResultCodes.codeChapterCharge + "_" + bookId + "_" + chapterId;
        return String.valueOf(url.hashCode());
    }

    /**
     * 从本地缓存加载章节扣费数据 判断数据是否过期：
     * 若时间戳已失效，或含扣费项且缓存早于 ChapterDownloader.getCacheTime()，则返回 null，以触发刷新
     */
    @Deprecated
    public static Response9085Data loadCachedChapterData(String bookId, String chapterId) {
        // This is the same /temp/<key>.dat path that fetchChapterCharge gives the HTTP layer as
        // its cache file, so this reads what a fetch stored there.
        String filePath = StorageUtils.resolvePath(StringFormatter.format("/temp/%1$s.dat", buildCacheKey(bookId, chapterId)));

        File file = new File(filePath);
        if (file.exists()) {
            // The file's modification time is used as the save time of the cached response. It is
            // compared with PreviewCache.getCacheTime and passed to updateActivityLocalTime.
            long cacheTime = file.lastModified();

            // The cache is read synchronously, so this call blocks the calling thread while the
            // file is parsed.
            Response9085 res = HttpCacheHelper.INSTANCE.<Response9085>newBuilder().setDataClass(Response9085.class).setResolver(JsonResolver.class).setSynchronous(true).setCacheKey(filePath).getCacheData();
            // Only status 10000 with at least one result counts, and only the first result is
            // used. Any other content, or a missing file, ends in null.
            if (res != null && res.StatusCode == 10000 && res.ResponseObject != null && res != null && res.ResponseObject.size() > 0) {
                Response9085Data data = res.ResponseObject.get(0);
                TagChargeInfoDto tagChargeInfo = data.tagChargeInfo;

                if (tagChargeInfo != null) {
                    // Returns null whenever DateFormatter.isExpired reports false for
                    // utcDateTimeStamp. Only a stamp it reports as expired lets cached data
                    // continue.
                    if (!DateFormatter.isExpired(tagChargeInfo.utcDateTimeStamp)) {
                        return null;
                    }

                    // Data holding any of the three offer objects is dropped when the file is
                    // older than PreviewCache.getCacheTime(). Data with none of them skips this
                    // age check.
                    if (tagChargeInfo.cardInfo != null
                            || tagChargeInfo.chargeItem != null
                            || tagChargeInfo.svipItem != null) {

                        if (cacheTime < PreviewCache.getCacheTime()) {
                            return null;
                        }

                    }

                    // Passes the file time, whereas fetchChapterCharge calls the no-argument form
                    // after a network pull.
                    tagChargeInfo.updateActivityLocalTime(cacheTime);
                }

                // A result without tagChargeInfo is returned as is, with no stamp or age check.
                return data;
            }
        }
        return null;
    }

    /**
     * 异步拉取指定章节的扣费信息 请求完成后通过 ChapterInfoCallback 回调结果 同时尝试更新扣费缓存
     */
    public static void fetchChapterCharge(BookChapterInfo chapterInfo, int readBookIndex, final ChapterInfoCallback callback) {

        // A null chapterInfo means no request and no callback.
        if (chapterInfo != null) {
            String bookId = chapterInfo.bookId;
            String chapterId = chapterInfo.getChapterId();

            // StartReadingChapterIndex carries the caller's readBookIndex, and CurrentChapterIndex
            // carries the chapter's own index.
            Map requestBody = new HashMap();
            requestBody.put("bookid", bookId);
            requestBody.put("chapterid", chapterId);
            requestBody.put("StartReadingChapterIndex", readBookIndex);
            requestBody.put("CurrentChapterIndex", chapterInfo.chapterIndex);

            // The logger carries the request body and the charge request code into
            // CommonInterfaceManager.CommonInterfaceID. Afterwards, secondObject is read back as
            // the URL.
            CommonInterfaceLogger baseUrlLogger = new CommonInterfaceLogger();
            baseUrlLogger.firstObject = requestBody;
            baseUrlLogger.secondObject = ResultCodes.codeChapterCharge;

            CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10002, baseUrlLogger);

            // If secondObject is not a String after that call, the method ends silently and the
            // callback never fires.
            if (baseUrlLogger.secondObject instanceof String) {
                String url = (String) baseUrlLogger.secondObject;

                // Returns early, again without calling back, when ClickUtils.isWithinLimit(url,
                // 1000) returns false.
                if (!ClickUtils.isWithinLimit(url, 1000))
                    return;

                // cacheFile receives the path that loadCachedChapterData reads. String.format here
                // and StringFormatter.format there must yield the same string for both to meet.
                String cacheKey = buildCacheKey(bookId, chapterId);
                String filePath = StorageUtils.resolvePath(String.format("/temp/%1$s.dat", cacheKey));

                HttpHelper
                        .Companion
                        .getHttpClient()
                        .newBuilder()
                        .responseClass(Response9085.class)
                        .url(url)
                        .resolver(JsonResolver.class)
                        .tag(ResultCodes.codeChapterCharge)
                        .cacheFile(filePath)
                        .cacheEnabled(Boolean.TRUE)
                        .callback(new HttpCallback<Response9085>() {

                            // Invoked by the HTTP helper with the pulled response, which may be
                            // null.
                            @Override
                            public void onPulled(@Nullable Response9085 ndData) {
                                // fillChargeDefaults runs before anything reads the data, so the
                                // values it adds also get their activity times refreshed and can
                                // reach the callback.
                                if (debugMode) {
                                    fillChargeDefaults(ndData);
                                }

                                // A null response or a null get() leaves no charge info to
                                // refresh.
                                TagChargeInfoDto tagChargeInfoDto = ndData == null || ndData.get() == null ? null : ndData.get().tagChargeInfo;

                                if (tagChargeInfoDto != null) {
                                    // The refresh happens before, and regardless of, the status
                                    // check below.
                                    tagChargeInfoDto.updateActivityLocalTime();
                                }

                                // The callback fires only for status 10000 with a non-empty
                                // ResponseObject, and it receives just the first element. Other
                                // outcomes produce no call, so callers cannot tell a failure from
                                // no reply.
                                if (ndData != null && ndData.StatusCode == 10000 && ndData.ResponseObject != null && ndData.ResponseObject.size() > 0) {
                                    if (callback != null) {
                                        callback.onChapterInfo(ndData.ResponseObject.get(0));
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, @Nullable Throwable e) {

                            }
                        }).get();
            }
        }
    }

    /**
     * 提交阅读段点得分 请求参数：书籍 ID、章节 ID、分数、可选的段点 TagId
     */
    public static void submitScore(final String bookId, final String chapterId, final int score, final int tagId, HttpCallback<BaseData<Void>> listener) {

        // The body uses the same bookid and chapterid keys as the charge request, plus Score as an
        // int.
        Map requestBody = new HashMap();
        requestBody.put("bookid", bookId);
        requestBody.put("chapterid", chapterId);
        requestBody.put("Score", score);
        // tagId is sent only when positive; zero or a negative value means no tag.
        if (tagId > 0)
            requestBody.put("TagId", tagId);

        // The URL is resolved through the same logger pattern as fetchChapterCharge, using
        // codeScoreSubmit. When no String URL comes back, nothing is sent and listener is never
        // called.
        CommonInterfaceLogger logger = new CommonInterfaceLogger();
        logger.firstObject = requestBody;
        logger.secondObject = ResultCodes.codeScoreSubmit;

        CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10002, logger);

        if (logger.secondObject instanceof String) {
            String url = (String) logger.secondObject;

            // Unlike the charge request, there is no rate check, tag, resolver or cache file, and
            // the result goes straight to listener.
            HttpHelper
                    .Companion
                    .getHttpClient()
                    .newBuilder()
                    .responseClass(Void.class)
                    .url(url)
                    .cacheEnabled(Boolean.TRUE)
                    .callback(listener)
                    .get();
        }
    }
}
