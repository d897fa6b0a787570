package app.barcode;

/**
 * Thrown when contents cannot be encoded as a barcode.
 */
@SuppressWarnings("serial")
public final class WriterException extends Exception {

  public WriterException() {
    super();
  }

  public WriterException(String message) {
    super(message);
  }

  /**
   * Wraps a cause. The message then comes from the cause's toString().
   */
  public WriterException(Throwable throwable) {
    super(throwable);
  }
}
