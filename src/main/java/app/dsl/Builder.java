/*
 * Entry point of a contract DSL whose methods each return an effect: return effects refinable
 * through returnsWhen, or a ContractEffect for how a function block is invoked; DefaultImpls
 * bridges the default argument of callsInPlace.
 */
package app.dsl;

import androidx.annotation.Nullable;

import kotlin.SinceKotlin;
import kotlin.contracts.InvocationKind;
import kotlin.Function;

import org.jetbrains.annotations.NotNull;

@ExperimentalContract
@SinceKotlin(version = "1.3")
@kotlin.internal.ContractsDsl
public interface Builder {
    @NotNull
    @kotlin.internal.ContractsDsl
    ReturnsNotNullEffect returns();

    @NotNull
    @kotlin.internal.ContractsDsl
    ReturnsNotNullEffect returnsValue(@Nullable Object value);

    @NotNull
    @kotlin.internal.ContractsDsl
    ReturnsEffect returnsNotNull();

    @kotlin.internal.ContractsDsl
    @NotNull
    <R> ContractEffect callsInPlace(@NotNull Function<? extends R> block, @NotNull InvocationKind kind);

    final class DefaultImpls {
        // Applies the default InvocationKind when bit 2 of the mask is set.
        public static ContractEffect callsInPlaceDefaults(Builder appBuilder, Function eventAction, InvocationKind invocationKind, int reason, Object num) {
            // A non-null trailing argument marks a super call with default arguments, which this
            // bridge rejects with UnsupportedOperationException.
            if (num != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            }
            // For example, reason 2 or 3 selects UNKNOWN, while reason 0 or 1 forwards the
            // caller's invocationKind unchanged.
            return appBuilder.callsInPlace(eventAction, (reason & 2) != 0 ? InvocationKind.UNKNOWN : invocationKind);
        }
    }
}
