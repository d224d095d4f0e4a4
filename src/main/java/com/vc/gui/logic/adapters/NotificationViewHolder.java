/*
 * Holds one notification row's text view, looked up once from the item view by its id, and puts
 * the given string into it on each bind.
 */
package com.vc.gui.logic.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvNotification;

    public NotificationViewHolder(@NonNull View itemView) {
        super(itemView);

        tvNotification = itemView.findViewById(R.id.text);
    }

    public void bind(String notification) {
        tvNotification.setText(notification);
    }
}
