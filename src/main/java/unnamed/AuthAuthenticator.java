package unnamed;

import com.github.scribejava.core.exceptions.OAuthException;
import com.github.scribejava.core.model.OAuth2AccessToken;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.ixdatec.postcards.models.TokenModel;

/**
 * Answers a 401 by refreshing the token once and repeating the request with the new one. When
 * the refresh is refused, the call keeps its 401 and the refusal goes out on the event relay.
 */
public class AuthAuthenticator implements Authenticator {
    public final OAuth2Service authService;
    public final TokenStorage tokenStorage;
    public final TokenCache<TokenModel> tokenCache;
    public final EventRelay<Object> eventRelay;

    public AuthAuthenticator(OAuth2Service authService, TokenStorage tokenStorage,
            TokenCache<TokenModel> tokenCache, EventRelay<Object> eventRelay) {
        this.authService = authService;
        this.tokenStorage = tokenStorage;
        this.tokenCache = tokenCache;
        this.eventRelay = eventRelay;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // A request already repeated with a fresh token is not repeated again.
        if (response.priorResponse() != null) {
            return null;
        }
        TokenModel token;
        synchronized (this) {
            token = tokenStorage.getToken();
            if (token == null) {
                return null;
            }
            // Another call may have refreshed the token meanwhile: then only repeat.
            String sent = response.request().header("Authorization");
            if (token.getAccessToken() == null || ("Bearer " + token.getAccessToken()).equals(sent)) {
                if (token.getRefreshToken() == null) {
                    return null;
                }
                try {
                    OAuth2AccessToken fresh = authService.refreshAccessToken(token.getRefreshToken());
                    String refreshToken = fresh.getRefreshToken() != null ? fresh.getRefreshToken() : token.getRefreshToken();
                    token = new TokenModel(fresh.getAccessToken(), refreshToken);
                } catch (OAuthException e) {
                    eventRelay.accept(e);
                    return null;
                } catch (InterruptedException | ExecutionException e) {
                    throw new IOException(e);
                }
                tokenStorage.setToken(token);
                tokenCache.saveSession(token);
            }
        }
        return response.request().newBuilder()
                .header("Authorization", "Bearer " + token.getAccessToken())
                .build();
    }
}
