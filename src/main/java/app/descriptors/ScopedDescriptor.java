/*
 * Descriptor type extending U_2 that also reports the non-null DescriptorScope it belongs to.
 */
package app.descriptors;

import scope.DescriptorScope;

import kotlin.reflect.jvm.internal.impl.descriptors.U_2;

import org.jetbrains.annotations.NotNull;

public interface ScopedDescriptor extends U_2 {
    @NotNull
    DescriptorScope getOwnerScope();
}
