/*
 * Holds only Callback2, a nested callback interface taking one String.
 */
package com.tormelin.bookread.text;

public class StringCallbackHolder {
    interface Callback2{
        void onResult(String  jwt);

    }
}
