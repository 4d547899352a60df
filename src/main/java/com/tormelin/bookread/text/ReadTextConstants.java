/*
 * Final class that declares no members, so it holds no constants or state.
 */
package com.tormelin.bookread.text;

public final class ReadTextConstants {

}
