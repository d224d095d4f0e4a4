/*
 * Shows one contact in a bottom sheet: its avatar, display name and peer id, with a send button
 * whose action the caller provides. getInstance stores the peer both in a field and by id in the
 * arguments. onCreate rebuilds the peer from that id when the field is empty, and onCreateView
 * fills the views from it. The sheet is fixed at 213 dp and cannot be dragged or hidden. The send
 * listener must be set through setClickListener before the view is created, because onCreateView
 * is the only place that attaches it.
 */
package com.vc.gui.dialogs.menu;

import android.app.Dialog;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.SendSelectedView;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class SendContactDialog extends BottomSheetDialogFragment implements ThemeChangeListener, SendSelectedView {

    private AvatarView avatarView;
    private TextView tvName;
    private TextView tvEmail;
    private View btnSend;
    private ABPeerItem peer;
    private View.OnClickListener clickListener;
    private static final String ARG_PEER_ID = "peerId";

    /**
     * The peer's id is also kept in the arguments, so a fragment recreated by the system finds the
     * peer again in onCreate, before onCreateView dereferences it.
     */
    public static SendContactDialog getInstance(ABPeerItem peer) {
        SendContactDialog sendContactDialog = new SendContactDialog();
        sendContactDialog.setPeer(peer);
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peer.getPeerId());
        sendContactDialog.setArguments(args);
        return sendContactDialog;
    }

    public SendContactDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null after the system recreates the fragment; requireArguments throws if
        // the fragment was built without getInstance.
        if (peer == null)
            setPeer(ABPeerItem.CREATOR.createAbPeerItem(requireArguments().getString(ARG_PEER_ID)));
        // The style is set in onCreate, before the dialog is created, so that the theme applies to
        // it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AttachFragmentStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Max and peek heights match, so the sheet opens at its full 213 dp. With hideable and
        // draggable turned off, the user can neither swipe it away nor resize it.
        dialog.getBehavior().setMaxHeight(MeasurementsHelper.dpToPx(213));
        dialog.getBehavior().setPeekHeight(MeasurementsHelper.dpToPx(213));
        dialog.getBehavior().setHideable(false);
        dialog.getBehavior().setDraggable(false);
        dialog.getBehavior().setFitToContents(true);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_send_dialog_layout, container, false);

        avatarView = view.findViewById(R.id.avatar);
        tvName = view.findViewById(R.id.tv_name);
        tvEmail = view.findViewById(R.id.tv_email);
        btnSend = view.findViewById(R.id.btn_send);

        // The avatar uses the normalized id, while the email line shows the raw peer id.
        avatarView.setRoundedBitmapById(peer.getNormalizedPeerId());
        tvName.setText(peer.getContactInfo().GetDisplayName());
        tvEmail.setText(peer.getPeerId());
        if (clickListener != null) {
            btnSend.setOnClickListener(clickListener);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Theming runs once the view exists, because setTheme writes the root background and the
        // text views.
        setTheme();
    }

    private void setPeer(ABPeerItem peer) {
        this.peer = peer;
    }

    @Override
    public void setTheme() {
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left; only the top pair gets 2 dp.
        float roundedValue = MeasurementsHelper.dpToPx(2);
        float[] roundedArray = new float[8];
        roundedArray[0] = roundedValue; //top-left
        roundedArray[1] = roundedValue;

        roundedArray[2] = roundedValue; //top-right
        roundedArray[3] = roundedValue;

        roundedArray[4] = 0; //bottom-right
        roundedArray[5] = 0;

        roundedArray[6] = 0;
        roundedArray[7] = 0; //bottom-left

        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(roundedArray, null, null));
        shape.getPaint().setColor(getBackgroundColor());
        // The root view gets the rounded shape only when it exists.
        if (getView() != null) {
            getView().setBackground(shape);
        }
        tvName.setTextColor(getPrimaryTextColor());
        tvEmail.setTextColor(getSecondaryTextColor());

        Window window = requireActivity().getWindow();
        Window dialogWindow = getDialog() != null ? getDialog().getWindow() : null;
    }

    @Override
    public void changeThemeIfNeed() {
        ThemeChangeListener.super.changeThemeIfNeed();
    }

    /**
     * Required by SendSelectedView; it does nothing here.
     */
    @Override
    public void showCount(int i) {

    }

    /**
     * Only stores the listener; a call after onCreateView does not reach the already-built button.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
