/*
 * Serializable per-user configuration that holds a detail style type, a style string and two
 * nested config objects. It has only plain getters and setters, and every field except the int may
 * be null.
 */
package com.tormelin.config;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class UserConfigInfo implements Serializable {

    private int detailStyleType;

    @Nullable
    private String style;

    @Nullable
    private PushBookPopupCfgDto pushBookPopupCfg;

    /**
     * ComponentsGuideVo is itself Serializable, so it is written together with this object.
     */
    @Nullable
    private ComponentsGuideVo componentsGuideCfg;

    /**
     * A null result means no guide counters are present, so callers must check for null before
     * reading them.
     */
    @Nullable
    public final ComponentsGuideVo getComponentsGuideCfg() {
        return this.componentsGuideCfg;
    }

    public final int getDetailStyleType() {
        return this.detailStyleType;
    }

    @Nullable
    public final PushBookPopupCfgDto getPushBookPopupCfg() {
        return this.pushBookPopupCfg;
    }

    @Nullable
    public final String getStyle() {
        return this.style;
    }

    public final void setComponentsGuideCfg(@Nullable ComponentsGuideVo componentsGuideCfg) {
        this.componentsGuideCfg = componentsGuideCfg;
    }

    public final void setDetailStyleType(int detailStyleType) {
        this.detailStyleType = detailStyleType;
    }

    public final void setPushBookPopupCfg(@Nullable PushBookPopupCfgDto pushBookPopupCfg) {
        this.pushBookPopupCfg = pushBookPopupCfg;
    }

    public final void setStyle(@Nullable String style) {
        this.style = style;
    }

    @Override
    @NotNull
    public String toString() {
        // Nested objects appear through their own toString, for example the ComponentsGuideVo
        // brace form, or "null" when unset.
        return "UserConfigInfo(detailStyleType=" + this.detailStyleType + ", style=" + this.style + ", pushBookPopupCfg=" + this.pushBookPopupCfg + ", componentsGuideCfg=" + this.componentsGuideCfg + ")";
    }
}
