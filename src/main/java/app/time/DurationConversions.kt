@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.time

import kotlin.OptIn
import kotlin.internal.InlineOnly
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

/**
 * Converts this [Duration] value to the equivalent [java.time.Duration] value.
 */
@OptIn(markerClass = [ExperimentalTime::class])
@SinceKotlin("1.6")
@InlineOnly
public inline fun Duration.toJavaDuration(): java.time.Duration =
    toComponents { seconds, nanoseconds -> java.time.Duration.ofSeconds(seconds, nanoseconds.toLong()) }

/**
 * Converts this [java.time.Duration] value to the equivalent [Duration] value.
 */
@OptIn(markerClass = [ExperimentalTime::class])
@SinceKotlin("1.6")
@InlineOnly
public inline fun java.time.Duration.toKotlinDuration(): Duration =
    seconds.seconds + nano.nanoseconds
