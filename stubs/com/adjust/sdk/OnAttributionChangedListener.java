// Stand-in for the Adjust SDK v4 (com.adjust.sdk:adjust-android, not served by Maven Central).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
