package com.vc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ProgressBar;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.app.Boot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A file bob sent to alice is in their chat; a tap downloads it with progress, a second tap opens it through the FileProvider.
 * A file alice sends there is downloaded and opened by bob with her bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileTransferTest {
    @Test
    public void receivedFileIsDownloadedWithProgressAndOpened() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        assertTrue(Boot.until(() -> Boot.shown(main, "Bob Stone") != null));
        row(main, "Bob Stone").performClick();
        Boot.shown(main, "Chat").performClick();
        assertTrue(Boot.until(() -> Boot.shown(main, "agenda.txt") != null));

        row(main, "agenda.txt").performClick();
        // The engine's answers one by one: the row's bar follows the download while it runs.
        List<Integer> progress = new ArrayList<>();
        List<Boolean> whileRunning = new ArrayList<>();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ProgressBar bar = row(main, "agenda.txt").findViewById(R.id.pb_msg_file);
            if (bar.getVisibility() == View.VISIBLE) {
                if (bar.getProgress() == 50 && !progress.contains(50))
                    Boot.screenshot(main, "chat-file-download");
                progress.add(bar.getProgress());
                whileRunning.add(transferring());
            }
        }
        Boot.idle();
        // While the transfer runs the app keeps itself from quitting in the background; it ends with it.
        assertTrue(whileRunning.contains(true));
        assertFalse(transferring());
        assertTrue(progress.contains(50));
        assertEquals(View.GONE, row(main, "agenda.txt").findViewById(R.id.pb_msg_file).getVisibility());

        File file = new File(FileManager.getINSTANCE().getChatDir(), "agenda.txt");
        byte[] sent = "Agenda for Monday: 1. Budget review. 2. Release plan for the client. 3. Open questions from the team."
                .getBytes("UTF-8");
        assertArrayEquals(sent, Files.readAllBytes(file.toPath()));

        row(main, "agenda.txt").performClick();
        Intent view = shadowOf((Application) Boot.context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals(FileManager.FILE_PROVIDER_AUTHORITIES, uri.getAuthority());
        try (Cursor c = Boot.context().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("agenda.txt", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(sent.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        // alice sends a file of her own in the chat; bob, logged in on his phone next, downloads it and opens it.
        byte[] notes = "Band notes: rehearsal on Friday at six, bring the new set list.".getBytes("UTF-8");
        File mine = new File(main.getCacheDir(), "band-notes.txt");
        Files.write(mine.toPath(), notes);
        Boot.attachFile(main, mine);
        assertTrue(Boot.until(() -> Boot.shown(main, "band-notes.txt") != null));
        Activity bob = Boot.logOutAndIn(main, "bob", "bob-pass");
        // bob's phone holds none of alice's files.
        mine.delete();
        File received = new File(FileManager.getINSTANCE().getChatDir(), "band-notes.txt");
        received.delete();
        assertTrue(Boot.until(() -> Boot.shown(bob, "Alice Martin") != null));
        row(bob, "Alice Martin").performClick();
        Boot.shown(bob, "Chat").performClick();
        assertTrue(Boot.until(() -> Boot.shown(bob, "band-notes.txt") != null));
        row(bob, "band-notes.txt").performClick();
        assertTrue(Boot.until(() -> received.length() == notes.length));
        assertArrayEquals(notes, Files.readAllBytes(received.toPath()));
        row(bob, "band-notes.txt").performClick();
        Uri opened = shadowOf((Application) Boot.context()).getNextStartedActivity().getData();
        try (java.io.InputStream in = Boot.context().getContentResolver().openInputStream(opened)) {
            assertArrayEquals(notes, in.readAllBytes());
        }
    }

    /** The shown list row with this text. */
    private static View row(Activity screen, String text) {
        View v = Boot.shown(screen, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            v = (View) v.getParent();
        return v;
    }

    private static boolean transferring() {
        return ReflectionHelpers.<AtomicBoolean>getField(App.instance(), "mFileTransferring").get();
    }
}
