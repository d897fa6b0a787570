package async;

/**
 * Carries the failure of a task out of a continuation; its cause is the original failure.
 */
public class TaskFailureException extends RuntimeException {
    public TaskFailureException(Throwable cause) {
        super(cause);
    }
}
