/*
 * Shows the currently selected conference members as a grid of contact chips. onSelected rebuilds
 * the whole list from a list of ids, creating one ABPeerItem per id, and then asks RecyclerView to
 * redraw everything. Each bind goes to GridContactViewHolder, which fills the chip and applies the
 * theme.
 */
package com.vc.gui.logic.adapters.diff_util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.listview.GridContactViewHolder;

import java.util.LinkedList;
import java.util.List;

public class AddConferenceMembersGridAdapter extends RecyclerView.Adapter<GridContactViewHolder> {

	private static final String TAG = AddConferenceMembersGridAdapter.class.getSimpleName();

	/**
	 * Holds one item per id from the last onSelected call, in the same order; the adapter position
	 * indexes this list directly.
	 */
	private List<ABPeerItem> selected = new LinkedList<>();

	@Override
	public GridContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		Context context = viewGroup.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.contact_grid, viewGroup, false);
		return new GridContactViewHolder(view);
	}

	@Override
	public void onBindViewHolder(GridContactViewHolder holder, int position) {
		holder.bind(selected.get(position));
		holder.setTheme();
	}

	@Override
	public int getItemCount() {
		return selected.size();
	}

	public void onSelected(List<String> newSelected) {
		selected.clear();
		// An empty selection still notifies, so chips shown before are removed.
		if (newSelected.isEmpty()) {
			this.notifyDataSetChanged();
			return;
		}
		for (String newSelectedId : newSelected) {
			// Duplicate ids are not filtered, so each one becomes its own chip.
			selected.add(ABPeerItem.CREATOR.createAbPeerItem(newSelectedId));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * get contact position by peer id
	 * @param _peerId - peer id string
	 * @return peer position and -1 if not found
	 */
	private int getPeerPosition(String _peerId) {
		int max = selected.size();
		for (int i = 0; i < max; ++i) {
			// Linear scan that compares the contact id of each item, so the cost grows with the
			// selection size.
			if (selected.get(i).getContactInfo().GetId().equals(_peerId))
				return i;
		}
		return -1;
	}

}
