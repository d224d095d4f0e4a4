/*
 * Flattens address book items into mRows. setItems wraps each ABPeerItem in a ContactAbRow, which
 * carries the row's menu flag, keeps any other item as it is, then redraws the whole list.
 * getItemViewType maps a row to CONTACT or GROUP by its class. onCreateViewHolder builds the
 * matching holder, and onBindViewHolder casts the row to fit it. A contact tap toggles its inline
 * ContactMenu. A group tap toggles the group's id in the saved visible-groups set and requests a
 * new group list.
 */
package com.vc.gui.logic.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.databinding.ContactListItemBinding;
import com.prilavel.media.databinding.GroupItemBinding;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.abitems.ABGroupItem;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.MainActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.DeleteGroupDialogFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.listview.AbViewHolder;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.gui.views.ContactMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the main screen's address book: contacts (a tap shows their ContactMenu) and group
 * headers (a tap opens or closes the group, a long tap deletes an editable one).
 */
public class AddressBookAdapter extends RecyclerView.Adapter<AbViewHolder> {
    private static final String TAG = AddressBookAdapter.class.getSimpleName();

    /**
     * Serves as the context for preferences, dialogs and the fragment manager, and receives
     * contact menu clicks.
     */
    private final MainActivity mActivity;
    /** ContactAbRow for a contact, ABGroupItem for a group header. */
    private final List<Object> mRows = new ArrayList<>();

    public AddressBookAdapter(MainActivity activity) {
        mActivity = activity;
    }

    @SuppressWarnings("NotifyDataSetChanged")
    public void setItems(List<? extends AddressBookItem> items) {
        mRows.clear();
        for (AddressBookItem item : items)
            mRows.add(item instanceof ABPeerItem ? new ContactAbRow((ABPeerItem) item) : item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a ContactAbRow counts as a group header.
        return (mRows.get(position) instanceof ContactAbRow ? AddressBookItem.ItemType.CONTACT : AddressBookItem.ItemType.GROUP).value;
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @NonNull
    @Override
    public AbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == AddressBookItem.ItemType.GROUP.value)
            return new GroupHolder(GroupItemBinding.inflate(inflater, parent, false));
        // A contact row is a vertical LinearLayout. The list item sits on top, and PeerHolder
        // appends the ContactMenu below it, so the menu opens under the contact.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with attachToParent set to true adds the item to the row at once, ahead of the
        // menu.
        return new PeerHolder(row, ContactListItemBinding.inflate(inflater, row, true), new ContactMenu(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull AbViewHolder holder, int position) {
        // The holder class follows the type from getItemViewType, so these casts hold because both
        // use the same ContactAbRow test.
        if (holder instanceof PeerHolder)
            ((PeerHolder) holder).bind((ContactAbRow) mRows.get(position));
        else
            ((GroupHolder) holder).bind((ABGroupItem) mRows.get(position));
    }

    private class PeerHolder extends AbViewHolder {
        private final ContactListItemBinding mBinding;
        private final ContactMenu mMenu;

        PeerHolder(LinearLayout row, ContactListItemBinding binding, ContactMenu menu) {
            super(row.getContext(), row, AddressBookItem.ItemType.CONTACT);
            container = row;
            mBinding = binding;
            mMenu = menu;
            row.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(ContactAbRow row) {
            ABPeerItem peer = row.getPeerItem();
            mBinding.firstLine.setText(peer.getItemDisplayName());
            mBinding.firstLine.setTextColor(getPrimaryTextColor());
            // The subtitle is a pair and only its second value is shown; with no subtitle the line
            // is left empty.
            mBinding.secondLine.setText(peer.getSubtitle() != null ? peer.getSubtitle().getSecond() : "");
            mBinding.secondLine.setTextColor(getSecondaryTextColor());
            mBinding.icon.setImageBitmap(peer.getAvatar());
            // Holders are reused, so visibility and listeners are set on every bind rather than
            // once.
            mMenu.setVisibility(row.getShowMenuFlag() ? View.VISIBLE : View.GONE);
            // The ADD button appears only for contacts not yet in the address book.
            mMenu.setContactButtonVisibility(ContactMenu.ContactButton.ADD, !peer.isInAb());
            mMenu.setMenuListener(button -> mActivity.onContactButtonClick(peer, button, container));
            container.setOnClickListener(v -> {
                row.setShowMenuFlag(!row.getShowMenuFlag());
                // The position is read at click time, since the row may have moved after it was
                // bound.
                notifyItemChanged(getBindingAdapterPosition());
            });
            container.setOnLongClickListener(v -> {
                // Only contacts in the address book can be removed. The long tap is consumed
                // either way, so no plain click follows it.
                if (peer.isInAb())
                    new AlertGenerator().alertDeleteUsers(mActivity, () -> ContactActions.removeFromAb(peer.getItemId()), 1);
                return true;
            });
        }
    }

    private class GroupHolder extends AbViewHolder {
        private final GroupItemBinding mBinding;

        GroupHolder(GroupItemBinding binding) {
            super(binding.getRoot().getContext(), binding.getRoot(), AddressBookItem.ItemType.GROUP);
            container = binding.getRoot();
            mBinding = binding;
            // The shared group layout carries a checkbox that is not used here, so it is hidden
            // once per holder.
            binding.checkbox.setVisibility(View.GONE);
        }

        void bind(ABGroupItem group) {
            mBinding.groupName.setText(group.getTitle());
            mBinding.groupName.setTextColor(getPrimaryTextColor());
            // An open group turns the arrow 90 degrees.
            mBinding.arrowIV.setRotation(group.isOpen() ? 90 : 0);
            container.setOnClickListener(v -> {
                PreferencesManager pm = new PreferencesManager(mActivity);
                Set<String> visible = new HashSet<>(pm.getVisibleGroups());
                String id = String.valueOf(group.getGroupInfo().GetId());
                // remove returns false when the id was absent, so the id is then added. For
                // example, id 7 missing from the set becomes visible, and a second tap removes it
                // again.
                if (!visible.remove(id))
                    visible.add(id);
                pm.saveVisibleGroups(visible);
                // Nothing is redrawn here; only the request for a new group list follows the saved
                // change.
                ContactGuiFiller.INSTANCE.requestGroupsList();
            });
            container.setOnLongClickListener(v -> {
                // Only editable groups can be deleted. The dialog receives the group id and name
                // and is tagged with this class's simple name.
                if (group.getGroupInfo().Editable())
                    DeleteGroupDialogFragment.getInstance(group.getGroupInfo().GetId(), group.getGroupInfo().GetName())
                            .show(mActivity.getSupportFragmentManager(), TAG);
                return true;
            });
        }
    }
}
