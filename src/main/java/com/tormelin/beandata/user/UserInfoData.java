/*
 * Serializable user profile: identity, balances, sign, email, phone and VIP state, shop and
 * activity fields, plus bonus links. Teen mode arrives packed as bit flags in one int, and three
 * boolean methods each test one bit. Only defaultPage is private and reached through its getter
 * and setter.
 */
package com.tormelin.beandata.user;

import java.io.Serializable;

/**
 * The user profile answer (USER_INFO), also rebuilt from the local user table.
 */
public class UserInfoData implements Serializable {
    /**
     * Bit masks for teenMode: each is a distinct power of two, so the flags can be set together
     * and tested apart.
     */
    private static final int TEEN_MODE_SUPPORT = 1;
    private static final int TEEN_MODE_ENABLED = 2;
    private static final int TEEN_MODE_POP = 4;

    public String account;
    public long userId;
    public String nickName;
    public String userHeadImg;
    public String headFrameUrl;
    public int sex;
    public int defalutSexy;
    public int money;
    public int giftMoney;
    public boolean signIn;
    public boolean isOpenSignPush;
    public boolean isAutoAccount;
    public String eMail;
    public boolean emailBoundStatus;
    public boolean emailNeedBound;
    public String phone;
    public boolean hasRealName;
    public boolean isVip;
    public VipData vip;
    public String MonthCardExpireTime;
    public int rechargeOption;
    public int userShopType;
    public String rechargeTag;
    public boolean langListIsShow;
    public boolean isInviteFriendsLink;
    public String readTimeStrV2;
    public int adInitType;
    public boolean hasUMP;
    public String activityUrl;
    public String activityImg;
    public String activitySensorsData;
    public BonusLink bonusLink;
    /**
     * Teen-mode flags: 1 the mode is offered, 2 it is switched on, 4 its tip is to be shown.
     */
    public int teenMode;
    /**
     * Private, unlike the other fields, so code outside this class reads and writes it only
     * through the two methods below.
     */
    private int defaultPage;

    public int getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    /**
     * A bitwise AND with the mask is non-zero only when that bit is set. For example, teenMode 3
     * (1 + 2) gives true here and in isEnableTeenMode, and false in needPopTeenMode.
     */
    public boolean isSupportTeenMode() {
        return (teenMode & TEEN_MODE_SUPPORT) != 0;
    }

    public boolean isEnableTeenMode() {
        return (teenMode & TEEN_MODE_ENABLED) != 0;
    }

    /**
     * Tests bit 4 alone. teenMode 4 gives true here while the other two checks give false, so the
     * bits do not depend on each other.
     */
    public boolean needPopTeenMode() {
        return (teenMode & TEEN_MODE_POP) != 0;
    }

    /**
     * Link strings for task center, welfare center, shelf sign actions and the point center.
     */
    public static class BonusLink implements Serializable {
        public String readPageTaskCenterUrl;
        public String welfareCenterUrl;
        public String bookshelfActionSignIn;
        public String bookshelfActionSigned;
        public String userCenterActionPointCenter;
    }
}
