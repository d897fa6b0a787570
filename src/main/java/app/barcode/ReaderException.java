package app.barcode;

/**
 * Base exception that never fills in a stack trace.
 */
public abstract class ReaderException extends Exception {

  // true when running under the Surefire test runner
  protected static final boolean inSurefireRun = System.getProperty("surefire.test.class.path") != null;
  protected static final StackTraceElement[] NO_TRACE = new StackTraceElement[0];

  ReaderException() {
  }

  /**
   * Final and returns null, so no subclass instance ever captures a stack trace.
   */
  @Override
  public final synchronized Throwable fillInStackTrace() {
    return null;
  }

}
