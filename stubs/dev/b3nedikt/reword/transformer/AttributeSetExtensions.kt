// Stand-in for Reword (dev.b3nedikt.reword:reword, not served by Maven Central): the AttributeSet
// helper that the project's own copy of AbstractViewTransformer calls as an extension (Kotlin
// only).
package dev.b3nedikt.reword.transformer

import android.util.AttributeSet

/** Maps each attribute index of this set to a pair, and collects the pairs into a map. */
internal fun <K, V> AttributeSet.mapAttributes(transform: (Int) -> Pair<K, V>): Map<K, V> =
    (0 until attributeCount).associate(transform)
