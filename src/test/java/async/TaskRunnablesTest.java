/*
 * Runs CallableRunnable and ResultRunnable directly on the test thread and checks where each
 * outcome lands in the target Task.
 */
package async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class TaskRunnablesTest {

    private final IOException failure = new IOException("disk");

    @Test
    public void callableRunnableReportsResultOrFailure() {
        Task<String> task = new Task<>();
        new CallableRunnable(task, () -> "song").run();
        assertEquals("song", task.getResult());
        assertNull(task.getException());

        Task<String> failed = new Task<>();
        new CallableRunnable(failed, () -> { throw failure; }).run();
        assertSame(failure, failed.getException());
    }

    /**
     * Wraps the continuation and a fresh target task in a Dispatcher, runs it at once against the
     * given finished task, and returns the target.
     */
    private static Task<Object> follow(Task<String> task, Continuation<String, Object> continuation) {
        Task<Object> next = new Task<>();
        new ResultRunnable(new Dispatcher<>(continuation, next), task).run();
        return next;
    }

    @Test
    public void resultRunnableHandsOnEachOutcome() {
        Task<String> done = new Task<>();
        done.setResult("song");
        assertEquals("song.mp3", follow(done, t -> t.getResult() + ".mp3").getResult());
        assertSame(failure, follow(done, t -> { throw failure; }).getException());
        // A TaskFailureException that wraps an Exception is unwrapped to that cause; one that
        // wraps an Error, as below, is stored as itself.
        assertSame(failure, follow(done, t -> { throw new TaskFailureException(failure); }).getException());
        TaskFailureException wrapper = new TaskFailureException(new Error());
        assertSame(wrapper, follow(done, t -> { throw wrapper; }).getException());

        Task<String> canceled = new Task<>();
        canceled.setCanceled();
        // A canceled source passes its cancellation on without running the continuation; if the
        // continuation did run, its AssertionError would fail the test.
        Task<Object> next = follow(canceled, t -> { throw new AssertionError("continuation ran"); });
        assertTrue(next.isCanceled());
        assertNull(next.getException());
    }
}
