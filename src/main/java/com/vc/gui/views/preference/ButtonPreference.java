/*
 * A preference row that shows a text button in its widget area and routes clicks on the whole row
 * to a listener. Text, listener and enabled state are kept in fields so they can be set before the
 * row is bound. onBindViewHolder looks up the views, reapplies all three, then applies TV or theme
 * colours. The setters also update the views at once if a bind has already happened. Disabling
 * hides the button and makes the row unclickable.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class ButtonPreference extends Preference implements ThemeChangeListener {
    private View mView;
    private TextView button, mTitle;
    private LinearLayout mMainContainer;
    private boolean mMediumTitleAppearance;

    private String buttonText;
    private View.OnClickListener buttonOnClickListener;
    private boolean mIsEnabled = true;




    public ButtonPreference(Context context) {
        super(context);
        init();
    }

	public ButtonPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 16842897);
		init();

	}
	public ButtonPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWidgetLayoutResource(R.layout.button_preference);
		// init() clears the button reference, so setters called before a bind only store their
		// values.
		button = null;
		buttonText = null;
		buttonOnClickListener = null;
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		mView = holder.itemView;
		if(ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
			mView.setBackground(getContext().getDrawable(R.drawable.background_tv_preference));
		}
		button = (TextView) mView.findViewById(R.id.preference_button);
		mMainContainer = (LinearLayout) mView.findViewById(R.id.mainButtonPrefContainer);
		mTitle = (TextView) mView.findViewById(android.R.id.title);
		if (mMediumTitleAppearance) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				mTitle.setTextAppearance(VCEngine.appInfo().getAppCtx(),
                        16973892);
			} else {
				mTitle.setTextAppearance(16973892);
			}
			mTitle.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.MainMenuColor));
		}
		// A null text shows as an empty button.
		button.setText(buttonText != null ? buttonText : "");
		if (buttonOnClickListener != null) {
			mView.setOnClickListener(buttonOnClickListener);
		}
		// The enabled state is applied on bind, the same way as in setPreferenceEnabled.
		if (!mIsEnabled) {
			button.setVisibility(View.GONE);
			mView.setClickable(false);
		} else {
			button.setVisibility(View.VISIBLE);
			mView.setClickable(true);
		}
		TextView summary = (TextView) mView.findViewById(android.R.id.summary);
		// The summary may wrap to 14 lines on TV and 8 elsewhere.
		summary.setMaxLines(ConfigurationHelper.isAndroidTvMode(App.appInfo().getAppCtx()) ? 14 : 8);
		LinearLayout mWidgetFrame = (LinearLayout) mView.findViewById(android.R.id.widget_frame);
		// The widget frame holding the button is forced visible.
		mWidgetFrame.setVisibility(View.VISIBLE);
		Context c = VCEngine.appInfo().getAppCtx();
		if (ConfigurationHelper.isAndroidTvMode(c)) {
			setTvModeAppearance(c);
		}

		// setTheme uses mTitle, button and mView found above, so it must run after these lookups.
		setTheme();
	}

	public void setButtonText(int resource) {
		buttonText = getContext().getResources().getString(resource);
		if (button != null) {
			button.setText(buttonText);
		}
	}

	/**
	 * Stores the state for later binds; the views change now only if a bind has happened, since
	 * button is set only in onBindViewHolder.
	 */
	public void setPreferenceEnabled(boolean isEnabled) {
		mIsEnabled = isEnabled;
		if (button != null) {
			if (isEnabled) {
				button.setVisibility(View.VISIBLE);
				mView.setClickable(true);
			} else {
				button.setVisibility(View.GONE);
				mView.setClickable(false);
			}
		}
	}

	public void setMediumTitleAppearance(boolean mediumAppearance) {
		mMediumTitleAppearance = mediumAppearance;
	}

	public void setButtonOnClickListener(View.OnClickListener listener) {
		// The listener is stored for later binds and is also set on the row if it is already bound.
		buttonOnClickListener = listener;
		if (mView != null) {
			mView.setOnClickListener(listener);
		}
	}

	/**
	 * The title and button both take the TV main text colour.
	 */
	private void setTvModeAppearance(Context c) {
		mTitle.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.tv_main_text_color));
		button.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.tv_main_text_color));
	}

	@Override
	public void setTheme() {
		ThemeChangeListener.super.setTheme();
		// Off TV, the title and button follow the theme's primary text colour and the row gets the
		// theme's selectable background; on TV the colours come from setTvModeAppearance instead.
		if (!ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
			mTitle.setTextColor(getColorAttr(R.attr.primaryText));
			button.setTextColor(getColorAttr(R.attr.primaryText));
			TypedValue outValue = new TypedValue();
			getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
			mView.setBackgroundResource(outValue.resourceId);
		}
	}
}
