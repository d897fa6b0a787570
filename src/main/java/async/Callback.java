package async;

/**
 * Receives the outcome of a piece of work: a result or a failure.
 */
public interface Callback<T> {
    void setResult(T result);

    void setException(Exception exception);
}
