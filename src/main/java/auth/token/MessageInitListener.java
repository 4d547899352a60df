/*
 * Callback interface that receives either a parsed AuthResult or a new token string.
 */
package auth.token;

public interface MessageInitListener {
    void onAuthResult(AuthResult result);
    void onNewToken(String newToken);
}
