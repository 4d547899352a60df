/*
 * Declares a final class whose one static method does nothing when called.
 */
package com.tormelin.push;

public final class PushStubG {

    public static void noOp() { }
}
