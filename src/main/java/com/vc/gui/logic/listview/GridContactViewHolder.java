/*
 * Shows one selected contact as a chip with a close icon in the member grid. bind sets the chip's
 * name, avatar and close action from the peer's contact info, then reapplies the theme. Tapping
 * the close icon posts a sticky EventContactWasUnselectedFromGrid that carries the peer item, so
 * whoever owns the selection can remove it.
 */
package com.vc.gui.logic.listview;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.events.EventContactWasUnselectedFromGrid;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;

import org.greenrobot.eventbus.EventBus;

public class GridContactViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

	private Chip userChip;
	private View container;

	public GridContactViewHolder(@NonNull View itemView) {
		super(itemView);
		init(itemView);
	}

	public void init(View itemView) {
		userChip = itemView.findViewById(R.id.userChip);
		container = itemView.findViewById(R.id.container);
		userChip.setCloseIconVisible(true);
	}

	public void bind(ABPeerItem peerItem) {
		initUserChip(userChip, peerItem);
		setTheme();
	}

	private void initUserChip(Chip userChip, ABPeerItem peerItem) {
		ContactInfo contactInfo = peerItem.getContactInfo();
		// With no contact info, the text, icon and close listener from an earlier bind stay on the
		// recycled chip.
		if (contactInfo != null) {
			userChip.setText(contactInfo.GetDisplayName());
			userChip.setChipIcon(new BitmapDrawable(contactInfo.GetRoundedBitmap()));
			setupUserChip(userChip, peerItem);
		}
	}

	private void setupUserChip(Chip userChip, ABPeerItem peerItem) {
		// A sticky post is kept by EventBus, so a subscriber that registers later still receives
		// the latest unselect event.
		userChip.setOnCloseIconClickListener(v -> EventBus.getDefault().postSticky(new EventContactWasUnselectedFromGrid(peerItem)));
	}

	@Override
	public void setTheme() {
		ThemeChangeListener.super.setTheme();
		container.setBackgroundColor(getBackgroundColor());
		userChip.setTextColor(getPrimaryTextColor());

		// ColorStateList uses the first state that matches, so the pressed color wins over the
		// enabled color while the chip is held down.
		int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_enabled}};
		int[] colorsDefault = {StateDrawablesHelper.getPressedColor(getBackgroundChatColor()), getBackgroundChatColor()};
		userChip.setChipBackgroundColor(new ColorStateList(states, colorsDefault));
		userChip.getCloseIcon().setColorFilter(new PorterDuffColorFilter(getSecondaryTextColor(), PorterDuff.Mode.SRC_IN));
	}
}
