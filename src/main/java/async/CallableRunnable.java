package async;

import java.util.concurrent.Callable;

/**
 * Runs the callable and reports its result or its failure to the callback.
 */
@SuppressWarnings("rawtypes")
final class CallableRunnable implements Runnable {
    private final Callback callback;
    private final Callable callable;

    CallableRunnable(Callback c, Callable callable) {
        this.callback = c;
        this.callable = callable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {

        // An Exception thrown by setResult itself is also caught here and sent to setException.
        // Errors escape run.
        try {
            callback.setResult(callable.call());
        } catch (Exception e) {
            callback.setException(e);
        }
    }
}
