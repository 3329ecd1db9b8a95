/*
 * Checks how mail intents become the map sent to the Dart side: some tests launch the app and ask
 * getInitialIntent, others call parseIntent directly on a handler over a fresh executor. Content
 * URIs get bytes and display names through Robolectric's shadow content resolver, and attachments
 * are checked by reading the copied files back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
public class MailIntentHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Map<?, ?> launch(Intent intent) throws Exception {
        return (Map<?, ?>) LaunchApp.call(LaunchApp.dart(LaunchApp.launch(intent)), "getInitialIntent");
    }

    private Map<String, Object> parse(String action, String uri) {
        return new MailIntentHandler(new DartExecutor(), app).parseIntent(new Intent(action, uri == null ? null : Uri.parse(uri)));
    }

    /**
     * Registers bytes for the URI; a URI never registered here has no stream, which is how a
     * failing share is made.
     */
    private Uri stream(String uri, String bytes) {
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes.getBytes()));
        return Uri.parse(uri);
    }

    private static String read(Object path) throws Exception {
        return new String(Files.readAllBytes(Paths.get((String) path)));
    }

    @Test
    public void shareCopiesTheStreamUnderItsDisplayName() throws Exception {
        Uri note = stream("content://files/1", "hello");
        // Any column reads as note.txt at index 0, so a display-name lookup on this URI finds that
        // name.
        shadowOf(app.getContentResolver()).setCursor(note, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public int getColumnIndex(String column) {
                return 0;
            }

            public String getString(int index) {
                return "note.txt";
            }

            public void close() {
            }
        });
        Map<?, ?> map = launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_EMAIL, new String[]{"a@b.c", "d@e.f"})
                .putExtra(Intent.EXTRA_CC, new String[]{"c@d.e"}).putExtra(Intent.EXTRA_SUBJECT, "Hi").putExtra(Intent.EXTRA_TEXT, "Hello").putExtra(Intent.EXTRA_STREAM, note));
        // The copied file's name has a random part, so the path is read first and then placed into
        // the expected string.
        String path = (String) ((List<?>) map.get("attachmentPaths")).get(0);
        // Keys come in a fixed order, several recipients are joined with ", ", and an absent BCC
        // extra gives null.
        assertEquals("{to=a@b.c, d@e.f, cc=c@d.e, bcc=null, subject=Hi, body=Hello, attachmentPaths=[" + path + "]}", map.toString());
        // The copy lands in the cache directory's mail_intent_attachments folder as 36
        // hex-and-dash characters, a dash, then the display name.
        assertTrue(path, path.matches(Pattern.quote(app.getCacheDir() + "/mail_intent_attachments/") + "[0-9a-f-]{36}-note\\.txt"));
        assertEquals("hello", read(path));
    }

    @Test
    public void shareDropsFailingStreamsAndSkipsAppData() throws Exception {
        File secret = new File(app.getFilesDir(), "secret");
        Files.write(secret.toPath(), "secret".getBytes());
        // Three streams: one registered, one with no stream and one file inside the app's own
        // files directory; only the first is expected to be copied.
        ArrayList<Uri> streams = new ArrayList<>(List.of(stream("content://files/2", "kept"), Uri.parse("content://files/3"), Uri.fromFile(secret)));
        List<?> paths = (List<?>) launch(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams)).get("attachmentPaths");
        assertEquals(1, paths.size());
        // With no display name the copy's name ends in -attachment- and the 36-character random
        // part.
        assertTrue(((String) paths.get(0)).matches(".*-attachment-[0-9a-f-]{36}"));
        assertEquals("kept", read(paths.get(0)));
    }

    @Test
    public void mailtoLinkGivesItsFields() throws Exception {
        assertEquals("{to=a@b.c, cc=c@d.e, bcc=null, subject=Hi, body=Hello, attachmentPaths=[]}",
                launch(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@b.c?cc=c@d.e&subject=Hi&body=Hello"))).toString());
    }

    /**
     * Repeated cc values join with ", " and repeated body values with a newline, a bare key adds
     * an empty value, and only the first '=' splits key from value.
     */
    @Test
    public void mailtoQueryRules() {
        // Repeated and case-folded keys, '=' in a value, "&&", a bare key, an encoded '&' and no recipient.
        assertEquals("{to=null, cc=a, b, bcc=, subject=x=y, body=Tom & Jerry\n, attachmentPaths=[]}",
                parse(Intent.ACTION_SENDTO, "mailto:?cc=a&CC=b&Subject=x=y&body=Tom%20%26%20Jerry&&body&bcc").toString());
        // Percent-decoding also applies to the recipient part before any '?', so %20 becomes a
        // space.
        assertEquals("a b@c.d", parse(Intent.ACTION_SENDTO, "mailto:a%20b@c.d").get("to"));
    }

    @Test
    public void otherActionsAndSchemesGiveNull() {
        // Each gives null instead of a map: an action the handler does not take, a scheme other
        // than mailto, and no data URI.
        assertNull(parse(Intent.ACTION_EDIT, "mailto:a@b.c"));
        assertNull(parse(Intent.ACTION_VIEW, "https://b.c"));
        assertNull(parse(Intent.ACTION_SENDTO, null));
    }
}
