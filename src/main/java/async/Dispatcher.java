package async;

/**
 * Joins a continuation to the task that receives what it gives.
 */
final class Dispatcher<T, R> {
    final Continuation<T, R> continuation;
    final Task<R> resultTask;

    Dispatcher(Continuation<T, R> continuation, Task<R> resultTask) {
        this.continuation = continuation;
        this.resultTask = resultTask;
    }
}
