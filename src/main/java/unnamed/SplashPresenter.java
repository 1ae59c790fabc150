package unnamed;

import io.reactivex.rxjava3.core.Single;

import java.util.UUID;

import org.ixdatec.postcards.models.UserModel;

/**
 * The splash screen's work: sign the device in once, with credentials of its own; a user already
 * signed in goes straight on.
 */
public class SplashPresenter {
    public final UserRepository userRepository;
    public final PublicApi publicApi;
    public final AuthInteractor authInteractor;

    public SplashPresenter(UserRepository userRepository, PublicApi publicApi, AuthInteractor authInteractor) {
        this.userRepository = userRepository;
        this.publicApi = publicApi;
        this.authInteractor = authInteractor;
    }

    /** The signed-in user, signing in first when there is none. */
    public Single<UserModel> signIn() {
        UserModel user = userRepository.get();
        if (user != null) {
            return Single.just(user);
        }
        return authInteractor.signIn(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }
}
