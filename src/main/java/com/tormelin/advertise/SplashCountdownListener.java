/*
 * Deprecated callback for a splash ad's countdown ticks, start, click, dismissal and errors.
 */
package com.tormelin.advertise;

@Deprecated
public interface SplashCountdownListener {

    void onADTick(long millisUntilFinished);

    void onADError(int errorCode);

    void onADClicked();

    void onADDismissed();

    void onADStart();

}
