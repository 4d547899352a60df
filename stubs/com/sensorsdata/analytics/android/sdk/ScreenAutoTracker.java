// Stand-in for the SensorsData Android SDK (not served by Maven Central): the screen-view
// interface an activity implements so that its page-view event carries its own url and properties.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public interface ScreenAutoTracker {

    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
