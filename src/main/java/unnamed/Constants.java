package unnamed;

import java.util.Collections;
import java.util.List;

/** Shared constants. */
public final class Constants {
    /** The shared empty, immutable list. */
    public static final List EMPTY_LIST = Collections.emptyList();
}
