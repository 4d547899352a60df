/*
 * Memberless BooleanEffectSource subtype, returned by Builder.returnsNotNull and refinable through
 * returnsWhen.
 */
package app.dsl;

import kotlin.SinceKotlin;

@ExperimentalContract
@SinceKotlin(version = "1.3")
@kotlin.internal.ContractsDsl
public interface ReturnsEffect extends BooleanEffectSource {
}
