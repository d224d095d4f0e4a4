package com.vc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.vc.app.App;
import com.vc.app.Boot;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.chat.Files.FileStateListener;
import com.vc.data.chat.Files.IFileHolder;
import com.vc.data.chat.Files.IProcessView;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.data.enums.FileTransferState;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.stub.engine.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** J21: a file bob sent to alice is downloaded by the engine with progress, then opened through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    @Test
    public void receivedFileIsDownloadedWithProgressAndOpened() throws Exception {
        Boot.login("localhost", "alice", "alice-pass");
        File chats = FileManager.getINSTANCE().getChatDir();
        JniChatItem message = StandInServer.get().files.message("file-bob-alice-1");

        List<Integer> progress = new ArrayList<>();
        List<FileTransferState> states = new ArrayList<>();
        List<Boolean> whileRunning = new ArrayList<>();
        LocalFileWrapper[] local = new LocalFileWrapper[1];
        IFileHolder holder = ChatFileManager.getInstance().getFileHolder(message);
        holder.attachListeners(wrapper -> local[0] = wrapper, new IProcessView() {
            @Override
            public void onProcessStateChange(FileTransferState state) {
                states.add(state);
            }

            @Override
            public void onTotalSizeChange(int totalSize) {
            }

            @Override
            public void onProcessChanged(int process) {
                progress.add(process);
                whileRunning.add(transferring());
            }
        });
        holder.onClick();
        Boot.idle();
        // While the transfer runs the app keeps itself from quitting in the background; it ends with it.
        assertTrue(whileRunning.contains(true));
        assertFalse(transferring());

        assertTrue(states.contains(FileTransferState.RUN_DOWNLOAD));
        assertEquals(FileTransferState.DONE, states.get(states.size() - 1));
        assertTrue(progress.contains(50));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File file = holder.getFile();
        assertEquals(FileStateListener.State.Origin, local[0].getFileState());
        assertEquals(new File(chats, "agenda.txt"), file);
        byte[] sent = "Agenda for Monday: 1. Budget review. 2. Release plan for the client. 3. Open questions from the team."
                .getBytes("UTF-8");
        assertArrayEquals(sent, Files.readAllBytes(file.toPath()));

        FileManager.openForView(file);
        Intent view = shadowOf((Application) Boot.context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals(FileManager.FILE_PROVIDER_AUTHORITIES, uri.getAuthority());
        try (Cursor c = Boot.context().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("agenda.txt", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(sent.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    private static boolean transferring() {
        return ReflectionHelpers.<AtomicBoolean>getField(App.instance(), "mFileTransferring").get();
    }
}
