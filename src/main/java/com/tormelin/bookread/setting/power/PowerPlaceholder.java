/*
 * Empty final class that declares no members and holds no state.
 */
package com.tormelin.bookread.setting.power;

public final class PowerPlaceholder {
}
