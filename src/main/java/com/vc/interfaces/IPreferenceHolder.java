/*
 * Reads and writes the user's settings, one pair of accessors at a time. They cover the preferred
 * encoder and decoder, hardware coding switched separately for VP8 and H264 in each direction,
 * sensor and network overrides, camera options, echo cancellation, the Oboe API and bandwidth
 * limits. update takes values from a PreferencesManager. Some settings, such as the PTZ, call type
 * and audio saving ones, have only a setter here.
 */
package com.vc.interfaces;

import com.vc.data.enums.AllowedVideoRecordingType;
import com.vc.data.enums.Oboe;
import com.vc.data.enums.PreferredCoderType;
import com.vc.data.preference.PreferencesManager;

public interface IPreferenceHolder {
    PreferredCoderType getPreferredEncoderType();

    void setPreferedEncoderType(PreferredCoderType prefferdEncodedTypeEnumLalue);

    PreferredCoderType getPreferredDecoderType();

    void setPreferedDecoderType(PreferredCoderType prefferdDecoderTypeEnumLalue);

    boolean isIgnoreProximitySensor();

    void setIgnoreProximitySensor(boolean ignore);

    /**
     * Returns a String, not a boolean, matching the String its setter takes.
     */
    String isUseCardBoard();

    void setUseCardBoard(String isUse);

    String getAntibandingParam();

    void setAntibandingParam(String param);

    boolean isUseHardwareEncoded_VP8();

    boolean isUseHardwareEncoded_H264();

    boolean isUseHardwareDecoded_VP8();

    boolean isUseHardwareDecoded_H264();

    void setHardwareEncoded_VP8(boolean isUse);

    void setHardwareEncoded_H264(boolean isUse);

    void setUseHardwareDecoded_VP8(boolean isUse);

    void setUseHardwareDecoded_H264(boolean isUse);

    boolean isIgnoreNetworkStates();

    void setIgnoreNetworkStates(boolean isIgnore);

    void setAllowPtzControl(String allowPtzControlValue);

    void update(PreferencesManager preferencesManager);

    boolean isBlockUnknownSourceCall();

    void setBlockUnknownSourceCall(boolean blockUnknownSourceCall);

    void setBlockUnknownSourceMsg(boolean blockUnknownSourceMsg);

    boolean isUseCameraSetDisplayOrientation();

    void setUseCameraSetDisplayOrientation(boolean enable);

    AllowedVideoRecordingType getAllowVideoRecordingType();

    void setSaveReceivedAudio(boolean enable);

    void setSaveMicrophoneAudio(boolean enable);

    int getEchoCancellationMode();

    void setEchoCancellationMode(int mode);

    Oboe.Api getOboeAPI();

    void setOboeAPI(Oboe.Api getApiCpp);

    /**
     * Custom input and output bandwidths are kept apart from the defaults below, which have no
     * setters here.
     */
    boolean isCustomBandwidth();

    void setCustomBandwidth(boolean enable);

    int getCustomBandwithInput();

    void setCustomBandwithInput(int input);

    int getCustomBandwithOutput();

    void setCustomBandwithOutput(int input);

    int getDefaultBandwidthInput();

    int getDefaultBandwidthOutput();

    void setPreferredCallType(String type);

    void setAllowVideoRecordingType(AllowedVideoRecordingType type);
}
