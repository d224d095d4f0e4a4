/*
 * Fills one call history row: an icon and label chosen by call kind and direction, a formatted
 * duration and a formatted date. setCallInfo and setUI take the same path; theme colors are
 * applied first, and then setupIcon sets the label color for each case.
 */
package com.vc.gui.logic.listview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.events.CallInfo;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

import java.text.SimpleDateFormat;

public class ProfileCallViewHolder extends RecyclerView.ViewHolder implements ThemeChangeListener {

	ImageView mIcon;
	TextView  mType;
	TextView  mDuration;
	TextView  mDate;
	View      mView;

	public ProfileCallViewHolder(@NonNull View itemView) {
		super(itemView);
		mIcon = itemView.findViewById(R.id.call_icon_tv);
		mType = itemView.findViewById(R.id.call_type_tv);
		mDuration = itemView.findViewById(R.id.call_duration_tv);
		mDate = itemView.findViewById(R.id.call_date_tv);
		mView = itemView;
	}

	public void setUI(CallInfo callInfo) {
		setTheme();
		setupIcon(callInfo);
		setupduration(callInfo);
		setupCallDate(callInfo);
	}

	public void setCallInfo(CallInfo callInfo) {
		setUI(callInfo);
	}

	private void setupCallDate(CallInfo callInfo) {
		// Formats day.month, a bullet, then hour:minute in the first locale of the app
		// configuration. The timestamp is in seconds and is multiplied by 1000 to get
		// milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM \u2022 HH:mm", VCEngine.appInfo().getAppCtx().getResources().getConfiguration().getLocales().get(0));
		mDate.setText(sdf.format(callInfo.getTimestamp() * 1000L));
	}

	private void setupduration(CallInfo callInfo) {

		// The duration is cut to whole seconds. For example, 3725 gives 1 h, 2 min, 5 s, shown as
		// "01:02:05", and 125 gives "02:05".
		int duration = (int) callInfo.getDuration();

		int sec = duration % 60;
		int minutes = (duration / 60) % 60;
		int hours = duration / 3600;

		StringBuilder durationStr = new StringBuilder();

		// If hours comes out negative, neither branch runs and the duration text is empty.
		if (hours == 0) {
			durationStr.append(String.format("%02d:%02d", minutes, sec));
		} else if (hours > 0) {
			durationStr.append(String.format("%02d:%02d:%02d", hours, minutes, sec));
		}

		mDuration.setText(durationStr);
	}

	private void setupIcon(CallInfo callInfo) {
		// P2P is checked before multi. If neither is set, or the direction is not 0, 1 or 2, the
		// icon and label keep their earlier values.
		if (callInfo.isP2P()) {
			switch (callInfo.getDirection()) {
				case 0: // incoming
					mIcon.setImageResource(R.drawable.ic_incoming_call);
					mType.setText(R.string.msg_incoming_call);
					mType.setTextColor(getPrimaryColor());
					break;
				case 1: // outgoing
					// An outgoing call missed on the recipient side keeps the outgoing icon but
					// shows the reject-cause label.
					if (callInfo.isMissedOnRecipientSide()) {
						mIcon.setImageResource(R.drawable.ic_outgoing_call);
						mType.setText(R.string.msg_call_reject_cause_1);
						mType.setTextColor(getPrimaryColor());
					} else {
						mIcon.setImageResource(R.drawable.ic_outgoing_call);
						mType.setText(R.string.msg_outgoing_call);
						mType.setTextColor(getPrimaryColor());
					}
					break;
				case 2: // missed
					mIcon.setImageResource(R.drawable.ic_missed_call);
					mType.setText(R.string.msg_missed_call);
					// Only a missed P2P call uses the second accent color; a missed conference
					// uses the primary color.
					mType.setTextColor(getSecondAccentColor());
					break;
			}
		} else if (callInfo.isMulti()) {
			switch (callInfo.getDirection()) {
				case 0: // incoming
					mIcon.setImageResource(R.drawable.ic_incoming_invitation);
					mType.setText(R.string.msg_conference_invitation);
					mType.setTextColor(getPrimaryColor());
					break;
				case 1: // outgoing
					mIcon.setImageResource(R.drawable.ic_outgoing_invitation);
					mType.setText(R.string.msg_conference_invitation);
					mType.setTextColor(getPrimaryColor());
					break;
				case 2: // missed
					mIcon.setImageResource(R.drawable.ic_missed_invitation);
					mType.setText(R.string.msg_missed_conference);
					mType.setTextColor(getPrimaryColor());
					break;
			}
		}
	}

	@Override
	public void setTheme() {
		ThemeChangeListener.super.setTheme();
		mView.setBackgroundColor(getColorAttr(R.attr.background_1));
		mDate.setTextColor(getSecondaryTextColor());
		mDuration.setTextColor(getSecondaryTextColor());
	}
}
