package unnamed;

import java.util.Collections;
import java.util.List;

/** List helpers. */
public final class ListUtils {
    /** A one-item list. */
    public static <T> List<T> listOf(T item) {
        return Collections.singletonList(item);
    }
}
