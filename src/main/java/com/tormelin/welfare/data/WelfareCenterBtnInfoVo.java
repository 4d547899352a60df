/*
 * Button data made of two nullable texts, an int type, a nullable link and a browsingSeconds
 * count, each set independently.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.Objects;

import com.google.gson.annotations.Expose;

/**
 * 福利中心-读者福利页按钮信息
 */
public final class WelfareCenterBtnInfoVo {
    @Nullable
    private String btnTitle;

    @Nullable
    private String btnSubTitle;

    private int btnType;

    @Nullable
    @Expose
    public String btnLink;

    @Expose
    public int browsingSeconds;

    public final int getBtnType() {
        return this.btnType;
    }

    @Nullable
    public final String getBtnSubTitle() {
        return this.btnSubTitle;
    }

    @Nullable
    public final String getBtnTitle() {
        return this.btnTitle;
    }

    @Override
    public int hashCode() {
        // Includes all five fields, so changing any of them, the link included, changes the hash.
        return Objects.hash(btnTitle, btnSubTitle, btnLink, btnType, browsingSeconds);
    }

    public final void setBtnSubTitle(@Nullable String btnSubTitle) {
        this.btnSubTitle = btnSubTitle;
    }

    public final void setBtnTitle(@Nullable String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public final void setBtnType(int btnType) {
        this.btnType = btnType;
    }
}
