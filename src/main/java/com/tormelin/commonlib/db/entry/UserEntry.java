/*
 * Room entity for the cached user profile, keyed by the numeric userId, so saving the same user
 * again updates its row.
 */
package com.tormelin.commonlib.db.entry;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.beandata.user.VipData;

import java.util.Date;

/**
 * One row of the `user` table: the last profile the server sent.
 */
@Entity(tableName = "user")
public class UserEntry extends BaseEntry {
    public String account;
    @PrimaryKey
    public long userId;
    public String nickName;
    public int sex;
    public String money;
    public String giftMoney;
    public String userHeadImg;
    public String payUrl;
    public int vipLv;
    public int acc;
    public boolean isAutoAccount;
    public String province;
    public String city;
    public String eMail;
    public int expLv;
    public String phone;
    public Date lastUpdateTime;
    public boolean singed;
    /**
     * The column keeps its capitalised name while the field is camel case; renaming either side
     * changes the schema built in ReadDataBase_Impl.
     */
    @ColumnInfo(name = "MonthCardExpireTime")
    public String monthCardExpireTime;
    public boolean isVip;
    /**
     * vipData and bonusLink are object types, so Room stores them through the database's type
     * converters.
     */
    public VipData vipData;
    public int defaultPage;
    public UserInfoData.BonusLink bonusLink;
    public int teenMode;
}
