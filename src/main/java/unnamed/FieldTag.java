package unnamed;

/** The property type that tags a field descriptor. */
public interface FieldTag {
}
