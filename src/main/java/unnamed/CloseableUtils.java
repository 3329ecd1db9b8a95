package unnamed;

import java.io.Closeable;

/** Closeable helpers. */
public final class CloseableUtils {
    /** Closes after a failure: an error while closing is added to cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
