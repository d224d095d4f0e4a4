/*
 * Static helpers pack a peer id, title and dialog type, plus optional text, role and button
 * labels, into a Bundle and pass it to a shared dialog-fragment helper. The three-argument form
 * delegates to AlertDialogFragment. The role form delegates to TCDialogFragment with accept and
 * reject labels taken from app resources. Hiding goes through AlertDialogFragment.
 */
package com.vc.gui.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavel.media.R;
import com.vc.gui.fragments.TCDialogFragment;
import com.vc.model.VCEngine;

public class AlertPeerDialogFragment extends AlertDialogFragment {
    /**
     * Bundle keys written by the show helpers below. The title is stored under the literal key
     * "title" rather than a constant.
     */
    public static final String ARG_PEER_ID = "peer_id";
    public static final String ARG_ROLE = "role";
    public static final String ARG_DIALOG_TYPE = "dialog_type";

    public static DialogFragment  showDialogFragment(final FragmentActivity activity,
                                                          String title,
                                                          String peerId,
                                                          int dialogType) {
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peerId);
        args.putString("title", title);
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        return AlertDialogFragment.showDialogFragment(activity, args);

    }

    public static void hideDialogFragment(final FragmentActivity activity) {
        AlertDialogFragment.hideDialogFragment(activity);
    }

    public static DialogFragment  showDialogFragment(final FragmentActivity activity,
                                                          String title,
                                                          String text,
                                                          String peerId,
                                                          int role,
                                                          int dialogType){
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peerId);
        args.putString("title", title);
        args.putString(ARG_TEXT, text);
        args.putInt(ARG_ROLE, role);
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        // Button labels are resolved from the application context, not the passed activity, when
        // the Bundle is built.
        args.putString(ARG_POSITIVE_OPTION, VCEngine.appInfo().getAppCtx().getString(R.string.btn_accept));
        args.putString(ARG_NEGATIVE_OPTION, VCEngine.appInfo().getAppCtx().getString(R.string.btn_reject));
        return TCDialogFragment.showDialogFragment(activity, args);
    }

}
