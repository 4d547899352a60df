package app.diagnostics;

import annotation.Nullable2;

public interface LocationHolder {
    /**
     * May return null, so callers must check before using it.
     */
    @Nullable2
    public DiagnosticLocation getLocation();
}
