/*
 * Wraps Android audio focus so callers can request and release focus for a stream type and read
 * the current focus state. create picks an implementation by API level: the pre-26 one uses
 * stream-based calls, and the 26+ one builds an AudioFocusRequest. The base class keeps the state
 * in m_state, which changes both on requests and on system focus-change callbacks. Those callbacks
 * are passed to the listener, and subclasses supply only the raw request and release calls and the
 * stream comparison.
 */
package com.vc.hwlib.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public abstract class AudioFocus implements AudioManager.OnAudioFocusChangeListener
{
	protected static final String TAG = AudioFocus.class.getSimpleName();
	public static interface IFocusChangeListener
	{
		public void onAudioFocusChange(int focusChange);
	}

	public  static int AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
	public  static int AUDIOFOCUS_NONE;
	public  static int AUDIOFOCUS_REQUEST_DELAYED;

	static
	{
		if(19 > android.os.Build.VERSION.SDK_INT)
		{
			AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
		}
		else
		{
			AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
		}

		if(26 > android.os.Build.VERSION.SDK_INT)
		{
			AUDIOFOCUS_NONE = AudioManager.AUDIOFOCUS_NONE;
			AUDIOFOCUS_REQUEST_DELAYED = 2;
		}
		else
		{
			AUDIOFOCUS_NONE = AudioManager.AUDIOFOCUS_NONE;
			AUDIOFOCUS_REQUEST_DELAYED = AudioManager.AUDIOFOCUS_REQUEST_DELAYED;
		}
	}

	/**
	 * Devices below API 26 get the stream-based implementation.
	 */
	public static AudioFocus create(AudioManager amanager, IFocusChangeListener listener)
	{
		if(26 > android.os.Build.VERSION.SDK_INT)
		{
			return new AudioFocusPre26API(amanager, listener);
		}
		return new AudioFocus26API(amanager, listener);
	}


	protected final AudioManager mAudioManager;
	protected final IFocusChangeListener m_listener;

	/**
	 * Holds the stream of the last granted or delayed request.
	 */
	protected int m_streamType;
	protected int m_state      = AUDIOFOCUS_NONE;
	
	protected AudioFocus(AudioManager amanager, IFocusChangeListener listener)
	{
		mAudioManager = amanager;
		m_listener = listener;
	}

	public int getState()
	{
		return m_state;
	}
	public int getStreamType()
	{
		return m_streamType;
	}
	public boolean hasFocus()
	{
		return m_state==AudioManager.AUDIOFOCUS_GAIN;
	}
	
	/**
	 * True only while focus is held and the given stream counts as the same under the subclass's
	 * sameStreams.
	 */
	public boolean hasFocus(int stream)
	{
		return m_state==AudioManager.AUDIOFOCUS_GAIN && sameStreams(stream, m_streamType);
	}
	public abstract boolean sameStreams(int s1, int s2);
	/**
	 * If focus is already held for a matching stream, it returns granted without calling the
	 * system; for a different stream it releases focus first. A delayed result records the stream,
	 * sets the state to transient loss and returns the delayed code. Any other non-granted result
	 * ends with the state set to none and a failed return.
	 */
	public int requestAudioFocus(int stream)
	{
		if(hasFocus())
		{
			if(sameStreams(stream, m_streamType))
			{
				return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			}
			releaseAudioFocus();
		}

		int ret = requestAudioFocus_api(stream);
		switch(ret)
		{
			case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
				break;
			case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
				m_streamType = stream;
				m_state = AudioManager.AUDIOFOCUS_GAIN;
				return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			default:
				if(ret == AUDIOFOCUS_REQUEST_DELAYED)
				{
					m_streamType = stream;
					m_state = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
					return ret;
				}
				// An unexpected result still abandons focus, so no half-made request is left
				// behind.
				releaseAudioFocus_api();
				break;
		}
		m_state = AUDIOFOCUS_NONE;
		return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
	}
	/**
	 * After a system loss, m_state is not none, so this still abandons focus.
	 */
	public void releaseAudioFocus()
	{
		if(m_state!=AUDIOFOCUS_NONE)
		{
			releaseAudioFocus_api();
			m_state = AUDIOFOCUS_NONE;
		}
	}
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch(focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				m_state = AudioManager.AUDIOFOCUS_GAIN;
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				m_state = AudioManager.AUDIOFOCUS_LOSS;
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				m_state = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				m_state = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
				break;
			default:
				// we can get not only GAIN, LOSS, LOSS_TRANSIENT_CAN_DUCK and LOSS_TRANSIENT, so - just ignore
				if (VCEngine.getConfig().isDebugAudio) {
					AppLogger.i(TAG, "Unhandled focus transition " + focusChange);
				}
				return;
		}
		
		m_listener.onAudioFocusChange(focusChange);
	}
	
	protected abstract int releaseAudioFocus_api();
	protected abstract int requestAudioFocus_api(int stream);
	
	private static class AudioFocusPre26API extends AudioFocus
	{
		public AudioFocusPre26API(AudioManager amanager, IFocusChangeListener listener)
		{
			super(amanager, listener);
		}
		protected int requestAudioFocus_api(int stream)
		{
			// Always asks for full gain on the given stream.
			return mAudioManager.requestAudioFocus(this, stream, AudioManager.AUDIOFOCUS_GAIN);
		}
		
		protected int releaseAudioFocus_api()
		{
			return mAudioManager.abandonAudioFocus(this);
		}
		
		/**
		 * Streams match only when they are equal.
		 */
		public boolean sameStreams(int s1, int s2)
		{
			return s1==s2;
		}
	}
	@RequiresApi(api = Build.VERSION_CODES.O)
	private static class AudioFocus26API extends AudioFocus
	{
		private AudioFocusRequest m_focusRequest = null;
		public AudioFocus26API(AudioManager amanager, IFocusChangeListener listener)
		{
			super(amanager, listener);
		}
	    /**
	     * Builds a new request on each call, with a usage derived from the stream, speech content,
	     * delayed gain disabled, and this object as listener. The request is kept so that release
	     * abandons the same object.
	     */
	    protected int requestAudioFocus_api(int stream)
	    {
				int usage = getUsageFromStreamType(stream);
					AudioAttributes playbackAttributes = new AudioAttributes.Builder()
			   			.setUsage(usage)
			    		.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
					m_focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
					.setAudioAttributes(playbackAttributes)
					.setAcceptsDelayedFocusGain(false)
					.setOnAudioFocusChangeListener(this)
					.build();
					return mAudioManager.requestAudioFocus(m_focusRequest);
	    }
		/**
		 * The field is cleared before abandoning, so a second release makes no system call and
		 * returns granted.
		 */
		protected int releaseAudioFocus_api()
		{
			if(m_focusRequest != null)
			{
				AudioFocusRequest tmp = m_focusRequest;
				m_focusRequest = null;
				return mAudioManager.abandonAudioFocusRequest(tmp);
			}
			return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;	
		}
		/**
		 * Streams count as the same when they map to the same usage. Any two streams other than
		 * music both map to voice communication, so switching between them keeps focus.
		 */
		public boolean sameStreams(int s1, int s2)
		{
			return (s1==s2) || (getUsageFromStreamType(s1) == getUsageFromStreamType(s2));
		}
		private int getUsageFromStreamType(int streamType)
		{
				return streamType == AudioManager.STREAM_MUSIC ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION;
		}
	}
}
