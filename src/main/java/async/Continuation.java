package async;

/**
 * Work that runs on a finished task and gives the value of the next one.
 */
public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
