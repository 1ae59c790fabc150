package unnamed;

import org.ixdatec.postcards.data.api.dto.AckDto;

public final class AckResultMapper<T, R> implements yv0 {

  public final AckSource source;

  public AckResultMapper(AckSource source) {
    this.source = source;
  }

  @Override
  public Object apply(Object dataSupplier) {
    AckDto networkResponse =
        (AckDto)
            dataSupplier;
            
    return source.onAck();
  }
}
