package unnamed;

import java.util.Arrays;

/** Array helpers. */
public final class ArrayUtils {
    /** Joins the items with ", ", the defaults as in CollectionUtils.joinToString. */
    public static String joinToString(int defaults, Object[] items) {
        return CollectionUtils.joinToString(Arrays.asList(items), ", ", null, null, null, defaults);
    }
}
