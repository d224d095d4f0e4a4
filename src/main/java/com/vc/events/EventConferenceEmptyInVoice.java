/*
 * Event carrying whether the conference is empty in voice.
 */
package com.vc.events;

public class EventConferenceEmptyInVoice {

    /**
     * The initial true is always overwritten by the constructor argument.
     */
    public boolean emptyInVoice = true;

    public EventConferenceEmptyInVoice(boolean emptyInVoice) {
        this.emptyInVoice = emptyInVoice;
    }
}
