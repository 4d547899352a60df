package app.dsl;

import annotation.Nullable2;

import kotlin.SinceKotlin;
import kotlin.contracts.InvocationKind;
import kotlin.w_2;

import org.jetbrains.annotations.NotNull;

/**
 * Every member is experimental, so callers must opt in to ExperimentalContract.
 */
@ExperimentalContract
@SinceKotlin(version = "1.3")
@kotlin.internal.b_2
public interface Builder {
    @NotNull
    @kotlin.internal.b_2
    ReturnsNotNullEffect returns();

    @NotNull
    @kotlin.internal.b_2
    ReturnsNotNullEffect returnsValue(@Nullable2 Object value);

    @NotNull
    @kotlin.internal.b_2
    ReturnsEffect returnsNotNull();

    @kotlin.internal.b_2
    @NotNull
    <R> ContractEffect callsInPlace(@NotNull w_2<? extends R> block, @NotNull InvocationKind kind);

    final class DefaultImpls {
        // Applies the default InvocationKind when bit 2 of the mask is set.
        public static ContractEffect callsInPlaceDefaults(Builder appBuilder, w_2 eventAction, InvocationKind invocationKind, int reason, Object num) {
            // A non-null last argument marks a super call with defaults, which this target
            // rejects.
            if (num != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: callsInPlace");
            }
            // With reason 2 the passed kind is ignored and UNKNOWN used; with reason 0 it is kept.
            return appBuilder.callsInPlace(eventAction, (reason & 2) != 0 ? InvocationKind.UNKNOWN : invocationKind);
        }
    }
}
