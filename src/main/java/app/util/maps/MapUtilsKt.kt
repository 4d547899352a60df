/*
 * Private inline Map helpers that cast the receiver to Java map interfaces to reach getOrDefault
 * and two-argument remove.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.maps

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

@SinceKotlin("1.2")
@InlineOnly
private inline fun <K, V> Map<out K, V>.getWithDefault(key: K, defaultValue: V): V =
        (this as java.util.Map<K, V>).getOrDefault(key, defaultValue)

/**
 * Removes the entry only if key currently maps to value, and returns whether it did.
 */
@SinceKotlin("1.2")
@InlineOnly
private inline fun <K, V> Map<out K, V>.removeMapping(key: K, value: V): Boolean =
        (this as MutableMap<K, V>).remove(key, value)
