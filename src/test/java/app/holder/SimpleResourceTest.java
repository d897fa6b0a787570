/*
 * Checks that SimpleResource reports the runtime class of what it holds, StringBuilder rather than
 * the declared CharSequence, and that it rejects null with a NullPointerException.
 */
package app.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SimpleResourceTest {

    @Test
    public void holdsNonNullValueUnderItsRuntimeClass() {
        SimpleResource<CharSequence> resource = new SimpleResource<>(new StringBuilder("cake"));
        assertEquals(StringBuilder.class, resource.getResourceClass());
        assertThrows(NullPointerException.class, () -> new SimpleResource<>(null));
    }
}
