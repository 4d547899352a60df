/*
 * Converts ad descriptors from several response models into AdvertiseItem lists, mapping numeric
 * SDK and ad-type ids through AdTypeMapper. The single-object converters return a list of zero or
 * one item without filtering. The AdmobInfo, shelf DTO and content DTO list converters return the
 * output of AdvertiseHelper.filterSupportedAdvertise, while the AdvertiseUnit converter returns
 * every unit unfiltered. A null input produces an empty list before any filtering.
 */
package com.tormelin.advertise.app;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.AdvertiseHelper.AdvertiseItem;
import com.tormelin.beandata.credit.AdmobInfo;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.beandata.response.Response_20002_Admob;
import com.tormelin.content.response.AdmobAdDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 来源类型的全局转换入口
 */
public class AdSourceConverter {

    /**
     * AdmobAdDto (content/response包, 单个对象) -> AdvertiseItem
     */
    public static List<AdvertiseItem> fromAdmobDto(AdmobAdDto dto) {
        // A null dto gives an empty list, and ratio is not set for this source.
        List<AdvertiseItem> result = new ArrayList<>();
        if (dto != null) {
            AdvertiseItem item = new AdvertiseItem();
            item.gdsId = dto.unitID;
            item.adSdkType = AdSourceConverter.toSdkType(dto.adType);
            item.adType = AdSourceConverter.toAdType(dto.adShowType);
            result.add(item);
        }
        return result;
    }

    /**
     * Response_20002_Admob.AdvertiseUnit -> AdvertiseItem
     */
    public static List<AdvertiseItem> fromAdvertiseUnits(List<Response_20002_Admob.AdvertiseUnit> units) {
        // Copies ratio along with the ids; unlike the filtered list converters, its items are
        // returned as built.
        List<AdvertiseItem> result = new ArrayList<>();
        if (units != null) {
            for (Response_20002_Admob.AdvertiseUnit unit : units) {
                AdvertiseItem item = new AdvertiseItem();
                item.adSdkType = AdSourceConverter.toSdkType(unit.adsdkType);
                item.adType = AdSourceConverter.toAdType(unit.adType);
                item.gdsId = unit.AdId;
                item.ratio = unit.ratio;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * AdmobInfo (credit包) -> AdvertiseItem
     */
    public static List<AdvertiseItem> fromAdmobInfos(List<AdmobInfo> admobInfos) {
        // Items are built in input order and handed to filterSupportedAdvertise, whose list is
        // returned. A null element throws when its fields are read.
        List<AdvertiseItem> result = new ArrayList<>();
        if (admobInfos != null) {
            for (AdmobInfo info : admobInfos) {
                AdvertiseItem item = new AdvertiseItem();
                item.adSdkType = AdSourceConverter.toSdkType(info.adSdkType);
                item.adType = AdSourceConverter.toAdType(info.adType);
                item.gdsId = info.adId;
                item.ratio = info.ratio;
                result.add(item);
            }
        }
        return AdvertiseHelper.filterSupportedAdvertise(result);
    }

    /**
     * AdmobAdDto (shelf包) -> AdvertiseItem
     */
    public static List<AdvertiseItem> fromShelfAdmobDtos(List<com.tormelin.beandata.shelf.AdmobAdDto> adList) {
        // Shelf DTOs read the SDK id from adType and the ad type from adShowType, the same mapping
        // the content DTOs use.
        List<AdvertiseItem> result = new ArrayList<>();
        if (adList != null) {
            for (com.tormelin.beandata.shelf.AdmobAdDto dto : adList) {
                AdvertiseItem item = new AdvertiseItem();
                item.adSdkType = AdSourceConverter.toSdkType(dto.adType);
                item.adType = AdSourceConverter.toAdType(dto.adShowType);
                item.gdsId = dto.unitID;
                result.add(item);
            }
        }
        return AdvertiseHelper.filterSupportedAdvertise(result);
    }

    /**
     * AdmobAdDto (content/response包) -> AdvertiseItem
     */
    public static List<AdvertiseItem> fromAdmobDtos(List<AdmobAdDto> adList) {
        // Same mapping as the shelf converter, with gdsId taken from unitID, followed by the same
        // filtering step.
        List<AdvertiseItem> result = new ArrayList<>();
        if (adList != null) {
            for (AdmobAdDto dto : adList) {
                AdvertiseItem item = new AdvertiseItem();
                item.gdsId = dto.unitID;
                item.adSdkType = AdSourceConverter.toSdkType(dto.adType);
                item.adType = AdSourceConverter.toAdType(dto.adShowType);
                result.add(item);
            }
        }
        return AdvertiseHelper.filterSupportedAdvertise(result);
    }

    /**
     * AdmobAdDto20018 (beandata/response包, 单个对象) -> AdvertiseItem
     */
    public static List<AdvertiseItem> fromAdmobDto20018(AdmobAdDto20018 dto) {
        // Same mapping as fromAdmobDto, applied to the 20018 model; the item is not filtered.
        List<AdvertiseItem> result = new ArrayList<>();
        if (dto != null) {
            AdvertiseItem item = new AdvertiseItem();
            item.gdsId = dto.unitID;
            item.adSdkType = AdSourceConverter.toSdkType(dto.adType);
            item.adType = AdSourceConverter.toAdType(dto.adShowType);
            result.add(item);
        }
        return result;
    }

    /**
     * The code helpers turn enums into numeric ids and the other two turn ids back into enums, all
     * by delegating to AdTypeMapper.
     */
    public static int toSdkTypeCode(AdSdkType sdkType) {
        return AdTypeMapper.sdkToId(sdkType);
    }

    public static AdSdkType toSdkType(int adSdkTypeId) {
        return AdTypeMapper.idToSdk(adSdkTypeId);
    }

    public static int toAdTypeCode(AdType adType) {
        return AdTypeMapper.typeToId(adType);
    }

    public static AdType toAdType(int adTypeId) {
        return AdTypeMapper.idToType(adTypeId);
    }
}
