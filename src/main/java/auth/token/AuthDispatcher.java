/*
 * Final class holding a static entry point that takes a listener and a raw result string.
 */
package auth.token;

public final class AuthDispatcher {

    public static void dispatchResult(MessageInitListener listener, String result) {}
}
