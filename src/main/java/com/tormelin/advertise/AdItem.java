package com.tormelin.advertise;

import java.util.Map;

/**
 * What the callers learn about one ad: its SDK, format, app and unit ids, the network that served
 * it, and the values reported for it (revenue parameters, load parameters, extra info).
 */
public class AdItem {
    public AdSdkType sdkType;
    public AdType adType;
    public String appId;
    public String unitId;
    /**
     * Load time in ms, set once the ad has loaded; 0 before.
     */
    public long createdAt;
    /**
     * Time the request took, in ms.
     */
    public long requestDuration;
    public String placement;
    public Map<String, Object> reportParams;
    public Map<String, Object> loadParams;
    public Map<String, Object> extraInfo;
    public Map<String, Object> extras;

    public AdItem() {
    }

    public AdItem(AdSdkType sdkType, AdType adType, String appId, String unitId) {
        this.sdkType = sdkType;
        this.adType = adType;
        this.appId = appId;
        this.unitId = unitId;
    }

    /**
     * Copies the fields of src; the maps are shared, not copied.
     */
    public AdItem(AdItem src) {
        this(src.sdkType, src.adType, src.appId, src.unitId);
        this.createdAt = src.createdAt;
        this.requestDuration = src.requestDuration;
        this.placement = src.placement;
        this.reportParams = src.reportParams;
        this.loadParams = src.loadParams;
        this.extraInfo = src.extraInfo;
        this.extras = src.extras;
    }
}
