/*
 * Static tracking entry points, each taking an SaApi plus payloads such as JSON objects, maps,
 * lists, int keys, boolean flags, a ReportType, extra values and a KeyProvider. Every method body
 * here is empty, so a call returns at once without reading its arguments or recording anything. No
 * state is shared and the order of calls does not matter.
 */
package com.tormelin.analytics;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SensorsEvents {
    public static void trackTime(SaApi saApi, long value) {
    }

    public static void trackName(SaApi saApi, String value) {
    }

    public static void trackJson(SaApi saApi, JSONObject jsonObject) {
    }

    public static void trackMap(SaApi saApi, Map map) {
    }

    public static void trackNamedJson(SaApi saApi, String value, JSONObject jsonObject) {
    }

    public static void trackNamedMap(SaApi saApi, String value, Map map) {
    }

    public static void trackTimedList(SaApi saApi, long value, ArrayList arrayList) {
    }

    public static void trackNamedList(SaApi saApi, String value, ArrayList arrayList) {
    }

    public static void trackJsonOnly(SaApi saApi, JSONObject jsonObject) {
    }

    public static void trackObject(SaApi saApi, Object value0, int value1, String value2) {
    }

    public static void trackTimed(SaApi saApi, long value0, int value1, long value2, HashMap map) {
    }

    public static void trackObjectValue(SaApi saApi, int key, Object value) {
    }

    public static void trackFlag(SaApi saApi, int key, boolean flag) {
    }

    public static void trackProvided(SaApi saApi, int key, KeyProvider provider) {
    }

    /**
     * trackPlain, trackWithType, trackWithFlags and trackGuarded share one parameter order: key,
     * value, two flags, type, second value, provider.
     */
    public static void trackPlain(SaApi saApi, int key, Object value0,
                                  boolean flag0, boolean flag1,
                                  ReportType reportType, Object value1, KeyProvider provider) {
    }

    public static void trackWithType(SaApi saApi, int key, Object value0,
                                     boolean flag0, boolean flag1, ReportType type,
                                     Object value1, KeyProvider provider) {
    }

    public static void trackWithFlags(SaApi saApi, int key, @NonNull Object value0,
                                      boolean flag0, boolean flag1, ReportType type,
                                      Object value1, KeyProvider provider) {
    }

    public static void trackWithFlagsThree(SaApi saApi, int key, @NonNull Object value0,
                                           boolean flag0, boolean flag1, boolean flag2,
                                           ReportType type, Object value1, KeyProvider provider) {
    }

    public static void trackWithTwoIdsFlags(SaApi saApi, int key, int value0,
                                            @NonNull Object value1, boolean flag0, boolean flag1,
                                            ReportType type, Object value2, KeyProvider provider) {
    }

    public static void trackWithTwoIds(SaApi saApi, int key, int value0,
                                       @NonNull Object value1, boolean flag0, boolean flag1,
                                       boolean flag2, ReportType type, Object value2,
                                       KeyProvider provider) {
    }

    /**
     * Same kinds of arguments as trackPlain, but ReportType sits between flag0 and flag1, so
     * positional callers must follow this order.
     */
    public static void trackOrdered(SaApi saApi, int key, Object value0,
                                    boolean flag0, ReportType type, boolean flag1,
                                    Object value1, KeyProvider provider) {
    }

    /**
     * A Map takes the place of the two flags in this variant.
     */
    public static void trackWithMap(SaApi saApi, int key, @NonNull Object value0,
                                    Map map, ReportType type, Object value1, KeyProvider provider) {
    }

    public static void trackGuarded(SaApi saApi, int key, @NonNull Object value0,
                                    boolean flag0, boolean flag1, ReportType type,
                                    Object value1, KeyProvider provider) {
    }

    public static void trackJsonFirst(SaApi saApi, @NonNull JSONObject jsonObject, String value) {
    }

    public static void trackJsonSecond(SaApi saApi, @NonNull JSONObject jsonObject, String value) {
    }

    public static void trackJsonThird(SaApi saApi, @NonNull JSONObject jsonObject, String value) {
    }

    public static void trackJsonFourth(SaApi saApi, @NonNull JSONObject jsonObject, String value) {
    }

    public static void trackJsonFifth(SaApi saApi, @NonNull JSONObject jsonObject, String value) {
    }

    public static void trackJsonTwelfth(SaApi saApi, @NonNull JSONObject jsonObject, String value) {
    }

    public static void trackJsonThirteenth(SaApi saApi, @NonNull JSONObject jsonObject, String value) {
    }

    public static void trackJsonFourteenth(SaApi saApi, JSONObject jsonObject, String value) {
    }

    public static void trackJsonFifteenth(SaApi saApi, JSONObject jsonObject, String value) {
    }

    public static void trackJsonSixth(SaApi saApi, JSONObject jsonObject, String value) {
    }

    public static void trackJsonSeventh(SaApi saApi, JSONObject jsonObject, String value) {
    }

    public static void trackJsonEighth(SaApi saApi, JSONObject jsonObject, String value) {
    }

    public static void trackJsonNinth(SaApi saApi, JSONObject jsonObject, String value) {
    }

    public static void trackJsonTenth(SaApi saApi, JSONObject jsonObject, String value) {
    }

    public static void trackJsonEleventh(SaApi saApi, JSONObject jsonObject, String value) {
    }

    /**
     * Takes a view and an int key; like the other methods, the body is empty and the view is never
     * touched.
     */
    public static void trackView(SaApi saApi, View view, int key) {
    }
}
