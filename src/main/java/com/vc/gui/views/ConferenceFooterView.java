/*
 * A footer panel of call controls that inflates its layout and routes clicks from the mic, camera,
 * speaker, hang-up and more-settings buttons to one onClick. Each click plays an animation and a
 * short vibration, then posts an EventConferenceButtonClick with a fixed numeric code on the
 * default EventBus. The presenter side can drive the icons by the footer's own button ids through
 * forceUpdateTheIcon, isDisabled and getButton. disableSendSound and disableSendVideo block the
 * matching button and turn off the device with the SERVER cause.
 */
package com.vc.gui.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.enums.CallState;
import com.vc.events.EventConferenceButtonClick;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.hwlib.conference_presenters_abs.CallAbsPresenter;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.IConferenceFooterView;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * <code>ConferenceFooterView</code> is the panel with control buttons on the conference screen.
 * Each button in the panel is a {@link ConferenceButton},
 * and clicks on them are handled through {@link View.OnClickListener}.
 */
public class ConferenceFooterView extends ConstraintLayout implements View.OnClickListener, IConferenceFooterView {

    private ConferenceButton mMicButton;
    private ConferenceButton mSpeaker;
    private ConferenceButton mCameraButton;
    private ConferenceButton mMoreSettings;

	private View mConferenceFooterRoot;
	private View mRestoreThePanelsView;

    public static final int ROLE_CONFERENCE_BUTTON_ID = 10;

    /**
     * These ids are keys for forceUpdateTheIcon, isDisabled and getButton, not view resource ids;
     * any other value is ignored or yields false or null.
     */
    public static final int MIC_BUTTON_ID = 253;
    public static final int CAMERA_BUTTON_ID = 254;
    public static final int SPEAKER_BUTTON_ID = 255;

	public ConferenceFooterView(@NonNull Context context) {
        super(context);
        init();
	}

    public ConferenceFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The more-settings button gets no listener here; it is attached or removed by
     * setSettingsMoreBackground. Only mic and camera get pressed drawables, so the speaker's
     * updateIconState does nothing until one is set through getButton.
     */
    private void init() {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.conference_footer_view, this);

        mMicButton = rootView.findViewById(R.id.mic);
        mMicButton.setPressedStateIcon(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_mic_off));
        mMicButton.setOnClickListener(this);
        mCameraButton = rootView.findViewById(R.id.cam);
        mCameraButton.setPressedStateIcon(ContextCompat.getDrawable(App.appInfo().getAppCtx(), R.drawable.ic_camera_off));
        mCameraButton.setOnClickListener(this);
        mSpeaker = rootView.findViewById(R.id.speaker);
        mSpeaker.setOnClickListener(this);
		// Returning true consumes the long press, so no ordinary click is delivered for it.
		mSpeaker.setOnLongClickListener(v -> {
			// Create and send event
			EventConferenceButtonClick buttonClick = new EventConferenceButtonClick(14);
			EventBus.getDefault().post(buttonClick);
			return true;
		});


        View hangup = rootView.findViewById(R.id.hangup);
        hangup.setOnClickListener(this);

        mMoreSettings = rootView.findViewById(R.id.settings_btn);

		mConferenceFooterRoot = rootView.findViewById(R.id.conference_footer_root);
    }

    @Override
    public View getView() {
    	// getRootView returns the top of the view tree this footer is attached to, not the footer
    	// itself.
    	return super.getRootView();
	}

    @Override
    public void forceUpdateTheIcon(int button_id, boolean is_crossed_out) {
        switch (button_id) {
            case MIC_BUTTON_ID:
                mMicButton.updateIconState(is_crossed_out);
                break;
            case CAMERA_BUTTON_ID:
                mCameraButton.updateIconState(is_crossed_out);
                break;
            case SPEAKER_BUTTON_ID:
                mSpeaker.updateIconState(is_crossed_out);
                break;
        }
    }

    /**
     * The mic case returns false no matter what its icon shows.
     */
    public boolean isDisabled(int button_id) {
        switch (button_id) {
            case MIC_BUTTON_ID:
                return false;
            case CAMERA_BUTTON_ID:
                return mCameraButton.isDisabled();
            case SPEAKER_BUTTON_ID:
                return mSpeaker.isDisabled();
        }
        return false;
    }

	public void setVisible(boolean visible) {
		// GONE hides the inner root and also removes it from the layout, so it takes no space.
		mConferenceFooterRoot.setVisibility(visible ? VISIBLE : GONE);
	}

    @Override
    public void setSettingsMoreBackground(CallState state) {
        // In the CONNECTION state the button shows the disabled icon and its listener is removed,
        // so taps on it reach nothing; any other state restores the icon and routes clicks back to
        // onClick.
        if (state == CallState.CONNECTION) {
            mMoreSettings.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_more_horiz_disable));
            mMoreSettings.setOnClickListener(null);
        } else {
            mMoreSettings.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_more_horiz));
            mMoreSettings.setOnClickListener(this);
        }
    }

	@SuppressLint("MissingPermission")
	@Override
	public void onClick(View view) {

        // The animation and vibration run before any checks, so even inactive or blocked buttons
        // animate and vibrate.
        view.startAnimation(AnimationUtils.loadAnimation(VCEngine.appInfo().getAppCtx(), R.anim.conf_button_click));

        Vibrator vibrator = (Vibrator) VCEngine.appInfo().getAppCtx().getSystemService(Context.VIBRATOR_SERVICE);
        // On API 26 and above, a one-shot effect of 80 ms at amplitude 60 (on the 1–255 scale) is
        // used; older devices get only the duration at default strength.
        if (vibrator.hasVibrator()) {
            long vibrationDuration = 80; // Vibration duration in milliseconds
            int vibrationAmplitude = 60; // Vibration amplitude (strength)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(vibrationDuration, vibrationAmplitude);
                vibrator.vibrate(vibrationEffect);
            } else {
                // Deprecated method for devices that don't support VibrationEffect
                vibrator.vibrate(vibrationDuration);
            }
        }

		// The chat tag is checked first, so the chat view need not be a ConferenceButton. Every
		// other clicked view is cast to ConferenceButton, so any view given this listener must be
		// one.
		String tag = (String) view.getTag();
		if (null != tag && tag.equalsIgnoreCase(getResources().getString(R.string.tag_chat))) {
            EventConferenceButtonClick buttonClick = new EventConferenceButtonClick(12);
            EventBus.getDefault().post(buttonClick);
            return;
        }else{
			if (!((ConferenceButton) view).isButtonActive()) {
				AppLogger.i("TvCustomCallFooter", "Button is inactive, click vent couldn't be performed");
				return;
			}
		}

        if (((ConferenceButton) view).getId() == R.id.mic) {
            if (mMicButton.isBlocked())
                return;

            // The mic event is posted only when the audio manager exists and reports input
            // devices; otherwise a toast is shown and the icon is not changed here.
            if (CallAbsPresenter.getAudioManager() != null
                    && CallAbsPresenter.getAudioManager().HasInputDevices()) {
                EventConferenceButtonClick buttonClick = new EventConferenceButtonClick(0);
                EventBus.getDefault().post(buttonClick);
            } else {
                AlertGenerator.showToast(R.string.no_connected_camera);
            }
        } else if (((ConferenceButton) view).getId() == R.id.cam) {
            if (mCameraButton.isBlocked())
                return;

            // The camera icon is flipped before the event is posted; without the camera permission the call screen
            // asks for it instead, and the camera stays as it is.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                ((ConferenceButton) view).updateIconState();
            // The event is posted whether or not the permission was granted, so the receiver can
            // request it.
            EventConferenceButtonClick buttonClick = new EventConferenceButtonClick(1);
            EventBus.getDefault().post(buttonClick);
        } else if (((ConferenceButton) view).getId() == R.id.speaker) {
            // The speaker icon is toggled only when output devices exist, and always before its
            // event is posted.
            if (CallAbsPresenter.getAudioManager() != null
                    && CallAbsPresenter.getAudioManager().HasOutputDevices()) {
                mSpeaker.updateIconState();
                EventConferenceButtonClick buttonClick = new EventConferenceButtonClick(9);
                EventBus.getDefault().post(buttonClick);
            } else {
                AlertGenerator.showToast(R.string.no_connected_camera);
            }
        } else if (((ConferenceButton) view).getId() == R.id.hangup) {
            EventConferenceButtonClick buttonClick = new EventConferenceButtonClick(3);
            EventBus.getDefault().post(buttonClick);
        } else if (((ConferenceButton) view).getId() == R.id.settings_btn) {
            EventConferenceButtonClick buttonClick = new EventConferenceButtonClick(11);
            EventBus.getDefault().post(buttonClick);
        }
	}

    @Override
    public ConferenceButton getButton(int button_id) {
        switch (button_id) {
            case MIC_BUTTON_ID:
                return mMicButton;
            case CAMERA_BUTTON_ID:
                return mCameraButton;
            case SPEAKER_BUTTON_ID:
                return mSpeaker;
        }
        return null;
    }

	/**
	 * The mic button is blocked before the recorder is muted, so later icon updates cannot clear
	 * the crossed-out state.
	 */
	public void disableSendSound(){
		mMicButton.blockButton();
		// disable sound sending
		PrilavelAudioManager.Instance().MuteRecorder(true, DeviceConfig.DeviceChangingCause.SERVER);
	}

	/**
	 * As with sound, the camera button is blocked first, then video sending is disabled with the
	 * SERVER cause.
	 */
	public void disableSendVideo(){
		mCameraButton.blockButton();

		// disable video sending
		VideoDeviceManager.Instance().SetVideoEnabled(false, DeviceConfig.DeviceChangingCause.SERVER);
	}
}
