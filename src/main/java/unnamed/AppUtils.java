package unnamed;

import android.os.Build;

import com.github.scribejava.core.builder.api.DefaultApi20;
import com.squareup.moshi.Moshi;

import java.util.Locale;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * What the component's providers build from its modules: the HTTP clients, the API interfaces
 * and the OAuth2 service.
 */
public final class AppUtils {
    private AppUtils() {
    }

    private static Retrofit provideRetrofit(DataModule module, OkHttpClient client, Moshi moshi) {
        // The synchronous adapter runs a call on the thread that subscribes, so the app's
        // schedulers decide where network work runs.
        return new Retrofit.Builder()
                .baseUrl(module.apiBaseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .build();
    }

    public static PostcardsApi provideProtectedApi(DataModule module, OkHttpClient client, Moshi moshi) {
        return provideRetrofit(module, client, moshi).create(PostcardsApi.class);
    }

    public static BillingApi provideBillingApi(DataModule module, OkHttpClient client, Moshi moshi) {
        return provideRetrofit(module, client, moshi).create(BillingApi.class);
    }

    public static SpsApi provideSpsApi(DataModule module, OkHttpClient client, Moshi moshi) {
        return provideRetrofit(module, client, moshi).create(SpsApi.class);
    }

    public static PublicApi providePublicApi(DataModule module, OkHttpClient client, Moshi moshi) {
        return provideRetrofit(module, client, moshi).create(PublicApi.class);
    }

    /** The client of the signed-in API: token header, refresh on 401. */
    public static OkHttpClient provideAuthClient(DataModule module, AuthAuthenticator authenticator,
            HeadersInterceptor headersInterceptor, TimeoutInterceptor timeoutInterceptor,
            NoInternetInterceptor noInternetInterceptor) {
        return new OkHttpClient.Builder()
                .addInterceptor(noInternetInterceptor)
                .addInterceptor(headersInterceptor)
                .addInterceptor(timeoutInterceptor)
                .authenticator(authenticator)
                .build();
    }

    /** The client of public downloads, without a token. */
    public static OkHttpClient provideApiClient(DataModule module, ApiHeadersInterceptor headersInterceptor,
            TimeoutInterceptor timeoutInterceptor, NoInternetInterceptor noInternetInterceptor) {
        return new OkHttpClient.Builder()
                .addInterceptor(noInternetInterceptor)
                .addInterceptor(headersInterceptor)
                .addInterceptor(timeoutInterceptor)
                .build();
    }

    /** Token requests go to the setting's token address, through scribejava's JDK client. */
    public static OAuth2Service provideOAuth2Service(DataModule module) {
        DefaultApi20 api = new DefaultApi20() {
            @Override
            public String getAccessTokenEndpoint() {
                return module.getTokenUrl();
            }

            @Override
            protected String getAuthorizationBaseUrl() {
                return module.getTokenUrl();
            }
        };
        return new OAuth2Service(api, DataModule.CLIENT_ID, null, null, null, null, null,
                provideUserAgent(module), null, null);
    }

    public static String provideUserAgent(DataModule module) {
        return "Postcards (Android " + Build.VERSION.RELEASE + ")";
    }

    public static String provideLanguage(DataModule module) {
        return Locale.getDefault().toLanguageTag();
    }
}
