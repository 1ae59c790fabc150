package unnamed;

import com.github.scribejava.core.exceptions.OAuthException;
import com.github.scribejava.core.httpclient.jdk.JDKHttpClient;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.Verb;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Sends OAuth2 refresh-token requests through one HTTP client; close releases that client.
 */
public class OAuth2Service implements Closeable
{
    public final String clientId;
    public final String clientSecret;
    public final String userAgent;

    public final OutputStream debugStream;
    public final OAuthHttpClient httpClient;

    public final OAuthApi api;
    public final String scope;

    public OAuth2Service(OAuthApi api, String clientId, String clientSecret, String callback,
            String defaultScope, String responseType, OutputStream debugStream, String userAgent,
            s60 httpClientConfig, OAuthHttpClient httpClient) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        this.debugStream = debugStream;
        this.userAgent = userAgent;

        // With neither config nor client, a JDK client with default s60 config is used. With only
        // a config, the first ServiceLoader provider that returns a client wins; if none does,
        // httpClient stays null and later calls fail. A given client is used as is and the config
        // is ignored.
        if (httpClientConfig == null && httpClient == null) {
            this.httpClient = new JDKHttpClient(new s60());
        } else {
            if (httpClient == null) {
                final ServiceLoader<HttpClientProvider> loader = ServiceLoader.load(HttpClientProvider.class);
                final Iterator<HttpClientProvider> itr = loader.iterator();

                OAuthHttpClient client = null;
                while (itr.hasNext() && client == null) {
                    final HttpClientProvider pr = itr.next();
                    client = pr.create(httpClientConfig);
                }
                this.httpClient = client;
            } else {
                this.httpClient = httpClient;
            }
        }
        this.api = api;
        this.scope = defaultScope;
    }

    @Override
    public void close() throws IOException {
        httpClient.close();
    }

    public boolean isDebugEnabled() {
        return debugStream != null;
    }

    /**
     * Needs a non-null debugStream, so callers check isDebugEnabled first. Each message ends with
     * a newline and is written as UTF-8; write failures become RuntimeException.
     */
    public void debugLog(String format, Object... args) {
        final String msg = String.format(format, args) + "\n";
        try {
            debugStream.write(msg.getBytes("UTF8"));
        } catch (IOException | RuntimeException ioe) {
            throw new RuntimeException("there were problems while writting to the debug stream", ioe);
        }
    }

    public OAuth2AccessToken refreshAccessToken(String refreshToken) {
        // Rejected before any request is built.
        if (refreshToken == null || refreshToken.isEmpty()) {
            throw new IllegalArgumentException("The refreshToken cannot be null or empty");
        }
        // Fixed token endpoint, not taken from api.
        OAuthRequest request = new OAuthRequest(Verb.POST, "https://sso.example/oauth/token");
        // Client credentials go in the request body
        request.addBodyParameter("client_id", this.clientId);
        // client_secret and scope are sent only when set; client_id is always added.
        if (this.clientSecret != null) {
            request.addBodyParameter("client_secret", this.clientSecret);
        }
        if (this.scope != null) {
            request.addBodyParameter("scope", this.scope);
        }
        request.addBodyParameter("refresh_token", refreshToken);
        request.addBodyParameter("grant_type", "refresh_token");

        if (isDebugEnabled()) {
            debugLog("created refresh token request with body params [%s], query string params [%s]",
                     request.bodyParams.asString(), request.queryParams().asString());
        }

        return sendTokenRequest(request);
    }

    public OAuth2AccessToken sendTokenRequest(OAuthRequest request) {
        if (isDebugEnabled()) {
            debugLog("send request for access token synchronously to %s", request.getUrl());
        }

        final byte[] bodyContents;
        try {
            // Body is encoded with the platform default charset, not a fixed one.
            bodyContents = request.bodyParams.asString().getBytes(Charset.defaultCharset().name());
        } catch (UnsupportedEncodingException ex) {
            throw new OAuthException("Unsupported Charset: " + Charset.defaultCharset().name(), ex);
        }

        // Only works with a JDKHttpClient; any other client type throws ClassCastException. The
        // response is closed once the token is extracted.
        try (HttpResponse response = ((JDKHttpClient) httpClient).doExecute(userAgent, request.headers, request.verb,
                request.getUrl(), JDKHttpClient.BodyType.BYTE_ARRAY, bodyContents)) {

            if (isDebugEnabled()) {
                debugLog("response status code: %s", response.code);
                debugLog("response body: %s", response.getBody());
            }

            return (OAuth2AccessToken) AccessTokenJsonReader.getInstance().extract(response);
        }
    }
}
