package com.tormelin.config;

import annotation.Nullable2;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Per-user settings; every reference field may be null, so callers must check before use.
 */
public final class UserConfigInfo implements Serializable {

    /**
     * Stays 0 when not set; the meaning of each value is defined by whatever reads it.
     */
    private int detailStyleType;

    @Nullable2
    private String style;

    @Nullable2
    private PushBookPopupCfgDto pushBookPopupCfg;

    /**
     * Null here means no guide settings were supplied, unlike a ComponentsGuideVo whose fields are
     * all 0.
     */
    @Nullable2
    private ComponentsGuideVo componentsGuideCfg;

    @Nullable2
    public final ComponentsGuideVo getComponentsGuideCfg() {
        return this.componentsGuideCfg;
    }

    public final int getDetailStyleType() {
        return this.detailStyleType;
    }

    @Nullable2
    public final PushBookPopupCfgDto getPushBookPopupCfg() {
        return this.pushBookPopupCfg;
    }

    @Nullable2
    public final String getStyle() {
        return this.style;
    }

    public final void setComponentsGuideCfg(@Nullable2 ComponentsGuideVo componentsGuideCfg) {
        this.componentsGuideCfg = componentsGuideCfg;
    }

    public final void setDetailStyleType(int detailStyleType) {
        this.detailStyleType = detailStyleType;
    }

    public final void setPushBookPopupCfg(@Nullable2 PushBookPopupCfgDto pushBookPopupCfg) {
        this.pushBookPopupCfg = pushBookPopupCfg;
    }

    public final void setStyle(@Nullable2 String style) {
        this.style = style;
    }

    @Override
    @NotNull
    public String toString() {
        // Nested objects are printed through their own toString, and a null one shows as "null".
        return "UserConfigInfo(detailStyleType=" + this.detailStyleType + ", style=" + this.style + ", pushBookPopupCfg=" + this.pushBookPopupCfg + ", componentsGuideCfg=" + this.componentsGuideCfg + ")";
    }
}
