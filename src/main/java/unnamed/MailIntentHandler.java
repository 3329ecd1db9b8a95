/*
 * Bridges Android mail intents to Flutter. A method channel hands the held intent to the Dart side
 * as a map of to, cc, bcc, subject, body and attachment paths, and an event channel keeps its
 * current sink while a listener is attached. parseIntent chooses the path by action: SEND and
 * SEND_MULTIPLE read extras through buildSendArgs, while SENDTO and VIEW parse a mailto URI.
 * buildSendArgs copies each shared stream into a cache subdirectory so the Dart side gets plain
 * file paths, and uses isInsideAppData to skip file URIs that point into this app's own data
 * directories.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class MailIntentHandler {
    public final Context context;
    public final MethodChannel methodChannel;
    public final EventChannel eventChannel;
    /**
     * Set by onListen and cleared by onCancel, so it is null whenever no Dart listener is
     * attached.
     */
    public EventChannel.EventSink eventSink;
    /**
     * Intent read by both channel methods. getInitialIntent clears it after reading, so a second
     * initial call gets null, while getLastIntent leaves it in place.
     */
    public Intent lastIntent;
    public MailIntentHandler(BinaryMessenger messenger, Context context) {
        this.context = context;
        this.methodChannel = new MethodChannel(messenger, "sharedinbox/mail_intent");
        this.eventChannel = new EventChannel(messenger, "sharedinbox/mail_intent_events");
        methodChannel.setMethodCallHandler((call, result) -> {
            boolean consume;
            switch (call.method) {
                case "getInitialIntent": {
                    consume = true;
                    break;
                }
                case "getLastIntent": {
                    consume = false;
                    break;
                }
                default: {
                    result.notImplemented();
                    return;
                }
            }
            // Reading the field into a local lets the null check and the parse act on the same
            // intent even though the field may be cleared just below.
            Intent intent = lastIntent;
            if (intent == null) {
                result.success(null);
                return;
            }
            if (consume) {
                lastIntent = null;
            }
            result.success(parseIntent(intent));
        });
        eventChannel.setStreamHandler(new EventChannel.StreamHandler(){

            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink = events;
            }

            public void onCancel(Object arguments) {
                eventSink = null;
            }
        });
    }

    /**
     * Returns null for a null or unrecognized action, or for a VIEW or SENDTO intent without
     * mailto data. SEND actions return from inside the switch, while SENDTO and VIEW have no
     * statements and fall out of it into the mailto parsing below.
     */
    public final Map<String, Object> parseIntent(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return null;
        }
        switch (action) {
            default: {
                return null;
            }
            case "android.intent.action.SEND_MULTIPLE": {
                return this.buildSendArgs(intent, true);
            }
            case "android.intent.action.SEND": {
                return this.buildSendArgs(intent, false);
            }
            case "android.intent.action.SENDTO": 
            case "android.intent.action.VIEW": 
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        String scheme = data.getScheme();
        if (!Objects.equals(scheme, "mailto")) {
            return null;
        }
        // mailto:<recipients>?<key>=<value>&...
        String ssp = data.getEncodedSchemeSpecificPart();
        if (ssp == null) {
            ssp = "";
        }
        int querySeparatorIndex = ssp.indexOf('?', 0);
        String recipients = querySeparatorIndex < 0 ? ssp : ssp.substring(0, querySeparatorIndex);
        // An empty recipient part becomes null rather than an empty string.
        String recipientPart = recipients.length() == 0 ? null : Uri.decode(recipients);
        String queryPart = querySeparatorIndex < 0 ? "" : ssp.substring(querySeparatorIndex + 1);
        LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
        if (queryPart.length() > 0) {
            // The -1 limit keeps trailing empty pieces, which the loop then skips just like the
            // empty ones produced by "&&".
            String[] parts = queryPart.split("&", -1);
            for (String part : parts) {
                if (part.length() == 0) continue;
                int separatorIndex = part.indexOf('=', 0);
                // A piece without '=' counts as a key with an empty value, so "?body" yields body
                // "".
                String key = separatorIndex < 0 ? part : part.substring(0, separatorIndex);
                String value = separatorIndex < 0 ? "" : part.substring(separatorIndex + 1);
                // Keys are lowercased with Locale.ROOT so "Subject" and "SUBJECT" both land in
                // "subject" without locale-specific case rules.
                String name = Uri.decode(key).toLowerCase(Locale.ROOT);
                String decodedValue = Uri.decode(value);
                List<String> values = params.get(name);
                if (values == null) {
                    values = new ArrayList<>();
                    params.put(name, values);
                }
                values.add(decodedValue);
            }
        }
        List<String> cc = params.get("cc");
        List<String> bcc = params.get("bcc");
        List<String> subject = params.get("subject");
        List<String> body = params.get("body");
        // Repeated keys are joined, body values with newlines and the others with ", ". Keys other
        // than cc, bcc, subject and body are dropped, and attachmentPaths is always empty for
        // mailto.
        return MapUtils.mapOf(new NamedValue("to", recipientPart), new NamedValue("cc", cc != null ? String.join(", ", cc) : null), new NamedValue("bcc", bcc != null ? String.join(", ", bcc) : null), new NamedValue("subject", subject != null ? String.join(", ", subject) : null), new NamedValue("body", body != null ? String.join("\n", body) : null), new NamedValue("attachmentPaths", Collections.emptyList()));
    }

    /**
     * Recipient arrays are joined with ", ", and missing extras stay null. For SEND_MULTIPLE the
     * stream extra is read as a list, otherwise as a single URI. Each stream that copies
     * successfully adds its cache path in order, while a skipped or failed stream is left out
     * without raising.
     */
    public final Map<String, Object> buildSendArgs(Intent intent, boolean multiple) {
        String[] emailExtra = intent.getStringArrayExtra("android.intent.extra.EMAIL");
        String to = emailExtra == null ? null : String.join(", ", emailExtra);
        String[] ccExtra = intent.getStringArrayExtra("android.intent.extra.CC");
        String cc = ccExtra == null ? null : String.join(", ", ccExtra);
        String[] bccExtra = intent.getStringArrayExtra("android.intent.extra.BCC");
        String bcc = bccExtra == null ? null : String.join(", ", bccExtra);
        String subject = intent.getStringExtra("android.intent.extra.SUBJECT");
        String body = intent.getStringExtra("android.intent.extra.TEXT");
        List<String> attachmentPaths = Collections.emptyList();
        List<Uri> streams;
        if (multiple) {
            streams = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
            if (streams == null) {
                streams = Collections.emptyList();
            }
        } else {
            Uri stream = intent.getParcelableExtra("android.intent.extra.STREAM");
            streams = stream != null ? Collections.singletonList(stream) : Collections.emptyList();
        }
        if (!streams.isEmpty()) {
            ArrayList<String> collectedPaths = new ArrayList<>();
            attachmentPaths = collectedPaths;
            for (Uri uri : streams) {
                ContentResolver resolver = this.context.getContentResolver();
                String scheme = uri.getScheme();
                String fileName;
                if (Objects.equals(scheme, "file")) {
                    // File URIs that resolve inside this app's data directories are skipped, so
                    // only content outside those directories is copied.
                    if (this.isInsideAppData(uri)) continue;
                    fileName = uri.getLastPathSegment();
                } else {
                    fileName = null;
                    try {
                        // For other schemes the provider is asked for the display name. Any
                        // exception from the query, or an empty cursor, leaves fileName null so
                        // that a generated name is used.
                        Cursor cursor = resolver.query(uri, new String[]{"_display_name"}, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex("_display_name");
                                    fileName = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                                } else {
                                    fileName = null;
                                }
                            }
                            catch (Throwable throwable) {
                                CloseableUtils.closeFinally(cursor, throwable);
                                throw throwable;
                            }
                            cursor.close();
                        }
                    }
                    catch (Exception exception) {
                        fileName = null;
                    }
                }
                if (fileName == null) {
                    fileName = "attachment-" + UUID.randomUUID();
                }
                // Replacing the separator stops a provider-supplied name such as "a/b.pdf" from
                // naming a subdirectory; it becomes "a_b.pdf".
                String safeName = fileName.replace(File.separatorChar, '_');
                File directory = new File(this.context.getCacheDir(), "mail_intent_attachments");
                directory.mkdirs();
                // The random UUID prefix keeps two attachments with the same display name from
                // overwriting each other in the shared cache directory.
                File target = new File(directory, UUID.randomUUID() + "-" + safeName);
                // Copies the shared content into the cache so it can be passed on by path.
                String path;
                try {
                    InputStream inputStream = resolver.openInputStream(uri);
                    // A null stream from the resolver, or any exception while opening or copying,
                    // drops only this attachment rather than failing the whole intent.
                    if (inputStream != null) {
                        try {
                            FileOutputStream outputStream = new FileOutputStream(target);
                            try {
                                inputStream.transferTo(outputStream);
                            }
                            catch (Throwable throwable) {
                                CloseableUtils.closeFinally(outputStream, throwable);
                                throw throwable;
                            }
                            outputStream.close();
                        }
                        catch (Throwable throwable) {
                            CloseableUtils.closeFinally(inputStream, throwable);
                            throw throwable;
                        }
                        inputStream.close();
                        path = target.getAbsolutePath();
                    } else {
                        path = null;
                    }
                }
                catch (Exception exception) {
                    path = null;
                }
                if (path == null) continue;
                collectedPaths.add(path);
            }
        }
        return MapUtils.mapOf(new NamedValue("to", to), new NamedValue("cc", cc), new NamedValue("bcc", bcc), new NamedValue("subject", subject), new NamedValue("body", body), new NamedValue("attachmentPaths", attachmentPaths));
    }

    /**
     * Returns true, so the file is skipped, when the URI has no path or canonicalization throws.
     * Canonical paths resolve ".." segments and symbolic links before the prefix comparison.
     */
    private boolean isInsideAppData(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return true;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            List<File> roots = new ArrayList<>();
            String dataDir = this.context.getApplicationInfo().dataDir;
            if (dataDir != null) {
                roots.add(new File(dataDir));
            }
            File filesParent = this.context.getFilesDir().getParentFile();
            if (filesParent != null) {
                roots.add(filesParent);
            }
            for (File root : roots) {
                String base = root.getCanonicalPath();
                // Appending the separator keeps a sibling such as ".../app2" from matching the
                // root ".../app", and the equals check still matches the root itself.
                if (canonical.equals(base) || canonical.startsWith(base + File.separator)) {
                    return true;
                }
            }
            return false;
        }
        catch (IOException exception) {
            return true;
        }
    }
}
