package unnamed;

/** Handles a value that an encoder meets. */
public interface ValueHandler {
    void reject(Object value, Object context);
}
