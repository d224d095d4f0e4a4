/*
 * Opens each of the four settings screens from the main screen's menu and changes values through
 * the same dialogs a user would. Each value is read back through the code the app uses, such as
 * PreferencesManager, PreferredCallType and RingtoneStorage, or by reopening the screen and
 * reading its summaries. The screens are visited in a fixed order, and each is finished before the
 * next opens, so fragment() finds the current screen's preference fragment. The advanced screen
 * also covers autorun toggling, the bandwidth slider, background modes, the hidden test video
 * settings, and log collection sent by mail, with screenshots along the way.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.preference.PreferencesManager;
import com.vc.model.PreferredCallType;
import com.vc.receivers.AutorunReceiver;
import com.vc.utils.FileManager;
import com.vc.utils.file.AppFilesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screens open on their preferences; what is changed there is stored where the code reads it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Offsets added to MainActivity.MENU_SETTINGS_SCREEN to pick a screen's menu item; open()
     * relies on this order.
     */
    private static final int CALLS = 0, MEMORY = 1, NOTIFICATIONS = 2, ADVANCED = 3;

    @Test
    public void screensOpenAndChangedValuesAreReadBack() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");

        Activity calls = open(main, CALLS);
        Boot.screenshot(calls, "settings_calls");
        Boot.clickPreference(calls, fragment(calls), R.string.pr_list_key_allow_show_video_policy);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 of the video policy list must select audio calls, which the next line checks
        // through PreferredCallType.
        choice.getListView().performItemClick(null, 2, 2);
        Boot.idle();
        assertTrue(new PreferredCallType().isAudioCall());
        calls.finish();
        // Reopening the screen checks that the summary is rebuilt from the stored value, not kept
        // from the dialog.
        calls = open(main, CALLS);
        assertEquals("Audio call", String.valueOf(fragment(calls).findPreference(calls.getString(R.string.pr_list_key_allow_show_video_policy)).getSummary()));
        Boot.clickPreference(calls, fragment(calls), R.string.pr_list_key_render_performance);
        AlertDialog render = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 0 of the render list is labelled Normal, and picking it must store the normal
        // value string from resources.
        assertEquals("Normal", String.valueOf(render.getListView().getAdapter().getItem(0)));
        render.getListView().performItemClick(null, 0, 0);
        Boot.idle();
        assertEquals(calls.getString(R.string.arr_render_performance_value_normal), new PreferencesManager(calls).getRenderPerformance());
        Boot.clickPreference(calls, fragment(calls), R.string.pr_key_clear_call_history);
        // Only the confirmation message is checked; no button is pressed, so the history stays as
        // it was.
        assertEquals(calls.getString(R.string.clear_history_confirm), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        calls.finish();

        Activity memory = open(main, MEMORY);
        Boot.screenshot(memory, "settings_memory");
        // Position 1 of the mobile network list adds Video to the chosen types.
        memory = pickMedia(main, memory, R.string.pref_media_download_mobile_network, 1);
        MultiSelectListPreference mobile = fragment(memory).findPreference(memory.getString(R.string.pref_media_download_mobile_network));
        assertTrue(mobile.getValues().contains("Video"));
        // Roaming, off at first, is turned on by picking a type, and the screen opens again on it.
        memory = pickMedia(main, memory, R.string.pref_media_download_roaming, 2);
        MultiSelectListPreference roaming = fragment(memory).findPreference(memory.getString(R.string.pref_media_download_roaming));
        // Set.of makes the comparison exact: roaming must hold Audio and nothing else.
        assertEquals(java.util.Set.of("Audio"), roaming.getValues());
        // The set shown by the preference and the set PreferencesManager returns for roaming must
        // be equal.
        assertEquals(roaming.getValues(), new PreferencesManager(memory).getSavedRoamingDownloadValues());
        memory.finish();

        Activity notifications = open(main, NOTIFICATIONS);
        // A fresh install rings with the default ringtone: its row names it and the picker has it checked.
        ListPreference ringtone = fragment(notifications).findPreference(notifications.getString(R.string.pr_list_ringtone_key_));
        assertEquals(String.valueOf(ringtone.getEntries()[0]), String.valueOf(ringtone.getSummary()));
        Boot.clickPreference(notifications, fragment(notifications), R.string.pr_list_ringtone_key_);
        AlertDialog ringtones = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checked position 0 means the default ringtone is selected in the picker.
        assertEquals(0, ringtones.getListView().getCheckedItemPosition());
        ringtones.getListView().performItemClick(null, 1, 1);
        // Picking position 1 and confirming must store ringtone type 1, which the reopened screen
        // shows as the no-ringtone text.
        ringtones.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Boot.idle();
        assertEquals(1, com.vc.hwlib.audio.ringtone.model.RingtoneStorage.getInstance().getRingtoneType());
        notifications.finish();
        notifications = open(main, NOTIFICATIONS);
        assertEquals(notifications.getString(R.string.ringtone_none),
                String.valueOf(fragment(notifications).findPreference(notifications.getString(R.string.pr_list_ringtone_key_)).getSummary()));
        notifications.finish();

        Activity advanced = open(main, ADVANCED);
        ComponentName autorun = new ComponentName(advanced, AutorunReceiver.class);
        // Each click on the autorun checkbox flips AutorunReceiver's enabled state in the package
        // manager: the first click disables it and the second enables it again.
        Boot.clickPreference(advanced, fragment(advanced), R.string.pr_cb_key_autorun_app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, advanced.getPackageManager().getComponentEnabledSetting(autorun));
        Boot.clickPreference(advanced, fragment(advanced), R.string.pr_cb_key_autorun_app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, advanced.getPackageManager().getComponentEnabledSetting(autorun));
        // Before custom bandwidth is on, the rows show the server's defaults for Wi-Fi (stubs/server.json).
        assertEquals("2048", String.valueOf(fragment(advanced).findPreference(advanced.getString(R.string.pr_seekbar_key_input)).getSummary()));
        assertEquals("1024", String.valueOf(fragment(advanced).findPreference(advanced.getString(R.string.pr_seekbar_key_output)).getSummary()));
        // A bandwidth set on its slider is stored as a number, and the screen opens again on it.
        Boot.clickPreference(advanced, fragment(advanced), R.string.pr_seekbar_key_input);
        // The slider is the latest dialog; its seek bar is set to 968 and then confirmed.
        Dialog slider = ShadowDialog.getLatestDialog();
        ((SeekBar) slider.findViewById(R.id.seek_bar)).setProgress(968);
        Boot.screenshot(slider.getWindow().getDecorView(), "settings_bandwidth_slider");
        // A positive width shows the confirm button is laid out rather than collapsed before it is
        // clicked.
        assertTrue(slider.findViewById(R.id.tv_confirm).getWidth() > 0);
        slider.findViewById(R.id.tv_confirm).performClick();
        Boot.idle();
        // The stored 992 differs from the progress of 968, so the preference keeps a bandwidth
        // derived from the slider position, not the raw progress.
        assertEquals(992, new PreferencesManager(advanced).getCurrentInputBandwidth());
        // A background mode is chosen by tapping its row, which the dialog shows below the one before.
        Boot.clickPreference(advanced, fragment(advanced), R.string.pr_list_key_pref_background_activity);
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        Boot.screenshot(modes.getWindow().getDecorView(), "settings_background_mode");
        ListView rows = modes.findViewById(R.id.listView2);
        // The third row must begin at or below the second row's bottom, and the second row must
        // have height, so the rows do not overlap.
        assertTrue(rows.getChildAt(2).getTop() >= rows.getChildAt(1).getBottom() && rows.getChildAt(1).getHeight() > 0);
        // In a dialog 300 px wide the first subtitle takes two lines, and the list still shows the three rows whole.
        modes.getWindow().setLayout(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        // After the width is forced to 300 px, idling lets the dialog lay out again before line
        // counts and positions are read.
        Boot.idle();
        assertEquals(2, ((TextView) rows.getChildAt(0).findViewById(R.id.subtitle)).getLineCount());
        // Three children with the last one's bottom inside the padded height means all three rows
        // fit in the list.
        assertTrue(rows.getChildCount() == 3 && rows.getChildAt(2).getBottom() <= rows.getHeight() - rows.getPaddingBottom());
        Boot.screenshot(modes.getWindow().getDecorView(), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), "settings_background_mode_300");
        // A row handed back for another position shows that position's texts.
        View row = rows.getAdapter().getView(2, rows.getAdapter().getView(0, null, rows), rows);
        assertEquals("Battery saving", ((TextView) row.findViewById(R.id.radio_button)).getText().toString());
        assertEquals("Disconnect in the background", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        // Position 2 is chosen and confirmed, and PreferencesManager must then report background
        // mode 2.
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        modes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Boot.idle();
        assertEquals(2, new PreferencesManager(advanced).getBackgroundMode());
        advanced.finish();
        // Reopening the advanced screen makes the test video category start hidden before the
        // About taps.
        advanced = open(main, ADVANCED);
        // Five taps on About show the test video settings, which the screen opens without.
        String testVideo = advanced.getString(R.string.pr_category_key_pref_custom_video_settings);
        assertNull(fragment(advanced).findPreference(testVideo));
        // Exactly five clicks on About are made, after which the category must exist in the
        // fragment.
        for (int i = 0; i < 5; i++)
            Boot.clickPreference(advanced, fragment(advanced), R.string.pr_category_key_pref_config_advanced_about_info);
        assertNotNull(fragment(advanced).findPreference(testVideo));
        Boot.clickPreference(advanced, fragment(advanced), R.string.pr_key_send_system_logs);
        // Scrolls to the last row so the screenshot covers the end of the list.
        fragment(advanced).getListView().scrollToPosition(fragment(advanced).getListView().getAdapter().getItemCount() - 1);
        Boot.screenshot(advanced, "settings_collecting_logs");
        // Polls up to 100 times at 20 ms, idling each time, until the logs file holds any bytes.
        for (int i = 0; i < 100 && AppFilesHelper.getLogsFile().length() == 0; i++) {
            Thread.sleep(20);
            Boot.idle();
        }
        assertTrue(AppFilesHelper.getLogsFile().length() > 0);
        // Sent by mail, the collected logs go as the zip attached to the mail.
        String ask = advanced.getString(R.string.msg_is_need_send_log);
        // The question may show up later, so the latest dialog is checked again until its message
        // is the send-logs question.
        assertTrue(Boot.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ask.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Boot.idle();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The attachment must be the FileProvider content URI of the logs file under
        // FILE_PROVIDER_AUTHORITIES.
        assertEquals(FileProvider.getUriForFile(advanced, FileManager.FILE_PROVIDER_AUTHORITIES, AppFilesHelper.getLogsFile()),
                mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Clicks the settings menu item at the given offset and returns the screen it opens.
     */
    private static Activity open(Activity main, int screen) {
        shadowOf(main).clickMenuItem(MainActivity.MENU_SETTINGS_SCREEN + screen);
        return Boot.followFrom(main);
    }

    /** Picks the media type at this position for one network's auto-download, then opens the memory screen again. */
    private static Activity pickMedia(Activity main, Activity memory, int network, int position) {
        Boot.clickPreference(memory, fragment(memory), network);
        AlertDialog media = (AlertDialog) ShadowDialog.getLatestDialog();
        media.getListView().performItemClick(null, position, position);
        media.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Boot.idle();
        // The old memory screen is finished and a new one opened, so the caller reads the values
        // as a freshly opened screen loads them.
        memory.finish();
        return open(main, MEMORY);
    }

    /**
     * The preference fragment sits in android.R.id.content of SettingsHoneycomb; the cast fails
     * for any other activity.
     */
    private static PreferenceFragmentCompat fragment(Activity settings) {
        return (PreferenceFragmentCompat) ((SettingsHoneycomb) settings).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
