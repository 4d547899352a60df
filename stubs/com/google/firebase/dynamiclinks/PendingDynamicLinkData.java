// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData
// (com.google.firebase:firebase-dynamic-links, not served by Maven Central): a link the app was
// opened with.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;
    private final long clickTimestamp;
    private final int minimumAppVersion;

    public PendingDynamicLinkData(Uri link, long clickTimestamp, int minimumAppVersion) {
        this.link = link;
        this.clickTimestamp = clickTimestamp;
        this.minimumAppVersion = minimumAppVersion;
    }

    public Uri getLink() {
        return link;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public int getMinimumAppVersion() {
        return minimumAppVersion;
    }
}
