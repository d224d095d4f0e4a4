/*
 * Opens the system chooser for sending an invite mail, plain text, or a mail with an attached log
 * file. Every start goes through start. It adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, and it logs a failure to start instead of throwing.
 */
package com.vc.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;

import java.io.File;

/**
 * Starts the system's share and mail screens.
 */
public class IntentStarter {
    private static final String TAG = IntentStarter.class.getSimpleName();

    public static void emailInvite(Activity activity, String[] emails) {
        // ACTION_SENDTO with a bare mailto: Uri limits the choice to mail apps; the addresses
        // travel in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.msg_invitation));
        // The body is the invitation text followed by the user's own id.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.msg_invitation) + ": " + MyProfile.getMyId());
        start(activity, Intent.createChooser(intent, activity.getString(R.string.send_email)));
    }

    public static void sendText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(activity, Intent.createChooser(intent, activity.getString(R.string.send_email)));
    }

    /**
     * A mail with the text and, when the file exists, the file attached.
     */
    public static Intent getSendEmailIntent(Context context, String filePath, String emailText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.exception_handler));
        intent.putExtra(Intent.EXTRA_TEXT, emailText);
        // The file is shared as a FileProvider content Uri with a read grant, so the receiving app
        // can open a file in this app's storage. A null, empty or missing path sends the text
        // alone.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            Uri uri = FileProvider.getUriForFile(context, FileManager.FILE_PROVIDER_AUTHORITIES, new File(filePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.send_email));
        // NEW_TASK is set here because the returned chooser may be started from a non-Activity
        // context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return chooser;
    }

    public static void sendLogs(Context context, String attachment, String text) {
        start(context, getSendEmailIntent(context, attachment, text));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.e(TAG, "No app to handle " + intent + ": " + e.getMessage());
        }
    }
}
