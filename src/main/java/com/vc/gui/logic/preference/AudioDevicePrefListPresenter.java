/*
 * Fills and keeps in step a list preference for choosing audio device pairs. Entry values are the
 * pairs' positions in the list as strings, so the list passed to setAudioPairsPreferenceList must
 * keep its order while the preference is shown. When the user picks an entry, the index is parsed
 * back and that pair is set on the audio manager. updateAudioDevicePrefState later moves the shown
 * value and summary to a pair chosen elsewhere.
 */
package com.vc.gui.logic.preference;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceGroup;

import com.vc.hwlib.audio.AudioDevicePair;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.jnilib.data.DeviceConfig;

import java.util.List;

public class AudioDevicePrefListPresenter {
        public static void setAudioPairsPreferenceList(ListPreference audioPref, List<AudioDevicePair> audioDevicePairs) {
            AudioDevicePair currPair = getAudioManager().GetCurrentAudioPair();

            // With no pairs the preference is removed from its parent rather than shown with an
            // empty list.
            if (audioDevicePairs.size() == 0) {
                PreferenceGroup parentPref = audioPref.getParent();
                if (parentPref != null) {
                    parentPref.removePreference(audioPref);
                }
                return;
            } else {
                audioPref.setSelectable(true);
            }
            CharSequence[] entryValues = new CharSequence[audioDevicePairs.size()];
            CharSequence[] entries = new CharSequence[audioDevicePairs.size()];
            AudioDevicePair pair;
            for (int i = 0; i < audioDevicePairs.size(); i++) {
                pair = audioDevicePairs.get(i);
                entryValues[i] = String.valueOf(i);
                entries[i] = pair.toString();
            }

            audioPref.setEntryValues(entryValues);
            audioPref.setEntries(entries);

            // If the current pair is not in the list, the first entry is shown; for example, with
            // three pairs and no match the value becomes "0".
            int currIndx = audioDevicePairs.indexOf(currPair);
            if (currIndx == -1) {
                currIndx = 0;
            }

            String value = entryValues[currIndx].toString();
            audioPref.setSummary(entries[currIndx]);
            audioPref.setValue(value);

            audioPref.setOnPreferenceChangeListener((preference, newValue) -> {
                // The manager is called only when the chosen index differs from the stored value;
                // returning true lets the preference save the new value.
                if ((newValue instanceof String) && !audioPref.getValue().equals(newValue.toString())) {
                    AudioDevicePair newPair = audioDevicePairs.get(Integer.parseInt((String) newValue));
                    getAudioManager().SetAudioPair(newPair, DeviceConfig.DeviceChangingCause.USER);
                }
                return true;
            });
        }


    public static void updateAudioDevicePrefState(ListPreference audioPref, AudioDevicePair pair) {
        List<AudioDevicePair> pairs = PrilavelAudioManager.Instance().GetAudioDevicePairs();
        // The index comes from the manager's current pair list, not the list used to build the
        // entries; the summary is updated even when the pair is not found.
        int value = pairs.indexOf(pair);

        if (value != -1) {
            audioPref.setValue(String.valueOf(value));
        }
        audioPref.setSummary(pair.toString());
    }

    private static PrilavelAudioManager getAudioManager() {
        return PrilavelAudioManager.Instance();
    }
}
