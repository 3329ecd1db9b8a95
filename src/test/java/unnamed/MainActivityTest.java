/*
 * Checks the method and event channels that MainActivity sets up: what getInitialIntent and
 * getLastIntent answer and clear, and when a new intent is pushed to a listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The map that the launch intent, a mailto link with one recipient and a subject, is expected
     * to give.
     */
    private static final String MAP = "{to=a@b.c, cc=null, bcc=null, subject=Hi, body=null, attachmentPaths=[]}";

    private static Intent mailto(String uri) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
    }

    private static DartExecutor launch() throws Exception {
        return LaunchApp.dart(LaunchApp.launch(mailto("mailto:a@b.c?subject=Hi")));
    }

    @Test
    public void initialIntentIsAnsweredOnce() throws Exception {
        DartExecutor dart = launch();
        assertEquals(MAP, String.valueOf(LaunchApp.call(dart, "getInitialIntent")));
        // Reading the initial intent consumes it, so a second call answers null.
        assertNull(LaunchApp.call(dart, "getInitialIntent"));
    }

    @Test
    public void lastIntentIsAnsweredWithoutClearing() throws Exception {
        DartExecutor dart = launch();
        assertEquals(MAP, String.valueOf(LaunchApp.call(dart, "getLastIntent")));
        // getLastIntent leaves the initial intent in place, but reading the initial intent also
        // clears what getLastIntent returns.
        assertEquals(MAP, String.valueOf(LaunchApp.call(dart, "getInitialIntent")));
        assertNull(LaunchApp.call(dart, "getLastIntent"));
    }

    @Test
    public void otherMethodIsNotImplemented() throws Exception {
        // A method name the handler does not know is answered through notImplemented.
        assertEquals("not implemented", LaunchApp.call(launch(), "getIntent"));
    }

    @Test
    public void newIntentReachesTheListenerUntilCancel() throws Exception {
        ActivityController<? extends Activity> controller = LaunchApp.launch(mailto("mailto:a@b.c"));
        DartExecutor dart = LaunchApp.dart(controller);
        List<Object> events = new ArrayList<>();
        dart.listen("sharedinbox/mail_intent_events", events::add);
        controller.newIntent(mailto("mailto:a@b.c?subject=Hi"));
        // After cancel the next intent is not sent as an event, yet it is still stored and
        // getLastIntent returns it.
        dart.cancel("sharedinbox/mail_intent_events");
        controller.newIntent(mailto("mailto:x@y.z"));
        assertEquals("[" + MAP + "]", events.toString());
        assertEquals("x@y.z", ((java.util.Map<?, ?>) LaunchApp.call(dart, "getLastIntent")).get("to"));
    }
}
