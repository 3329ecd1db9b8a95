package unnamed;

import java.util.Objects;

/** Object helpers. */
public final class ObjectUtils {
    /** Null-safe equality. */
    public static boolean equal(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
