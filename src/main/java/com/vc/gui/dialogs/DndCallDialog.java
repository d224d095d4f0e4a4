/*
 * Warns that a peer is in do-not-disturb mode and lets the user either open a chat with that peer
 * or place the call anyway. The peer id, the call kind and the permission flag travel in the
 * arguments bundle and are read back in onCreate. onCreateView builds the view, fills in the
 * warning and wires both buttons to onClick, which acts on the choice and then dismisses the
 * dialog and finishes the hosting activity. Theme colors are applied once the views exist.
 */
package com.vc.gui.dialogs;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.events.CustomIntent;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

public class DndCallDialog extends DialogFragment implements View.OnClickListener, ThemeChangeListener {

    private static final String ARG_PEER_ID = "peerId";
    private static final String ARG_AUDIO_CALL = "isAudioCall";
    private static final String ARG_AFTER_PERMISSION = "afterPermission";

    private String peedId;
    private Boolean isAudioCall;
    private Boolean afterPermission;

    private MaterialButton btnChat;
    private MaterialButton btnCall;
    private ViewGroup rootView;
    private TextView message;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment and restores
     * the saved arguments with it; onCreate requires those arguments and throws if they are
     * absent.
     */
    public DndCallDialog() {
    }

    /**
     * The Boolean parameters are unboxed by putBoolean, so passing null for either one throws
     * here.
     */
    public DndCallDialog(String peedId, Boolean isAudioCall, Boolean afterPermission) {
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peedId);
        args.putBoolean(ARG_AUDIO_CALL, isAudioCall);
        args.putBoolean(ARG_AFTER_PERMISSION, afterPermission);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values are read from the bundle on every creation, so they survive recreation of the
        // fragment.
        peedId = requireArguments().getString(ARG_PEER_ID);
        isAudioCall = requireArguments().getBoolean(ARG_AUDIO_CALL);
        afterPermission = requireArguments().getBoolean(ARG_AFTER_PERMISSION);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dnd_call_dialog_layout, null, false);
        rootView = view.findViewById(R.id.container);
        message = view.findViewById(R.id.message);

        // The warning text is the dnd string formatted with the peer's display name looked up from
        // the peer id.
        String displayName = LibUtils.getInstance().getDisplayName(peedId);
        String subtitle = requireContext().getString(R.string.profile_status_dnd_warning, displayName);
        message.setText(subtitle);

        // The transparent background lets the layout's own tinted background show through, and the
        // no-title feature has to be requested before any content is set on the window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        btnCall = view.findViewById(R.id.btnCall);
        btnChat = view.findViewById(R.id.btnChat);

        btnCall.setOnClickListener(this);
        btnChat.setOnClickListener(this);

        // The root view is tinted with the theme background color, while setTheme below colors the
        // buttons and the text.
        view.setBackgroundTintList(ColorStateList.valueOf(getBackgroundColor()));

        // setTheme dereferences the button, message and root fields, so it must run only after all
        // of them have been found above.
        setTheme();
        return view;
    }

    @Override
    public void onClick(View v) {
        // The chat button opens the main activity, reordering an existing instance to the front,
        // and passes chat intent data holding the chat id looked up for the peer together with the
        // peer id.
        if (v.getId() == btnChat.getId()) {
            Intent intent = new Intent(requireActivity(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            ChatIntentData chatIntentData = new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peedId), true, peedId);
            intent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (v.getId() == btnCall.getId()) {
            // The call button hands the stored call kind and permission flag on to the
            // call-confirmation flow.
            ContactActions.makeCallConfirm(requireContext(), peedId, isAudioCall, afterPermission);
        }

        // Both branches end here: the dialog closes and the hosting activity finishes.
        dismiss();
        requireActivity().finish();
    }

    @Override
    public void setTheme() {
        // Applies the listener's default theming first, then overrides the button, message and
        // title colors with the current primary colors.
        ThemeChangeListener.super.setTheme();
        btnChat.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));
        btnCall.setTextColor(getPrimaryColor());
        message.setTextColor(getPrimaryTextColor());
        ((TextView) rootView.findViewById(R.id.title)).setTextColor(getPrimaryTextColor());
    }
}
