/*
 * Anything that may carry a DiagnosticLocation; its getter may return null when none exists.
 */
package app.diagnostics;

import androidx.annotation.Nullable;

public interface LocationHolder {
    @Nullable
    public DiagnosticLocation getLocation();
}
