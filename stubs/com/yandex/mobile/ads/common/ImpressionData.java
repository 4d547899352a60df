// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads, not served by Maven
// Central): the data of one impression.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
