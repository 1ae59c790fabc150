/*
 * Wraps an AckResultMapper built from the subscription repository and casts its result to
 * SubscriptionModel, so it can serve as an Rx Function from an ack response to a subscription.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import org.ixdatec.postcards.data.api.dto.AckDto;
import org.ixdatec.postcards.models.SubscriptionModel;

/**
 * BillingApi.verifyPurchase's answer as the saved subscription: AckResultMapper
 * (SubscriptionRepository.onAck) with its types.
 */
public final class VerifyPurchaseMapper<T extends AckDto> implements Function<T, SubscriptionModel> {
    public final AckResultMapper<T, SubscriptionModel> mapper;

    public VerifyPurchaseMapper(SubscriptionRepository source) {
        mapper = new AckResultMapper<>(source);
    }

    @Override
    public SubscriptionModel apply(T response) {
        return (SubscriptionModel) mapper.apply(response);
    }
}
