/*
 * Builds a text summary of how participants in the current conference have reacted, and lets the
 * user send it through the system share sheet or into the chat linked to the call. The button
 * handlers set up in initDialogView call generateStatisticMessage. That method reads each
 * participant's status, sorts the ids into seven per-status lists, and formats counts, percentages
 * and, unless the anonymous switch is on, names. The lists are instance state that this method
 * fills and clearLists empties, which also happens on dismissal. The chat path parks the text in
 * the static message field, and getChatMessage returns it once and then resets it.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.LeruaStatus;
import com.vc.events.CustomIntent;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class ShareReactionsStatisticConferenceDialog extends DialogFragment implements ThemeChangeListener {
    private static final String TAG = ShareReactionsStatisticConferenceDialog.class.getSimpleName();
    private TextView moreTxt;
    private TextView cancelTxt;
    private TextView sendToChatTxt;
    private Switch anonymousSwitch;
    private InputMethodManager mInputMethodManager;

    /**
     * Per-status buckets of participant ids, filled by generateStatisticMessage and emptied by
     * clearLists, so they only hold results between building a message and dismissal.
     */
    private final ArrayList<String> yesList = new ArrayList<>();
    private final ArrayList<String> noList = new ArrayList<>();
    private final ArrayList<String> smileList = new ArrayList<>();
    private final ArrayList<String> applaudList = new ArrayList<>();
    private final ArrayList<String> doorList = new ArrayList<>();
    private final ArrayList<String> handList = new ArrayList<>();
    private final ArrayList<String> notRespondList = new ArrayList<>();
    /**
     * Static and shared by all instances, so it outlives this dialog: the send-to-chat button sets
     * it and getChatMessage consumes it.
     */
    public static String message = "";

    public static ShareReactionsStatisticConferenceDialog newInstance() {
        return new ShareReactionsStatisticConferenceDialog();
    }

    public ShareReactionsStatisticConferenceDialog() {
    }

    /**
     * Inflates the custom layout and wraps it in a plain AlertDialog; the input method manager is
     * fetched here because onDismiss needs it.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        View dialogView = initDialogView(activity);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The buckets are emptied before closing so the next message starts from empty lists.
        clearLists();
        // Hides any soft keyboard left open; a NullPointerException, for instance when the
        // fragment no longer has an activity, is only logged so that dismissal still completes.
        try {
            mInputMethodManager.hideSoftInputFromWindow(
                    getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (NullPointerException e) {
            AppLogger.printStackTraceE(e);
        }
        super.onDismiss(dialog);
    }

    private View initDialogView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_reactions_statistic_dialog, null);

        cancelTxt = view.findViewById(R.id.negativeButton);
        cancelTxt.setOnClickListener(v -> dismiss());

        moreTxt = view.findViewById(R.id.more_txt);
        // Sends the statistics as plain text through ACTION_SEND, and the chooser makes the user
        // pick a target app each time.
        moreTxt.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, generateStatisticMessage());
            sendIntent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
            // The lists are cleared as soon as the text is built, and onDismiss clears them again.
            clearLists();
            dismiss();
        });

        sendToChatTxt = view.findViewById(R.id.chat_conference_txt);
        // Opens the main activity on the chat linked to the current call, passing the chat id,
        // whether the chat is one-to-one, and the peer id, which is an empty string unless it is.
        sendToChatTxt.setOnClickListener(v -> {
            // The text travels through the static field rather than the intent, and getChatMessage
            // is how it is read back.
            message = generateStatisticMessage();
            String id = ChatManagerHelper.getLinkedChatIdForCurrentCall();
            boolean isP2P = ChatManagerHelper.isP2PChat(id);
            String peerId = isP2P ? ChatManagerHelper.getPeerIdByChatId(id) : "";
            Intent openChatIntent = new Intent(getContext(), App.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            openChatIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(id, isP2P, peerId));
            // REORDER_TO_FRONT is added to the existing flags so a main activity that is already
            // running is brought forward instead of a second copy being started.
            openChatIntent.setFlags(openChatIntent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(openChatIntent);
            dismiss();
        });

        anonymousSwitch = view.findViewById(R.id.anonymous_switch);

        return view;

    }

    /**
     * Walks the participant ids once and puts each into a bucket by its reported status. It then
     * appends text in a fixed order: a header with how many reacted out of the total, one summary
     * line for each of the seven buckets including empty ones, and, when not anonymous, each
     * non-empty bucket again followed by a numbered list of display names. The local message
     * shadows the static field.
     */
    private String generateStatisticMessage() {
        String message = "";
        List<String> peersList = ParticipantsStorage.INSTANCE.getParticipantsId();
        // Starts at the participant count and loses one for every peer that ends up in
        // notRespondList, so it finishes as the number of participants who reacted.
        int totalCount = peersList.size();
        for (String peerId : peersList) {
            InstanceInfo info = VCEngine.getManagers().getData().getContactsManager().GetInstanceInfo(peerId);
            // A peer with no instance info is treated as LS_NONE, so it falls into the default
            // branch, as does any status without its own case.
            switch (info == null ? LeruaStatus.LS_NONE : info.GetLStatus()) {
                case LS_NO:
                    noList.add(peerId);
                    break;
                case LS_YES:
                    yesList.add(peerId);
                    break;
                case LS_HAND:
                    handList.add(peerId);
                    break;
                case LS_LAUGH:
                    smileList.add(peerId);
                    break;
                case LS_APPLAUD:
                    applaudList.add(peerId);
                    break;
                case LS_STEP_OUT:
                    doorList.add(peerId);
                    break;
                default:
                    notRespondList.add(peerId);
                    // Example: with 10 participants, 4 of whom have no matching status, totalCount
                    // ends at 6 and the header reports 6 out of 10.
                    totalCount--;
                    break;
            }
        }

        // Both counts are converted to strings for the format arguments; the three newlines travel
        // inside the second argument to separate the header from the results.
        message += getString(R.string.reacted_statistic, "" + totalCount, "" + peersList.size() + "\n\n\n");
        message += getString(R.string.results_statistic) + "\n";
        // Integer percentage of all participants, truncated: 1 yes out of 3 gives 100/3 = 33, so
        // the seven figures can add up to less than 100.
        int percent = (100 * yesList.size()) / peersList.size();
        message += getString(R.string.results_yes, percent + "% (" + yesList.size() + ")\n");
        percent = (100 * noList.size()) / peersList.size();
        message += getString(R.string.results_no, percent + "% (" + noList.size() + ")\n");
        percent = (100 * applaudList.size()) / peersList.size();
        message += getString(R.string.results_applaud, percent + "% (" + applaudList.size() + ")\n");
        percent = (100 * handList.size()) / peersList.size();
        message += getString(R.string.results_hand, percent + "% (" + handList.size() + ")\n");
        percent = (100 * smileList.size()) / peersList.size();
        message += getString(R.string.results_smile, percent + "% (" + smileList.size() + ")\n");
        percent = (100 * doorList.size()) / peersList.size();
        message += getString(R.string.results_door, percent + "% (" + doorList.size() + ")\n");
        percent = (100 * notRespondList.size()) / peersList.size();
        message += getString(R.string.results_not_respond, percent + "% (" + notRespondList.size() + ")\n");
        // With the switch off, names are listed per bucket; with it on, only the summary without
        // names is produced.
        if (!anonymousSwitch.isChecked()) {
            message += "\n\n\n";
            message += getString(R.string.results_peer_reactions) + "\n";
            // Empty buckets are skipped in the named section, and numbering restarts at 1 for each
            // bucket.
            if (yesList.size() > 0) {
                percent = (100 * yesList.size()) / peersList.size();
                message += getString(R.string.results_yes, percent + "% (" + yesList.size() + ")\n");
                for (int i = 0; i < yesList.size(); i++) {
                    message += (i + 1) + ". " + LibUtils.getInstance().getDisplayName(yesList.get(i)) + "\n";
                }
            }
            if (noList.size() > 0) {
                percent = (100 * noList.size()) / peersList.size();
                message += getString(R.string.results_no, percent + "% (" + noList.size() + ")\n");
                for (int i = 0; i < noList.size(); i++) {
                    message += (i + 1) + ". " + LibUtils.getInstance().getDisplayName(noList.get(i)) + "\n";
                }
            }
            if (applaudList.size() > 0) {
                percent = (100 * applaudList.size()) / peersList.size();
                message += getString(R.string.results_applaud, percent + "% (" + applaudList.size() + ")\n");
                for (int i = 0; i < applaudList.size(); i++) {
                    message += (i + 1) + ". " + LibUtils.getInstance().getDisplayName(applaudList.get(i)) + "\n";
                }
            }
            if (handList.size() > 0) {
                percent = (100 * handList.size()) / peersList.size();
                message += getString(R.string.results_hand, percent + "% (" + handList.size() + ")\n");
                for (int i = 0; i < handList.size(); i++) {
                    message += (i + 1) + ". " + LibUtils.getInstance().getDisplayName(handList.get(i)) + "\n";
                }
            }
            if (smileList.size() > 0) {
                percent = (100 * smileList.size()) / peersList.size();
                message += getString(R.string.results_smile, percent + "% (" + smileList.size() + ")\n");
                for (int i = 0; i < smileList.size(); i++) {
                    message += (i + 1) + ". " + LibUtils.getInstance().getDisplayName(smileList.get(i)) + "\n";
                }
            }
            if (doorList.size() > 0) {
                percent = (100 * doorList.size()) / peersList.size();
                message += getString(R.string.results_door, percent + "% (" + doorList.size() + ")\n");
                for (int i = 0; i < doorList.size(); i++) {
                    message += (i + 1) + ". " + LibUtils.getInstance().getDisplayName(doorList.get(i)) + "\n";
                }
            }
            if (notRespondList.size() > 0) {
                percent = (100 * notRespondList.size()) / peersList.size();
                message += getString(R.string.results_not_respond, percent + "% (" + notRespondList.size() + ")\n");
                for (int i = 0; i < notRespondList.size(); i++) {
                    message += (i + 1) + ". " + LibUtils.getInstance().getDisplayName(notRespondList.get(i)) + "\n";
                }
            }
        }

        return message;
    }


    /**
     * Must run between two message builds, because generateStatisticMessage only appends to these
     * lists and never clears them itself.
     */
    private void clearLists() {
        yesList.clear();
        noList.clear();
        smileList.clear();
        applaudList.clear();
        doorList.clear();
        handList.clear();
        notRespondList.clear();

    }

    /**
     * Read-once accessor: returns the pending text and resets the field, so a second call returns
     * an empty string until the chat button is pressed again.
     */
    public static String getChatMessage() {
        String oldMessage = message;
        message = "";
        return oldMessage;
    }

}
