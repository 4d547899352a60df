package com.tormelin;

import android.os.Bundle;

/**
 * Receives the named steps of an ad's flow (request, load, open, close, reward) with their data.
 */
public interface AdEventCallback {
    void onEvent(String event, Bundle extras);
}
