package unnamed;

import java.util.Collections;
import java.util.Map;

/** Field descriptors built from typed properties, and the error for a value with no encoder. */
public final class EncoderSupport {
    /** A property: the value under its type. */
    public static <T> Map.Entry<Class<T>, T> propertyOf(Class<T> type, T value) {
        return Map.entry(type, type.cast(value));
    }

    /** A field descriptor holding the property. */
    public static <T> Map<Class<T>, T> build(Map.Entry<Class<T>, T> property) {
        return Collections.singletonMap(property.getKey(), property.getValue());
    }

    public static RuntimeException unsupportedValue(Object value) {
        return new IllegalArgumentException("Unsupported value type: " + (value == null ? null : value.getClass().getName()));
    }
}
