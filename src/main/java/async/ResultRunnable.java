/*
 * Runs the dispatcher's continuation on a finished task and settles the dispatcher's result task
 * with the result, an exception or a cancellation.
 */
package async;

/**
 * Applies the dispatcher's continuation to a task and hands the outcome
 * (result, failure or cancellation) to the dispatcher's result task.
 */
@SuppressWarnings("rawtypes")
final class ResultRunnable implements Runnable {
    private final Task task;
    private final Dispatcher dispatcher;

    ResultRunnable(Dispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        // A canceled input never reaches the continuation.
        if (task.isCanceled()) {
            dispatcher.resultTask.setCanceled();
            return;
        }
        Object result;
        try {
            result = dispatcher.continuation.then(task);
        } catch (TaskFailureException wrapped) {
            // A TaskFailureException whose cause is an Exception is unwrapped, so the result task
            // sees that cause; any other cause, or none, passes on the wrapper itself.
            Throwable cause = wrapped.getCause();
            if (cause instanceof Exception) {
                dispatcher.resultTask.setException((Exception) cause);
            } else {
                dispatcher.resultTask.setException(wrapped);
            }
            return;
        } catch (Exception e) {
            dispatcher.resultTask.setException(e);
            return;
        }
        dispatcher.resultTask.setResult(result);
    }
}
