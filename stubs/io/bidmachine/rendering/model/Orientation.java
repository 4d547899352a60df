// Stand-in for the BidMachine SDK (io.bidmachine:ads, not served by Maven Central), for the
// project's partial copy of it (src/main/java/io/bidmachine): the screen orientation an ad asks
// for, with the activity orientation it maps to.
package io.bidmachine.rendering.model;

import android.content.pm.ActivityInfo;

public enum Orientation {
    Portrait(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
    Landscape(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    Undefined(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    private final int activityOrientation;

    Orientation(int activityOrientation) {
        this.activityOrientation = activityOrientation;
    }

    public int getActivityOrientation() {
        return activityOrientation;
    }
}
