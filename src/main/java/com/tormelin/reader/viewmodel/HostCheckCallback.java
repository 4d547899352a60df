package com.tormelin.reader.viewmodel;

/**
 * Told by NetViewModel.checkHostSpeed once the faster host has been chosen.
 */
public interface HostCheckCallback {
    void onSuccess();
}
