/*
 * Declares an empty final class with no members.
 */
package com.tormelin.netutil;

public final class NetworkUtils2 {
}
