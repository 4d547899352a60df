/*
 * Effect subtype produced by BooleanEffectSource.returnsWhen; declares no members of its own.
 */
package app.dsl;

import kotlin.SinceKotlin;

@ExperimentalContract
@SinceKotlin(version = "1.3")
@kotlin.internal.ContractsDsl
public interface ConditionalEffect extends Effect {
}
