package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import com.github.scribejava.core.builder.api.DefaultApi20;
import com.squareup.moshi.Moshi;

import java.util.Locale;

import okhttp3.OkHttpClient;

import org.ixdatec.postcards.data.database.PostcardsDatabase;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * What the component's providers build from its modules (the context, the database, the HTTP
 * clients, the API interfaces and the OAuth2 service), and small view and animator helpers.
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
    public static OkHttpClient provideImageClient(DataModule module, ApiHeadersInterceptor headersInterceptor,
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

    public static Context provideContext(AppContextModule module) {
        return module.applicationContext;
    }

    public static PostcardsDatabase provideDatabase(DatabaseModule module, Context context, Moshi moshi) {
        return module.provideDatabase(context, moshi);
    }

    /** A provider must not give null: throws NullPointerException when it does. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    /** Density-independent pixels to pixels, at the device's density. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static boolean isAnimatorActive(Animator animator) {
        return animator != null && animator.isStarted();
    }

    public static boolean isAnimatorPaused(Animator animator) {
        return animator != null && animator.isPaused();
    }

    /** Cancels an active animator; true when there was one to cancel. */
    public static boolean cancelAnimator(Animator animator) {
        if (!isAnimatorActive(animator)) {
            return false;
        }
        animator.cancel();
        return true;
    }

    /**
     * Scales bitmap to fit within width x height; keepRatio keeps its aspect ratio, and filter
     * smooths the result.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean keepRatio, boolean filter) {
        int targetWidth = width;
        int targetHeight = height;
        if (keepRatio) {
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            targetWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
            targetHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, filter);
    }
}
