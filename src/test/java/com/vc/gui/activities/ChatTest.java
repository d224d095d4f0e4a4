/*
 * Logs in as alice, opens Bob's chat and drives, in order, sending, delivered marks, leaving and
 * reopening, deleting, attaching a file, replying, forwarding to Carol, and sending two files
 * picked in the attach sheet's File tab. Delivered marks are counted from the content description
 * of visible status icons in the message list. Long-press menu actions are chosen by position in
 * the dialog tagged "menu_dialog_17". Later steps rely on messages left by earlier ones: "First"
 * is deleted, "Second" is forwarded, and the reply quotes Bob's greeting. Each step waits with
 * Boot.until for what the screen shows before going on.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.gui.fragments.ChatFragment;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.utils.FileManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A contact's chat from the main screen: history, send, delivered mark, reopen, delete, attach a file, reply, forward, two files sent from the attach sheet's File tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {
    @Test
    public void sendListReopenDeleteAttachAndForward() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        Boot.openChat(main, "Bob Stone");
        assertTrue(Boot.until(() -> Boot.shown(main, "Hi Alice, are you free for a call?") != null));

        EditText input = main.findViewById(R.id.et_chat_message);
        View send = main.findViewById(R.id.chat_action_button);
        // A message of only spaces is sent first; the later count of two delivered marks and four
        // list items shows it added no message.
        input.setText("   ");
        send.performClick();
        input.setText("First");
        send.performClick();
        input.setText("Second");
        send.performClick();
        // Two delivered marks, one each for "First" and "Second".
        assertTrue(Boot.until(() -> Boot.shown(main, "Second") != null && count(main, "Delivered") == 2));
        // Sending clears the input field.
        assertEquals("", input.getText().toString());
        assertNotNull(Boot.shown(main, "First"));
        View own = Boot.shown(main, "First");
        // Climbs from the text to the row, the direct child of the RecyclerView, to read the
        // sender label kept in the same row.
        while (!(own.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            own = (View) own.getParent();
        assertTrue(((TextView) own.findViewById(R.id.tv_msg_sender)).getText().toString().startsWith("Alice Martin  "));
        // Bob's greeting and file, and the two sent.
        assertEquals(4, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_chat_msg)).getAdapter().getItemCount());

        // Back leaves the chat, so "First" is no longer shown, and reopening must load the history
        // again.
        main.onBackPressed();
        Boot.idle();
        assertNull(Boot.shown(main, "First"));
        Boot.openChat(main, "Bob Stone");
        assertTrue(Boot.until(() -> Boot.shown(main, "First") != null));

        // Position 3 of the long-press menu deletes the message, as the wait for "First" to vanish
        // confirms.
        menu(main, "First", 3);
        assertTrue(Boot.until(() -> Boot.shown(main, "First") == null));
        assertNotNull(Boot.shown(main, "Second"));

        // The file is written to the cache directory and attached through Boot.attachFile; its
        // name then shows as a message.
        File file = new File(main.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "agenda".getBytes(StandardCharsets.UTF_8));
        Boot.attachFile(main, file);
        assertTrue(Boot.until(() -> Boot.shown(main, "notes.txt") != null));
        Boot.screenshot(main, "chat");

        // Position 0 starts a reply to the chosen message, so the next text sent carries it as
        // replyPreview.
        menu(main, "Hi Alice, are you free for a call?", 0);
        input.setText("Yes, at three");
        send.performClick();
        // Three delivered marks: "Second", notes.txt and the reply, since "First" was deleted.
        assertTrue(Boot.until(() -> Boot.shown(main, "Yes, at three") != null && count(main, "Delivered") == 3));
        // The last message is read from JniChatManager by the chat id of the fragment in
        // main_chat_container.
        JniChatItem reply = JniChatManager.GetInstance().GetLastMessage(((ChatFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_chat_container)).getChatId());
        assertEquals("Yes, at three", reply.text);
        assertEquals("Hi Alice, are you free for a call?", reply.replyPreview);

        // Position 1 picks "Second" for forwarding; in Carol's chat the action button then sends
        // it.
        menu(main, "Second", 1);
        Boot.openChat(main, "Carol White");
        main.findViewById(R.id.chat_action_button).performClick();
        // Carol's chat is expected to hold exactly one delivered mark, the forwarded "Second".
        assertTrue(Boot.until(() -> Boot.shown(main, "Second") != null && count(main, "Delivered") == 1));

        // The attach sheet's pages show under its tab bar; in its opening state the first page tells that the media may not be read.
        main.findViewById(R.id.btn_chat_show_attach_panel).performClick();
        Boot.idle();
        // The attach sheet is the first child fragment of the chat fragment, and its dialog is the
        // BottomSheetDialog.
        BottomSheetDialog sheet = (BottomSheetDialog) ((DialogFragment) chatFragment(main).getChildFragmentManager().getFragments().get(0)).getDialog();
        View window = sheet.getWindow().getDecorView();
        // The pages' container already has a height after one idle pass.
        assertTrue(window.findViewById(R.id.attach_fragments_container).getHeight() > 0);
        assertTrue(Boot.until(() -> onScreen(window.findViewById(R.id.attach_menu)) && onScreen(window.findViewById(R.id.tv_msg))));
        Boot.draw(window, "chat-attach");
        // Files in the chat folder are listed in the File tab once they may be read; two chosen are sent from its panel.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Files.write(new File(FileManager.getINSTANCE().getChatDir(), "minutes.txt").toPath(), "Minutes".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(FileManager.getINSTANCE().getChatDir(), "budget.csv").toPath(), "Q1,Q2".getBytes(StandardCharsets.UTF_8));
        // The File tab is found by its tag, the text of R.string.file_str.
        window.findViewWithTag(main.getString(R.string.file_str)).performClick();
        assertTrue(Boot.until(() -> row(window, "budget.csv") != null));
        Boot.draw(window, "chat-attach-file-tab");
        // Expanding the sheet precedes the check that both rows lie wholly within the window.
        sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        assertTrue(Boot.until(() -> onScreen(row(window, "minutes.txt")) && onScreen(row(window, "budget.csv"))));
        View panel = window.findViewById(R.id.bottom_container);
        // One chosen row shows the send panel; tapping the same row again unchooses it and the
        // panel goes GONE. The panel's visibility follows whether any file is chosen.
        row(window, "minutes.txt").performClick();
        Boot.idle();
        assertTrue(onScreen(panel));
        row(window, "minutes.txt").performClick();
        Boot.idle();
        assertEquals(View.GONE, panel.getVisibility());
        row(window, "minutes.txt").performClick();
        row(window, "budget.csv").performClick();
        Boot.idle();
        TextView sendCount = window.findViewById(R.id.tv_count);
        assertTrue(onScreen(panel) && onScreen(sendCount));
        // The label counts the chosen files, here minutes.txt and budget.csv.
        assertEquals("Send (2)", sendCount.getText().toString());
        Boot.draw(window, "chat-attach-files");
        window.findViewById(R.id.btn_send).performClick();
        // Still in Carol's chat, so three delivered marks: the forwarded "Second" and the two
        // files.
        assertTrue(Boot.until(() -> Boot.shown(main, "minutes.txt") != null && Boot.shown(main, "budget.csv") != null
                && count(main, "Delivered") == 3));
        // Sending removes the attach sheet from the chat fragment's children.
        assertTrue(chatFragment(main).getChildFragmentManager().getFragments().isEmpty());
    }

    private static Fragment chatFragment(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_chat_container);
    }

    /** The view shows and lies wholly within its window. */
    private static boolean onScreen(View view) {
        // For a null view, at stays {0, 0} and is never read, since the result is false.
        int[] at = new int[2];
        if (view != null)
            view.getLocationInWindow(at);
        // at[1] is the view's top in its window, and its bottom must not pass the root view's
        // height. For example, a 100-pixel row at y 1850 in a 1920-pixel window fails.
        return view != null && view.isShown() && view.getHeight() > 0 && at[1] >= 0
                && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** The attach sheet's file row with this name, or null. */
    private static View row(View window, String name) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on text that contains the name; the
        // first match is taken, and null is kept when none is found.
        window.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View row = found.isEmpty() ? null : found.get(0);
        // Climbs to the RecyclerView's direct child; a null start stays null.
        while (row != null && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            row = (View) row.getParent();
        return row;
    }

    /** Long-taps the message and picks the menu's item at that position. */
    private static void menu(Activity main, String message, int item) {
        View row = Boot.shown(main, message);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
            row = (View) row.getParent();
        row.performLongClick();
        Boot.idle();
        Fragment chat = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_chat_container);
        // The menu dialog is looked up by tag in the chat fragment's parent manager, not in its
        // child manager.
        DialogFragment dialog = (DialogFragment) chat.getParentFragmentManager().findFragmentByTag("menu_dialog_17");
        ListView list = dialog.getDialog().findViewById(android.R.id.list);
        // The item's view comes from the adapter so that performItemClick fires the list's click
        // listener with position and id both equal to item.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        Boot.idle();
    }

    private static int count(Activity main, String description) {
        int n = 0;
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rv_chat_msg);
        // Only attached children are counted, so rows scrolled out of the list add nothing.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View status = rv.getChildAt(i).findViewById(R.id.iv_msg_status);
            if (status.getVisibility() == View.VISIBLE && description.contentEquals(status.getContentDescription()))
                n++;
        }
        return n;
    }
}
