package com.tormelin.component.nativeguard;

import android.content.Context;

/** Told when the process receives one of the guarded native crash signals. */
public interface OnNativeGuardListener {
    void onReceiveNativeCrash(Context context, int signal);
}
