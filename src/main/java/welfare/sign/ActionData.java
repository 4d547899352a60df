package welfare.sign;

import org.jetbrains.annotations.NotNull;

/**
 * Start and stop callbacks that every implementer must provide.
 */
public interface ActionData {
    void onStart();

    void onStop();

    public static final class LifecycleDispatcher {
        public static void dispatchStart(@NotNull ActionData actionData) {
        }

        public static void dispatchStop(@NotNull ActionData actionData) {
        }
    }
}
