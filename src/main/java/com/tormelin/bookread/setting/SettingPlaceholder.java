/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.tormelin.bookread.setting;

public final class SettingPlaceholder {}
