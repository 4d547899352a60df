/*
 * Callback for a registration attempt: an id on success, or a code and message on failure.
 */
package auth.token;

public interface MessageRegistration {
    void onSuccess(String registerId);
    void onFailure(String code, String message);
}
