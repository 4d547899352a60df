/*
 * Builds a ScopedDescriptor for a given non-null DescriptorScope and never returns null.
 */
package app.descriptors;

import scope.DescriptorScope;

import org.jetbrains.annotations.NotNull;

public interface DescriptorFactory {
    @NotNull
    public ScopedDescriptor createDescriptor(@NotNull DescriptorScope scope);
}
