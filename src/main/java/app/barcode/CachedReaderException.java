package app.barcode;

/**
 * Exception with one shared instance that has an empty stack trace;
 * under the Surefire test runner a fresh instance is returned instead.
 */
@SuppressWarnings("serial")
public final class CachedReaderException extends ReaderException {

  private static final CachedReaderException CACHED_INSTANCE = new CachedReaderException();
  static {
    CACHED_INSTANCE.setStackTrace(NO_TRACE);
  }

  private CachedReaderException() {}

  public static CachedReaderException getInstance() {
    // Under Surefire each call builds a new instance so tests never share one. Everywhere else all
    // callers get the same object.
    return CachedReaderException.inSurefireRun ? new CachedReaderException() : CACHED_INSTANCE;
  }

}
