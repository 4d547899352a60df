package com.tormelin.analytics.saanalytics;

import android.app.Activity;
import android.util.Pair;

import com.tormelin.tracking.TrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen-view data an activity reports to analytics: its url (the activity class name) and
 * its page id and name, resolved as TrackHelper does for events.
 */
public class PageTrackHelper {

    public static String getScreenUrl(Activity activity) {
        return activity.getClass().getCanonicalName();
    }

    public static JSONObject getTrackProperties(Activity activity) throws JSONException {
        Pair<String, String> pageInfo = TrackHelper.resolvePageInfo(activity);
        JSONObject properties = new JSONObject();
        properties.put(TrackHelper.KEY_PAGE_ID, pageInfo.first);
        properties.put(TrackHelper.KEY_PAGE_NAME, pageInfo.second);
        return properties;
    }
}
