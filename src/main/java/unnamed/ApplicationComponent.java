/*
 * Builds and hands out the objects the app's Android classes need, as a tree of nested components:
 * application, service, activity-retained, view model, activity, view and fragment. Most app-wide
 * singletons live in one volatile field of ApplicationComponent. Each such field starts as an
 * Unset sentinel and is filled on first request, so getters that call each other build the graph
 * lazily in dependency order. Inner components keep only a little state of their own, such as
 * provider fields, and reach back through ApplicationComponent.this for shared objects. Builders
 * store an Android object, and build() returns the matching injector, whose inject methods write
 * dependencies straight into the target's fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import org.ixdatec.postcards.application.PuzzleApplication;
import org.ixdatec.postcards.data.database.PostcardsDatabase;
import org.ixdatec.postcards.models.TokenModel;
import org.ixdatec.postcards.services.MessagingService;
import org.ixdatec.postcards.services.UserEventIntentService;
import org.ixdatec.postcards.ui.activities.MainActivity;
import org.ixdatec.postcards.ui.activities.SplashActivity;
import org.ixdatec.postcards.ui.views.BaseLayerGameView;
import org.ixdatec.postcards.view_models.SharedViewModel;
import org.ixdatec.postcards.view_models.UserSettingsViewModel;

/**
 * Root of the component tree: one instance owns every app-wide singleton and the modules passed to
 * its constructor. The inner classes are not static, so every nested component reads these fields
 * through ApplicationComponent.this.
 */
public final class ApplicationComponent extends ApplicationInjector {
  /**
   * Not an Unset field: inject fills it with a plain null check on first call and reuses the same
   * provider on later calls.
   */
  public volatile Provider<Object> workerFactoryProvider;

  /**
   * Holds the TokenStorage from getTokenStorage. Every Unset field gets its own new Unset
   * instance, and getters lock on that instance, so building two different singletons never
   * contends for one monitor.
   */
  public volatile Object tokenProvider = new Unset();

  /**
   * Holds the Moshi instance returned by getNetworkModule.
   */
  public volatile Object retrofit = new Unset();

  /**
   * Holds the DefaultTokenCache returned by getTokenCache.
   */
  public volatile Object tokenCache = new Unset();

  /**
   * Holds the DefaultClock returned by getSessionStore.
   */
  public volatile Object sessionStore = new Unset();

  /**
   * Holds the SessionCounter returned by getSessionCounter.
   */
  public volatile Object apiService = new Unset();

  /**
   * Holds the OAuth2Service returned by getOAuth2Service.
   */
  public volatile Object moshi = new Unset();

  /**
   * Holds the EventRelay returned by getEventBus.
   */
  public volatile Object eventBus = new Unset();

  /**
   * Holds the AuthAuthenticator returned by getAuthAuthenticator.
   */
  public volatile Object authInterceptor = new Unset();

  /**
   * Holds the user-agent String returned by getUserAgent.
   */
  public volatile Object userAgent = new Unset();

  /**
   * Holds the HeadersInterceptor returned by getHeadersInterceptor.
   */
  public volatile Object userAgentInterceptor = new Unset();

  /**
   * Holds the TimeoutInterceptor returned by getTimeoutInterceptor.
   */
  public volatile Object loggingInterceptor = new Unset();

  /**
   * Holds the NoInternetInterceptor returned by getCache.
   */
  public volatile Object cache = new Unset();

  public volatile Object okHttpClient = new Unset();

  /**
   * Holds the PostcardsApi returned by getPostcardsApi.
   */
  public volatile Object localDataSource = new Unset();

  /**
   * Holds the SpsApi returned by getSpsApi.
   */
  public volatile Object retrofitInstance = new Unset();

  public volatile Object schedulerProvider = new Unset();

  /**
   * Holds the UserRepository returned by the static getImageLoader.
   */
  public volatile Object imageLoader = new Unset();

  /**
   * Holds the ApiHeadersInterceptor returned by getApiHeadersInterceptor.
   */
  public volatile Object localeHeaders = new Unset();

  public volatile Object imageHttpClient = new Unset();

  /**
   * Holds the PublicApi returned by getPublicApi.
   */
  public volatile Object photoService = new Unset();

  /**
   * Holds the Haptics object built during PuzzleGameFragment injection.
   */
  public volatile Object pictureHelper = new Unset();

  /**
   * Holds the SoundManager built during PuzzleGameFragment injection.
   */
  public volatile Object bitmapLoader = new Unset();

  public volatile Object bitmapPaint = new Unset();

  public volatile Object strokePaint = new Unset();

  /**
   * Holds the BillingApi returned by getRequestFactory.
   */
  public volatile Object requestFactory = new Unset();

  /**
   * Holds the SubscriptionPreferences returned by getPostcardDataSource.
   */
  public volatile Object postcardDataSource = new Unset();

  /**
   * Holds the SubscriptionRepository returned by the static getAckSource.
   */
  public volatile Object postcardsRepository = new Unset();

  /**
   * Paint for PuzzleElementView strokes; it is filled only during view injection.
   */
  public volatile Object cornerPaint = new Unset();

  public volatile Object linePaint = new Unset();

  /**
   * Holds the LockManager returned by getGsonAdapter.
   */
  public volatile Object gsonAdapter = new Unset();

  public volatile Object fileCache = new Unset();

  public volatile Object cacheStore = new Unset();

  public volatile Object databaseHelper = new Unset();

  public volatile Object contentProvider = new Unset();

  public volatile Object preferenceStore = new Unset();

  /**
   * Holds the PuzzleIdListCache returned by getSystemClock.
   */
  public volatile Object clock = new Unset();

  /**
   * Holds the CursorStore returned by getSharedPrefs.
   */
  public volatile Object sharedPrefs = new Unset();

  public volatile Object database = new Unset();

  /**
   * Holds the PuzzleRepository returned by the static getPuzzleRepository.
   */
  public volatile Object repository = new Unset();

  public volatile Object localeProvider = new Unset();

  public volatile Object syncManager = new Unset();

  /**
   * Holds a FeedLimitationStore. It is built only while the first SharedViewModel is created.
   */
  public volatile Object postcardStore = new Unset();

  /**
   * Holds the AppReviewStore returned by getTokenStore.
   */
  public volatile Object tokenStore = new Unset();

  /**
   * Holds the AppReviewRepository, which is built while the first SharedViewModel is created.
   */
  public volatile Object userRepository = new Unset();

  /**
   * Holds the SettingsStore, which is built while the first UserSettingsViewModel is created.
   */
  public volatile Object userSettingsStore = new Unset();

  /**
   * Holds the UserEventRepository. Only the service component fills it.
   */
  public volatile Object pushManager = new Unset();

  /**
   * Passed to the AppUtils provide methods for the API services, the two HTTP clients, the user
   * agent and the language.
   */
  public final DataModule applicationModule;

  /**
   * Read only by getPostcardsDatabase.
   */
  public final DatabaseModule contextModule;

  /**
   * Source of the Context that AppUtils.provideContext hands to the stores. getViewModelFactory
   * reads its applicationContext field directly.
   */
  public final AppContextModule applicationContextModule;

  public final UiModule uiModule;

  public final ViewModelModule viewModelModule;

  public final GraphicsModule graphicsModule;

  /**
   * Only stores the modules. Nothing is built until a getter or an inject method asks for it.
   */
  public ApplicationComponent(AppContextModule applicationContextModule, UiModule uiModule,
      GraphicsModule graphicsModule, ViewModelModule viewModelModule, DataModule applicationModule,
      DatabaseModule contextModule, ComponentMarker componentMarker) {

    this.applicationModule = applicationModule;
    this.contextModule = contextModule;
    this.applicationContextModule = applicationContextModule;
    this.uiModule = uiModule;
    this.viewModelModule = viewModelModule;
    this.graphicsModule = graphicsModule;

  }

  // Each scoped instance is created once: fields start as Unset and are replaced under double-checked locking.
  public static Paint getStrokePaint(ApplicationComponent component) {
    // Fast path: a single volatile read. Once the field holds the Paint, later calls take no lock.
    Object local = component.strokePaint;
    if (local instanceof Unset) {
      // Locks on the sentinel just read, which belongs to this field alone. The second read inside
      // the block picks up a value that another thread may have stored while this one waited.
      synchronized (local) {
        local = component.strokePaint;
        if (local instanceof Unset) {
          Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
          local = paint;
          // The style is set before the volatile field write below, so any thread that later reads
          // the field sees a fully configured Paint.
          paint.setStyle(Paint.Style.STROKE);
          AppUtils.checkNotNull(local);
          // Receives the field's current content and the new instance just before the store. Every
          // getter in this class keeps this order.
          ScopedChecks.checkReentrant(component.strokePaint, local);
          component.strokePaint = local;
        }
      }
    }
    return (Paint) local;
  }

  public static Paint getBitmapPaint(ApplicationComponent component) {
    Object local = component.bitmapPaint;
    if (local instanceof Unset) {
      synchronized (local) {
        local = component.bitmapPaint;
        if (local instanceof Unset) {
          Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
          local = paint;
          // Bitmap filtering is switched on for this Paint. BaseLayerGameView and PuzzleSaver both
          // receive this one instance, so changes to it are seen by both.
          paint.setFilterBitmap(true);
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(component.bitmapPaint, local);
          component.bitmapPaint = local;
        }
      }
    }
    return (Paint) local;
  }

  /**
   * Static, so nested components can pass the component in. It caches the SubscriptionRepository
   * in the postcardsRepository field.
   */
  public static SubscriptionRepository getAckSource(ApplicationComponent component) {
    Object local = component.postcardsRepository;
    if (local instanceof Unset) {
      synchronized (local) {
        local = component.postcardsRepository;
        if (local instanceof Unset) {
          // The three getters run while this field's lock is held, and each takes its own field's
          // lock inside it. On a cold start, this call can build BillingApi, the authenticated
          // OkHttpClient and the whole token chain.
          local = new SubscriptionRepository(component.getRequestFactory(), component.getPostcardDataSource(), component.getSchedulerProvider());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(component.postcardsRepository, local);
          component.postcardsRepository = local;
        }
      }
    }
    return (SubscriptionRepository) local;
  }

  public static PuzzleRepository getPuzzleRepository(ApplicationComponent component) {
    Object local = component.repository;
    if (local instanceof Unset) {
      synchronized (local) {
        local = component.repository;
        if (local instanceof Unset) {
          // Eleven dependencies. PublicApi goes through the image client, which has no
          // authenticator, while PostcardsApi goes through the authenticated client, so both
          // clients are built here if still Unset.
          local = new PuzzleRepository(component.getPublicApi(), component.getPostcardsApi(), component.getFileCache(), component.getCacheStore(), component.getDatabaseHelper(), component.getPuzzleTextStickerStore(), component.getPreferenceStore(), component.getSystemClock(), component.getSharedPrefs(), component.getPostcardsDatabase(), component.getSchedulerProvider());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(component.repository, local);
          component.repository = local;
        }
      }
    }
    return (PuzzleRepository) local;
  }

  /**
   * ConfigRepository is cached in the field named syncManager.
   */
  public static ConfigRepository getConfigRepository(ApplicationComponent component) {
    Object local = component.syncManager;
    if (local instanceof Unset) {
      synchronized (local) {
        local = component.syncManager;
        if (local instanceof Unset) {
          // Shares the ConfigStore singleton with every other caller of getConfigStore.
          local = new ConfigRepository(component.getPostcardsApi(), component.getConfigStore(), component.getSchedulerProvider());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(component.syncManager, local);
          component.syncManager = local;
        }
      }
    }
    return (ConfigRepository) local;
  }

  /**
   * Builds a UserRepository from the context and the shared Moshi, and caches it in imageLoader.
   * SplashPresenter, AuthInteractor and PuzzleLoader all receive this one instance.
   */
  public static UserRepository getImageLoader(ApplicationComponent component) {
    Object local = component.imageLoader;
    if (local instanceof Unset) {
      synchronized (local) {
        local = component.imageLoader;
        if (local instanceof Unset) {
          local = new UserRepository(AppUtils.provideContext(component.applicationContextModule), component.getNetworkModule());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(component.imageLoader, local);
          component.imageLoader = local;
        }
      }
    }
    return (UserRepository) local;
  }

  public final BackgroundStore getCacheStore() {
    Object local = cacheStore;
    if (local instanceof Unset) {
      synchronized (local) {
        local = cacheStore;
        if (local instanceof Unset) {
          // BackgroundStore, StickerImageStore, PuzzleTextStickerStore and PuzzleFileStore all
          // take the single LockManager from getGsonAdapter.
          local = new BackgroundStore(AppUtils.provideContext(applicationContextModule), getGsonAdapter());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(cacheStore, local);
          cacheStore = local;
        }
      }
    }
    return (BackgroundStore) local;
  }

  public final CursorStore getSharedPrefs() {
    Object local = sharedPrefs;
    if (local instanceof Unset) {
      synchronized (local) {
        local = sharedPrefs;
        if (local instanceof Unset) {
          // Stores built from a context plus Moshi, like this one, all receive the one Moshi from
          // getNetworkModule. That Moshi is built first if this is the first request.
          local = new CursorStore(AppUtils.provideContext(applicationContextModule), getNetworkModule());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(sharedPrefs, local);
          sharedPrefs = local;
        }
      }
    }
    return (CursorStore) local;
  }

  public final StickerImageStore getDatabaseHelper() {
    Object local = databaseHelper;
    if (local instanceof Unset) {
      synchronized (local) {
        local = databaseHelper;
        if (local instanceof Unset) {
          local = new StickerImageStore(AppUtils.provideContext(applicationContextModule), getGsonAdapter());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(databaseHelper, local);
          databaseHelper = local;
        }
      }
    }
    return (StickerImageStore) local;
  }

  public final PuzzleIdListStore getPreferenceStore() {
    Object local = preferenceStore;
    if (local instanceof Unset) {
      synchronized (local) {
        local = preferenceStore;
        if (local instanceof Unset) {
          // Not the same class as PuzzleIdListCache from getSystemClock. Both are passed
          // separately to PuzzleRepository.
          local = new PuzzleIdListStore(AppUtils.provideContext(applicationContextModule), getNetworkModule());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(preferenceStore, local);
          preferenceStore = local;
        }
      }
    }
    return (PuzzleIdListStore) local;
  }

  public final PuzzleIdListCache getSystemClock() {
    Object local = clock;
    if (local instanceof Unset) {
      synchronized (local) {
        local = clock;
        if (local instanceof Unset) {
          // No-argument constructor, so this getter takes no lock other than its own.
          local = new PuzzleIdListCache();
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(clock, local);
          clock = local;
        }
      }
    }
    return (PuzzleIdListCache) local;
  }

  public final PuzzleFileStore getFileCache() {
    Object local = fileCache;
    if (local instanceof Unset) {
      synchronized (local) {
        local = fileCache;
        if (local instanceof Unset) {
          // Takes both the shared Moshi and the shared LockManager, so it may build either one
          // under this lock.
          local = new PuzzleFileStore(AppUtils.provideContext(applicationContextModule), getNetworkModule(), getGsonAdapter());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(fileCache, local);
          fileCache = local;
        }
      }
    }
    return (PuzzleFileStore) local;
  }

  public final PuzzleTextStickerStore getPuzzleTextStickerStore() {
    Object local = contentProvider;
    if (local instanceof Unset) {
      synchronized (local) {
        local = contentProvider;
        if (local instanceof Unset) {
          local = new PuzzleTextStickerStore(AppUtils.provideContext(applicationContextModule), getGsonAdapter());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(contentProvider, local);
          contentProvider = local;
        }
      }
    }
    return (PuzzleTextStickerStore) local;
  }

  public final RxUtils getSchedulerProvider() {
    Object local = schedulerProvider;
    if (local instanceof Unset) {
      synchronized (local) {
        local = schedulerProvider;
        if (local instanceof Unset) {
          // Declared as RxUtils but built as DefaultSchedulerProvider. Every repository, presenter
          // helper and view model that asks for a scheduler provider gets this same instance.
          local = new DefaultSchedulerProvider();
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(schedulerProvider, local);
          schedulerProvider = local;
        }
      }
    }
    return (RxUtils) local;
  }

  public final SpsApi getSpsApi() {
    Object local = retrofitInstance;
    if (local instanceof Unset) {
      synchronized (local) {
        local = retrofitInstance;
        if (local instanceof Unset) {
          // Built on the OkHttpClient that getOkHttpClient assembles with the AuthAuthenticator
          // and the three interceptors.
          local = AppUtils.provideSpsApi(applicationModule, getOkHttpClient(), getNetworkModule());
          ScopedChecks.checkReentrant(retrofitInstance, local);
          retrofitInstance = local;
        }
      }
    }
    return (SpsApi) local;
  }

  public final LockManager getGsonAdapter() {
    Object local = gsonAdapter;
    if (local instanceof Unset) {
      synchronized (local) {
        local = gsonAdapter;
        if (local instanceof Unset) {
          // No-argument constructor; this one instance serves all four stores that take a
          // LockManager.
          local = new LockManager();
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(gsonAdapter, local);
          gsonAdapter = local;
        }
      }
    }
    return (LockManager) local;
  }

  public final SubscriptionPreferences getPostcardDataSource() {
    Object local = postcardDataSource;
    if (local instanceof Unset) {
      synchronized (local) {
        local = postcardDataSource;
        if (local instanceof Unset) {
          // Built from the context and the shared Moshi, then passed to SubscriptionRepository as
          // its second argument.
          local = new SubscriptionPreferences(AppUtils.provideContext(applicationContextModule), getNetworkModule());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(postcardDataSource, local);
          postcardDataSource = local;
        }
      }
    }
    return (SubscriptionPreferences) local;
  }

  public final Clock getSessionStore() {
    Object local = sessionStore;
    if (local instanceof Unset) {
      synchronized (local) {
        local = sessionStore;
        if (local instanceof Unset) {
          // DefaultClock behind the Clock type. The same instance reaches DefaultSessionCounter,
          // PagingDataSource, LimitationManager, SharedViewModel and PuzzleGameFragment.
          local = new DefaultClock();
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(sessionStore, local);
          sessionStore = local;
        }
      }
    }
    return (Clock) local;
  }

  public final TimeoutInterceptor getTimeoutInterceptor() {
    Object local = loggingInterceptor;
    if (local instanceof Unset) {
      synchronized (local) {
        local = loggingInterceptor;
        if (local instanceof Unset) {
          // One TimeoutInterceptor is added to both HTTP clients, the authenticated one and the
          // image one.
          local = new TimeoutInterceptor();
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(loggingInterceptor, local);
          loggingInterceptor = local;
        }
      }
    }
    return (TimeoutInterceptor) local;
  }

  public final AuthAuthenticator getAuthAuthenticator() {
    Object local = authInterceptor;
    if (local instanceof Unset) {
      synchronized (local) {
        local = authInterceptor;
        if (local instanceof Unset) {
          // getOkHttpClient asks for this first, so the first request for any authenticated API
          // also builds the OAuth2Service, TokenStorage, TokenCache and EventRelay.
          local = new AuthAuthenticator(getOAuth2Service(), getTokenStorage(), getTokenCache(), getEventBus());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(authInterceptor, local);
          authInterceptor = local;
        }
      }
    }
    return (AuthAuthenticator) local;
  }

  public final TokenStorage getTokenStorage() {
    Object local = tokenProvider;
    if (local instanceof Unset) {
      synchronized (local) {
        local = tokenProvider;
        if (local instanceof Unset) {
          // Wraps a new TokenModel. The resulting TokenStorage is shared by the application,
          // AuthAuthenticator, HeadersInterceptor, MessagingService and AuthInteractor.
          local = new TokenStorage(new TokenModel());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(tokenProvider, local);
          tokenProvider = local;
        }
      }
    }
    return (TokenStorage) local;
  }

  @Override
  public void inject(PuzzleApplication puzzleApplication) {
    // The first three assignments give the application its shared token storage, token cache and
    // session counter.
    puzzleApplication.sessionManager = getTokenStorage();
    puzzleApplication.tokenModelProvider = getTokenCache();
    puzzleApplication.activityTracker = getSessionCounter();
    // The results of these three calls are discarded. They build the authenticated client, its
    // token chain, both authenticated APIs and the scheduler provider now, so later requests find
    // them ready.
    getPostcardsApi();
    getSpsApi();
    getSchedulerProvider();
    // A plain null check: on repeat injection, the provider made the first time is reused.
    Provider workerProvider = this.workerFactoryProvider;
    if (workerProvider == null) {
      workerProvider = new SwitchingProvider<>(0);
      this.workerFactoryProvider = workerProvider;
    }
    // Exactly one worker type is registered. The factory receives an immutable one-entry map that
    // pairs a worker class name with the id-0 provider.
    Map map = Collections.singletonMap("org.ixdatec.postcards.services.workers.FcmTokenWorker", workerProvider);
    InjectingWorkerFactory workerFactory = new InjectingWorkerFactory(map);
    AppUtils.checkNotNull(workerFactory);
    puzzleApplication.workerFactory = workerFactory;
  }

  @Override
  public ServiceScopeBuilder serviceComponentBuilder() {
    // A new builder per call. The null argument fills the ComponentMarker parameter, which the
    // builder's constructor does not read.
    return new ServiceBuilder(null);
  }

  @Override
  public RetainedScopeBuilder activityRetainedComponentBuilder() {
    // A new builder per call. Each ActivityRetainedComponent it builds keeps its own
    // RetainedLifecycle cache.
    return new ActivityRetainedBuilder(null);
  }

  public final AppReviewStore getTokenStore() {
    Object local = tokenStore;
    if (local instanceof Unset) {
      synchronized (local) {
        local = tokenStore;
        if (local instanceof Unset) {
          // Cached in the tokenStore field. It is used only to build the AppReviewRepository for
          // SharedViewModel.
          local = new AppReviewStore(AppUtils.provideContext(applicationContextModule), getNetworkModule());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(tokenStore, local);
          tokenStore = local;
        }
      }
    }
    return (AppReviewStore) local;
  }

  public final SessionCounter getSessionCounter() {
    Object local = apiService;
    if (local instanceof Unset) {
      synchronized (local) {
        local = apiService;
        if (local instanceof Unset) {
          // Built on the shared DefaultClock. The counter reaches the application,
          // MessagingService, MainActivity, PuzzleGameFragment and SharedViewModel.
          local = new DefaultSessionCounter(AppUtils.provideContext(applicationContextModule), getSessionStore());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(apiService, local);
          apiService = local;
        }
      }
    }
    return (SessionCounter) local;
  }

  public final BillingApi getRequestFactory() {
    Object local = requestFactory;
    if (local instanceof Unset) {
      synchronized (local) {
        local = requestFactory;
        if (local instanceof Unset) {
          // Third API built on the authenticated OkHttpClient and the shared Moshi. Only
          // SubscriptionRepository takes it.
          local = AppUtils.provideBillingApi(applicationModule, getOkHttpClient(), getNetworkModule());
          ScopedChecks.checkReentrant(requestFactory, local);
          requestFactory = local;
        }
      }
    }
    return (BillingApi) local;
  }

  /**
   * This ConfigStore is cached in localeProvider. It is a different class from the ConfigRepository
   * returned by getConfigRepository.
   */
  public final ConfigStore getConfigStore() {
    Object local = localeProvider;
    if (local instanceof Unset) {
      synchronized (local) {
        local = localeProvider;
        if (local instanceof Unset) {
          // Built from the context and the shared Moshi; ConfigRepository is its only taker here.
          local = new ConfigStore(AppUtils.provideContext(applicationContextModule), getNetworkModule());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(localeProvider, local);
          localeProvider = local;
        }
      }
    }
    return (ConfigStore) local;
  }

  @SuppressWarnings("unchecked")
  public final EventRelay<Object> getEventBus() {
    Object local = eventBus;
    if (local instanceof Unset) {
      synchronized (local) {
        local = eventBus;
        if (local instanceof Unset) {
          // AuthAuthenticator is the only object built here that receives this relay.
          local = new EventRelay<>();
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(eventBus, local);
          eventBus = local;
        }
      }
    }
    return (EventRelay<Object>) local;
  }

  public final Moshi getNetworkModule() {
    Object local = retrofit;
    if (local instanceof Unset) {
      synchronized (local) {
        local = retrofit;
        if (local instanceof Unset) {
          // A default Moshi with no adapters added in this method.
          Moshi provider = new Moshi.Builder().build();
          AppUtils.checkNotNull(provider);
          ScopedChecks.checkReentrant(retrofit, provider);
          retrofit = provider;
          // local is set after the store, so the return below yields the new instance rather than
          // the sentinel.
          local = provider;
        }
      }
    }
    return (Moshi) local;
  }

  public final String getUserAgent() {
    Object local = userAgent;
    if (local instanceof Unset) {
      synchronized (local) {
        local = userAgent;
        if (local instanceof Unset) {
          // Computed once and cached. HeadersInterceptor and ApiHeadersInterceptor both use this
          // same value.
          local = AppUtils.provideUserAgent(applicationModule);
          ScopedChecks.checkReentrant(userAgent, local);
          userAgent = local;
        }
      }
    }
    return (String) local;
  }

  public final NoInternetInterceptor getCache() {
    Object local = cache;
    if (local instanceof Unset) {
      synchronized (local) {
        local = cache;
        if (local instanceof Unset) {
          // Needs only the context. Both HTTP clients receive this instance.
          local = new NoInternetInterceptor(AppUtils.provideContext(applicationContextModule));
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(cache, local);
          cache = local;
        }
      }
    }
    return (NoInternetInterceptor) local;
  }

  public final OAuth2Service getOAuth2Service() {
    Object local = moshi;
    if (local instanceof Unset) {
      synchronized (local) {
        local = moshi;
        if (local instanceof Unset) {
          // Unlike the other API providers, this one takes no client or Moshi from this component,
          // so building it pulls in nothing else.
          local = AppUtils.provideOAuth2Service(applicationModule);
          ScopedChecks.checkReentrant(moshi, local);
          moshi = local;
        }
      }
    }
    return (OAuth2Service) local;
  }

  public final PostcardsDatabase getPostcardsDatabase() {
    Object local = database;
    if (local instanceof Unset) {
      synchronized (local) {
        local = database;
        if (local instanceof Unset) {
          // The only reader of contextModule. The database gets the application context and the
          // shared Moshi.
          local = AppUtils.provideDatabase(contextModule, AppUtils.provideContext(applicationContextModule), getNetworkModule());
          ScopedChecks.checkReentrant(database, local);
          database = local;
        }
      }
    }
    return (PostcardsDatabase) local;
  }

  @SuppressWarnings("unchecked")
  public final TokenCache<TokenModel> getTokenCache() {
    Object local = tokenCache;
    if (local instanceof Unset) {
      synchronized (local) {
        local = tokenCache;
        if (local instanceof Unset) {
          // Stored as DefaultTokenCache and returned under the generic TokenCache type; the cast
          // is unchecked.
          local = new DefaultTokenCache(AppUtils.provideContext(applicationContextModule), getNetworkModule());
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(tokenCache, local);
          tokenCache = local;
        }
      }
    }
    return (TokenCache<TokenModel>) local;
  }

  public final PostcardsApi getPostcardsApi() {
    Object local = localDataSource;
    if (local instanceof Unset) {
      synchronized (local) {
        local = localDataSource;
        if (local instanceof Unset) {
          // provideProtectedApi receives the authenticated client. The application's inject method
          // forces this build.
          local = AppUtils.provideProtectedApi(applicationModule, getOkHttpClient(), getNetworkModule());
          ScopedChecks.checkReentrant(localDataSource, local);
          localDataSource = local;
        }
      }
    }
    return (PostcardsApi) local;
  }

  public final HeadersInterceptor getHeadersInterceptor() {
    Object local = userAgentInterceptor;
    if (local instanceof Unset) {
      synchronized (local) {
        local = userAgentInterceptor;
        if (local instanceof Unset) {
          // Unlike ApiHeadersInterceptor, this one also takes TokenStorage. The language comes
          // from the module once, when this interceptor is first built.
          local = new HeadersInterceptor(getTokenStorage(), getUserAgent(), AppUtils.provideLanguage(applicationModule));
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(userAgentInterceptor, local);
          userAgentInterceptor = local;
        }
      }
    }
    return (HeadersInterceptor) local;
  }

  public final OkHttpClient getOkHttpClient() {
    Object local = okHttpClient;
    if (local instanceof Unset) {
      synchronized (local) {
        local = okHttpClient;
        if (local instanceof Unset) {
          // Builds four dependencies, in argument order, under this lock: AuthAuthenticator with
          // its token chain, HeadersInterceptor, TimeoutInterceptor and NoInternetInterceptor.
          local = AppUtils.provideAuthClient(applicationModule, getAuthAuthenticator(), getHeadersInterceptor(), getTimeoutInterceptor(), getCache());
          ScopedChecks.checkReentrant(okHttpClient, local);
          okHttpClient = local;
        }
      }
    }
    return (OkHttpClient) local;
  }

  public final PublicApi getPublicApi() {
    Object local = photoService;
    if (local instanceof Unset) {
      synchronized (local) {
        local = photoService;
        if (local instanceof Unset) {
          // Uses the image client, which has no AuthAuthenticator, so building PublicApi does not
          // pull in the token chain.
          local = AppUtils.providePublicApi(applicationModule, getImageHttpClient(), getNetworkModule());
          ScopedChecks.checkReentrant(photoService, local);
          photoService = local;
        }
      }
    }
    return (PublicApi) local;
  }

  public final ApiHeadersInterceptor getApiHeadersInterceptor() {
    Object local = localeHeaders;
    if (local instanceof Unset) {
      synchronized (local) {
        local = localeHeaders;
        if (local instanceof Unset) {
          // Same user agent and language as HeadersInterceptor, but without TokenStorage.
          local = new ApiHeadersInterceptor(getUserAgent(), AppUtils.provideLanguage(applicationModule));
          AppUtils.checkNotNull(local);
          ScopedChecks.checkReentrant(localeHeaders, local);
          localeHeaders = local;
        }
      }
    }
    return (ApiHeadersInterceptor) local;
  }

  public final OkHttpClient getImageHttpClient() {
    Object local = imageHttpClient;
    if (local instanceof Unset) {
      synchronized (local) {
        local = imageHttpClient;
        if (local instanceof Unset) {
          // Shares the timeout and no-internet interceptors with the authenticated client; only
          // the headers interceptor differs.
          local = AppUtils.provideImageClient(applicationModule, getApiHeadersInterceptor(), getTimeoutInterceptor(), getCache());
          ScopedChecks.checkReentrant(imageHttpClient, local);
          imageHttpClient = local;
        }
      }
    }
    return (OkHttpClient) local;
  }

  public final class SwitchingProvider<T> implements Provider<T> {
    public final int id;

    public SwitchingProvider(int id) {
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Only id 0 exists. Each get() returns a new ComponentMarker tied to this component, and any
      // other id fails with an AssertionError.
      switch (id) {
        case 0:
        return (T) new ComponentMarker(ApplicationComponent.this);

        default: throw new AssertionError(id);
      }
    }
  }

  public final class ServiceComponent extends ServiceInjector {
    public ServiceComponent(Service service) {

    }

    @Override
    public void injectUserEventIntentService(
        UserEventIntentService userEventIntentService) {
      ApplicationComponent component = ApplicationComponent.this;
      // The field sits on ApplicationComponent, so every service component shares one
      // UserEventRepository.
      Object local = component.pushManager;
      if (local instanceof Unset) {
        synchronized (local) {
          local = component.pushManager;
          if (local instanceof Unset) {
            local = new UserEventRepository(component.getPostcardsApi(), component.getPostcardsDatabase());
            AppUtils.checkNotNull(local);
            ScopedChecks.checkReentrant(component.pushManager, local);
            component.pushManager = local;
          }
        }
      }
      userEventIntentService.userStatsRepository = (UserEventRepository) local;
    }

    @Override
    public void injectMessagingService(MessagingService messagingService) {
      // MessagingService gets the same SessionCounter and TokenStorage as the application.
      messagingService.timestampStore = ApplicationComponent.this.getSessionCounter();
      messagingService.tokenStore = ApplicationComponent.this.getTokenStorage();
    }
  }

  public final class ServiceBuilder implements ServiceScopeBuilder {
    public Service service;

    public ServiceBuilder(ComponentMarker marker) {
    }

    @Override
    public ServiceScopeBuilder service(Service service) {
      // Stores the service for build(). If build() runs first, it passes null, which the
      // ServiceComponent constructor does not read.
      this.service = service;
      return this;
    }

    @Override
    public ServiceInjector build() {
      return new ServiceComponent(service);
    }
  }

  public final class ActivityRetainedComponent extends ActivityRetainedInjector {
    /**
     * This cache belongs to one retained component, not to the application, so each
     * ActivityRetainedComponent builds its own RetainedLifecycleImpl.
     */
    public volatile Object componentBuilderProviderCache = new Unset();

    public ActivityRetainedComponent(ComponentMarker marker) {
    }

    @Override
    public ActivityScopeBuilder activityComponentBuilder() {
      // A new ActivityBuilder is returned on every call.
      return new ActivityBuilder(null);
    }

    @Override
    public RetainedLifecycle retainedLifecycle() {
      Object local = componentBuilderProviderCache;
      if (local instanceof Unset) {
        synchronized (local) {
          local = componentBuilderProviderCache;
          if (local instanceof Unset) {
            local = new RetainedComponentManager.RetainedLifecycleImpl();
            ScopedChecks.checkReentrant(componentBuilderProviderCache, local);
            componentBuilderProviderCache = local;
          }
        }
      }
      return (RetainedLifecycle) local;
    }

    public final class ViewModelComponent extends ViewModelInjector {
      /**
       * Both providers are made on the first viewModelMap call and reused for later calls on this
       * component.
       */
      public volatile Provider<SharedViewModel> sharedViewModelProvider;

      public volatile Provider<UserSettingsViewModel> userSettingsViewModelProvider;

      public ViewModelComponent(ViewModelModuleHolder viewModelModuleHolder) {
      }

      @Override
      public Map<String, Provider<ViewModel>> viewModelMap() {
        // Sized for the two view models registered below.
        ProviderMapBuilder builder = new ProviderMapBuilder<>(2);
        Provider sharedProvider = sharedViewModelProvider;
        if (sharedProvider == null) {
          sharedProvider = new ViewModelSwitchingProvider<>(0);
          sharedViewModelProvider = sharedProvider;
        }
        // The key is a class-name string. getViewModelFactory puts the same two strings into its
        // set.
        builder.contents.put("org.ixdatec.postcards.view_models.SharedViewModel", sharedProvider);
        Provider userSettingsProvider = userSettingsViewModelProvider;
        if (userSettingsProvider == null) {
          userSettingsProvider = new ViewModelSwitchingProvider<>(1);
          userSettingsViewModelProvider = userSettingsProvider;
        }
        builder.contents.put("org.ixdatec.postcards.view_models.UserSettingsViewModel", userSettingsProvider);
        // With two entries, the unmodifiable-map branch is the one taken.
        return builder.contents.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(builder.contents);
      }

      public final class ViewModelSwitchingProvider<T> implements Provider<T> {
        public final int id;

        public ViewModelSwitchingProvider(int id) {
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            // The view model is new on every get(), and so are PagingDataSource, PageController
            // and SessionRepository. The repository, AckSource, ConfigRepository and the remaining
            // arguments are application-wide singletons.
            case 0: { // org.ixdatec.postcards.view_models.SharedViewModel
              // Reaches the same ApplicationComponent as case 1 does, through the retained
              // component's accessor.
              ApplicationComponent component = ViewModelComponent.this.activityRetainedComponent().applicationComponent();
              Context context = AppUtils.provideContext(component.applicationContextModule);
              // PagingDataSource and PageController are new for each view model, but both wrap the
              // one PuzzleRepository that is also passed on its own below.
              PagingDataSource pagingDataSource = new PagingDataSource(ApplicationComponent.getPuzzleRepository(component), component.getSessionStore());
              PageController pageController = new PageController(ApplicationComponent.getPuzzleRepository(component));
              PuzzleRepository puzzleRepository = ApplicationComponent.getPuzzleRepository(component);
              SubscriptionRepository ackSource = ApplicationComponent.getAckSource(component);
              ConfigRepository configStore = ApplicationComponent.getConfigRepository(component);
              // This returns the same ConfigRepository as configStore. The view model and
              // SessionRepository therefore work on one store.
              ConfigRepository sessionConfigStore = ApplicationComponent.getConfigRepository(component);
              Object postcardStoreLocal = component.postcardStore;
              if (postcardStoreLocal instanceof Unset) {
                synchronized (postcardStoreLocal) {
                  postcardStoreLocal = component.postcardStore;
                  if (postcardStoreLocal instanceof Unset) {
                    // FeedLimitationStore is built the first time a SharedViewModel is created and
                    // is kept app-wide afterwards.
                    postcardStoreLocal = new FeedLimitationStore(AppUtils.provideContext(component.applicationContextModule), component.getNetworkModule());
                    AppUtils.checkNotNull(postcardStoreLocal);
                    ScopedChecks.checkReentrant(component.postcardStore, postcardStoreLocal);
                    component.postcardStore = postcardStoreLocal;
                  }
                }
              }
              // LimitationManager is new per view model. It combines the shared ConfigRepository,
              // FeedLimitationStore, SubscriptionRepository and clock.
              LimitationManager sessionRepository = new LimitationManager(sessionConfigStore, (FeedLimitationStore) postcardStoreLocal, ApplicationComponent.getAckSource(component), component.getSessionStore());
              Object tokenRepositoryLocal = component.userRepository;
              if (tokenRepositoryLocal instanceof Unset) {
                synchronized (tokenRepositoryLocal) {
                  tokenRepositoryLocal = component.userRepository;
                  if (tokenRepositoryLocal instanceof Unset) {
                    // Built from the shared AppReviewStore and scheduler provider, then kept
                    // app-wide.
                    tokenRepositoryLocal = new AppReviewRepository(component.getTokenStore(), component.getSchedulerProvider());
                    AppUtils.checkNotNull(tokenRepositoryLocal);
                    ScopedChecks.checkReentrant(component.userRepository, tokenRepositoryLocal);
                    component.userRepository = tokenRepositoryLocal;
                  }
                }
              }
              // Twelve arguments in constructor order. Only the paging source, page controller and
              // LimitationManager are new here; the rest are singletons.
              return (T) new SharedViewModel(context, pagingDataSource, pageController, puzzleRepository, ackSource, configStore, sessionRepository, (AppReviewRepository) tokenRepositoryLocal, component.getSessionCounter(), component.getSessionStore(), component.getSpsApi(), component.getSchedulerProvider());
            }

            case 1: { // org.ixdatec.postcards.view_models.UserSettingsViewModel
              ApplicationComponent component = ApplicationComponent.this;
              Object local = component.userSettingsStore;
              if (local instanceof Unset) {
                synchronized (local) {
                  local = component.userSettingsStore;
                  if (local instanceof Unset) {
                    // SettingsStore is app-wide, so every UserSettingsViewModel shares the same
                    // store.
                    local = new SettingsStore(AppUtils.provideContext(component.applicationContextModule));
                    AppUtils.checkNotNull(local);
                    ScopedChecks.checkReentrant(component.userSettingsStore, local);
                    component.userSettingsStore = local;
                  }
                }
              }
              // A new UserSettingsViewModel is built on every get().
              return (T) new UserSettingsViewModel((SettingsStore) local);
            }

            default: throw new AssertionError(id);
          }
        }
      }

      final ActivityRetainedComponent activityRetainedComponent() {
        // Lets the providers reach the retained component and, through it, the application
        // component.
        return ActivityRetainedComponent.this;
      }
    }

    public final class ViewModelBuilder implements ViewModelScopeBuilder {
      public ViewModelModuleHolder viewModelModuleHolder;

      public ViewModelBuilder(ComponentMarker marker) {
      }

      @Override
      public ViewModelScopeBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
        // Wraps the handle. If build() is called without this step, ViewModelComponent receives a
        // null holder.
        viewModelModuleHolder = new ViewModelModuleHolder(savedStateHandle);
        return this;
      }

      @Override
      public ViewModelInjector build() {
        return new ViewModelComponent(viewModelModuleHolder);
      }
    }

    public final class ActivityComponent extends ActivityInjector {
      public ActivityComponent(Activity activity) {

      }

      @Override
      public ViewModelFactory getViewModelFactory() {
        // Takes the Application from the module's stored context. A ClassCastException follows if
        // that context's application context is not an Application.
        Application application = (Application) ApplicationComponent.this.applicationContextModule.applicationContext.getApplicationContext();
        AppUtils.checkNotNull(application);
        ArrayList list = new ArrayList<>(2);
        AppUtils.checkNotNull("org.ixdatec.postcards.view_models.SharedViewModel");
        list.add("org.ixdatec.postcards.view_models.SharedViewModel");
        AppUtils.checkNotNull("org.ixdatec.postcards.view_models.UserSettingsViewModel");
        list.add("org.ixdatec.postcards.view_models.UserSettingsViewModel");
        // Two names are in the list, so the HashSet branch builds the set. It holds the same class
        // names that viewModelMap uses as keys.
        Set set = list.isEmpty() ? Collections.emptySet()
            : list.size() == 1 ? Collections.singleton(list.get(0))
            : Collections.unmodifiableSet(new HashSet<>(list));
        // Each factory gets its own ViewModelBuilder, and each ViewModelBuilder makes its own
        // ViewModelComponent.
        ViewModelBuilder viewModelBuilder = new ViewModelBuilder(null);
        return new ViewModelFactory(application, set, viewModelBuilder);
      }

      @Override
      public ViewScopeBuilder viewComponentBuilder() {
        return new ViewBuilder(null);
      }

      @Override
      public void injectMainActivity(MainActivity mainActivity) {
        // MainActivity shares the SessionCounter that the application and PuzzleGameFragment also
        // receive.
        mainActivity.sessionMonitor = ApplicationComponent.this.getSessionCounter();
      }

      @Override
      public void injectSplashActivity(SplashActivity splashActivity) {
        // SplashPresenter and AuthInteractor get the one UserRepository from getImageLoader.
        // AuthInteractor also gets the OAuth2Service, TokenCache and TokenStorage that
        // AuthAuthenticator holds, so both work on the same token objects.
        splashActivity.presenter = new SplashPresenter(ApplicationComponent.getImageLoader(ApplicationComponent.this), ApplicationComponent.this.getPublicApi(),
            new AuthInteractor(ApplicationComponent.this.getOAuth2Service(), ApplicationComponent.getImageLoader(ApplicationComponent.this), ApplicationComponent.this.getTokenCache(), ApplicationComponent.this.getTokenStorage(), ApplicationComponent.this.getSchedulerProvider()));
      }

      @Override
      public FragmentScopeBuilder fragmentComponentBuilder() {
        // A new FragmentBuilder is returned on every call.
        return new FragmentBuilder(null);
      }

      public final class ViewComponent extends ViewInjector {
        public ViewComponent(View view) {

        }

        @Override
        public void injectPuzzleElementView(PuzzleElementView puzzleElementView) {
          ApplicationComponent component = ApplicationComponent.this;
          Object cornerLocal = component.cornerPaint;
          if (cornerLocal instanceof Unset) {
            synchronized (cornerLocal) {
              cornerLocal = component.cornerPaint;
              if (cornerLocal instanceof Unset) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                cornerLocal = paint;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // Corners of drawn paths are rounded with a radius of 1.5 dp, which
                // AppUtils.dpToPx converts to pixels.
                paint.setPathEffect(new CornerPathEffect(AppUtils.dpToPx(1.5F)));
                AppUtils.checkNotNull(cornerLocal);
                ScopedChecks.checkReentrant(component.cornerPaint, cornerLocal);
                component.cornerPaint = cornerLocal;
              }
            }
          }
          // The round-cornered paint becomes strokePaint; the plain round-cap paint below becomes
          // highlightPaint. Both are shared by every PuzzleElementView.
          puzzleElementView.strokePaint = (Paint) cornerLocal;
          Object lineLocal = component.linePaint;
          if (lineLocal instanceof Unset) {
            synchronized (lineLocal) {
              lineLocal = component.linePaint;
              if (lineLocal instanceof Unset) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                lineLocal = paint;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                AppUtils.checkNotNull(lineLocal);
                ScopedChecks.checkReentrant(component.linePaint, lineLocal);
                component.linePaint = lineLocal;
              }
            }
          }
          puzzleElementView.highlightPaint = (Paint) lineLocal;
        }

        @Override
        public void injectBaseLayerGameView(BaseLayerGameView baseLayerGameView) {
          // The bitmap Paint is app-wide.
          baseLayerGameView.stickerPaint = ApplicationComponent.getBitmapPaint(ApplicationComponent.this);
          // BackgroundBitmapFactory is new for each view, but it wraps the shared Paint from
          // getStrokePaint, which PuzzleSaver's factory also wraps.
          baseLayerGameView.bitmapFactory = new BackgroundBitmapFactory(ApplicationComponent.getStrokePaint(ApplicationComponent.this));
        }
      }

      public final class ViewBuilder implements ViewScopeBuilder {
        public View view;

        public ViewBuilder(ComponentMarker marker) {
        }

        @Override
        public ViewScopeBuilder view(View view) {
          // Stores the view for build(); the ViewComponent constructor does not read it.
          this.view = view;
          return this;
        }

        @Override
        public ViewInjector build() {
          return new ViewComponent(view);
        }
      }

      public final class FragmentComponent extends FragmentInjector {
        /**
         * Per-component provider fields, each filled on the first injection that needs it.
         */
        public volatile Provider<PuzzleSaver> saverProvider;

        public volatile Provider<PuzzleLoader> loaderProvider;

        public FragmentComponent(Fragment fragment) {
        }

        @Override
        public ViewModelFactory getViewModelFactory() {
          // Delegates to the activity component, which builds a new ViewModelFactory on each call.
          return ActivityComponent.this.getViewModelFactory();
        }

        @Override
        public void injectPuzzleGameFragment(PuzzleGameFragment puzzleGameFragment) {
          puzzleGameFragment.sessionCounter = ApplicationComponent.this.getSessionCounter();
          ApplicationComponent component = ApplicationComponent.this;
          Object hapticsLocal = component.pictureHelper;
          if (hapticsLocal instanceof Unset) {
            synchronized (hapticsLocal) {
              hapticsLocal = component.pictureHelper;
              if (hapticsLocal instanceof Unset) {
                // Cached in the pictureHelper field and shared by every PuzzleGameFragment.
                hapticsLocal = new Haptics(AppUtils.provideContext(component.applicationContextModule));
                AppUtils.checkNotNull(hapticsLocal);
                ScopedChecks.checkReentrant(component.pictureHelper, hapticsLocal);
                component.pictureHelper = hapticsLocal;
              }
            }
          }
          puzzleGameFragment.haptics = (Haptics) hapticsLocal;
          Object soundLocal = component.bitmapLoader;
          if (soundLocal instanceof Unset) {
            synchronized (soundLocal) {
              soundLocal = component.bitmapLoader;
              if (soundLocal instanceof Unset) {
                // Cached in the bitmapLoader field and shared by every PuzzleGameFragment.
                soundLocal = new SoundManager(AppUtils.provideContext(component.applicationContextModule));
                AppUtils.checkNotNull(soundLocal);
                ScopedChecks.checkReentrant(component.bitmapLoader, soundLocal);
                component.bitmapLoader = soundLocal;
              }
            }
          }
          puzzleGameFragment.soundManager = (SoundManager) soundLocal;
          Provider saver = saverProvider;
          if (saver == null) {
            saver = new FragmentSwitchingProvider<>(0);
            saverProvider = saver;
          }
          // The id-0 provider is wrapped by ScopedChecks.lazy. The provider itself builds a new
          // PuzzleSaver on each get().
          puzzleGameFragment.saverProvider = ScopedChecks.lazy(saver);
          puzzleGameFragment.clock = ApplicationComponent.this.getSessionStore();
          // The result is discarded; the call builds the scheduler provider if it is still Unset.
          ApplicationComponent.this.getSchedulerProvider();
        }

        @Override
        public void injectPuzzleListFragment(PuzzleListFragment puzzleListFragment) {
          Provider loader = loaderProvider;
          if (loader == null) {
            loader = new FragmentSwitchingProvider<>(1);
            loaderProvider = loader;
          }
          // The id-1 provider is wrapped by ScopedChecks.lazy. Its get() builds a new PuzzleLoader
          // on the shared UserRepository.
          puzzleListFragment.puzzleLoader = ScopedChecks.lazy(loader);
        }

        @Override
        public ViewWithFragmentScopeBuilder viewWithFragmentBuilder() {
          return new ViewWithFragmentBuilder(null);
        }

        @Override
        public void injectPurchaseFragment(PurchaseFragment purchaseFragment) {
          purchaseFragment.remoteSource = ApplicationComponent.getAckSource(ApplicationComponent.this);
          // The result is discarded; the call builds the DefaultClock if it is still Unset.
          ApplicationComponent.this.getSessionStore();
          // The support mail that the verification dialog offers: id 2 builds a new
          // EmailIntentFactory on each get().
          purchaseFragment.emailIntentProvider = new FragmentSwitchingProvider<>(2);
          // A new AnalyticsLogger is made per injection and is not cached.
          purchaseFragment.analytics = new AnalyticsLogger(AppUtils.provideContext(ApplicationComponent.this.applicationContextModule));
        }

        public final class FragmentSwitchingProvider<T> implements Provider<T> {
          public final int id;

          public FragmentSwitchingProvider(int id) {
            this.id = id;
          }

          @SuppressWarnings("unchecked")
          @Override
          public T get() {
            switch (id) {
              case 0: {
                ApplicationComponent component = FragmentComponent.this.activityComponent().activityRetainedComponent().applicationComponent();
                // Shares the bitmap Paint and the stroke Paint with BaseLayerGameView. The
                // scheduler provider is also the app-wide one.
                return (T) new PuzzleSaver(AppUtils.provideContext(component.applicationContextModule), ApplicationComponent.getBitmapPaint(component), new BackgroundBitmapFactory(ApplicationComponent.getStrokePaint(component)), component.getSchedulerProvider());
              }

              case 1: {
                ApplicationComponent component = FragmentComponent.this.activityComponent().activityRetainedComponent().applicationComponent();
                // Each get() builds a new loader on the app-wide UserRepository.
                return (T) new PuzzleLoader(AppUtils.provideContext(component.applicationContextModule), ApplicationComponent.getImageLoader(component));
              }

              case 2: {
                ApplicationComponent component = FragmentComponent.this.activityComponent().activityRetainedComponent().applicationComponent();
                return (T) new EmailIntentFactory(AppUtils.provideContext(component.applicationContextModule));
              }

              // Ids other than 0, 1 and 2 fail with an AssertionError.
              default: throw new AssertionError(id);
            }
          }
        }

        public final class ViewWithFragmentComponent extends ViewWithFragmentInjector {
          /**
           * This component injects nothing; it only completes the builder chain.
           */
          public ViewWithFragmentComponent(View view) {

          }
        }

        public final class ViewWithFragmentBuilder implements ViewWithFragmentScopeBuilder {
          public View view;

          public ViewWithFragmentBuilder(ComponentMarker marker) {
          }

          @Override
          public ViewWithFragmentScopeBuilder view(View view) {
            // Stores the view for build(); the ViewWithFragmentComponent constructor does not read
            // it.
            this.view = view;
            return this;
          }

          @Override
          public ViewWithFragmentInjector build() {
            return new ViewWithFragmentComponent(view);
          }
        }

        final ActivityComponent activityComponent() {
          // Lets the fragment providers walk up to the application component.
          return ActivityComponent.this;
        }
      }

      public final class FragmentBuilder implements FragmentScopeBuilder {
        public Fragment fragment;

        public FragmentBuilder(ComponentMarker marker) {
        }

        @Override
        public FragmentScopeBuilder fragment(Fragment fragment) {
          // Stores the fragment for build(); the FragmentComponent constructor does not read it.
          this.fragment = fragment;
          return this;
        }

        @Override
        public FragmentInjector build() {
          return new FragmentComponent(fragment);
        }
      }

      final ActivityRetainedComponent activityRetainedComponent() {
        return ActivityRetainedComponent.this;
      }
    }

    public final class ActivityBuilder implements ActivityScopeBuilder {
      public Activity activity;

      public ActivityBuilder(ComponentMarker marker) {
      }

      @Override
      public ActivityScopeBuilder activity(Activity activity) {
        // Stores the activity for build(); the ActivityComponent constructor does not read it.
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityInjector build() {
        return new ActivityComponent(activity);
      }
    }

    final ApplicationComponent applicationComponent() {
      // Used by view model providers to reach the root component.
      return ApplicationComponent.this;
    }
  }

  public final class ActivityRetainedBuilder implements RetainedScopeBuilder {
    public ActivityRetainedBuilder(ComponentMarker marker) {
    }

    @Override
    public ActivityRetainedInjector build() {
      // Each build() makes a new ActivityRetainedComponent, and with it a new RetainedLifecycle
      // cache.
      return new ActivityRetainedComponent(null);
    }
  }
}
