@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dsl

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

/**
 * The builder lambda is never run, so calling this has no effect.
 */
@SinceKotlin("1.3")
@kotlin.internal.ContractsDsl
@InlineOnly
@DslApi
private inline fun build(builder: Builder.() -> Unit) {
    // The builder lambda is intentionally not invoked.
}
