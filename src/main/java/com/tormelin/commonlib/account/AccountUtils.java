package com.tormelin.commonlib.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.utils.PreferenceStore;

/**
 * The signed-in account's identity kept in its own preferences file ("cd_account"): user id,
 * account name, nick name and head picture, so they can be read without parsing the full
 * profile. saveUser writes them, clearAccount removes them together with the stored profile.
 */
public final class AccountUtils {

    private static final String PREFS = "cd_account";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_HEAD_IMG = "head_img";

    private AccountUtils() {
    }

    public static void saveUser(Context context, UserInfoData user) {
        if (context == null || user == null) {
            return;
        }
        prefs(context).edit()
                .putLong(KEY_USER_ID, user.userId)
                .putString(KEY_ACCOUNT, user.account)
                .putString(KEY_NICK_NAME, user.nickName)
                .putString(KEY_HEAD_IMG, user.userHeadImg)
                .apply();
    }

    /** Forgets the account: the identity here and the profile JSON in PreferenceStore. */
    public static void clearAccount(Context context) {
        if (context == null) {
            return;
        }
        prefs(context).edit().clear().apply();
        try {
            PreferenceStore.getInstance().setAccount("");
        } catch (Exception ignored) {
            // preferences not available yet; nothing stored to clear
        }
    }

    public static long getUserId(Context context) {
        return context == null ? 0L : prefs(context).getLong(KEY_USER_ID, 0L);
    }

    public static String getAccount(Context context) {
        return context == null ? "" : prefs(context).getString(KEY_ACCOUNT, "");
    }

    public static boolean hasAccount(Context context) {
        return getUserId(context) > 0L;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
