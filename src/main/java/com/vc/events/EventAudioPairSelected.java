/*
 * Event holding the audio device pair that was selected. The constructor logs the pair before it
 * stores it.
 */
package com.vc.events;

import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.utils.log.AppLogger;

public class EventAudioPairSelected
{
	public AudioDevicePair Pair;

	public EventAudioPairSelected(AudioDevicePair pair)
	{
		// This calls pair.toString(), so a null pair throws NullPointerException before Pair is
		// set.
		AppLogger.i(EventAudioPairSelected.class.getSimpleName()+" (oboe)", pair.toString());
		Pair = pair;
	}
}
