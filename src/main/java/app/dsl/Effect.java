/*
 * Memberless root interface; the other effect interfaces in this package extend it.
 */
package app.dsl;

import kotlin.SinceKotlin;

@ExperimentalContract
@SinceKotlin(version = "1.3")
@kotlin.internal.ContractsDsl
public interface Effect {
}
