/*
 * Callback that receives one ConstraintLayout Group per call to bind.
 */
package widget2;

import androidx.constraintlayout.widget.Group;

import org.jetbrains.annotations.NotNull;

public interface GroupBinder {
    void bind(@NotNull Group group);
}
