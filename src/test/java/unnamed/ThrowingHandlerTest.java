/*
 * Checks that ThrowingHandler.INSTANCE rejects the boxed 42 with IllegalArgumentException naming
 * java.lang.Integer, worded as EncoderSupport.unsupportedValue does.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ThrowingHandlerTest {
    @Test
    public void rejectThrowsNamingTheType() {
        assertEquals("Unsupported value type: java.lang.Integer",
                assertThrows(IllegalArgumentException.class, () -> ThrowingHandler.INSTANCE.reject(42, null)).getMessage());
    }
}
