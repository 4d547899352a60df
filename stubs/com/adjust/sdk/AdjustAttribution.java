// Stand-in for the Adjust SDK v4 (com.adjust.sdk:adjust-android, not served by Maven Central): the
// attribution of an install.
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
    public String adgroup;
}
