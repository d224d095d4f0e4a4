/*
 * Keeps mIds as the row list behind a RecyclerView. showParticipants rebuilds it from the user's
 * own id followed by every id in ParticipantsStorage, then refreshes the whole adapter.
 * onCreateImpl must bind the layout before showParticipants runs, because that method reads
 * mBinding. Row delete clicks come back through mRowListener and rebuild the list from storage
 * rather than removing a row here.
 */
package com.vc.gui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.prilavel.media.databinding.CreateConferenceBinding;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.events.CustomIntent;
import com.vc.gui.logic.listview.ContactConferenceViewHolder;
import com.vc.interfaces.IConferenceManager;
import com.vc.listeners.ContactElementClickListener;
import com.vc.listeners.ContactElementType;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The create-conference screen (ActivityType.CONFERENCE_ACTIONS): the user and the chosen participants, who can be
 * taken off the list, and the button that creates the conference with them.
 */
public class ConferenceActions extends TCBaseActivity {
    /**
     * Row order shown by the adapter: index 0 is always the user's own id, and the rest follow
     * storage order. It is rebuilt in full, never edited in place.
     */
    private final List<String> mIds = new ArrayList<>();
    private CreateConferenceBinding mBinding;

    private final ContactElementClickListener mRowListener = new ContactElementClickListener() {
        @Override
        public void onClick(View v, ContactElementType type) {
            // Only delete clicks matter; other element types are ignored by this screen.
            if (type == ContactElementType.DELETE_CONTACT)
                showParticipants();
        }
    };

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        mBinding = CreateConferenceBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        String name = getIntent().getStringExtra(CustomIntent.EXTRA_CONF_NAME);
        // The topic is set only when the intent brought a name; otherwise the toolbar falls back
        // to the generic conference string.
        if (name != null)
            getConferenceManager().setConferenceTopic(name);
        mBinding.toolbar.setTitle(name != null ? name : getString(R.string.conference));
        mBinding.lvChatContacts.setLayoutManager(new LinearLayoutManager(this));
        mBinding.lvChatContacts.setAdapter(new RecyclerView.Adapter<ContactConferenceViewHolder>() {
            @NonNull
            @Override
            public ContactConferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return ContactConferenceViewHolder.newInstance(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_conference, parent, false), mRowListener);
            }

            @Override
            public void onBindViewHolder(@NonNull ContactConferenceViewHolder holder, int position) {
                // Position 0 binds the user's own row. With two stored participants, for example,
                // the list holds three ids, and positions 1 and 2 bind them.
                holder.initView(mIds.get(position));
            }

            @Override
            public int getItemCount() {
                return mIds.size();
            }
        });
        mBinding.btnStartConference.setText(R.string.start_conference);
        mBinding.btnStartConference.setOnClickListener(v -> {
            // Passes the stored participant ids rather than mIds, so the user's own id, which only
            // mIds holds, is not sent; the screen then closes.
            getConferenceManager().createConference(this, false, ParticipantsStorage.INSTANCE.getParticipantsId(), "");
            finish();
        });
        showParticipants();
    }

    private void showParticipants() {
        mIds.clear();
        mIds.add(MyProfile.getMyId());
        mIds.addAll(ParticipantsStorage.INSTANCE.getParticipantsId());
        mBinding.lvChatContacts.getAdapter().notifyDataSetChanged();
    }

    private IConferenceManager getConferenceManager() {
        return VCEngine.getManagers().getAppLogic().getConferenceManager();
    }
}
