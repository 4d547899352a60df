/*
 * Converts between several numeric platform codes used for sharing and login, and turns a
 * third-party login result map into an AuthUserInfo. shareMediaIds and platformIds are parallel
 * arrays read together by toPlatformId, while toChannelCode and toMediaCode are fixed switch
 * tables. parseShareTargets splits a configured list of codes and maps each through toMediaCode,
 * dropping any it cannot map.
 */
package com.tormelin.commonlib.utils;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareUtils {
    /**
     * Read by index together with platformIds, so both arrays must keep the same length and order;
     * 905 sits before 903, so 905 maps to 6 and 903 to 7.
     */
    public static final int[] shareMediaIds = new int[]{
            1,
            2,
            3,
            901,
            902,
            905,
            903,
            99
    };

    public static final int[] platformIds = new int[]{
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
    };

    /**
     * Any code not listed returns 0.
     */
    public static int toChannelCode(int targetId) {
        switch (targetId) {
            case 1:
                return 4;
            case 2:
                return 1;
            case 3:
                return 5;
            case 4:
                return 9;
            case 11:
                return 3;
            case 31:
                return 6;
            case 111:
                return 2;
        }
        return 0;
    }

    public static int toPlatformId(int targetId) {
        int len = shareMediaIds.length;
        // Linear search for targetId's index; for example 901 sits at index 3 and gives
        // platformIds[3], which is 4. An id not in the array gives 0.
        for (int i = 0; i < len; i++) {
            if (shareMediaIds[i] == targetId)
                return platformIds[i];
        }
        return 0;
    }

    /**
     * Returns -1 for any code outside 1 to 6, which parseShareTargets uses to skip entries.
     */
    public static int toMediaCode(int code) {
        switch (code) {
            case 1:
                return 2;
            case 2:
                return 111;
            case 3:
                return 11;
            case 4:
                return 1;
            case 5:
                return 3;
            case 6:
                return 31;
        }
        return -1;
    }

    public static void onShareStart(int targetId) {
    }

    public static void onShareEnd(int targetId) {
    }

    public static class AuthUserInfo {
        public int platform;
        public String uid;
        public String accessToken;
        public String nickname;
        public String avatarUrl;
        public String country;
        public String province;
        public String city;
        public int expireTime;
        public String refreshToken;
    }

    public static AuthUserInfo buildAuthUserInfo(int target, Map<String, String> data) {
        int platform = toPlatformId(target);

        // Each field takes the first non-empty value among alternative keys, so uid falls back to
        // "openid" and the avatar tries "iconurl", "iconUrl", then "profile_image_url"; expireTime
        // and refreshToken are left unset.
        String uid = data.get("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = data.get("openid");
        }

        String accessToken = data.get("accessToken");
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = data.get("access_token");
        }

        // For target 903 the token and its secret are joined as "token|secret" and URL-encoded as
        // UTF-8; if encoding throws, the unencoded token is kept.
        if (target == 903) {
            String tokenSecret = data.get("access_token_secret");
            try {
                accessToken = URLEncoder.encode(accessToken + "|" + tokenSecret, "UTF-8");
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }

        String avatarUrl = data.get("iconurl");
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = data.get("iconUrl");
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = data.get("profile_image_url");
        }

        String nickname = data.get("name");
        if (TextUtils.isEmpty(nickname)) {
            nickname = data.get("screen_name");
        }

        String city = data.get("city");
        if (TextUtils.isEmpty(city)) {
            city = data.get("location");
        }

        String state = data.get("province");
        String country = data.get("country");

        AuthUserInfo authUserInfo = new AuthUserInfo();
        authUserInfo.platform = platform;
        authUserInfo.uid = uid;
        authUserInfo.accessToken = accessToken;
        authUserInfo.avatarUrl = avatarUrl;
        authUserInfo.nickname = nickname;
        authUserInfo.country = country;
        authUserInfo.province = state;
        authUserInfo.city = city;
        return authUserInfo;
    }

    public static int[] parseShareTargets(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Splits on either an ASCII comma or the full-width comma.
            String regex = "\\,|，";
            String[] strings = text.split(regex);
            int count = strings.length;
            if (count > 0) {
                int id;

                List<Integer> media = new ArrayList<>();
                for (String s : strings) {
                    // Parts that are not integers stay -1, which toMediaCode also maps to -1, so
                    // they are dropped; "4, x，1" gives [1, 2].
                    id = -1;
                    try {
                        id = Integer.valueOf(s.trim());
                    } catch (Throwable ex) {
                    }
                    id = ShareUtils.toMediaCode(id);
                    if (id != -1)
                        media.add(id);
                }

                count = media.size();
                if (count > 0) {
                    int[] ids = new int[count];
                    for (int i = 0; i < count; i++) {
                        ids[i] = media.get(i);
                    }
                    return ids;
                }
            }
        }
        // null, not an empty array, when text is empty or no part maps.
        return null;
    }
}
