/*
 * Package-private callback that delivers a single String result to onResult.
 */
package com.tormelin.bookread.text;

interface StringCallback {
    void onResult(String jwt);
}
