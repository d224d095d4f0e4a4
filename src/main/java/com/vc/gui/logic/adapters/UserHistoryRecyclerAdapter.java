/*
 * Lists call history entries, each shown by ProfileCallViewHolder from the profile call item
 * layout. setCalls replaces the whole list and updates two counters that the getters expose.
 */
package com.vc.gui.logic.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.events.CallInfo;
import com.vc.gui.logic.listview.ProfileCallViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserHistoryRecyclerAdapter extends RecyclerView.Adapter<ProfileCallViewHolder> {


    private final Context mContext;
    /**
     * Holds the caller's list directly rather than a copy, so setCalls clears and refills that
     * same object.
     */
    ArrayList<CallInfo> calls;
    /**
     * Starts at 10 and grows by 10 on each setCalls: 20 after the first call, 30 after the second.
     */
    private int count = 10;
    private int position;

    public UserHistoryRecyclerAdapter(Context mContext, ArrayList<CallInfo> calls) {
        this.mContext = mContext;
        this.calls = calls;
    }

    @NonNull
    @Override
    public ProfileCallViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        return new ProfileCallViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_user_call_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileCallViewHolder profileCallViewHolder, int index) {
        profileCallViewHolder.setCallInfo(calls.get(index));
    }


    @Override
    public int getItemCount() {
        return calls.size();
    }

    public int getCount() {
        return count;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCalls(List<CallInfo> callHistories) {
        calls.clear();
        calls.addAll(callHistories);
        // Records the list size after the reload; getPosition returns it.
        position = calls.size();
        count += 10;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return position;
    }
}
