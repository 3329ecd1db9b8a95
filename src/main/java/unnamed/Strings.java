package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** String helpers. */
public final class Strings {
    /** Splits on the literal delimiter, keeping empty pieces. */
    public static List<String> split(String text, String delimiter) {
        return Arrays.asList(text.split(Pattern.quote(delimiter), -1));
    }
}
