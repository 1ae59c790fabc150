package unnamed;

import io.reactivex.rxjava3.core.Single;

import javax.inject.Inject;

import org.ixdatec.postcards.models.TokenModel;
import org.ixdatec.postcards.models.UserModel;

public final class AuthInteractor extends SessionComponents {
  @Inject
  public AuthInteractor(OAuth2Service authService, UserRepository userRepository, TokenCache<TokenModel> tokenRepository, TokenStorage tokenProvider, RxUtils rxUtils) {
    super(authService, userRepository, tokenRepository, tokenProvider, rxUtils);
    // These checks run after super(...) because Java requires the super call first, so a null
    // argument still reaches the superclass constructor.
    ParamChecks.requireNonNull(authService, "authService");
    ParamChecks.requireNonNull(userRepository, "userRepository");
    ParamChecks.requireNonNull(tokenRepository, "tokenRepository");
    ParamChecks.requireNonNull(tokenProvider, "tokenProvider");
    ParamChecks.requireNonNull(rxUtils, "rxUtils");
  }

  /**
   * The first sign-in: a password grant for the user's credentials; TokenUserTransformer keeps
   * the token and the user named in it. The result comes on the main thread.
   */
  public Single<UserModel> signIn(String username, String password) {
    return Single.fromCallable(() -> authService.getAccessTokenPasswordGrant(username, password))
        .compose(new TokenUserTransformer<>(this));
  }
}
