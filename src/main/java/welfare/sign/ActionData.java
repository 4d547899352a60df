package welfare.sign;

import org.jetbrains.annotations.NotNull;

/**
 * Told by the host when the action it opened was clicked through and when it has finished.
 */
public interface ActionData {
    void onClick();

    void onFinish();

    public static final class LifecycleDispatcher {
        public static void dispatchStart(@NotNull ActionData actionData) {
        }

        public static void dispatchStop(@NotNull ActionData actionData) {
        }
    }
}
