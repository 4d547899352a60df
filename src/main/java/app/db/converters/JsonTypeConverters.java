/*
 * Room type converters that store two user data objects as fastjson strings and dates as epoch
 * milliseconds. Writing an object that fastjson can't serialize logs the exception and stores
 * "{}"; reading a string that fails to parse yields null rather than throwing. Null dates map to
 * null in both directions.
 */
package app.db.converters;

import androidx.room.TypeConverter;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.beandata.user.VipData;
import com.tormelin.commonlib.utils.Logger;

import java.util.Date;

/**
 * 数据库类型转换工具
 */
public class JsonTypeConverters {

    @TypeConverter
    public static String bonusLinkToJson(UserInfoData.BonusLink category) {
        try {
            return JSON.toJSONString(category);
        } catch (Exception e) {
            Logger.logException(e);
            return "{}";
        }
    }

    @TypeConverter
    public static String vipToJson(VipData category) {
        try {
            return JSON.toJSONString(category);
        } catch (Exception e) {
            Logger.logException(e);
            return "{}";
        }
    }

    @TypeConverter
    public static Long dateToLong(Date value) {
        if (value == null) {
            return null;
        } else {
            // Milliseconds since the epoch, so longToDate rebuilds the same instant.
            return value.getTime();
        }
    }

    @TypeConverter
    public static Date longToDate(Long time) {
        if (time == null) {
            return null;
        } else {
            return new Date(time.longValue());
        }
    }

    @TypeConverter
    public static VipData jsonToVip(String category) {
        // Catches Throwable, so any parse failure becomes a null field instead of failing the row
        // read.
        try {
            return JSON.parseObject(category, VipData.class);
        } catch (Throwable e) {
            return null;
        }
    }

    @TypeConverter
    public static UserInfoData.BonusLink jsonToBonusLink(String category) {
        try {
            return JSON.parseObject(category, UserInfoData.BonusLink.class);
        } catch (Throwable e) {
            return null;
        }
    }
}
