/*
 * String keys for user profile and account fields. Some fields have a snake-case key and a
 * camel-case key, such as ICON_URL and ICON_URL_CAMEL, so a caller may need to try both.
 */
package com.tormelin.share;

public class ShareKeys {
    /**
     * 显示名称
     */
    public static final String SCREEN_NAME = "screen_name";
    /**
     * 昵称
     */
    public static final String NAME = "name";
    /**
     * 所在城市
     */
    public static final String CITY = "city";
    /**
     * 所在省份
     */
    public static final String PROVINCE = "province";
    /**
     * 国家
     */
    public static final String COUNTRY = "country";
    /**
     * 用户头像地址
     */
    public static final String ICON_URL = "iconurl";
    /**
     * 用户头像地址
     */
    public static final String ICON_URL_CAMEL = "iconUrl";
    /**
     * 所在地
     */
    public static final String LOCATION = "location";

    /**
     * Keys for the user id, open id, profile image and token fields, spelled as they stand.
     */
    public static final String UID = "uid";
    public static final String OPEN_ID = "openid";
    public static final String PROFILE_IMAGE_URL = "profile_image_url";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_TOKEN_CAMEL = "accessToken";
    public static final String ACCESS_TOKEN_SECRET = "access_token_secret";

}
