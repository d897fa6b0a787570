package async;

/**
 * Keeps the outcome of a piece of work: its result, its exception, or its cancellation.
 */
public class Task<T> implements Callback<T> {
    private T result;
    private Exception exception;
    private boolean canceled;

    @Override
    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setCanceled() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
