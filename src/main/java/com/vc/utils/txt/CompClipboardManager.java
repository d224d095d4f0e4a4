/*
 * Puts labelled plain text on the system clipboard through one shared instance that holds no
 * state.
 */
package com.vc.utils.txt;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CompClipboardManager {
    private static final CompClipboardManager sInstance = new CompClipboardManager();

    public static CompClipboardManager getInstance() {
        return sInstance;
    }

    public void setText(Activity activity, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the activity returns no clipboard service, nothing is copied and no error is
        // raised.
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
