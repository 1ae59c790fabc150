/*
 * Turns a stream value into the repository's acknowledgement result: each input is cast to AckDto
 * and handed to SubscriptionRepository.onAck, whose return value is emitted.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function;

import org.ixdatec.postcards.data.api.dto.AckDto;

public final class AckResultMapper<T, R> implements Function<T, R> {

  public final SubscriptionRepository source;

  public AckResultMapper(SubscriptionRepository source) {
    this.source = source;
  }

  @Override
  public Object apply(Object dataSupplier) {
    // An input that is not an AckDto fails here with ClassCastException.
    AckDto networkResponse =
        (AckDto)
            dataSupplier;
            
    return source.onAck(networkResponse);
  }
}
