/*
 * Converts user records between the database UserEntry and the UserInfoData model, field by field
 * in both directions. The entry stores money and giftMoney as strings, while the model holds them
 * as integers. toUserInfo parses those strings and toEntry turns the numbers back into decimal
 * text, so a record survives a round trip through both methods.
 */
package com.tormelin.reader.user;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.db.entry.UserEntry;
import com.tormelin.commonlib.utils.Logger;

public class UserInfoConverter {

    /**
     * A failure to parse one amount only skips that field. Every other field is still copied.
     */
    public static UserInfoData toUserInfo(UserEntry entry) {
        UserInfoData data = new UserInfoData();
        data.account = entry.account;
        try {
            // Integer.valueOf throws for null or non-numeric text. For example, "150" becomes 150,
            // but "12a" is logged and data.money keeps whatever UserInfoData starts it at.
            data.money = Integer.valueOf(entry.money);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        try {
            data.giftMoney = Integer.valueOf(entry.giftMoney);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        data.userHeadImg = entry.userHeadImg;
        data.userId = entry.userId;
        data.phone = entry.phone;
        data.isAutoAccount = entry.isAutoAccount;
        data.nickName = entry.nickName;
        // The entry field is named singed and the model field signIn. They hold the same value.
        data.signIn = entry.singed;
        data.MonthCardExpireTime = entry.monthCardExpireTime;
        data.isVip = entry.isVip;
        data.vip = entry.vipData;
        data.bonusLink = entry.bonusLink;
        // defaultPage goes through the model's setter here and its getter in toEntry, not direct
        // field access.
        data.setDefaultPage(entry.defaultPage);
        data.teenMode = entry.teenMode;
        return data;
    }

    public static UserEntry toEntry(UserInfoData user) {
        UserEntry entry = new UserEntry();
        entry.account = user.account;
        // String concatenation gives the decimal form, for example 150 becomes "150", which
        // toUserInfo parses back.
        entry.giftMoney = "" + user.giftMoney;
        entry.money = "" + user.money;
        entry.userHeadImg = user.userHeadImg;
        entry.userId = user.userId;
        entry.phone = user.phone;
        entry.isAutoAccount = user.isAutoAccount;
        entry.nickName = user.nickName;
        entry.singed = user.signIn;
        entry.monthCardExpireTime = user.MonthCardExpireTime;
        entry.isVip = user.isVip;
        entry.vipData = user.vip;
        entry.bonusLink = user.bonusLink;
        entry.defaultPage = user.getDefaultPage();
        entry.teenMode = user.teenMode;
        return entry;
    }
}
