/*
 * Contract for a location service tied to an Activity: onCreate, then request calls, then
 * onDestroy.
 */
package com.tormelin.location;

import geo.LocationRequest;

import android.app.Activity;

import com.tormelin.AnalyticsProvider;

public interface LocationApi extends AnalyticsProvider {
    void onCreate(Activity act);

    void request(LocationRequest locationRequest);

    void onDestroy(Activity act);
}
