/*
 * Effect refinable through returnsWhen, which takes a boolean and yields a ConditionalEffect;
 * ReturnsEffect and ReturnsNotNullEffect extend it.
 */
package app.dsl;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

@ExperimentalContract
@SinceKotlin(version = "1.3")
@kotlin.internal.ContractsDsl
public interface BooleanEffectSource extends Effect {
    @NotNull
    @kotlin.internal.ContractsDsl
    @ExperimentalContract
    ConditionalEffect returnsWhen(boolean value);
}
