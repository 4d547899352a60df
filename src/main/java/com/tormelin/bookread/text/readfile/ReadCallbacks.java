/*
 * Declares a no-argument callback interface, Callback2, with one invoke method.
 */
package com.tormelin.bookread.text.readfile;

public class ReadCallbacks {
    public interface Callback2 {
        void invoke();
    }
}
