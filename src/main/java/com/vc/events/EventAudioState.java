/*
 * Immutable snapshot of the audio state. It holds the ringing and incoming flags, whether a
 * conference session is on, the player and recorder mute flags, the selected and active device
 * pairs, and the list of available pairs.
 */
package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;

import java.util.ArrayList;

public class EventAudioState
{
	public EventAudioState(boolean ringing, boolean incoming,
			boolean session, boolean mutePlayer, boolean muteRecorder,
			AudioDevicePair selectedPair, AudioDevicePair activePair, ArrayList<AudioDevicePair> audioPairs)
	{
		Ringing = ringing;
		Incoming = incoming;
		ConferenceSession = session;
		MutePlayer = mutePlayer;
		MuteRecorder = muteRecorder;
		SelectedPair = selectedPair;
		ActivePair = activePair;
		AudioPairs = audioPairs;
	}

	public final boolean
			Ringing,
			Incoming,
			ConferenceSession,
			MutePlayer,
			MuteRecorder;
	public final AudioDevicePair SelectedPair, ActivePair;
	/**
	 * The list is stored by reference, so later changes the sender makes to it show through this
	 * event.
	 */
	public final ArrayList<AudioDevicePair> AudioPairs;
}
