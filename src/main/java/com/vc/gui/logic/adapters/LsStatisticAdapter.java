/*
 * Serves one row per InstanceInfo in mList and shows its display name. A recycled view is reused
 * when it is a TCListItemOneLine; otherwise a new one is created.
 */
package com.vc.gui.logic.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vc.data.contacts.InstanceInfo;
import com.vc.gui.views.TCListItemOneLine;

import java.util.ArrayList;

/**
 * Participants who gave one reaction, one name per row.
 */
public class LsStatisticAdapter extends BaseAdapter {
    private ArrayList<InstanceInfo> mList;

    public LsStatisticAdapter(ArrayList<InstanceInfo> list) {
        mList = list;
    }

    public void setList(ArrayList<InstanceInfo> list) {
        // Only the list reference changes; the rows update when the caller calls
        // notifyDataSetChanged.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InstanceInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow its participant when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TCListItemOneLine item = convertView instanceof TCListItemOneLine
                ? (TCListItemOneLine) convertView : new TCListItemOneLine(parent.getContext());
        item.setTextFirstLine(getItem(position).GetDisplayName());
        return item;
    }
}
