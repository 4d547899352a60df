/*
 * Converts between ad platform and type enums and three integer numberings. One is the set of
 * server unit codes, which parseAdUnits reads and getAdCode writes. The other two are separate
 * platform and type ids, each with two-way switch mappings. joinUnitIds builds a comma-separated
 * id string for the platform stored in AdvertiseSdkTypeStore.
 */
package com.tormelin.advertise.app;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.AdvertiseSdkTypeStore;
import com.tormelin.beandata.response.Response_20002_AdReadMode;
import com.tormelin.beandata.response.Response_20002_AdUnitItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告类型映射器：完成广告类型到不同广告平台代码以及通用ID的转换。
 */
public class AdTypeMapper {

    /**
     * Get the ad code for a given AdSdkType and AdType
     *
     * @param adSdkType The platform type
     * @param adType    The ad type
     * @return The ad code
     */
    public static int getAdCode(AdSdkType adSdkType, AdType adType) {
        // The four fixed codes match the cases parseAdUnits reads, so a parsed item maps back to
        // its server code. Any other pair uses sdk ordinal * 10000 + type ordinal; for example,
        // ordinals 2 and 5 give 20005.
        if (adSdkType == AdSdkType.ADMOB && adType == AdType.BANNER) {
            return 3;
        } else if (adSdkType == AdSdkType.ADMOB && adType == AdType.REWARDED_VIDEO) {
            return 1;
        }else if (adSdkType == AdSdkType.FACEBOOK && adType == AdType.NATIVE) {
            return  2;
        }else if (adSdkType == AdSdkType.BAIDU && adType == AdType.BANNER) {
            return  4;
        } else
            return adSdkType.ordinal() * 10000 + adType.ordinal();
    }

    /**
     * 将广告ID数据转换为 AdvertiseItem 列表。
     *
     * @param res 广告ID数据
     * @return 转换后的广告项列表
     */
    public static List<AdvertiseHelper.AdvertiseItem> parseAdUnits(Response_20002_AdReadMode res) {
        // Null, not an empty list, is returned for a missing or empty response.
        if (res == null || res.unitIds == null || res.unitIds.size() == 0)
            return null;

        List<AdvertiseHelper.AdvertiseItem> list = new ArrayList<>();
        for (Response_20002_AdUnitItem unitId : res.unitIds) {
            AdvertiseHelper.AdvertiseItem item = new AdvertiseHelper.AdvertiseItem();
            // An adType outside 1 to 4 leaves adSdkType and adType at the new item's defaults, but
            // the item is still added.
            switch (unitId.adType) {
                case 1://1=admob激励
                    item.adSdkType = AdSdkType.ADMOB;
                    item.adType = AdType.REWARDED_VIDEO;
                    break;
                case 4://4=百度信息流
                    item.adSdkType = AdSdkType.BAIDU;
                    item.adType = AdType.BANNER;
                    break;
                case 2://2=facebook原生广告
                    item.adSdkType = AdSdkType.FACEBOOK;
                    item.adType = AdType.NATIVE;
                    break;

                case 3://3=admob信息流
                    item.adSdkType = AdSdkType.ADMOB;
                    item.adType = AdType.BANNER;
                    break;
            }
            // Keeps the text before the first '|'; for example, "abc|def" gives "abc", and without
            // a '|' the whole string is kept.
            item.gdsId = unitId.unitId.split("\\|")[0];
            list.add(item);

        }
        return list;
    }

    /**
     * 将 AdSdkType 转换为广告平台 ID。
     *
     * @param sdk 广告平台类型
     * @return 广告平台ID
     */
    public static int sdkToId(AdSdkType sdk) {
        // These platform ids differ from getAdCode's numbers; a type without a case, MAX among
        // them, yields 0, so idToSdk(sdkToId(MAX)) is null rather than MAX.
        switch (sdk) {
            case TENCENT:
                return 1;
            case BAIDU:
                return 2;
            case TOUTIAO:
                return 3;
            case SENSETIME:
                return 4;
            case IFLY:
                return 5;
            case SELF:
                return 6;
            case ADMOB:
                return 7;
            case TUIA:
                return 8;
            case TOP_ON:
                return 103;
        }
        return 0;
    }

    /**
     * 广告平台 ID 转换为 AdSdkType。
     *
     * @param id 广告平台ID
     * @return 广告平台类型
     */
    public static AdSdkType idToSdk(int id) {
        // Inverse of sdkToId for ids 1 to 8 and 103; 104 also maps to MAX, and any other id gives
        // null.
        switch (id) {
            case 1:
                return AdSdkType.TENCENT;
            case 2:
                return AdSdkType.BAIDU;
            case 3:
                return AdSdkType.TOUTIAO;
            case 4:
                return AdSdkType.SENSETIME;
            case 5:
                return AdSdkType.IFLY;
            case 6:
                return AdSdkType.SELF;
            case 7:
                return AdSdkType.ADMOB;
            case 8:
                return AdSdkType.TUIA;
            case 103:
                return AdSdkType.TOP_ON;
            case 104:
                return AdSdkType.MAX;
            default:
                return null;
        }
    }

    /**
     * 将 AdType 转换为广告类型 ID。
     *
     * @param type 广告类型
     * @return 广告类型 ID
     */
    public static int typeToId(AdType type) {
        // This numbering is separate from getAdCode: BANNER is 1 here but 3 as an AdMob server
        // code. idToType reverses ids 1 to 7, unknown ids there give null, and types without a
        // case here give 0.
        switch (type) {
            case BANNER:
                return 1;
            case NATIVE:
                return 2;
            case REWARDED_VIDEO:
                return 3;
            case SPLASH:
                return 4;
            case NATIVE_VIDEO:
                return 5;
            case INTERSTITIAL:
                return 6;
            case NORMAL_BANNER:
                return 7;
        }
        return 0;
    }

    /**
     * 广告类型 ID 转换为 AdType。
     *
     * @param id 广告类型 ID
     * @return 广告类型
     */
    public static AdType idToType(int id) {
        switch (id) {
            case 1:
                return AdType.BANNER;
            case 2:
                return AdType.NATIVE;
            case 3:
                return AdType.REWARDED_VIDEO;
            case 4:
                return AdType.SPLASH;
            case 5:
                return AdType.NATIVE_VIDEO;
            case 6:
                return AdType.INTERSTITIAL;
            case 7:
                return AdType.NORMAL_BANNER;
        }
        return null;
    }

    public static String joinUnitIds(List<AdvertiseHelper.AdvertiseItem> unitIds) {
        if (unitIds == null || unitIds.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        final int count = unitIds.size();
        // Stored value 2 selects TOP_ON; any other value selects ADMOB.
        int sdkType = AdvertiseSdkTypeStore.loadSdkTypeWithDefault(1);

        AdSdkType thisAdSdkType = sdkType == 2 ? AdSdkType.TOP_ON : AdSdkType.ADMOB;
        boolean firstJoined = true;
        // Items of other platforms are skipped. Example: ADMOB "a", FACEBOOK "b", ADMOB "c" with
        // ADMOB selected gives "a,c".
        for (int i = 0; i < count; i++) {
            AdvertiseHelper.AdvertiseItem item = unitIds.get(i);

            if (item.adSdkType != thisAdSdkType)
                continue;

            // A comma separates each joined item from the previously joined one.
            if (!firstJoined) {
                stringBuilder.append(",");
            }
            // Set only after an item is actually appended, so skipped leading items cannot cause a
            // leading comma.
            firstJoined = false;

            stringBuilder.append(item.gdsId);
        }

        return stringBuilder.toString();
    }
}
