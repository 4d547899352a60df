package app.dsl;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

@ExperimentalContract
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface BooleanEffectSource extends Effect {
    /**
     * Turns this effect into a ConditionalEffect keyed on the given boolean.
     */
    @NotNull
    @kotlin.internal.b_2
    @ExperimentalContract
    ConditionalEffect returnsWhen(boolean value);
}
