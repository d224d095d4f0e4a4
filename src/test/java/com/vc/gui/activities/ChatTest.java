package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.gui.fragments.ChatFragment;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J8: a contact's chat from the main screen: history, send, delivered mark, reopen, delete, attach a file, reply, forward. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
    @Test
    public void sendListReopenDeleteAttachAndForward() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        openChat(main, "Bob Stone");
        assertTrue(Boot.until(() -> Boot.shown(main, "Hi Alice, are you free for a call?") != null));

        EditText input = main.findViewById(R.id.et_chat_message);
        View send = main.findViewById(R.id.chat_action_button);
        input.setText("   ");
        send.performClick();
        input.setText("First");
        send.performClick();
        input.setText("Second");
        send.performClick();
        assertTrue(Boot.until(() -> Boot.shown(main, "Second") != null && count(main, "Delivered") == 2));
        assertEquals("", input.getText().toString());
        assertNotNull(Boot.shown(main, "First"));
        View own = Boot.shown(main, "First");
        while (!(own.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            own = (View) own.getParent();
        assertTrue(((TextView) own.findViewById(R.id.tv_msg_sender)).getText().toString().startsWith("Alice Martin  "));
        // Bob's greeting and file, and the two sent.
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_chat_msg)).getAdapter().getItemCount());

        main.onBackPressed();
        Boot.idle();
        assertNull(Boot.shown(main, "First"));
        openChat(main, "Bob Stone");
        assertTrue(Boot.until(() -> Boot.shown(main, "First") != null));

        menu(main, "First", 3);
        assertTrue(Boot.until(() -> Boot.shown(main, "First") == null));
        assertNotNull(Boot.shown(main, "Second"));

        File file = new File(main.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "agenda".getBytes(StandardCharsets.UTF_8));
        Boot.attachFile(main, file);
        assertTrue(Boot.until(() -> Boot.shown(main, "notes.txt") != null));
        Boot.screenshot(main, "chat");

        menu(main, "Hi Alice, are you free for a call?", 0);
        input.setText("Yes, at three");
        send.performClick();
        assertTrue(Boot.until(() -> Boot.shown(main, "Yes, at three") != null && count(main, "Delivered") == 3));
        JniChatItem reply = JniChatManager.GetInstance().GetLastMessage(((ChatFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_chat_container)).getChatId());
        assertEquals("Yes, at three", reply.text);
        assertEquals("Hi Alice, are you free for a call?", reply.replyPreview);

        menu(main, "Second", 1);
        openChat(main, "Carol White");
        main.findViewById(R.id.chat_action_button).performClick();
        assertTrue(Boot.until(() -> Boot.shown(main, "Second") != null && count(main, "Delivered") == 1));
    }

    private static void openChat(Activity main, String name) {
        assertTrue(Boot.until(() -> Boot.shown(main, name) != null));
        View row = Boot.shown(main, name);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            row = (View) row.getParent();
        row.performClick();
        Boot.shown(main, "Chat").performClick();
        Boot.idle();
    }

    /** Long-taps the message and picks the menu's item at that position. */
    private static void menu(Activity main, String message, int item) {
        View row = Boot.shown(main, message);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            row = (View) row.getParent();
        row.performLongClick();
        Boot.idle();
        Fragment chat = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_chat_container);
        DialogFragment dialog = (DialogFragment) chat.getParentFragmentManager().findFragmentByTag("menu_dialog_17");
        ListView list = dialog.getDialog().findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        Boot.idle();
    }

    private static int count(Activity main, String description) {
        int n = 0;
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rv_chat_msg);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View status = rv.getChildAt(i).findViewById(R.id.iv_msg_status);
            if (status.getVisibility() == View.VISIBLE && description.contentEquals(status.getContentDescription()))
                n++;
        }
        return n;
    }
}
