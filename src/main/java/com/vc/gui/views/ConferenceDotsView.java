/*
 * A horizontal row of indicator images. The first contentCount children use a content icon, the
 * child at index contentCount uses a home icon, and the rest use plain dots. setSelected takes an
 * index counted from the home position and shows that child in full while fading every other
 * child. For example, addDots(5, 2) builds content, content, home, dot, dot, and setSelected(1)
 * fully shows child 3.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prilavel.media.R;

public class ConferenceDotsView extends LinearLayout {
	private int selected = 0;
	private int contentCount = 0;

	public ConferenceDotsView(Context context) {
		this(context, null);
	}


	public ConferenceDotsView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ConferenceDotsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * New children are appended to any existing ones, so clearDots must be called before
	 * rebuilding; contentCount is replaced on each call, and every margin is 10 raw pixels.
	 */
	public void addDots(int count, int content) {
		contentCount = content;

		for (int index = 0; index < count; ++index) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 10;
			lp.topMargin = 10;
			lp.rightMargin = 10;
			lp.bottomMargin = 10;

			final ImageView imageView = new ImageView(getContext());

			if (index < content)
				imageView.setImageResource(R.drawable.ic_content);
			else if (index == content)
				imageView.setImageResource(R.drawable.ic_home_white);
			else
				imageView.setImageResource(R.drawable.ic_dot_white);

			addView(imageView, lp);
		}
	}
	
	public void clearDots() {
		removeAllViews();
	}
	
	/**
	 * The stored value stays relative to home, but the child index is shifted by contentCount; a
	 * negative index down to -contentCount therefore selects a content icon.
	 */
	public void setSelected(int index) {
		selected = index;
		index += contentCount;
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			ImageView imageView = (ImageView) getChildAt(i);
			// Whether a child is selected and which kind of icon it has are decided separately, so
			// each of the three kinds has a full and a faded drawable.
			if (index == i) {
				if (i < contentCount)
					imageView.setImageResource(R.drawable.ic_content);
				else if (i == contentCount)
					imageView.setImageResource(R.drawable.ic_home_white);
				else
					imageView.setImageResource(R.drawable.ic_dot_white);
			}
			else {
				if (i < contentCount)
					imageView.setImageResource(R.drawable.ic_content_half_tansparent);
				else if (i == contentCount)
					imageView.setImageResource(R.drawable.ic_home_half_white);
				else
					imageView.setImageResource(R.drawable.ic_dot_half_white);
			}
		}
	}

	public int getSelected() { return selected; }

	/**
	 * True only when addDots was last called with a positive content count.
	 */
	public boolean getWithContent() { return contentCount > 0; }
}
