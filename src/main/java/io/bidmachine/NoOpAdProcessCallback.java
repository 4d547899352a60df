/*
 * An `AdProcessCallback` that ignores every ad lifecycle, display and visibility event. It can
 * stand in wherever a callback is required but no reaction is wanted.
 */
package io.bidmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.core.VisibilitySource;
import io.bidmachine.utils.AdError2;

import java.util.Map;

class NoOpAdProcessCallback implements AdProcessCallback {

    @Override
    public void processLoadSuccess() {

    }

    @Override
    public void processLoadFail(@NonNull AdError2 error) {

    }

    @Override
    public void processFillAd() {

    }

    @Override
    public void processExpired() {

    }

    @Override
    public void processShown() {

    }

    @Override
    public void processShowFail(@NonNull AdError2 error) {
    }

    @Override
    public void processClicked() {

    }

    @Override
    public void processClosed() {

    }

    @Override
    public void processFinished() {

    }

    @Override
    public void processDestroy() {

    }

    @Override
    public void processStartVisibilityTracker() {

    }

    @Override
    public void processVisibilityTrackerImpression() {

    }

    @Override
    public boolean processVisibilityTrackerShown() {
        // Always reports that the visibility tracker has not registered a show, so any caller
        // branching on this takes the not-shown path.
        return false;
    }

    @Override
    public void onBrokenCreativeEvent(@Nullable Map<String, Object> data) {

    }

    @Override
    public void setVisibilitySource(@NonNull VisibilitySource visibilitySource) {

    }
}
