package unnamed;

public final class ThrowingErrorHandler implements ua0.b {

  public static final ThrowingErrorHandler INSTANCE = new ThrowingErrorHandler();

  private ThrowingErrorHandler() {
  }

  @Override
  public final Object apply(Object obj) {
    Throwable errorFromRequest = (Throwable) obj;
    ua0.x(errorFromRequest);
    // If ua0.x returns, throwing null raises a NullPointerException, so apply never returns
    // normally.
    throw null;
  }

}
