/*
 * Builds and posts OAuth2 token requests. Both grant methods start from createTokenRequest, add
 * their own grant fields and pass the request to sendTokenRequest. sendTokenRequest encodes the
 * form body, executes it on the client chosen in the constructor and extracts the token from the
 * response. When debugStream is set, each step writes a log line. close shuts that shared client,
 * so it belongs after the last request.
 */
package unnamed;

import com.github.scribejava.core.builder.api.DefaultApi20;
import com.github.scribejava.core.exceptions.OAuthException;
import com.github.scribejava.core.httpclient.HttpClient;
import com.github.scribejava.core.httpclient.HttpClientProvider;
import com.github.scribejava.core.httpclient.jdk.JDKHttpClient;
import com.github.scribejava.core.httpclient.jdk.JDKHttpClientConfig;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.model.Verb;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ExecutionException;

/**
 * Sends OAuth2 refresh-token and password-grant requests through one HTTP client; close releases
 * that client.
 */
public class OAuth2Service implements Closeable
{
    public final String clientId;
    public final String clientSecret;
    public final String userAgent;

    public final OutputStream debugStream;
    public final HttpClient httpClient;

    public final DefaultApi20 api;
    public final String scope;

    public OAuth2Service(DefaultApi20 api, String clientId, String clientSecret, String callback,
            String defaultScope, String responseType, OutputStream debugStream, String userAgent,
            JDKHttpClientConfig httpClientConfig, HttpClient httpClient) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        this.debugStream = debugStream;
        this.userAgent = userAgent;

        // With neither config nor client, a JDK client with default config is used. With only
        // a config, the first ServiceLoader provider that returns a client wins; if none does,
        // httpClient stays null and later calls fail. A given client is used as is and the config
        // is ignored.
        if (httpClientConfig == null && httpClient == null) {
            this.httpClient = new JDKHttpClient(JDKHttpClientConfig.defaultConfig());
        } else {
            if (httpClient == null) {
                final ServiceLoader<HttpClientProvider> loader = ServiceLoader.load(HttpClientProvider.class);
                final Iterator<HttpClientProvider> itr = loader.iterator();

                HttpClient client = null;
                while (itr.hasNext() && client == null) {
                    final HttpClientProvider pr = itr.next();
                    client = pr.createClient(httpClientConfig);
                }
                this.httpClient = client;
            } else {
                this.httpClient = httpClient;
            }
        }
        this.api = api;
        // When non-null, scope comes from defaultScope and is sent on every token request.
        this.scope = defaultScope;
    }

    @Override
    public void close() throws IOException {
        httpClient.close();
    }

    /**
     * Debug output is on exactly when a stream was given, and every debugLog call in this class
     * sits behind this check.
     */
    public boolean isDebugEnabled() {
        return debugStream != null;
    }

    /**
     * Formats with String.format, appends a newline and writes UTF-8 bytes; any IOException or
     * runtime error, including the NullPointerException from a null stream, is rethrown as
     * RuntimeException.
     */
    public void debugLog(String format, Object... args) {
        final String msg = String.format(format, args) + "\n";
        try {
            debugStream.write(msg.getBytes("UTF8"));
        } catch (IOException | RuntimeException ioe) {
            throw new RuntimeException("there were problems while writting to the debug stream", ioe);
        }
    }

    public OAuth2AccessToken refreshAccessToken(String refreshToken)
            throws IOException, InterruptedException, ExecutionException {
        // The token is rejected before any request is built, so nothing is sent for a null or ""
        // refresh token.
        if (refreshToken == null || refreshToken.isEmpty()) {
            throw new IllegalArgumentException("The refreshToken cannot be null or empty");
        }
        OAuthRequest request = createTokenRequest();
        request.addBodyParameter("refresh_token", refreshToken);
        request.addBodyParameter("grant_type", "refresh_token");

        if (isDebugEnabled()) {
            // The logged body is the full form body, so it includes client_id, any client_secret,
            // scope and the refresh token.
            debugLog("created refresh token request with body params [%s], query string params [%s]",
                     request.getBodyParams().asFormUrlEncodedString(), request.getQueryStringParams().asFormUrlEncodedString());
        }

        return sendTokenRequest(request);
    }

    /**
     * The first sign-in: a password grant, with the client credentials in the body as for the
     * refresh.
     */
    public OAuth2AccessToken getAccessTokenPasswordGrant(String username, String password)
            throws IOException, InterruptedException, ExecutionException {
        OAuthRequest request = createTokenRequest();
        request.addBodyParameter("username", username);
        request.addBodyParameter("password", password);
        // Unlike refreshAccessToken, username and password are not checked and no body is logged
        // before sending.
        request.addBodyParameter("grant_type", "password");
        return sendTokenRequest(request);
    }

    /** A POST to the token endpoint with the client credentials in its body. */
    private OAuthRequest createTokenRequest() {
        // The token endpoint is the api's, which DataModule's setting gives.
        OAuthRequest request = new OAuthRequest(Verb.POST, api.getAccessTokenEndpoint());
        // Client credentials go in the request body
        request.addBodyParameter("client_id", this.clientId);
        // A null secret leaves the parameter out instead of sending an empty value, so only
        // client_id identifies the client.
        if (this.clientSecret != null) {
            request.addBodyParameter("client_secret", this.clientSecret);
        }
        if (this.scope != null) {
            request.addBodyParameter("scope", this.scope);
        }
        return request;
    }

    public OAuth2AccessToken sendTokenRequest(OAuthRequest request)
            throws IOException, InterruptedException, ExecutionException {
        if (isDebugEnabled()) {
            debugLog("send request for access token synchronously to %s", request.getUrl());
        }

        final byte[] bodyContents;
        try {
            // The form-encoded body becomes bytes in the platform default charset; if that name is
            // unsupported, an unchecked OAuthException is thrown.
            bodyContents = request.getBodyParams().asFormUrlEncodedString().getBytes(Charset.defaultCharset().name());
        } catch (UnsupportedEncodingException ex) {
            throw new OAuthException("Unsupported Charset: " + Charset.defaultCharset().name(), ex);
        }

        // The cast requires httpClient to be a JDKHttpClient. The synchronous execute gets the
        // user agent, headers, verb, URL and body bytes, and try-with-resources closes the
        // response after extraction or on failure.
        try (Response response = ((JDKHttpClient) httpClient).execute(userAgent, request.getHeaders(), request.getVerb(),
                request.getUrl(), bodyContents)) {

            if (isDebugEnabled()) {
                debugLog("response status code: %s", response.getCode());
                debugLog("response body: %s", response.getBody());
            }

            // The shared AccessTokenExtractor turns the response into a token, and the result is
            // cast to OAuth2AccessToken.
            return (OAuth2AccessToken) AccessTokenExtractor.getInstance().extractToken(response);
        }
    }
}
