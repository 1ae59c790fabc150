package unnamed;

import org.ixdatec.postcards.models.TokenModel;

/**
 * The current token in memory, shared by the interceptors, the authenticator and sign-in.
 */
public class TokenStorage {
    public volatile TokenModel tokenModel;

    public TokenStorage(TokenModel tokenModel) {
        this.tokenModel = tokenModel;
    }

    public TokenModel getToken() {
        return tokenModel;
    }

    public void setToken(TokenModel tokenModel) {
        this.tokenModel = tokenModel;
    }
}
