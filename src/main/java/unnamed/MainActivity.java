package unnamed;

import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's activity: stores the launch intent and each later mail intent for the Flutter side,
 * and sends a later one to the Flutter side while it listens.
 */
public final class MainActivity extends FlutterActivity {
    private MailIntentHandler mailIntentHandler;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        mailIntentHandler = new MailIntentHandler(flutterEngine.getDartExecutor(), this);
        mailIntentHandler.lastIntent = getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mailIntentHandler.lastIntent = intent;
        if (mailIntentHandler.eventSink != null) {
            mailIntentHandler.eventSink.success(mailIntentHandler.parseIntent(intent));
        }
    }
}
