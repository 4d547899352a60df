/*
 * Single-method contract for comparing two non-null simple types, inherited by TypeSystemContext.
 */
package typesystem;

import org.jetbrains.annotations.NotNull;

public interface TypeEqualityChecker {
    boolean areEqualTypes(@NotNull SimpleType a, @NotNull SimpleType b);
}
