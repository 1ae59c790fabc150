package unnamed;

public final class ThrowingErrorHandler implements TransportRuntimeCore.Function {

  public static final ThrowingErrorHandler INSTANCE = new ThrowingErrorHandler();

  private ThrowingErrorHandler() {
  }

  @Override
  public final Object apply(Object obj) {
    Throwable errorFromRequest = (Throwable) obj;
    TransportRuntimeCore.rethrowLockError(errorFromRequest);
    // If the call returns, throwing null raises a NullPointerException, so apply never returns
    // normally.
    throw null;
  }
}
