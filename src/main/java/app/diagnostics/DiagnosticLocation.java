/*
 * Points at a place in source code: a non-null file path plus a non-null Position within that
 * file.
 */
package app.diagnostics;

import kotlin.reflect.jvm.internal.impl.incremental.components.Position;

import org.jetbrains.annotations.NotNull;

public interface DiagnosticLocation {
    @NotNull
    public String getFilePath();

    @NotNull
    public Position getPosition();
}
