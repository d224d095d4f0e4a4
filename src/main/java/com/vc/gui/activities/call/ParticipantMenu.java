package com.vc.gui.activities.call;

import android.content.Context;

import com.prilavel.media.R;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogConfigurationBuilder;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.command.JniCommandManager;
import com.vc.jnilib.command.JniCommandManager.Command;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

/**
 * The menu of a participant's cell, opened by the renderer's long tap on the call screen: the group call's menu, or
 * the one of a P2P call. Each item is carried out by JniCommandManager.SendCommand; user details open the profile.
 */
final class ParticipantMenu {
    private static final String TAG = ParticipantMenu.class.getSimpleName();

    /** Menu item ids (both menus use the same ids) and the command each sends. */
    private static final int[] ITEMS = {R.integer.menu_receive_participants_audio, R.integer.menu_dont_receive_participants_audio,
            R.integer.menu_dont_receive_participants_video, R.integer.menu_receive_participants_video,
            R.integer.menu_mute_microphone, R.integer.menu_unmute_microphone, R.integer.menu_disable_camera,
            R.integer.menu_enable_camera, R.integer.menu_stop_displaying_content, R.integer.menu_add_to_podium,
            R.integer.menu_remove_from_podium, R.integer.menu_appoint_as_moderator, R.integer.menu_remove_from_moderators};
    private static final Command[] COMMANDS = {Command.RECEIVE_PARTICIPANT_AUDIO, Command.DONT_RECEIVE_PARTICIPANT_AUDIO,
            Command.DONT_RECEIVE_PARTICIPANT_VIDEO, Command.RECEIVE_PARTICIPANT_VIDEO,
            Command.MUTE_MICROPHONE, Command.UNMUTE_MICROPHONE, Command.DISABLE_CAMERA,
            Command.ENABLE_CAMERA, Command.STOP_CONTENT, Command.INVITE_TO_PODIUM,
            Command.REMOVE_FROM_PODIUM, Command.APPOINT_AS_MODERATOR, Command.REMOVE_FROM_MODERATORS};

    private ParticipantMenu() {
    }

    static MenuDialogConfiguration build(Context context, String peerId) {
        String name = LibUtils.getInstance().getDisplayName(peerId);
        SimpleMenuDialogListener listener = new SimpleMenuDialogListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                AppLogger.d(TAG, "item " + itemId + " for " + peerId);
                if (itemId == context.getResources().getInteger(R.integer.menu_user_details)) {
                    // The person's profile: the id without its instance part.
                    ContactActions.showProfile(context, peerId.split("/")[0]);
                    return;
                }
                for (int i = 0; i < ITEMS.length; i++)
                    if (itemId == context.getResources().getInteger(ITEMS[i]))
                        JniCommandManager.GetInstance().SendCommand(peerId, COMMANDS[i]);
            }
        };
        return VCEngine.getManagers().getAppLogic().getConferenceManager().isGroupCall()
                ? MenuDialogConfigurationBuilder.buildConferenceContactDialog(context, peerId, name, listener)
                : MenuDialogConfigurationBuilder.buildConferenceContactDialogNotConference(context, peerId, name, listener);
    }
}
