package com.tormelin.shennong.config;

/**
 * Told when the monitoring switches are loaded from storage and when the server changes them.
 */
public interface IMatrixConfigListener {
    void onLoaded();

    void onChanged();
}
