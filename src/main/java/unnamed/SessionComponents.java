package unnamed;

import org.ixdatec.postcards.models.TokenModel;

/**
 * What sign-in works with: the token service, the user and session stores, the in-memory token
 * and the schedulers (see TokenUserTransformer).
 */
public abstract class SessionComponents {
    public final OAuth2Service authService;
    public final UserRepository userStorage;
    public final TokenCache<TokenModel> sessionRepository;
    public final TokenStorage tokenStorage;
    public final RxUtils schedulerProvider;

    public SessionComponents(OAuth2Service authService, UserRepository userStorage,
            TokenCache<TokenModel> sessionRepository, TokenStorage tokenStorage, RxUtils schedulerProvider) {
        this.authService = authService;
        this.userStorage = userStorage;
        this.sessionRepository = sessionRepository;
        this.tokenStorage = tokenStorage;
        this.schedulerProvider = schedulerProvider;
    }
}
