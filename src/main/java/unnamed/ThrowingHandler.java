/*
 * Singleton ValueHandler whose reject always throws the exception that EncoderSupport builds for
 * an unsupported value.
 */
package unnamed;

public final class ThrowingHandler
implements ValueHandler {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    static {
        // When the class loads, this builds field-tag properties for tags 1 and 2.
        EncoderSupport.build(EncoderSupport.propertyOf(FieldTag.class, new FieldTagValue(1, NumberEncoding.DEFAULT)));
        EncoderSupport.build(EncoderSupport.propertyOf(FieldTag.class, new FieldTagValue(2, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void reject(Object value, Object context) {
        throw EncoderSupport.unsupportedValue(value);
    }
}
