/*
 * Base RecyclerView holder that keeps the context and address book item type for subclasses, with
 * theme handling taken from ThemeChangeListener.
 */
package com.vc.gui.logic.listview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.gui.logic.ThemeChangeListener;

/*
 * base view holder
 */
public class AbViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

	protected Context context;
	public View container;
	protected AddressBookItem.ItemType viewType;

	/**
	 * convertView becomes the itemView; container is left unset here.
	 */
	public AbViewHolder(Context context, View convertView, AddressBookItem.ItemType viewType) {
		super(convertView);
		this.context = context;
		this.viewType = viewType;
	}
}
