/*
 * Plain data holder with three public mutable string fields: token, open id and token type.
 */
package auth.token;

public class AuthResult {
    public String accessToken;
    public String openId;
    public String tokenType;
}
