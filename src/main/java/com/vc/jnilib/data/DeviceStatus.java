/*
 * Holds one peer's media capabilities and state as public flags, with derived HasVideo and
 * HasAudio checks and camera-control state decoded from integer codes. Every flag defaults to
 * false, and the camera fields start at NOT_SUPPORTED and REQUEST_ACCESS.
 */
package com.vc.jnilib.data;

import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.FECCState;

public class DeviceStatus {
    public String PeerId;
    public boolean CanSndVideo;
    public boolean CanSndAudio;
    public boolean CanRcvVideo;
    public boolean CanRcvAudio;

    public boolean AudioPaused;
    public boolean AudioNone;
    public boolean VideoPaused;
    public boolean VideoNone;

    public boolean FilterAudio;
    public boolean FilterVideo;

    /**
     * Not set by either constructor, so they stay false unless assigned directly.
     */
    public boolean AudioFilteredManually = false;
    public boolean VideoFilteredManually = false;

    public FECCState CameraControlState = FECCState.NOT_SUPPORTED;
    public CameraControl LastFECCRequestResult = CameraControl.REQUEST_ACCESS;

    public DeviceStatus(){
        CanSndVideo = false;
        CanSndAudio = false;
        CanRcvVideo = false;
        CanRcvAudio = false;
        AudioPaused = false;
        AudioNone = false;
        VideoPaused = false;
        VideoNone = false;
        FilterAudio = false;
        FilterVideo = false;
    }

    public DeviceStatus(String id, boolean canSndVideo, boolean canSndAudio, boolean canRcvVideo, boolean canRcvAudio,
                        boolean audioPaused, boolean audioNone,
			boolean videoPaused, boolean videoNone,
                        boolean filterAudio, boolean filterVideo) {
        PeerId = id;
        CanSndVideo = canSndVideo;
        CanSndAudio = canSndAudio;
        CanRcvVideo = canRcvVideo;
        CanRcvAudio = canRcvAudio;
        AudioPaused = audioPaused;
        AudioNone = audioNone;
        VideoPaused = videoPaused;
        VideoNone = videoNone;
        FilterAudio = filterAudio;
        FilterVideo = filterVideo;
    }

    public boolean HasVideo(){
        return ! HasNoVideo();
    }

    /**
     * Video counts as absent when sending video is not possible or video is paused or none;
     * CanSndVideo true with VideoPaused true still gives no video.
     */
    public boolean HasNoVideo(){
        return !CanSndVideo || VideoPaused || VideoNone;
    }

    public boolean HasAudio(){
        return ! HasNoAudio();
    }

    /**
     * Unlike video, paused audio still counts as present: only an inability to send or AudioNone
     * means no audio.
     */
    public boolean HasNoAudio(){
        return !CanSndAudio || AudioNone;
    }

    /**
     * These setters decode integer codes with FECCState.FromInt and CameraControl.FromInt into the
     * camera-control fields.
     */
    private void SetCameraControlState(int i){
        CameraControlState = FECCState.FromInt(i);
    }

    private void SetFECCRequestResult(int i){
        LastFECCRequestResult = CameraControl.FromInt(i);
    }

    /**
     * Reports the peer id and the eight capability and state flags, leaving out the filter and
     * camera-control fields.
     */
    @Override
    public String toString(){
        return "PeerId: " + PeerId +
                 ", can send video: " + (CanSndVideo ? "true" : "false") +
                 ", can send audio: " + (CanSndAudio ? "true" : "false") +
                 ", can receive video: " + (CanRcvVideo ? "true" : "false") +
                 ", can receive audio: " + (CanRcvAudio ? "true" : "false") +
                 ", audio paused: " + (AudioPaused ? "true" : "false") +
                 ", audio none: " + (AudioNone ? "true" : "false") +
                 ", video paused: " + (VideoPaused ? "true" : "false") +
		 ", video none: " + (VideoNone ? "true" : "false");
    }
}
