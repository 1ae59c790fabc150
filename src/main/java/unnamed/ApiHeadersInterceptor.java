/*
 * An OkHttp interceptor that sets the User-Agent and Accept-Language headers on each request
 * before passing it on.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's User-Agent and the user's language to every request.
 */
public class ApiHeadersInterceptor implements Interceptor {
    public final String userAgent;
    public final String language;

    public ApiHeadersInterceptor(String userAgent, String language) {
        this.userAgent = userAgent;
        this.language = language;
    }

    /**
     * header() replaces any value the request already has under that name, so repeats do not pile
     * up.
     */
    public Request.Builder headers(Request request) {
        return request.newBuilder()
                .header("User-Agent", userAgent)
                .header("Accept-Language", language);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // OkHttp requests are immutable, so a rebuilt copy is what proceeds down the chain.
        return chain.proceed(headers(chain.request()).build());
    }
}
