package unnamed;

import javax.inject.Inject;

import org.ixdatec.postcards.models.TokenModel;

public final class AuthInteractor extends SessionComponents {
  @Inject
  public AuthInteractor(OAuth2Service authService, UserRepository userRepository, TokenRepository<TokenModel> tokenRepository, TokenStorage tokenProvider, RxUtils rxUtils) {
    super(authService, userRepository, tokenRepository, tokenProvider, rxUtils);
    // These checks run after super(...) because Java requires the super call first, so a null
    // argument still reaches the superclass constructor.
    ParamChecks.requireNonNull(authService, "authService");
    ParamChecks.requireNonNull(userRepository, "userRepository");
    ParamChecks.requireNonNull(tokenRepository, "tokenRepository");
    ParamChecks.requireNonNull(tokenProvider, "tokenProvider");
    ParamChecks.requireNonNull(rxUtils, "rxUtils");
  }
}
