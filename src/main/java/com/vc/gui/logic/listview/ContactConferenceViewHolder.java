/*
 * Binds one conference participant row. newInstance wires the click listeners once per holder, and
 * initView(id) then fills the row for each id. The holder keeps the bound id in peerId. The delete
 * button removes that id from ParticipantsStorage before passing the click on. For the user's own
 * id the delete button is hidden, the name uses the disabled text color with a suffix, and the
 * data comes from MyProfile instead of the contacts manager. setTheme repaints the background and
 * delete icon.
 */
package com.vc.gui.logic.listview;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.listeners.ContactElementClickListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.PackageHelper;

public class ContactConferenceViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener, ContactHolder {

	private final TextView   tvName;
	private final AvatarView ivAvatar;
	private final ImageView  ivStatus;
	private final ImageView  btnDeleteContact;
	private       String     peerId;

	/**
	 * Private so that construction goes through newInstance.
	 */
	private ContactConferenceViewHolder(View itemView, ContactElementClickListener elementClickListener) {
		super(itemView);

		ivAvatar = itemView.findViewById(R.id.iv_avatar);
		resizeAvatar(itemView, ivAvatar);
		tvName = itemView.findViewById(R.id.tv_title);
		ivStatus = itemView.findViewById(R.id.iv_status);

		// The item view and avatar carry this holder as their tag, so a shared listener that gets
		// only the clicked view can reach the holder and its contact id.
		itemView.setTag(this);
		ivAvatar.setTag(this);
		ivAvatar.setOnClickListener(elementClickListener.getAvatarClickListener());

		btnDeleteContact = itemView.findViewById(R.id.btn_delete_contact);
		btnDeleteContact.setTag(this);
		// peerId is read when the click happens, so the id removed is the one last bound by
		// initView, not the one at construction. Removal from storage runs before the outside
		// listener.
		btnDeleteContact.setOnClickListener(v -> {
			ParticipantsStorage.INSTANCE.remove(peerId);
			elementClickListener.getDeleteNotificationClickListener().onClick(v);
		});
	}

	public static ContactConferenceViewHolder newInstance(View itemView, ContactElementClickListener elementClickListener) {
		return new ContactConferenceViewHolder(itemView, elementClickListener);
	}

	public void initView(String id) {

		this.peerId = id;

		// id must be non-null because equals is called on it.
		boolean isMy = id.equals(MyProfile.getMyId());
		btnDeleteContact.setVisibility(isMy ? View.GONE : View.VISIBLE);
		tvName.setTextColor(getColorAttr(isMy ? R.attr.disabledText : R.attr.primaryText));

		//set combined status and displayed name
		ContactInfo ci = isMy ? MyProfile.GetContact() : getContactManager().GetContact(id);

		// If no contact is found, the name and status keep what an earlier bind set on this
		// recycled holder; only the avatar is updated.
		if (ci != null) {
			// For the user's own row the display name becomes the name, a space and the localized
			// suffix string; other rows show the name as is.
			String displayName = ci.GetDisplayName() + (isMy ? " " + VCEngine.appInfo().getAppCtx().getString(R.string.my_conference_view_holder_suffix) : "");
			setName(displayName);
			setStatus(ci.GetFullStatus().GetCombinedStatus(), isMy || ci.IsInAB());
		}

		ivAvatar.setRoundedBitmapById(id);
	}

	private void resizeAvatar(View v, AvatarView async) {
		// Resizes only when PackageHelper.isConferendo returns true. The cast assumes the avatar
		// sits in a RelativeLayout.
		if (PackageHelper.isConferendo(v.getContext())) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) async.getLayoutParams();
			params.height = v.getContext().getResources().getDimensionPixelSize(R.dimen.conferendo_avatar_size);
			params.width = v.getContext().getResources().getDimensionPixelSize(R.dimen.conferendo_avatar_size);
			async.setLayoutParams(params);
		}
	}

	/**
	 * update presence status
	 *
	 * @param status    - new combined status
	 */
	public void setStatus(FullStatus.CombinedStatus status, boolean peerInAb) {
		// The icon comes from the resource id that the contact resources map to for this combined
		// status.
		Drawable drawableById = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getGuiHelper().getContactResources().getStatusResId(status));

		// Outside Android TV mode, adds 2dp of padding and tints the background ring; mutate keeps
		// the tint from reaching other views that share the same drawable state.
		if (!ConfigurationHelper.isAndroidTvMode()) {
			int pixel = (int) VCEngine.appInfo().getGuiHelper().convertDpToPx(2.0f);
			ivStatus.setPadding(pixel, pixel, pixel, pixel);
			ivStatus.getBackground().mutate().setTint(getColorAttr(R.attr.background_1));
		}

		ivStatus.setVisibility(View.VISIBLE);
		ivStatus.setImageDrawable(drawableById);
	}

	public void setName(String displayName) {
		tvName.setText(displayName);
	}

	@Override
	public int getViewType() {
		// Takes the view type the adapter gave this holder.
		return getItemViewType();
	}

	@Override
	public String getContactId() {
		return peerId;
	}

	@Override
	public void setTheme() {
		// Applies the default theme first, so the colors below override it.
		ThemeChangeListener.super.setTheme();
		itemView.setBackgroundColor(getColorAttr(R.attr.background_1));
		btnDeleteContact.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
	}

	private JniMethodConvention getJniManager() {
		return VCEngine.getManagers().getAppLogic().getJniManager();
	}

	private IContactsManager getContactManager() {
		return VCEngine.getManagers().getData().getContactsManager();
	}
}
