package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.github.scribejava.core.model.OAuth2AccessTokenErrorResponse;
import com.squareup.moshi.Moshi;

import io.reactivex.rxjava3.observers.TestObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.ixdatec.postcards.data.api.ApiNoInternetException;
import org.ixdatec.postcards.data.api.dto.AckDto;
import org.ixdatec.postcards.data.api.dto.PuzzleDto;
import org.ixdatec.postcards.data.api.dto.PuzzlesListDto;
import org.ixdatec.postcards.data.api.external_dto.UserEventPayloadExternalDto;
import org.ixdatec.postcards.models.TokenModel;
import org.ixdatec.postcards.models.UserModel;
import org.ixdatec.postcards.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/** Sign-in, token refresh and the API, against the stub server, wired as ApplicationComponent does. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSignInTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Moshi moshi = new Moshi.Builder().build();
    private StubServer server;
    private TokenStorage tokenStorage;
    private DefaultTokenCache tokenCache;
    private UserRepository users;
    private EventRelay<Object> events;
    private OAuth2Service authService;
    private PostcardsApi api;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        DataModule module = new DataModule(server.url());
        tokenStorage = new TokenStorage(new TokenModel());
        tokenCache = new DefaultTokenCache(context, moshi);
        users = new UserRepository(context, moshi);
        events = new EventRelay<>();
        authService = AppUtils.provideOAuth2Service(module);
        OkHttpClient client = AppUtils.provideAuthClient(module,
                new AuthAuthenticator(authService, tokenStorage, tokenCache, events),
                new HeadersInterceptor(tokenStorage, AppUtils.provideUserAgent(module), AppUtils.provideLanguage(module)),
                new TimeoutInterceptor(), new NoInternetInterceptor(context));
        api = AppUtils.provideProtectedApi(module, client, moshi);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UserModel signIn(String name) throws InterruptedException {
        AuthInteractor interactor = new AuthInteractor(authService, users, tokenCache, tokenStorage, new DefaultSchedulerProvider());
        TestObserver<UserModel> observer = interactor.signIn(name, "secret").test();
        // The result is delivered on the main looper.
        for (int i = 0; i < 500 && !observer.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void signInStoresTokenAndUser() throws Exception {
        assertEquals("ann", signIn("ann").getName());
        TokenModel token = tokenStorage.getToken();
        assertTrue(token.getAccessToken().split("\\.").length >= 2);
        assertEquals(token, tokenCache.get());
        assertEquals("ann", users.get().getName());
    }

    @Test
    public void expiredTokenIsRefreshedOn401() throws Exception {
        signIn("bob");
        TokenModel old = tokenStorage.getToken();
        server.expireAccessTokens();
        assertEquals(StubServer.DOSE_ITEMS, api.getConfig().blockingGet().getUnpaid_limits().getDose_items());
        assertNotEquals(old.getAccessToken(), tokenStorage.getToken().getAccessToken());
        assertEquals(tokenStorage.getToken(), tokenCache.get());
    }

    @Test
    public void refusedRefreshKeeps401AndTellsTheRelay() throws Exception {
        signIn("cid");
        TestObserver<Object> relayed = events.observe().test();
        tokenStorage.setToken(new TokenModel(tokenStorage.getToken().getAccessToken(), "unknown"));
        server.expireAccessTokens();
        try {
            api.getConfig().blockingGet();
            throw new AssertionError("no 401");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        assertTrue(relayed.values().get(0) instanceof OAuth2AccessTokenErrorResponse);
    }

    @Test
    public void puzzlesComePagedAndOneByOne() throws Exception {
        signIn("dan");
        PuzzlesListDto first = api.getPuzzles(null, 8).blockingGet();
        assertEquals(8, first.getItems().size());
        PuzzlesListDto rest = api.getPuzzles(first.getNextCursor(), 8).blockingGet();
        assertEquals(2, rest.getItems().size());
        assertNull(rest.getNextCursor());
        List<PuzzleDto> one = api.getPuzzle("9").blockingGet();
        assertEquals(1, one.size());
        assertEquals(rest.getItems().get(0), one.get(0));
        assertEquals(2, one.get(0).getSegments().get(0).getElements().size());
        // Its picture comes through the public client, without a token.
        DataModule module = new DataModule(server.url());
        OkHttpClient imageClient = AppUtils.provideImageClient(module, new ApiHeadersInterceptor("test", "en"),
                new TimeoutInterceptor(), new NoInternetInterceptor(context));
        byte[] png = AppUtils.providePublicApi(module, imageClient, moshi).download(one.get(0).getImage_url()).blockingGet().bytes();
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void noNetworkGivesApiNoInternetException() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            api.getConfig().blockingGet();
            throw new AssertionError("no exception");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ApiNoInternetException);
        }
    }

    @Test
    public void userEventIsAcknowledgedAndRecorded() throws Exception {
        signIn("eve");
        UserEventPayloadExternalDto payload = new UserEventPayloadExternalDto(7L, true, "new", null);
        AckDto ack = api.postUserEvent("PUZZLE_VIEWED", payload).execute().body();
        assertTrue(ack.getAck());
        assertTrue(server.userEvents.get(0).startsWith("PUZZLE_VIEWED {\"puzzle_id\":7"));
    }
}
