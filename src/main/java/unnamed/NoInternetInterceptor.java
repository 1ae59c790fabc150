/*
 * An OkHttp interceptor that checks connectivity before each call goes out, and stops the call
 * when no connected network exists.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.ixdatec.postcards.data.api.ApiNoInternetException;

/**
 * Fails a call at once with ApiNoInternetException when the device has no connected network.
 */
public class NoInternetInterceptor implements Interceptor {
    public final Context context;

    public NoInternetInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network.
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            // Thrown before chain.proceed runs, so no request is sent and the caller gets this
            // exception instead of a timeout.
            throw new ApiNoInternetException("No internet connection");
        }
        return chain.proceed(chain.request());
    }
}
