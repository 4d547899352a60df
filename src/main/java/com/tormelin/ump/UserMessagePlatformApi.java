/*
 * Contract of the consent service. Results of the dialog and of the consent update arrive through
 * listeners, while canRequestAds, needShowByCd and getGDPRResult answer directly.
 */
package com.tormelin.ump;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * The user-consent platform (GDPR), found with ServiceLoader.
 */
public interface UserMessagePlatformApi {
    void init(Context context);

    boolean canRequestAds();

    void showUserMessagePlatFormDialog(Activity activity, DialogActionListener actionListener);

    void requestConsentInfoUpdate(Activity activity, UserMessagePlatformListener listener);

    void reset();

    void setNeedShowByCd(boolean needShowByCd);

    boolean needShowByCd();

    boolean getGDPRResult();

    void debug(boolean isDebug, List<String> testDevices);
}
