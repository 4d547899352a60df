// Stand-in for the Adjust SDK v4 (com.adjust.sdk:adjust-android, not served by Maven Central): an
// event to track.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;
    double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "AdjustEvent{" + eventToken + ", " + revenue + " " + currency + "}";
    }
}
