/*
 * Keeps a subscription model in local preferences and refreshes it from the billing API.
 * fetchSubscription maps the remote state onto the cached model (or a new one), saves it and emits
 * it, and rxUtils.singleAsync chooses the threads. onAck and fetchSubscription both start from
 * getCachedSubscription, so each changes whatever was last saved and keeps its other fields.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;

import org.ixdatec.postcards.data.api.dto.AckDto;
import org.ixdatec.postcards.data.api.dto.SubscriptionStateDto;
import org.ixdatec.postcards.models.SubscriptionModel;

public final class SubscriptionRepository {
    public final BillingApi remoteSource;
    
    public final SubscriptionPreferences localPreferenceSource;
    
    public final RxUtils rxUtils;
    
    public SubscriptionRepository(BillingApi remoteSource,
                                  SubscriptionPreferences localPreferenceSource,
                                  RxUtils rxUtils) {
        ParamChecks.requireNonNull(remoteSource, "remoteSource");
        ParamChecks.requireNonNull(localPreferenceSource, "localPreferenceSource");
        ParamChecks.requireNonNull(rxUtils, "rxUtils");
        
        this.remoteSource = remoteSource;
        this.localPreferenceSource = localPreferenceSource;
        this.rxUtils = rxUtils;
    }
    
    public final Single<SubscriptionModel> fetchSubscription() {
        // The subscription is requested under the fixed identifier "postcards-unlimited".
        Single<SubscriptionModel> subscription = remoteSource.getSubscription("postcards-unlimited")
                           .map((dto) -> {
                               // The cached model is read inside map, when the response arrives,
                               // not when the Single is built.
                               SubscriptionModel model = getCachedSubscription();
                               ParamChecks.checkNotNull(dto, "dto");
                               ParamChecks.requireNonNull(dto, "dto");
                               
                               // update and save
                               model.setState(SubscriptionModel.SubscriptionState.valueOf(
                                       SubscriptionStateDto.SubscriptionState
                                               .valueOf(dto.getState())
                                               .toString()
                               ));
                               
                               // This line is reached only if both valueOf calls succeed. The
                               // DTO's state string is parsed into the DTO enum, and that
                               // constant's toString is parsed into the model enum. An unknown
                               // name throws IllegalArgumentException, which fails the Single
                               // before anything is saved.
                               localPreferenceSource.save(model);
                               return model;
                           })
                           .compose(rxUtils.singleAsync());
        // The composed Single is checked and returned; nothing runs until a caller subscribes.
        ParamChecks.checkNotNull(subscription, "remoteSource.getSubscrip\u2026se(rxUtils.singleAsync())");
        return subscription;
    }
    
    /**
     * The server's answer to a purchase verification: an acknowledged purchase makes the cached
     * subscription ACTIVE and saves it, as fetchSubscription saves the state it reads; otherwise
     * the cached model is returned unchanged.
     */
    public final SubscriptionModel onAck(AckDto ack) {
        SubscriptionModel model = getCachedSubscription();
        if (ack.getAck()) {
            model.setState(SubscriptionModel.SubscriptionState.ACTIVE);
            localPreferenceSource.save(model);
        }
        return model;
    }

    /**
     * When nothing is stored, a new default model is returned. It is not saved until a caller
     * passes it to save, as onAck and fetchSubscription do.
     */
    public final SubscriptionModel getCachedSubscription() {
        SubscriptionModel cachedSubscription = localPreferenceSource.get();
        return cachedSubscription == null ? new SubscriptionModel() : cachedSubscription;
    }
}
