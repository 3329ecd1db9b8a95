package unnamed;

import java.util.function.Function;

/** Collection helpers. */
public final class CollectionUtils {
    /**
     * Joins the items with the separator. A bit set in defaults leaves an argument at its default:
     * 2 the prefix and 4 the postfix (empty), 32 the transform (String.valueOf); there is no limit.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function<Object, ? extends CharSequence> transform, int defaults) {
        StringBuilder builder = new StringBuilder((defaults & 2) != 0 ? "" : prefix);
        CharSequence between = "";
        for (Object item : items) {
            builder.append(between).append((defaults & 32) != 0 ? String.valueOf(item) : transform.apply(item));
            between = separator;
        }
        return builder.append((defaults & 4) != 0 ? "" : postfix).toString();
    }
}
