/*
 * Launches the app under Robolectric with an intent built from -D system properties and prints
 * each Dart-side method's answer. The other tests reuse launch, dart and call to create the
 * activity, reach its engine's executor and query the mail intent channel.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The README's start: launches the app with an intent from -D properties and prints what the Dart side gets. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /** Resolves the intent through the PackageManager and launches the resolved activity. */
    static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // The intent must resolve to an activity in the app's manifest; resolveActivity returns
        // null otherwise and this line throws.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Making the intent explicit gives the built activity the very intent that resolution
        // chose.
        intent.setClassName(info.packageName, info.name);
        // setup() runs onCreate, so FlutterActivity has built its engine and called
        // configureFlutterEngine before this returns.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
    }

    static DartExecutor dart(ActivityController<? extends Activity> controller) {
        return ((FlutterActivity) controller.get()).getFlutterEngine().getDartExecutor();
    }

    /** The Dart side's call on sharedinbox/mail_intent, and its answer. */
    static Object call(DartExecutor dart, String method) {
        // A one-slot array lets the anonymous Result store the answer; it is read right after
        // invokeMethod, so only an answer given during the call is seen, and otherwise null comes
        // back.
        Object[] answer = new Object[1];
        dart.invokeMethod("sharedinbox/mail_intent", method, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }

    @Test
    public void start() throws Exception {
        String action = System.getProperty("action", Intent.ACTION_VIEW);
        String data = System.getProperty("data");
        Intent intent = new Intent(action).setDataAndType(data == null ? null : Uri.parse(data), System.getProperty("type"))
                .putExtra(Intent.EXTRA_SUBJECT, System.getProperty("subject")).putExtra(Intent.EXTRA_TEXT, System.getProperty("text"));
        if (System.getProperty("email") != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, System.getProperty("email").split(","));
        }
        ArrayList<Uri> streams = new ArrayList<>();
        // The empty default splits to one empty string, which is skipped below; -Dstream=a,,b
        // gives two file URIs.
        for (String path : System.getProperty("stream", "").split(",")) {
            if (!path.isEmpty()) {
                streams.add(Uri.fromFile(new File(path)));
            }
        }
        // Only ACTION_SEND_MULTIPLE takes the whole list, even when it is empty; other actions get
        // the first stream alone.
        if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        } else if (!streams.isEmpty()) {
            intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
        }
        DartExecutor dart = dart(launch(intent));
        // Calls run in order on one engine, so getInitialIntent,getInitialIntent prints the map
        // and then null.
        for (String method : System.getProperty("methods", "getInitialIntent").split(",")) {
            System.out.println(method + ": " + call(dart, method));
        }
    }
}
