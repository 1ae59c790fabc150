/*
 * Adds the shared API headers to every request, then adds a bearer Authorization header when a
 * signed-in token is stored.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.ixdatec.postcards.models.TokenModel;

/**
 * The headers of ApiHeadersInterceptor plus the signed-in user's bearer token, when there is one.
 */
public class HeadersInterceptor extends ApiHeadersInterceptor {
    public final TokenStorage tokenStorage;

    public HeadersInterceptor(TokenStorage tokenStorage, String userAgent, String language) {
        super(userAgent, language);
        this.tokenStorage = tokenStorage;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // headers() from ApiHeadersInterceptor starts a builder that already carries the user
        // agent and language headers.
        Request.Builder builder = headers(chain.request());
        TokenModel token = tokenStorage.getToken();
        if (token != null && token.getAccessToken() != null) {
            // Request.Builder.header replaces any Authorization value the request already had.
            // With no token or no access token, the request goes out without this header.
            builder.header("Authorization", "Bearer " + token.getAccessToken());
        }
        return chain.proceed(builder.build());
    }
}
