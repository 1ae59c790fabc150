/*
 * Sets per-call timeouts on the chain before proceeding: 15 seconds to connect, and 30 seconds
 * each for read and write. The request is passed on unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Gives every call the app's connect, read and write timeouts.
 */
public class TimeoutInterceptor implements Interceptor {
    public static final int CONNECT_TIMEOUT_SEC = 15;
    public static final int READ_WRITE_TIMEOUT_SEC = 30;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Each with call returns a new chain, so proceed is called on the last one to apply all
        // three limits.
        return chain.withConnectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
                .withReadTimeout(READ_WRITE_TIMEOUT_SEC, TimeUnit.SECONDS)
                .withWriteTimeout(READ_WRITE_TIMEOUT_SEC, TimeUnit.SECONDS)
                .proceed(chain.request());
    }
}
