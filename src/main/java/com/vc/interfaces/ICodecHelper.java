/*
 * A manager for querying installed codecs, refreshing their states and per-MIME instance limits.
 */
package com.vc.interfaces;

public interface ICodecHelper extends IManagers {
    void inquiryInstalledCodecList();

    void updateCodecStates();

    int getMaxDecoderInstances(String mime);

    int getMaxEncoderInstances(String mime);
}
