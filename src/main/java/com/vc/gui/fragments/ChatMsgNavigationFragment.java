/*
 * Shows a bottom-toolbar counter of the form "position of total" over a sorted list of message
 * ids. Up and down buttons step through the list and wrap around at both ends. setMsgIds replaces
 * the list, clamps the current position and refreshes the counter. addMsgId and removeMsgId change
 * the list without refreshing the text or adjusting the position. The theme hooks tint both button
 * icons with the header color that getColorAttr resolves.
 */
package com.vc.gui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.model.VCEngine;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.FormatHelper;

import java.util.ArrayList;
import java.util.Collections;

public class ChatMsgNavigationFragment extends CtlAppStateFragment implements View.OnClickListener, ThemeChangeListener {

	public interface INavigationListener {
		void moveToMsg(int msgId);
	}

	private ArrayList<Integer> msgIds;
	private int curPosition;

	private TextView tvMsgs;
	private ImageButton btnNextUp, btnNextDown;

	public ChatMsgNavigationFragment() {
		msgIds = new ArrayList<Integer>();
		curPosition = 0;
	}

	@Override
	public void onCreateImpl(@Nullable Bundle savedInstanceState) {
		TraceHelper.traceActivityLifeCycle();
	}

	@Override
	public void onActivityCreatedImpl(@Nullable Bundle savedInstanceState) {

	}

	@Nullable
	@Override
	protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateViewImpl(inflater, container, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_bottom_toolbar_msg_nav, container, false);
	}

	@Override
	protected void onViewCreatedImpl(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreatedImpl(view, savedInstanceState);
		btnNextUp = view.findViewById(R.id.btn_chat_msg_up);
		btnNextUp.setOnClickListener(this);
		btnNextDown = view.findViewById(R.id.btn_chat_msg_down);
		btnNextDown.setOnClickListener(this);
		tvMsgs = view.findViewById(R.id.tv_chat_msg_counts);
	}

	/**
	 * updateView dereferences tvMsgs, so this must run only after onViewCreatedImpl has bound the
	 * views. Null or empty input clears the held list in place. Any other list is sorted in place
	 * and kept by reference, so later changes the caller makes to it show up here.
	 */
	public void setMsgIds(ArrayList<Integer> msgIds) {
		if (msgIds == null || msgIds.isEmpty()) {
			this.msgIds.clear();
			curPosition = 0;
		} else {
			Collections.sort(msgIds);
			this.msgIds = msgIds;
			// Only the upper end is clamped. For example, at position 4 with a new list of 3 ids,
			// curPosition becomes 2.
			curPosition = Math.min(curPosition, msgIds.size() - 1);
		}
		updateView();
	}

	public void addMsgId(int msgId) {
		// The id is appended without re-sorting, so the list can become unordered until the next
		// setMsgIds.
		msgIds.add(msgId);
	}

	public void removeMsgId(int msgId) {
		// Boxing selects remove(Object), which drops the first equal id rather than the element at
		// index msgId.
		msgIds.remove(Integer.valueOf(msgId));
	}

	private void updateView() {
		// The shown position is 1-based, and an empty list shows 0 of 0.
		int viewInt = msgIds.size() == 0 ? 0 : (curPosition + 1);
		tvMsgs.setText(FormatHelper.format(VCEngine.appInfo().getAppCtx(), R.string.chat_msg_nav_text, viewInt, msgIds.size()));
	}

	@Override
	public void setTheme() {
		// mutate gives this button its own drawable state, so the multiply tint does not spread to
		// other views sharing the same icon.
		btnNextUp.getDrawable()
				.mutate()
				.setColorFilter(getColorAttr(R.color.Background_Header),
						PorterDuff.Mode.MULTIPLY);

		btnNextDown.getDrawable()
				.mutate()
				.setColorFilter(getColorAttr(R.color.Background_Header),
						PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public void changeThemeIfNeed() {
		btnNextUp.getDrawable()
				.mutate()
				.setColorFilter(getColorAttr(R.color.Background_Header),
						PorterDuff.Mode.MULTIPLY);

		btnNextDown.getDrawable()
				.mutate()
				.setColorFilter(getColorAttr(R.color.Background_Header),
						PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public void onClick(View v) {
		if (msgIds == null || msgIds.size() == 0)
			return;

		// Up wraps from the last index to 0 and down wraps from 0 to the last. With 3 ids at
		// position 2, up moves to 0.
		if (v.getId() == R.id.btn_chat_msg_up) {
			++curPosition;
			if (curPosition > msgIds.size() - 1)
				curPosition = 0;
		} else if (v.getId() == R.id.btn_chat_msg_down) {
			--curPosition;
			if (curPosition < 0)
				curPosition = msgIds.size() - 1;
		}
		updateView();
	}

	@Override
	public int getColorAttr(int attrColor) {
		ThemeHelper themeHelper = App.getThemeHelper();
		// A user-chosen primary color overrides the default palette.
		if (themeHelper.isPrimaryColorSet()) {
			return themeHelper.getUserColor(attrColor);
		}
		return themeHelper.getDefaultColor(attrColor);
	}
}
