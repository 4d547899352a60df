package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Abstraction for starting activities and toggling a wait indicator.
 */
public interface ActivityHost {
    Activity getActivity();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void showWait();

    void hideWait();
}
