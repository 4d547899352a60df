/*
 * Callback for a style switch, with the two style values to pass.
 */
package com.tormelin.advertise;

public interface AdStyleListener {

    int STYLE_ONE = 1;

    int STYLE_TWO = 2;

    void onStyleChange(int style);
}
