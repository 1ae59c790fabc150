package okio;

import unnamed.ParamChecks;

/**
 * Returns a new sink that gzip-compresses {@code this}.
 */
public final class _GzipSinkExtensions {
  /**
   * Compressed output is written to receiver; the null check reports it under the name $this$gzip.
   */
  public static final GzipSink gzip(Sink receiver) {
    ParamChecks.checkParameterNotNull(receiver, "$this$gzip");
    return new GzipSink(receiver);
  }
}
