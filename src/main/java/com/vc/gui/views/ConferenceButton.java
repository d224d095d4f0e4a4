/*
 * A frame layout holding one icon image view that switches between a normal drawable and a
 * "pressed" drawable tinted with the accent colour. The crossed-out flag decides which drawable is
 * shown. The two updateIconState overloads flip or set that flag, and changeActiveState dims the
 * whole view and forces the flag from the active state. Once blockButton runs, the icon setters
 * and icon updates are ignored. The icon view is looked up only when the button is inflated from
 * XML with attributes, so icon methods expect that route.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class ConferenceButton extends FrameLayout {
	
	private Drawable mPressedStateIcon;
	private Drawable mNormalStateIcon;

	/**
	 * When true the pressed drawable is shown, otherwise the normal one; isDisabled reports this
	 * flag directly.
	 */
	private boolean mIconCrossedOut;
	private ImageView mIconView;
	/**
	 * Set only by blockButton and never cleared here, so after blocking, setIcon,
	 * setPressedStateIcon and both updateIconState overloads return without any change.
	 */
	private boolean isBlocked = false;
	private boolean isButtonActive = true;

	public ConferenceButton(@NonNull Context context) {
		super(context);
		initialize(null);
	}

	public ConferenceButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}
	
	/**
	 * Inflates the layout into this view, then only with attrs reads the styled attributes, makes
	 * the view clickable (and focusable when in TV mode), finds the icon view and shows the icon
	 * attribute as the normal drawable.
	 */
	private void initialize (AttributeSet attrs) {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.conference_button, this);
        if (attrs != null) {
        	final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ConferenceButton);
        	if (styledAttributes != null) {
				if (ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
					setFocusable(true);
					setFocusableInTouchMode(true);
				}
        		setClickable(true);

				mIconView = rootView.findViewById(R.id.icon);

				mNormalStateIcon = styledAttributes.getDrawable(R.styleable.ConferenceButton_icon);
				mIconView.setImageDrawable(mNormalStateIcon);
				// The TypedArray is recycled only after the drawable has been read from it.
				styledAttributes.recycle();
        	}
        }
	}
	
	private void configureIcon(ImageView iconImageView) {
		// getDimension returns a float, and the cast truncates it; the icon is laid out as a
		// square of that size, centred in the frame.
		final int buttonIconSizePx = (int) getResources().getDimension(R.dimen.icons_size);
		LayoutParams iconLayoutParams = new LayoutParams(buttonIconSizePx, buttonIconSizePx);
		iconLayoutParams.gravity = Gravity.CENTER;
		iconImageView.setLayoutParams(iconLayoutParams);
		mIconCrossedOut = false;
	}
	
	public void setPressedStateIcon(Drawable drawable) {
		if (isBlocked)
			return;

		mPressedStateIcon = drawable;
		// SRC_IN keeps the drawable's shape (its alpha) but paints every visible pixel in the
		// accent colour.
		mPressedStateIcon.setColorFilter(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.Accent_2), PorterDuff.Mode.SRC_IN);
	}
	
	/**
	 * With no pressed drawable set, the state is left untouched, so the flag and the shown
	 * drawable stay in step.
	 */
	public void updateIconState() {
		if (isBlocked)
			return;

		if (mPressedStateIcon == null)
			return;
		
		mIconCrossedOut = !mIconCrossedOut;
		mIconView.setImageDrawable(mIconCrossedOut ? mPressedStateIcon : mNormalStateIcon);
	}

	/**
	 * Same as the toggle, but the caller chooses the state; passing the current state simply
	 * re-applies the same drawable.
	 */
	public void updateIconState(boolean state) {
		if (isBlocked)
			return;

		if (mPressedStateIcon == null)
			return;

		mIconCrossedOut = state;
		mIconView.setImageDrawable(mIconCrossedOut ? mPressedStateIcon : mNormalStateIcon);
	}

	public boolean isDisabled(){
		return mIconCrossedOut;
	}

	/**
	 * Acts only on a real change: for example, false sets alpha 0.65 and crosses the icon out, and
	 * a later true restores alpha 1 and the normal drawable.
	 */
	public void changeActiveState(boolean is_active){
		if(isButtonActive != is_active) {
			isButtonActive = is_active;
			this.setAlpha(is_active ? 1f: 0.65f);

			mIconCrossedOut = !is_active;
			mIconView.setImageDrawable(mIconCrossedOut ? mPressedStateIcon : mNormalStateIcon);
		}
	}

	public boolean isButtonActive() { return isButtonActive; }

	public void setIcon(Drawable drawable) {
		if (isBlocked)
			return;

		// The drawable is shown first and tinted white afterwards; the tint still applies because
		// it changes the same drawable object.
		mNormalStateIcon = drawable;
		mIconView.setImageDrawable(mNormalStateIcon);
		mNormalStateIcon.setColorFilter(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.TextWhiteColor), PorterDuff.Mode.SRC_IN);

	}

	public ImageView getIcon() {
		return mIconView;
	}

	public void blockButton(){
		// The button is deactivated before the block flag is set, so it ends up dimmed and crossed
		// out.
		changeActiveState(false);

		isBlocked = true;
	}

	public boolean isBlocked(){
		return isBlocked;
	}

}
