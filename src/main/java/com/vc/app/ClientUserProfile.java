/*
 * Profile screen for the peer whose id is in the intent. setupUI inflates the layout and shows,
 * per case, either the own-profile controls or the contact's chat and call buttons. The
 * own-profile controls are name editing, save, and the password section when the current rights
 * allow it. activityResumed reloads the shown name and status on each resume. It looks in the own
 * profile or the contact list first, then in instance info, and finally falls back to the raw id.
 */
package com.vc.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.events.CustomIntent;
import com.vc.gui.activities.UserProfile;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

/**
 * The client's profile screen (ActivityType.USER_PROFILE) for the peer in EXTRA_PEER_ID: a contact's
 * name, id and status with chat and call; the own profile edits the display name and the password.
 */
public class ClientUserProfile extends UserProfile {
    /**
     * Both views are assigned in setupUI and read in activityResumed.
     */
    private EditText mName;
    private TextView mStatus;

    @Override
    protected String getPeerId() {
        return getIntent().getStringExtra(CustomIntent.EXTRA_PEER_ID);
    }

    @Override
    protected void setupUI() {
        setContentView(R.layout.activity_user_profile);
        mName = findViewById(R.id.et_profile_name);
        mStatus = findViewById(R.id.tv_profile_status);
        ((TextView) findViewById(R.id.tv_profile_id)).setText(getPeerId());
        boolean my = isMyProfile();
        mName.setEnabled(my);
        findViewById(R.id.btn_profile_save).setVisibility(my ? View.VISIBLE : View.GONE);
        // Whether the rights allow a password change is checked once, at setup, not on each
        // resume.
        findViewById(R.id.profile_password).setVisibility(my && ClientRights.currentRights().changePassword ? View.VISIBLE : View.GONE);
        findViewById(R.id.profile_peer_actions).setVisibility(my ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_profile_save).setOnClickListener(v -> {
            ContactInfo me = MyProfile.GetContact();
            // Only the display name comes from the field, trimmed. First name, last name and
            // company are sent back unchanged from the own contact, with an empty string as the
            // last argument.
            LibUtils.getInstance().saveProfile(getPeerId(), mName.getText().toString().trim(), me.GetFirstName(),
                    me.GetLastName(), me.GetCompany(), "");
        });
        findViewById(R.id.btn_profile_change_password).setOnClickListener(v -> {
            EditText current = findViewById(R.id.et_profile_password);
            EditText changed = findViewById(R.id.et_profile_new_password);
            LibUtils.getInstance().changePassword(getPeerId(), current.getText().toString(), changed.getText().toString(), true);
            // Both password fields are cleared right after the request is made, whatever its
            // result.
            current.setText("");
            changed.setText("");
        });
        findViewById(R.id.btn_profile_chat).setOnClickListener(v -> openChat(getPeerId()));
        findViewById(R.id.btn_profile_call).setOnClickListener(v -> ContactActions.makeCall(this, getPeerId(), false, false));
    }

    @Override
    protected void activityResumed() {
        // A contact missing from the contact list is looked up again through its instance info.
        ContactInfo contact = isMyProfile() ? MyProfile.GetContact()
                : VCEngine.getManagers().getData().getContactsManager().GetContact(getPeerId());
        if (contact == null) {
            InstanceInfo instance = VCEngine.getManagers().getData().getContactsManager().GetInstanceInfo(getPeerId());
            contact = instance == null ? null : instance.GetContact();
        }
        // With no contact found, the id is shown as the name and the status helper receives null.
        mName.setText(contact == null ? getPeerId() : contact.GetDisplayName());
        mStatus.setText(PeerStatusHelper.getPeerStatusDescActiveTime(contact));
    }
}
