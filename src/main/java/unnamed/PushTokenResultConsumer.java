package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import org.ixdatec.postcards.data.api.dto.AckDto;

import timber.log.Timber;

/**
 * Logs the server's answer to a push token upload.
 */
public final class PushTokenResultConsumer implements Consumer<AckDto> {
    public static final PushTokenResultConsumer INSTANCE = new PushTokenResultConsumer();

    @Override
    public void accept(AckDto ack) {
        Timber.d("Push token sent, ack=%s", ack.getAck());
    }
}
