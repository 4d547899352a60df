/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.tormelin.push;

public final class PushStubE {
}
