/*
 * Static accessors for book playback preferences, reopening the private "setting" file through
 * PrefsHolder.instance on every call. Each getter reads one key with a fixed default. Setters
 * write with commit, except setOnlineRoleName, which uses apply. Role names are stored per SDK and
 * per online flag by adding a suffix to the key. resetLegacyPlayMode converts an old stored mode
 * and then writes a marker so the conversion does not run again.
 */
package com.tormelin.bookread.lib.bookplayer;

import android.content.Context;
import android.content.SharedPreferences;

import app.preferences.PrefsHolder;

public class PlayerSettings {
    private static final String PREFS_NAME = "setting";

    private static final String KEY_PLAY_MODE = "bookPlayMode";
    private static final String KEY_PLAY_SDK = "bookPlaySdk";
    private static final String KEY_PLAY_SPEED = "bookPlaySpeed";
    public static final String DEFAULT_ROLE_VALUE = "0";
    private static final int DEFAULT_SPEED = 50;
    private static final String KEY_ONLINE_ROLE_NAME = "bookPlayOnlineRoleName";
    //播放器
    private static final String KEY_PLAYER_INDEX = "bookPlayerIndex";

    /**
     * Equal to MODE_ONLINE, so an unset mode reads as online.
     */
    private static final int DEFAULT_MODE = 0;
    private static final int DEFAULT_PLAYER_INDEX = 0;
    private static final String KEY_SIMULATE_TYPE = "bookPlaySimulateType";

    public static final int MODE_ONLINE = 0;
    public static final int MODE_LOCAL = 1;

    public static final int SIMULATE_TYPE_1 = 1;
    public static final int SIMULATE_TYPE_2 = 2;

    /**
     * Private so the class holds only static accessors.
     */
    private PlayerSettings() {

    }

    /**
     * Runs only when "bookPlayLocal" holds a value other than -200; an absent key also reads as
     * -200 and is skipped. It sets simulate type 1, rewrites MODE_ONLINE unchanged, turns 257 into
     * MODE_LOCAL and leaves other modes alone. -200 is then stored unconditionally, so later calls
     * skip the conversion.
     */
    public synchronized static void resetLegacyPlayMode(Context context) {
        SharedPreferences prefs = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int value = -200;

        if (prefs.getInt("bookPlayLocal", value) != value) {
            int playMode = getPlayMode();

            int simulateMode = SIMULATE_TYPE_1;
            setSimulateType(simulateMode);

            if (playMode == MODE_ONLINE) {
                setPlayMode(MODE_ONLINE);
            } else if (playMode == 257) {
                setPlayMode(MODE_LOCAL);
            }
        }

        prefs.edit().putInt("bookPlayLocal", value).commit();
    }

    public static int getPlayMode() {
        return PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_PLAY_MODE, DEFAULT_MODE);
    }

    /**
     * -1 is returned when no SDK has been chosen.
     */
    public static int getPlaySdk() {
        return PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_PLAY_SDK, -1);
    }

    public static int getSimulateType() {
        return PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_SIMULATE_TYPE, SIMULATE_TYPE_1);
    }

    public static int getSpeed() {
        return PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_PLAY_SPEED, DEFAULT_SPEED);
    }

    public static int getPlayerIndex() {
        return PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_PLAYER_INDEX, DEFAULT_PLAYER_INDEX);
    }

    /**
     * For example, SDK 3 with online=true reads "bookPlayOnlineRoleName_3_1" and defaults to an
     * empty string.
     */
    public static String getOnlineRoleName(int sdk, boolean online) {
        return PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ONLINE_ROLE_NAME + "_" + sdk + "_" + (online ? 1 : 0), "");
    }

    public static void setPlayMode(int value) {
        SharedPreferences prefs = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PLAY_MODE, value);
        // commit writes synchronously, so a value read straight after this call is up to date.
        editor.commit();
    }

    public static void setPlaySdk(int value) {
        SharedPreferences prefs = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PLAY_SDK, value);
        editor.commit();
    }

    public static void setSimulateType(int value) {
        SharedPreferences prefs = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_SIMULATE_TYPE, value);
        editor.commit();
    }

    public static void setSpeed(int value) {
        SharedPreferences prefs = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PLAY_SPEED, value);
        editor.commit();
    }

    public static void setPlayerIndex(int value) {
        SharedPreferences prefs = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_PLAYER_INDEX, value);
        editor.commit();
    }

    public static void setOnlineRoleName(int sdk, boolean online, String value) {
        SharedPreferences prefs = PrefsHolder.instance.openSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(KEY_ONLINE_ROLE_NAME + "_" + sdk + "_" + (online ? 1 : 0), value)
                .apply();
    }

    /**
     * Only the mode, player index and speed are reset; the SDK, simulate type and role names keep
     * their stored values.
     */
    public static void resetToDefaults() {
        setPlayMode(DEFAULT_MODE);
        setPlayerIndex(DEFAULT_PLAYER_INDEX);
        setSpeed(DEFAULT_SPEED);
    }
}
