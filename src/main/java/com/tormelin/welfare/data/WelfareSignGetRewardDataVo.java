/*
 * Describes the state of one sign-in reward entry: button text, link and enabled flag, titles, a
 * remark, an item id, an int status, a claimed flag and a list of reward items. The fields are set
 * and read through plain accessors. hashCode mixes every field, including the reward list, so the
 * hash follows the current contents of the object.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;

public final class WelfareSignGetRewardDataVo {

    /**
     * Starts as true, so a new object reports an enabled button until setBtnEnable(false) is
     * called.
     */
    private boolean btnEnable = true;

    @Nullable
    private String btnLink;
    @Nullable
    private String btnTitle;
    private boolean hasGet;
    /**
     * Starts as an empty string rather than null, but setItemId accepts null, so getItemId can
     * still return null.
     */
    @Nullable
    private String itemId = "";
    @Nullable
    private String remark;
    @Nullable
    private ArrayList<WelfareSignRewardInfoVo> rewardList;

    /**
     * A primitive int that reads 0 until it is set; the name is used as spelled by its getter and
     * setter.
     */
    private int stauts;
    @Nullable
    private String subTitle;

    @Nullable
    private String title;

    /**
     * Defaults to false when it is never set.
     */
    private boolean btnTitleIsPrice;

    public final boolean getBtnEnable() {
        return this.btnEnable;
    }

    @Nullable
    public final String getBtnLink() {
        return this.btnLink;
    }

    @Nullable
    public final String getBtnTitle() {
        return this.btnTitle;
    }

    public final boolean getBtnTitleIsPrice() {
        return this.btnTitleIsPrice;
    }

    public final boolean getHasGet() {
        return this.hasGet;
    }

    @Nullable
    public final String getItemId() {
        return this.itemId;
    }

    @Nullable
    public final String getRemark() {
        return this.remark;
    }

    @Nullable
    public final ArrayList<WelfareSignRewardInfoVo> getRewardList() {
        return this.rewardList;
    }

    public final int getStauts() {
        return this.stauts;
    }

    @Nullable
    public final String getSubTitle() {
        return this.subTitle;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }


    /**
     * Objects.hash boxes the booleans and the int and treats a null field as 0. The reward list
     * adds the hash of each of its elements, and each element's hash uses its title, img and
     * numStr but not its rType. So adding a reward, or editing one of its titles, changes this
     * hash, and the object should not be changed while it is a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                this.btnEnable,
                this.btnLink,
                this.btnTitle,
                this.title,
                this.subTitle,
                this.stauts,
                this.remark,
                this.rewardList,
                this.hasGet,
                this.btnTitleIsPrice,
                this.itemId
        );
    }

    public final void setBtnEnable(boolean btnEnable) {
        this.btnEnable = btnEnable;
    }

    public final void setBtnLink(@Nullable String btnLink) {
        this.btnLink = btnLink;
    }

    public final void setBtnTitle(@Nullable String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public final void setBtnTitleIsPrice(boolean btnTitleIsPrice) {
        this.btnTitleIsPrice = btnTitleIsPrice;
    }

    public final void setHasGet(boolean hasGet) {
        this.hasGet = hasGet;
    }

    public final void setItemId(@Nullable String itemId) {
        this.itemId = itemId;
    }

    public final void setRemark(@Nullable String remark) {
        this.remark = remark;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list also change this object's
     * hashCode.
     */
    public final void setRewardList(@Nullable ArrayList<WelfareSignRewardInfoVo> rewardList) {
        this.rewardList = rewardList;
    }

    public final void setStauts(int stauts) {
        this.stauts = stauts;
    }

    public final void setSubTitle(@Nullable String subTitle) {
        this.subTitle = subTitle;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
