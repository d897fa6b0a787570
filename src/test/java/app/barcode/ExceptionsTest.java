/*
 * Checks the message and cause of InitException, both with a cause and without one. Also checks
 * that CachedReaderException.getInstance returns a new object on each call in this test run.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import init.InitException;

import org.junit.Test;

public class ExceptionsTest {

    @Test
    public void initExceptionNamesWhatFailedAndWhy() {
        IllegalStateException cause = new IllegalStateException("no disk");
        InitException e = new InitException("fonts", cause);
        assertEquals("Exception while initializing fonts: java.lang.IllegalStateException: no disk", e.getMessage());
        assertSame(cause, e.getCause());
        // With a null cause, the message is just the name that was passed.
        assertEquals("fonts", new InitException("fonts", null).getMessage());
    }

    @Test
    public void cachedReaderExceptionIsFreshUnderSurefire() {
        assertNotSame(CachedReaderException.getInstance(), CachedReaderException.getInstance());
    }
}
