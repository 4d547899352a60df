/*
 * A host builds native ad assets on a worker thread and supplies their container view.
 */
package com.tormelin.advertise;

import android.view.ViewGroup;

import androidx.annotation.WorkerThread;

public interface AdvertiseContainerHost {
    @WorkerThread
    NativeAdAssets createAdvertise();

    ViewGroup getContainer();
}
